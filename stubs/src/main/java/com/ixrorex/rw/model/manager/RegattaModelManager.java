// Stand-in for the host application's model manager: the members the plug-in calls.
package com.ixrorex.rw.model.manager;

import com.ixrorex.emf.edocument.EDocumentManager;

public class RegattaModelManager
{
	private static final EDocumentManager E_DOCUMENT_MANAGER = new EDocumentManager();

	public static EDocumentManager getEDocumentManager()
	{
		return E_DOCUMENT_MANAGER;
	}
}
