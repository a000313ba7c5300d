/*
 * Registers default values for the auto-save keys in the plug-in's preference store; a key falls
 * back to its default whenever no explicit value is stored, and the page's restore-defaults action
 * uses them.
 */
package com.ixrorex.rw.autosave.preferences;

import com.ixrorex.rw.autosave.Activator;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Class used to initialize default preference values.
 */
public class PreferenceInitializer extends AbstractPreferenceInitializer {

    /*
     * (non-Javadoc)
     * @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#
     * initializeDefaultPreferences()
     */
    public void initializeDefaultPreferences() {
        IPreferenceStore store = Activator.getDefault().getPreferenceStore();
        // Starting disabled also greys out the page's monitor checkbox, since the page reads this
        // value to enable it.
        store.setDefault(PreferenceConstants.P_AUTO_SAVE_ENABLE, false);
        store.setDefault(PreferenceConstants.P_AUTO_SAVE_PROMPTED_NOTIFICATION, "prompt");
        // 300 seconds gives a five-minute save period.
        store.setDefault(PreferenceConstants.P_AUTO_SAVE_INTERVAL, 300);
        store.setDefault(PreferenceConstants.P_AUTO_SAVE_SHOW_MONITOR, false);
        store.setDefault(PreferenceConstants.P_AUTO_SAVE_MONITOR_SHOW_FSM_STATE, true);
        store.setDefault(PreferenceConstants.P_AUTO_SAVE_MONITOR_REFRESH_INTERVAL, 500);
        store.setDefault(PreferenceConstants.P_STRING, "Default value");
    }

}
