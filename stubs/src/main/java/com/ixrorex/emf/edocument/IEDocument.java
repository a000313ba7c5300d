// Stand-in for the host application's EMF document library: the members the plug-in calls.
package com.ixrorex.emf.edocument;

import java.io.IOException;

/**
 * A document holding a model of type T.
 */
public interface IEDocument<T>
{
	void addDocumentListener(IEDocumentListener listener);

	void removeDocumentListener(IEDocumentListener listener);

	boolean isOpen();

	void save() throws IOException;
}
