/*
 * Holds the keys under which the auto-save settings are stored in the plug-in's preference store;
 * the preference page binds its field editors to them and the initializer registers defaults.
 */
package com.ixrorex.rw.autosave.preferences;

/**
 * Constant definitions for plug-in preferences
 */
public class PreferenceConstants {

    public static final String P_AUTO_SAVE_BACKUP_PATH = "backupPath";

    public static final String P_AUTO_SAVE_ENABLE = "autoSaveEnable";

    public static final String P_AUTO_SAVE_SHOW_MONITOR = "autoSaveShowMonitor";

    public static final String P_AUTO_SAVE_MONITOR_SHOW_FSM_STATE = "autoSaveMonitorShowState";

    /**
     * Holds a number of seconds, as the page's field label states.
     */
    public static final String P_AUTO_SAVE_INTERVAL = "autoSaveInterval";

    public static final String P_AUTO_SAVE_PROMPTED_NOTIFICATION = "autoSavePromptedNotification";

    public static final String P_AUTO_SAVE_MONITOR_REFRESH_INTERVAL = "autoSaveMonitorRefreshInterval";

    public static final String P_STRING = "stringPreference";

}
