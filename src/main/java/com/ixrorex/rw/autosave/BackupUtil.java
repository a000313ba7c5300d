package com.ixrorex.rw.autosave;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * Copies of model files, kept beside them with {@link #SUFFIX} appended, and put back on restore.
 */
public class BackupUtil {

    private static final String SUFFIX = ".bak";

    /**
     * @return the URIs of the backups
     */
    public static List<URI> backup(List<URI> modelURIs, List<EPackage> ePackages) throws IOException {
        return copy(modelURIs, ePackages, true);
    }

    public static void restore(List<URI> backupURIs, List<EPackage> ePackages) throws IOException {
        copy(backupURIs, ePackages, false);
    }

    /**
     * Loads the models and saves each resource again under its backup or its original URI.
     */
    private static List<URI> copy(List<URI> uris, List<EPackage> ePackages, boolean toBackup) throws IOException {
        ResourceSet resourceSet = Persistency.loadEMFModel(uris, ePackages);
        List<URI> copies = new ArrayList<URI>();
        for (URI uri : uris) {
            // Pathmap URIs are not loaded, so they have no resource here.
            Resource resource = resourceSet.getResource(uri, false);
            if (resource == null)
                continue;
            String name = uri.toString();
            URI copy = URI.createURI(toBackup ? name + SUFFIX : name.substring(0, name.length() - SUFFIX.length()));
            resource.setURI(copy);
            copies.add(copy);
        }
        Persistency.saveEMFModel(resourceSet);
        return copies;
    }
}
