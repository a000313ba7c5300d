package com.ixrorex.rw.autosave.monitor;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Measures a default height for trim controls: the taller of a one-item toolbar and a line of
 * text.
 */
public class TrimUtil {

    // Default height of trim controls.
    public static final int TRIM_DEFAULT_HEIGHT;

    // Initialize TRIM_DEFAULT_HEIGHT
    static {
        // Create a temporary shell and toolbar, from which we will query sizes.
        Shell shell = new Shell(Display.getCurrent(), SWT.NONE);
        // The first access to this class must run on the UI thread, because the initializer
        // creates widgets.
        shell.setLayout(new GridLayout());
        ToolBar toolBar = new ToolBar(shell, SWT.NONE);
        toolBar.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        ToolItem toolItem = new ToolItem(toolBar, SWT.PUSH);
        Image image = JFaceResources.getImageRegistry().get(Dialog.DLG_IMG_MESSAGE_INFO);
        toolItem.setImage(image);

        // Compute toolbar size.
        shell.layout();
        int toolbar = toolBar.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;

        // Compute text size.
        GC gc = new GC(shell);
        // "Wg" has both a tall capital and a descender, so its extent covers a full line of text.
        Point textSize = gc.textExtent("Wg"); //$NON-NLS-1$
        gc.dispose();

        // Take the maximum.
        TRIM_DEFAULT_HEIGHT = Math.max(toolbar, textSize.y);

        // Disposing the shell also disposes the toolbar and item; the image stays owned by the
        // JFace registry.
        shell.dispose();
    }

}
