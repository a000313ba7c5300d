// Stand-in for the host application's EMF document library: the members the plug-in calls.
package com.ixrorex.emf.edocument;

/**
 * Holds the application's one document.
 */
public class EDocumentManager
{
	private final EDocument document = new EDocument();

	public EDocument getEDocument()
	{
		return document;
	}
}
