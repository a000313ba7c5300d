/*
 * Builds the auto-save preference page in a plain Shell and works its controls directly. It checks
 * that the show-monitor box follows the enable box, that OK writes the enable flag and interval to
 * the store, and that an interval that is not a number makes the page invalid. Controls are
 * collected in the order they are found, and tests address them by index. putBack disposes the
 * shell and resets the two preferences.
 */
package com.ixrorex.rw.autosave.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixrorex.rw.autosave.PluginTest;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Test;

public class AutoSavePreferencePageTest extends PluginTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own shell, page and control
     * list.
     */
    private final Shell shell = new Shell();

    private final AutoSavePreferencePage page = new AutoSavePreferencePage();

    private final List<Control> controls = new ArrayList<Control>();

    @After
    public void putBack() {
        shell.dispose();
        store.setValue(PreferenceConstants.P_AUTO_SAVE_ENABLE, false);
        store.setValue(PreferenceConstants.P_AUTO_SAVE_INTERVAL, 300);
    }

    @Test
    public void showMonitorFollowsEnableAndOkStoresTheValues() {
        open();
        // The indexes follow the page's layout order: show-monitor first, enable second, the
        // interval field at index 3.
        Button showMonitor = (Button) controls.get(0);
        Button enable = (Button) controls.get(1);
        assertFalse(showMonitor.isEnabled());
        click(enable);
        assertTrue(showMonitor.isEnabled());
        ((Text) controls.get(3)).setText("42");
        // performOk returns true only when the page accepts its values; the store is checked
        // afterwards.
        assertTrue(page.performOk());
        assertTrue(store.getBoolean(PreferenceConstants.P_AUTO_SAVE_ENABLE));
        assertEquals(42, store.getInt(PreferenceConstants.P_AUTO_SAVE_INTERVAL));
        click(enable);
        assertFalse(showMonitor.isEnabled());
    }

    @Test
    public void showMonitorStartsEnabledWhenAutoSaveIs() {
        store.setValue(PreferenceConstants.P_AUTO_SAVE_ENABLE, true);
        open();
        assertTrue(controls.get(0).isEnabled());
    }

    @Test
    public void nonIntegerIntervalIsRefused() {
        open();
        ((Text) controls.get(3)).setText("soon");
        // setText sends no key events, so the key-up that triggers the check on this field is sent
        // by hand.
        controls.get(3).notifyListeners(SWT.KeyUp, null);
        assertFalse(page.isValid());
    }

    private void open() {
        page.createControl(shell);
        collect((Composite) page.getControl());
    }

    /**
     * Walks depth-first, so controls inside nested composites keep their on-screen order.
     */
    private void collect(Composite parent) {
        for (Control control : parent.getChildren()) {
            if (control instanceof Button || control instanceof Text)
                controls.add(control);
            if (control instanceof Composite)
                collect((Composite) control);
        }
    }

    private static void click(Button button) {
        // setSelection sends no Selection event, so the state is flipped first and the event is
        // then sent by hand, as a real click would do.
        button.setSelection(!button.getSelection());
        button.notifyListeners(SWT.Selection, null);
    }
}
