/*
 * Holds the monitor's user-visible strings as static fields, filled once when the class loads. The
 * static block has NLS read the messages bundle and set each public static String field to the
 * value whose key matches the field name, so renaming a field means renaming its key.
 */
package com.ixrorex.rw.autosave.monitor;

import org.eclipse.osgi.util.NLS;

/**
 * NLS class to support externalized messages
 */
public class AutoSaveMonitorMessages extends NLS {
	/**
	 * NLS resolves this base name to the properties files, trying locale-specific variants first.
	 */
	private static final String BUNDLE_NAME = "com.ixrorex.rw.autosave.monitor.messages"; //$NON-NLS-1$

	public static String WorkbenchPreference_HeapStatusButton;
	public static String WorkbenchPreference_HeapStatusButtonToolTip;
	public static String WorkbenchWindow_close;
	public static String AutoSaveMonitor_widthStr;
	public static String AutoSaveMonitor_toolTip;
	public static String AutoSaveMonitor_seconds;
	public static String HeapStatus_maxUnknown;
	public static String HeapStatus_noMark;
	public static String HeapStatus_buttonToolTip;
	public static String SetMarkAction_text;
	public static String ClearMarkAction_text;
	public static String ShowMaxAction_text;
	/**
	 * Auto-save state labels; each needs a matching key in the bundle.
	 */
	public static String AutoSaveState_disabled;
	public static String AutoSaveState_ready;
	public static String AutoSaveState_running;
	public static String AutoSaveState_saving;
	public static String AutoSaveState_suspended;
	public static String AutoSaveState_unknown;
	public static String AutoSaveState_inactive;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, AutoSaveMonitorMessages.class);
	}
}
