package com.ixrorex.rw.autosave.monitor;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Finds files inside bundles.
 */
public class BundleUtility {

    /**
     * @return the URL of the path inside the bundle, or null when there is no such bundle or file
     */
    public static URL find(String bundleId, String path) {
        Bundle bundle = Platform.getBundle(bundleId);
        if (bundle == null)
            return null;
        return FileLocator.find(bundle, new Path(path), null);
    }
}
