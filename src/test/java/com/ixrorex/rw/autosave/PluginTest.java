/*
 * Sets up one preference store and one document that all test classes share, created once per
 * class.
 */
package com.ixrorex.rw.autosave;

import com.ixrorex.emf.edocument.EDocument;
import com.ixrorex.rw.autosave.preferences.PreferenceInitializer;
import com.ixrorex.rw.model.manager.RegattaModelManager;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.junit.BeforeClass;

/**
 * Starts the plug-in once, as the example does: the display, the activator and the defaults.
 */
public abstract class PluginTest {

    protected static IPreferenceStore store;

    protected static EDocument document;

    @BeforeClass
    public static void startPlugin() {
        // Creates the display on the test thread, before any widget, shell or display timer is
        // used.
        Display.getDefault();
        // The constructor stores the static instance. A later test class in the same JVM reuses it
        // and does not run the defaults again.
        if (Activator.getDefault() == null) {
            new Activator();
            // Registers the defaults directly, because no platform runs the initializer extension
            // here.
            new PreferenceInitializer().initializeDefaultPreferences();
        }
        store = Activator.getDefault().getPreferenceStore();
        document = RegattaModelManager.getEDocumentManager().getEDocument();
    }
}
