// Stand-in for the host application's EMF document library: the members the plug-in calls.
package com.ixrorex.emf.edocument;

import com.ixrorex.emf.edocument.persist.config.IPersistenceServiceConfiguration;

/**
 * A document listener that does nothing; subclasses override what they need.
 */
public class EDocumentListener implements IEDocumentListener
{
	@Override
	public void documentCreated(IEDocument<?> document)
	{
	}

	@Override
	public void documentOpened(IEDocument<?> document)
	{
	}

	@Override
	public void documentSaved(IEDocument<?> document)
	{
	}

	@Override
	public void documentAboutToClose(IEDocument<?> document)
	{
	}

	@Override
	public void documentStorageTypeAboutToChange(IPersistenceServiceConfiguration.StorageServiceType newStorageType)
	{
	}

	@Override
	public void documentStorageTypeChanged(IEDocument<?> document)
	{
	}
}
