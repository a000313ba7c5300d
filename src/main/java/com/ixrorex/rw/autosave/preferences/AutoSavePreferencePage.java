package com.ixrorex.rw.autosave.preferences;

import com.ixrorex.emf.emodel.autosave.AutoSaveManager;
import com.ixrorex.rw.autosave.Activator;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * This class represents a preference page that is contributed to the Preferences dialog. By
 * subclassing <samp>FieldEditorPreferencePage</samp>, we can use the field support built into
 * JFace that allows us to create a page that is small and knows how to save, restore and apply
 * itself.
 * <p>
 * This page is used to modify preferences only. They are stored in the preference store that
 * belongs to the main plug-in class. That way, preferences can be accessed directly via the
 * preference store.
 */

public class AutoSavePreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

    AutoSaveManager autoSaveManager;

    public AutoSavePreferencePage() {
        // GRID puts each editor's label and control in columns of one shared grid.
        super(GRID);
        setPreferenceStore(Activator.getDefault().getPreferenceStore());
        setDescription("Options for enabling the periodic RML file auto-save timer");
    }

    /**
     * Creates the field editors. Field editors are abstractions of the common GUI blocks needed
     * to manipulate various types of preferences. Each field editor knows how to save and
     * restore itself.
     */

    public void createFieldEditors() {

        FieldEditor fieldEditor;

        // Created before the enable editor so that editor's listener can capture it as a final
        // local.
        final BooleanFieldEditor showMonitorFieldEditor = new BooleanFieldEditor(
                PreferenceConstants.P_AUTO_SAVE_SHOW_MONITOR, "&Show auto-save monitor", getFieldEditorParent());

        BooleanFieldEditor enableFieldEditor = new BooleanFieldEditor(PreferenceConstants.P_AUTO_SAVE_ENABLE,
                "&Enable auto-save", getFieldEditorParent()) {

            // The FieldEditor constructor calls this, so the listener is attached while the enable
            // editor is being constructed.
            @Override
            protected void doFillIntoGrid(Composite parent, int numColumns) {
                super.doFillIntoGrid(parent, numColumns);
                // Returns the checkbox that super.doFillIntoGrid just created.
                final Button button = getChangeControl(parent);
                button.addSelectionListener(new SelectionAdapter() {
                    public void widgetSelected(SelectionEvent e) {
                        // By the time the selection event fires, the button already holds its new
                        // checked state.
                        // Only greys the monitor checkbox in or out; no stored preference value
                        // changes here.
                        showMonitorFieldEditor.setEnabled(button.getSelection(), AutoSavePreferencePage.this.getFieldEditorParent());
                    }
                });
            }
            
        };

        // Registration order sets the row order on the page.
        addField(enableFieldEditor);

        addField(showMonitorFieldEditor);

        // Sets the initial enabled state; after that, the listener keeps it in step with the
        // enable checkbox.
        showMonitorFieldEditor.setEnabled(getPreferenceStore().getBoolean(PreferenceConstants.P_AUTO_SAVE_ENABLE), getFieldEditorParent());

        fieldEditor = new BooleanFieldEditor(PreferenceConstants.P_AUTO_SAVE_MONITOR_SHOW_FSM_STATE,
                "&Show auto-save engine state", getFieldEditorParent());

        addField(fieldEditor);

        // IntegerFieldEditor accepts any non-negative integer by default, so 0 passes validation.
        fieldEditor = new IntegerFieldEditor(PreferenceConstants.P_AUTO_SAVE_INTERVAL, "&Save interval in seconds",
                getFieldEditorParent());

        addField(fieldEditor);

    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
     */
    public void init(IWorkbench workbench) {}

    @Override
    protected void performApply() {
        super.performApply();
    }

}
