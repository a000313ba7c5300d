// Stand-in for the host application's EMF document library: the members the plug-in calls.
package com.ixrorex.emf.edocument;

import com.ixrorex.emf.edocument.persist.config.IPersistenceServiceConfiguration;

/**
 * Told of the life of a document.
 */
public interface IEDocumentListener
{
	void documentCreated(IEDocument<?> document);

	void documentOpened(IEDocument<?> document);

	void documentSaved(IEDocument<?> document);

	void documentAboutToClose(IEDocument<?> document);

	void documentStorageTypeAboutToChange(IPersistenceServiceConfiguration.StorageServiceType newStorageType);

	void documentStorageTypeChanged(IEDocument<?> document);
}
