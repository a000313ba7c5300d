package com.ixrorex.rw.autosave.monitor;

import com.ixrorex.rw.autosave.Activator;
import com.ixrorex.rw.autosave.preferences.PreferenceConstants;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.menus.WorkbenchWindowControlContribution;

/**
 * A Contribution that will show the Auto-Save status in the status line.
 * 
 * 
 */
public class AutoSaveMonitorContribution extends WorkbenchWindowControlContribution {
	
	private static Logger logger = LogManager.getLogger(AutoSaveMonitorContribution.class);
	
    /**
     * Monitor widget containing the auto-save status
     */
    private AutoSaveStatusWidget autoSaveMonitor;
    
    /**
     * Constructor
     * 
     */
    public AutoSaveMonitorContribution() {
        super();
    }

    /*
     * Private method to calculate if the auto-save status should be shown
     * based on Workbench preferences
     */
    private boolean shouldShowAutoSaveMonitor() {
        IPreferenceStore prefStore = Activator.getDefault().getPreferenceStore();
        // The monitor is shown only when both preferences are true; turning off either one hides
        // it.
        if (prefStore.getBoolean(PreferenceConstants.P_AUTO_SAVE_SHOW_MONITOR) && prefStore.getBoolean(PreferenceConstants.P_AUTO_SAVE_ENABLE)) {
            return true;
        }
        return false;
    }

    /*
     * Creates the contents of the Auto-Save Monitor.
     * 
     * @see org.eclipse.ui.menus.WorkbenchWindowControlContribution#createControl(org.eclipse.swt.widgets.Composite)
     */
    protected Control createControl(Composite parent) {
        createAutoSaveStatus(parent);
        // Sets the starting visibility from the current preferences, because the listener only
        // reacts to later changes.
        updateLayoutDataForContents();
        return autoSaveMonitor;

    }
    
    /*
     * Build the contents of the monitor
     */
    private void createAutoSaveStatus(Composite parent) {
        final IPreferenceStore prefStore = Activator.getDefault().getPreferenceStore();
        autoSaveMonitor = new AutoSaveStatusWidget(parent, prefStore);
        
        final IPropertyChangeListener visibilityListener = new IPropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent event) {
                // Only these two keys affect visibility; changes to any other preference are
                // ignored.
                if (event.getProperty().equals(PreferenceConstants.P_AUTO_SAVE_SHOW_MONITOR) || event.getProperty().equals(PreferenceConstants.P_AUTO_SAVE_ENABLE)) {
                    updateLayoutDataForContents();
                }
            }
        };
        prefStore.addPropertyChangeListener(visibilityListener);

        // log when the widget is disposed, and stop following the preferences
        autoSaveMonitor.addDisposeListener(new DisposeListener() {
            
            @Override
            public void widgetDisposed(DisposeEvent e) {
                logger.debug("Disposing auto-save monitor widget"); //$NON-NLS-1$
                prefStore.removePropertyChangeListener(visibilityListener);
            }
        });
    }

    /*
     * show or hide the monitor according to the preferences
     */
    private void updateLayoutDataForContents() {
    	// The check keeps setVisible from being called on a missing or disposed widget.
    	if (autoSaveMonitor != null && !autoSaveMonitor.isDisposed()) {
            if (shouldShowAutoSaveMonitor()) {
            	autoSaveMonitor.setVisible(true);
            }
            else {
            	autoSaveMonitor.setVisible(false);
            }
    	}
    }    
}
