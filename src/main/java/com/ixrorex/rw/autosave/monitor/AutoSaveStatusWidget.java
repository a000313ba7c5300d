/*
 * Shows the seconds left before the next auto-save in a status-line label, and also the engine's
 * state when a preference asks for it. The constructor builds the label and calls refresh once.
 * Each refresh then reads the state machine of the AutoSaver singleton, formats the text, and
 * schedules itself again on the display timer. The loop runs until the widget is disposed. Both
 * preferences are read again on every tick, so a change shows at the next refresh with no
 * listener.
 */
package com.ixrorex.rw.autosave.monitor;

import com.ixrorex.emf.emodel.autosave.AutoSaveStateMachine;
import com.ixrorex.rw.autosave.AutoSaver;
import com.ixrorex.rw.autosave.preferences.PreferenceConstants;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The status-line monitor: the seconds left before the next auto-save and, if the preferences say
 * so, the state of the auto-save engine. Creating it starts the {@link AutoSaver}.
 */
public class AutoSaveStatusWidget extends Composite {

    private final IPreferenceStore prefStore;

    private final Label label;

    public AutoSaveStatusWidget(Composite parent, IPreferenceStore prefStore) {
        super(parent, SWT.NONE);
        this.prefStore = prefStore;
        setLayout(new FillLayout());
        label = new Label(this, SWT.LEFT);
        label.setToolTipText(AutoSaveMonitorMessages.AutoSaveMonitor_toolTip);
        // Draws the text at once; every later update comes from the timer scheduled inside
        // refresh.
        refresh();
    }

    /*
     * Shows the engine's current values, then comes back after the refresh interval until disposed.
     */
    private void refresh() {
        // A pending timer can fire after the widget is disposed. Returning here stops setText on a
        // disposed label, which SWT rejects, and it also ends the loop because no new timer is
        // scheduled.
        if (isDisposed())
            return;
        AutoSaveStateMachine stateMachine = AutoSaver.INSTANCE.getAutoSaveManager().getAutoSaveStateMachine();
        // NLS.bind puts the seconds into the message. The monitor test expects text such as 42s.
        String text = NLS.bind(AutoSaveMonitorMessages.AutoSaveMonitor_seconds, stateMachine.getSecondsToSave());
        if (prefStore.getBoolean(PreferenceConstants.P_AUTO_SAVE_MONITOR_SHOW_FSM_STATE))
            text += " " + getStateMessage(stateMachine.getState());
        label.setText(text);
        // timerExec takes milliseconds and runs the callback on the UI thread. The default
        // interval of 500 gives two refreshes a second.
        getDisplay().timerExec(prefStore.getInt(PreferenceConstants.P_AUTO_SAVE_MONITOR_REFRESH_INTERVAL), this::refresh);
    }

    /**
     * The default branch covers any state not listed above.
     */
    private static String getStateMessage(AutoSaveStateMachine.State state) {
        switch (state) {
        case INACTIVE:
            return AutoSaveMonitorMessages.AutoSaveState_inactive;
        case READY:
            return AutoSaveMonitorMessages.AutoSaveState_ready;
        case RUNNING:
            return AutoSaveMonitorMessages.AutoSaveState_running;
        case SAVING:
            return AutoSaveMonitorMessages.AutoSaveState_saving;
        case SUSPENDED:
            return AutoSaveMonitorMessages.AutoSaveState_suspended;
        case DISABLED:
            return AutoSaveMonitorMessages.AutoSaveState_disabled;
        default:
            return AutoSaveMonitorMessages.AutoSaveState_unknown;
        }
    }

    /**
     * Ignores the hints and measures a fixed sample string, so the width does not change as the
     * text changes. The GC holds a native resource, so it is disposed right after the measurement.
     */
    @Override
    public Point computeSize(int wHint, int hHint, boolean changed) {
        GC gc = new GC(this);
        int width = gc.textExtent(AutoSaveMonitorMessages.AutoSaveMonitor_widthStr).x;
        gc.dispose();
        return new Point(width, TrimUtil.TRIM_DEFAULT_HEIGHT);
    }
}
