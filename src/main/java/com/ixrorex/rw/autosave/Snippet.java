/*
 * Backs up the model files and then saves the regatta document inside a modal progress dialog that
 * cannot be cancelled. If the save throws, the backups are restored and then deleted. Every
 * failure, from the backup, the dialog, the save or the restore, is logged through the plug-in
 * logger and not propagated, so callers get no signal that saving failed.
 */
package com.ixrorex.rw.autosave;

import com.ixrorex.rw.model.manager.RegattaModelManager;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;

public class Snippet {

	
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
							// Restoring comes before deleting, so a restore failure leaves the
							// backup files in place.
							BackupUtil.restore(backupURIs, ePackages);
							for (URI backupURI : backupURIs) {
								FileUtil.delete(backupURI);
							}
							Activator.getDefault().getLogger().logError(e);
						} catch (IOException e1) {
							Activator.getDefault().getLogger().logError(e1);
						}
					}
				}
			};					
			// Display.getCurrent() is null off the UI thread, and fork false keeps the save on
			// that thread.
			new ProgressMonitorDialog(Display.getCurrent().getActiveShell()).run(false, false, runnable);
		} catch (InvocationTargetException e) {
			Activator.getDefault().getLogger().logError(e);
		} catch (InterruptedException e) {
			Activator.getDefault().getLogger().logError(e);
		} catch (IOException e) {
			Activator.getDefault().getLogger().logError(e);
		}
	} 
}
