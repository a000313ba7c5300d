// Stand-in for the host application (the regatta workbench): plays its part for the plug-in.
package com.ixrorex.rw.example;

import com.ixrorex.emf.edocument.EDocument;
import com.ixrorex.emf.edocument.persist.config.IPersistenceServiceConfiguration.StorageServiceType;
import com.ixrorex.rw.autosave.Activator;
import com.ixrorex.rw.autosave.monitor.AutoSaveMonitorContribution;
import com.ixrorex.rw.autosave.preferences.AutoSavePreferencePage;
import com.ixrorex.rw.autosave.preferences.PreferenceInitializer;
import com.ixrorex.rw.model.manager.RegattaModelManager;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.BasicConfigurator;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;

/**
 * Starts the plug-in as the host does and opens a window on the document. Its one optional
 * argument is a file, opened at start or created there when it does not exist.
 */
public class AutoSaveExample extends ApplicationWindow
{
	private interface Step
	{
		void run() throws IOException;
	}

	private final EDocument document = RegattaModelManager.getEDocumentManager().getEDocument();

	public AutoSaveExample()
	{
		super(null);
		addMenuBar();
		addStatusLine();
		getStatusLineManager().add(new AutoSaveMonitorContribution());
	}

	@Override
	protected Point getInitialSize()
	{
		return new Point(640, 400);
	}

	@Override
	protected MenuManager createMenuManager()
	{
		MenuManager storage = new MenuManager("&Storage");
		for (StorageServiceType type : StorageServiceType.values())
			storage.add(action(type == StorageServiceType.FILE ? "&File" : "&Zip", () -> document.setStorageType(type)));
		MenuManager file = new MenuManager("&File");
		file.add(action("&New...", () -> chooseFile(SWT.SAVE, true)));
		file.add(action("&Open...", () -> chooseFile(SWT.OPEN, false)));
		file.add(action("&Save", document::save));
		file.add(action("&Close", document::close));
		file.add(storage);
		MenuManager window = new MenuManager("&Window");
		window.add(action("&Preferences...", this::openPreferences));
		MenuManager bar = new MenuManager();
		bar.add(file);
		bar.add(window);
		return bar;
	}

	private IAction action(String text, Step step)
	{
		return new Action(text)
		{
			@Override
			public void run()
			{
				try
				{
					step.run();
				}
				catch (IOException e)
				{
					MessageDialog.openError(getShell(), "Error", e.toString());
				}
			}
		};
	}

	private void chooseFile(int style, boolean create) throws IOException
	{
		String path = new FileDialog(getShell(), style).open();
		if (path != null)
			load(new File(path), create);
	}

	private void load(File file, boolean create) throws IOException
	{
		document.close();
		if (create)
			document.create(file);
		else
			document.open(file);
	}

	private void openPreferences()
	{
		AutoSavePreferencePage page = new AutoSavePreferencePage();
		page.setTitle("Auto-Save");
		PreferenceManager manager = new PreferenceManager();
		manager.addToRoot(new PreferenceNode("autosave", page));
		new PreferenceDialog(getShell(), manager).open();
	}

	public static void main(String[] args) throws IOException
	{
		BasicConfigurator.configure();
		Display display = new Display();
		new Activator();
		new PreferenceInitializer().initializeDefaultPreferences();
		AutoSaveExample window = new AutoSaveExample();
		if (args.length > 0)
		{
			File file = new File(args[0]);
			window.load(file, !file.exists());
		}
		window.setBlockOnOpen(true);
		window.open();
		display.dispose();
	}
}
