/*
 * Ties the auto-save manager to the application preferences and to the lifecycle of the single
 * regatta document. The singleton is built in a static initializer. Construction reads the
 * preference store, creates the manager with the stored interval, activates it if enabled, and
 * then registers a document listener and a preference listener. Preference events switch
 * activation on or off or push a new interval into the manager's state machine. Document events
 * attach the manager to a document or detach it, and a storage-type switch detaches everything
 * beforehand and reattaches it afterwards. A private routine also backs up model files, saves the
 * document under a modal progress dialog and restores the backups if the save throws.
 */
package com.ixrorex.rw.autosave;

import com.ixrorex.emf.edocument.EDocumentListener;
import com.ixrorex.emf.edocument.IEDocument;
import com.ixrorex.emf.edocument.IEDocumentListener;
import com.ixrorex.emf.edocument.persist.config.IPersistenceServiceConfiguration;
import com.ixrorex.emf.emodel.autosave.AutoSaveManager;
import com.ixrorex.rw.autosave.preferences.PreferenceConstants;
import com.ixrorex.rw.model.manager.RegattaModelManager;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.apache.log4j.LogManager;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.Display;

/**
 * Enables and disables automatic saving of the regatta document according to
 * the application preferences.
 */
public class AutoSaver
{

	private static org.apache.log4j.Logger logger = LogManager.getLogger(AutoSaver.class);

	/**
	 * Singleton auto saver instance
	 */
	public static final AutoSaver INSTANCE;
	static
	{
		// The instance is created eagerly when the class initialises, so at that moment
		// Activator.getDefault() and the model manager's document must already be available,
		// because the constructor uses both.
		INSTANCE = new AutoSaver();
	}

	/**
	 * Application preference store
	 */
	IPreferenceStore store;

	/**
	 * Auto save manager
	 */
	AutoSaveManager autoSaveManager;

	/**
	 * Constructor
	 */
	private AutoSaver()
	{
		// The store must be assigned before init runs, since getSaveInterval and isAutoSaveEnabled
		// both read it.
		store = Activator.getDefault().getPreferenceStore();
		init();
	}

	/**
	 * initialise auto saver
	 */
	public void init()
	{
		// The interval is read once here; later interval changes are pushed into the existing
		// manager's state machine rather than building a new manager. Each call to init creates a
		// fresh manager and adds the listeners again.
		autoSaveManager = new AutoSaveManager(getSaveInterval());
		if (isAutoSaveEnabled())
			activateAutoSave();
		hookListeners();
	}

	/**
	 * hook us up
	 */
	private void hookListeners()
	{
		// The storage-type listener is registered whatever the enable preference says, so storage
		// switches are tracked even while auto save is off; the load listener is added only by
		// activateAutoSave.
		RegattaModelManager.getEDocumentManager().getEDocument().addDocumentListener(storageTypeChangeListener);
		store.addPropertyChangeListener(new IPropertyChangeListener()
		{

			@Override
			public void propertyChange(PropertyChangeEvent event)
			{
				// Only the enable and interval keys are handled; events for any other property are
				// ignored.
				if (event.getProperty().equals(PreferenceConstants.P_AUTO_SAVE_ENABLE))
				{
					// A new value of any other type is logged as an error and leaves activation
					// unchanged.
					if (event.getNewValue() instanceof Boolean)
					{
						Boolean enabled = (Boolean) event.getNewValue();
						if (enabled)
							activateAutoSave();
						else
							deactivateAutoSave();
					}
					else
						logger.error("Expected boolean value for auto save enable preference field");
				}
				else if (event.getProperty().equals(PreferenceConstants.P_AUTO_SAVE_INTERVAL))
				{
					// The interval is re-read from the store instead of taken from the event, and
					// the log message treats it as seconds.
					int interval = getSaveInterval();
					logger.debug("Setting save time interval to " + interval + " seconds");
					autoSaveManager.getAutoSaveStateMachine().setSaveInterval(interval);
				}
			}

		});
	}

	/**
	 * Start auto save
	 */
	private void activateAutoSave()
	{
		logger.debug("Activating auto-saver");		
		IEDocument<?> document = RegattaModelManager.getEDocumentManager().getEDocument();
		// The listener is added before the open check, so a document opened later still reaches
		// the manager through documentOpened; an already open document is enabled at once.
		document.addDocumentListener(documentLoadListener);
		if (document.isOpen())
			autoSaveManager.enable(document);
	}

	/**
	 * Stop auto save
	 */
	private void deactivateAutoSave()
	{
		logger.debug("Deactivating auto-saver");
		IEDocument<?> document = RegattaModelManager.getEDocumentManager().getEDocument();
		document.removeDocumentListener(documentLoadListener);
		// Disable is called only on an activated manager, so deactivating before any document was
		// opened makes no call into the manager.
		if (autoSaveManager.isActivated())
			autoSaveManager.disable();		
	}

