package com.ixrorex.rw.autosave.monitor;

import com.ixrorex.rw.autosave.Activator;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Builds image descriptors for icons under the shared icons/full layout.
 */
public class WorkbenchImages {

    /**
     * $nl$ is the Eclipse locale path variable, not a literal folder name.
     */
    public static final String ICONS_PATH = "$nl$/icons/full/"; //$NON-NLS-1$

    private static final String PATH_ETOOL = ICONS_PATH + "etool16/"; // Enabled toolbar

    private static final String PATH_DTOOL = ICONS_PATH + "dtool16/"; // Disabled toolbar

    private static final String PATH_ELOCALTOOL = ICONS_PATH + "elcl16/"; // Enabled Local
                                                                          // toolbar

    private static final String PATH_DLOCALTOOL = ICONS_PATH + "dlcl16/"; // Disabled Local
                                                                          // toolbar

    private static final String PATH_EVIEW = ICONS_PATH + "eview16/"; // View

    private static final String PATH_OBJECT = ICONS_PATH + "obj16/"; // Object

    private static final String PATH_POINTER = ICONS_PATH + "pointer/"; // Pointer

    private static final String PATH_WIZBAN = ICONS_PATH + "wizban/"; // Wizard banner

    /**
     * Returns the descriptor for a Workbench icon.
     * 
     * @param iconName the path of the icon file, relative to the icons folder
     * @return the image descriptor for the icon
     */
    public static ImageDescriptor getWorkbenchImageDescriptor(String iconName) {
        // Looks the icon up in the org.eclipse.ui bundle; for example, "obj16/x.png" becomes
        // "$nl$/icons/full/obj16/x.png".
        return ImageDescriptor.createFromURL(BundleUtility.find("org.eclipse.ui", ICONS_PATH + iconName));
    }

    public static ImageDescriptor getAutoSaveImageDescriptor(String iconName) {
        // Same path layout, but resolved inside this plug-in's bundle, so its icons must sit under
        // icons/full.
        return ImageDescriptor.createFromURL(BundleUtility.find(Activator.PLUGIN_ID, ICONS_PATH + iconName));
    }

}
