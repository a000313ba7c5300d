// Stand-in for the host application's EMF document library: the members the plug-in calls.
package com.ixrorex.emf.edocument.persist.config;

public interface IPersistenceServiceConfiguration
{
	/**
	 * How a document is written: a plain XMI file, or the same zipped.
	 */
	enum StorageServiceType
	{
		FILE, ZIP
	}
}