	private int getSaveInterval()
	{
		return store.getInt(PreferenceConstants.P_AUTO_SAVE_INTERVAL);
	}

	private boolean isAutoSaveEnabled()
	{
		return store.getBoolean(PreferenceConstants.P_AUTO_SAVE_ENABLE);
	}

	/**
	 * Registered only between activateAutoSave and deactivateAutoSave. Each handler re-checks the
	 * enable preference before touching the manager, except the storage-type handler.
	 */
	IEDocumentListener documentLoadListener = new EDocumentListener()
	{

		@Override
		public void documentCreated(IEDocument<?> document)
		{
			if (isAutoSaveEnabled())
			{
				// If the manager is already active when a document is created, it is left as it is
				// and only a warning is logged.
				if (!autoSaveManager.isActivated())
				{
					// must have been created from a new. Attach.					
					autoSaveManager.enable(document);
				}
				else
				{
					logger.warn("Auto Save Manager should not be activated before it is created.");
				}
			}
		}

		@Override
		public void documentOpened(IEDocument<?> document)
		{
			if (isAutoSaveEnabled())
				autoSaveManager.enable(document);
		}

		@Override
		public void documentSaved(IEDocument<?> document)
		{
			
		}
		
		@Override
		public void documentAboutToClose(IEDocument<?> document)
		{
			if (isAutoSaveEnabled())
			{
				// The manager is stopped while the document is still open, before it closes.
				autoSaveManager.disable();
			}
		}

		@Override
		public void documentStorageTypeChanged(IEDocument<?> document)
		{
			// Disabling and then enabling re-attaches the manager to the same document under its
			// new storage type.
			autoSaveManager.disable();
			autoSaveManager.enable(document);
		}
	};

	/**
	 * Stays registered for the lifetime of this object and brackets a storage switch with
	 * deactivate and activate.
	 */
	IEDocumentListener storageTypeChangeListener = new EDocumentListener()
	{

		
		@Override
		public void documentStorageTypeAboutToChange(
				IPersistenceServiceConfiguration.StorageServiceType newStorageType)
		{
			// Auto save is stopped before the storage type switches and restarted after it when
			// enabled, which also moves the document listener.
			deactivateAutoSave();
		}

		@Override
		public void documentStorageTypeChanged(IEDocument<?> document)
		{		
			// The preference is re-read, so auto save that was off before the switch stays off.
			if (isAutoSaveEnabled())
				activateAutoSave();
		}

	};

	/**
	 * The backup is taken first; if it throws an IOException, no save is attempted and the error
	 * is only logged. Display.getCurrent() returns null off the UI thread, so this must be called
	 * on the UI thread.
	 */
	private void performAutoSave(List<URI> modelURIs, final List<EPackage> ePackages, int release) {

		try {
			final List<URI> backupURIs = BackupUtil.backup(modelURIs, ePackages);			
			IRunnableWithProgress runnable = new IRunnableWithProgress() {				
				@Override
				public void run(IProgressMonitor monitor) {
					try {
						RegattaModelManager.getEDocumentManager().getEDocument().save();
					} catch (Exception e) {
						try {
							e.printStackTrace();
							// On a failed save, the backups are copied back over the model and
							// then each backup file is deleted.
							BackupUtil.restore(backupURIs, ePackages);
							for (URI backupURI : backupURIs) {
								FileUtil.delete(backupURI);
							}
							Activator.getDefault().getLogger().logError(e);
						} catch (IOException e1) {
							// If restoring or deleting throws, the remaining backups are not
							// deleted and only this IOException is logged, not the original save
							// error.
							Activator.getDefault().getLogger().logError(e1);
						}
					}
				}
			};					
			// With fork false, the save runs on the calling UI thread; with cancelable false, the
			// user cannot abort it.
			new ProgressMonitorDialog(Display.getCurrent().getActiveShell()).run(false, false, runnable);
		} catch (InvocationTargetException e) {
			Activator.getDefault().getLogger().logError(e);
		} catch (InterruptedException e) {
			Activator.getDefault().getLogger().logError(e);
		} catch (IOException e) {
			Activator.getDefault().getLogger().logError(e);
		}
	} 
	
	/**
	 * @return the autoSaveManager
	 */
	public AutoSaveManager getAutoSaveManager()
	{
		return autoSaveManager;
	}

	/**
	 * @param autoSaveManager
	 *          the autoSaveManager to set
	 */
	public void setAutoSaveManager(AutoSaveManager autoSaveManager)
	{
		// The listeners read this field on each event, so after replacement they drive the new
		// manager.
		this.autoSaveManager = autoSaveManager;
	}

	public void dispose()
	{

	}	
}
