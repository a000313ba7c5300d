// Stand-in for the host application's EMF document library: the members the plug-in calls.
package com.ixrorex.emf.edocument;

import com.ixrorex.emf.edocument.persist.config.IPersistenceServiceConfiguration.StorageServiceType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

/**
 * The application's long-lived document: one EMF resource in a file, open or closed.
 */
public class EDocument implements IEDocument<EObject>
{
	private final List<IEDocumentListener> listeners = new ArrayList<IEDocumentListener>();

	private StorageServiceType storageType = StorageServiceType.FILE;

	private Resource resource;

	/**
	 * A new document at that file, holding an empty root package.
	 */
	public synchronized void create(File file) throws IOException
	{
		resource = newResource(file);
		resource.getContents().add(EcoreFactory.eINSTANCE.createEPackage());
		resource.save(options());
		tell(l -> l.documentCreated(this));
	}

	public synchronized void open(File file) throws IOException
	{
		Resource loaded = newResource(file);
		loaded.load(options());
		resource = loaded;
		tell(l -> l.documentOpened(this));
	}

	@Override
	public synchronized void save() throws IOException
	{
		if (resource == null)
			throw new IOException("No document is open");
		resource.save(options());
		tell(l -> l.documentSaved(this));
	}

	public synchronized void close()
	{
		if (resource == null)
			return;
		tell(l -> l.documentAboutToClose(this));
		resource.unload();
		resource = null;
	}

	public synchronized void setStorageType(StorageServiceType type)
	{
		tell(l -> l.documentStorageTypeAboutToChange(type));
		storageType = type;
		tell(l -> l.documentStorageTypeChanged(this));
	}

	@Override
	public synchronized boolean isOpen()
	{
		return resource != null;
	}

	@Override
	public synchronized void addDocumentListener(IEDocumentListener listener)
	{
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	@Override
	public synchronized void removeDocumentListener(IEDocumentListener listener)
	{
		listeners.remove(listener);
	}

	private void tell(Consumer<IEDocumentListener> event)
	{
		for (IEDocumentListener listener : new ArrayList<IEDocumentListener>(listeners))
			event.accept(listener);
	}

	private Map<String, Object> options()
	{
		return Map.of(XMLResource.OPTION_ZIP, storageType == StorageServiceType.ZIP);
	}

	private static Resource newResource(File file)
	{
		ResourceSet resourceSet = new ResourceSetImpl();
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new XMIResourceFactoryImpl());
		return resourceSet.createResource(URI.createFileURI(file.getAbsolutePath()));
	}
}
