/*
 * Tests the status-line monitor inside a plain Shell. It checks visibility against two
 * preferences, the label text and height, that every NLS message loaded, and icon lookup when no
 * bundle exists. Each test fills a new shell through the contribution and takes the shell's first
 * child as the widget. putBack disposes the shell, which ends the widget's refresh loop, and
 * restores the three preferences.
 */
package com.ixrorex.rw.autosave.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixrorex.rw.autosave.PluginTest;
import com.ixrorex.rw.autosave.preferences.PreferenceConstants;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AutoSaveMonitorTest extends PluginTest {

    private Shell shell;

    private AutoSaveStatusWidget widget;

    @Before
    public void fillStatusLine() {
        shell = new Shell();
        new AutoSaveMonitorContribution().fill(shell);
        // Relies on the contribution adding the widget as the shell's first child.
        widget = (AutoSaveStatusWidget) shell.getChildren()[0];
    }

    @After
    public void putBack() {
        shell.dispose();
        store.setValue(PreferenceConstants.P_AUTO_SAVE_SHOW_MONITOR, false);
        store.setValue(PreferenceConstants.P_AUTO_SAVE_ENABLE, false);
        store.setValue(PreferenceConstants.P_AUTO_SAVE_MONITOR_SHOW_FSM_STATE, true);
    }

    @Test
    public void visibleOnlyWhileMonitorAndAutoSaveAreOn() {
        // Each step changes one preference. The widget is visible only when show-monitor and
        // enable are both on.
        assertFalse(widget.getVisible());
        store.setValue(PreferenceConstants.P_AUTO_SAVE_SHOW_MONITOR, true);
        assertFalse(widget.getVisible());
        store.setValue(PreferenceConstants.P_AUTO_SAVE_ENABLE, true);
        assertTrue(widget.getVisible());
        store.setValue(PreferenceConstants.P_AUTO_SAVE_SHOW_MONITOR, false);
        assertFalse(widget.getVisible());
    }

    @Test
    public void showsSecondsAndTheStateOnlyWhileAsked() {
        Label label = (Label) widget.getChildren()[0];
        // Showing the state is on by default, so the text is digits, an s, a space and a word.
        assertTrue(label.getText(), label.getText().matches("\\d+s \\p{L}+"));
        // Only the height is checked; the width comes from the sample string.
        assertEquals(TrimUtil.TRIM_DEFAULT_HEIGHT, widget.computeSize(-1, -1).y);
        store.setValue(PreferenceConstants.P_AUTO_SAVE_MONITOR_SHOW_FSM_STATE, false);
        // The label changes only at the next timer tick. This loop processes display events for up
        // to 3 seconds until the state word disappears, and yields whenever no event is pending.
        long end = System.currentTimeMillis() + 3000;
        while (label.getText().contains(" ") && System.currentTimeMillis() < end)
            if (!Display.getCurrent().readAndDispatch())
                Thread.yield();
        assertTrue(label.getText(), label.getText().matches("\\d+s"));
    }

    @Test
    public void everyMessageIsFilled() throws Exception {
        // NLS fills each public static String from the properties file. A key that has no text
        // gets a value that starts with NLS missing message.
        for (Field field : AutoSaveMonitorMessages.class.getFields())
            if (Modifier.isStatic(field.getModifiers()))
                assertFalse(field.getName(), ((String) field.get(null)).startsWith("NLS missing message"));
    }

    @Test
    public void iconsOutsideThePlatformAreMissing() {
        // Outside the platform, Platform.getBundle finds nothing, so the lookup returns null and
        // the image helper gives the missing-image descriptor.
        assertNull(BundleUtility.find("com.ixrorex.rw.autosave", "icons/full/obj16/x.png"));
        assertSame(ImageDescriptor.getMissingImageDescriptor(), WorkbenchImages.getAutoSaveImageDescriptor("obj16/x.png"));
    }
}
