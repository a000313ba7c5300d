package com.ixrorex.rw.autosave;

import java.io.File;
import java.io.IOException;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

    // The plug-in ID
    public static final String PLUGIN_ID = "com.ixrorex.rw.autosave"; //$NON-NLS-1$

    // The shared instance
    private static Activator plugin;

    private final Logger logger = new Logger();

    /**
     * Outside the Eclipse platform there is no bundle: the preferences are kept in a file in the
     * user's home folder.
     */
    private PreferenceStore fileStore;

    /**
     * The constructor
     */
    public Activator() {
        plugin = this;
    }

    /**
     * Returns the shared instance
     * 
     * @return the shared instance
     */
    public static Activator getDefault() {
        return plugin;
    }

    @Override
    public synchronized IPreferenceStore getPreferenceStore() {
        if (getBundle() != null)
            return super.getPreferenceStore();
        if (fileStore == null) {
            File file = new File(System.getProperty("user.home"), "." + PLUGIN_ID + ".prefs");
            fileStore = new PreferenceStore(file.getPath());
            try {
                if (file.exists())
                    fileStore.load();
            } catch (IOException e) {
                logger.logError(e);
            }
        }
        return fileStore;
    }

    public Logger getLogger() {
        return logger;
    }
}
