/*
 * Loads and saves EMF models as XMI. A static initializer maps every file extension to the XMI
 * factory in the global registry, so any URI is parsed as XMI. The load overloads all funnel into
 * the list version. It builds a fresh ResourceSet, registers the given packages and their
 * subpackages in that set's own package registry, loads each URI that is not a pathmap, and
 * resolves all proxies. Saving writes back each resource except those with no URI, with a
 * platform-plugin URI or with a pathmap URI.
 */
package com.ixrorex.rw.autosave;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

/**
 * Loading this class sets the "*" key in the global factory map, which affects every ResourceSet
 * in the process that falls back on that registry.
 */
public class Persistency {

    static {
        // Register XMI resource factory for all extensions
        Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap()
                .put("*", new XMIResourceFactoryImpl());
    }

    public static ResourceSet loadModel(String fileName, List<EPackage> ePackages) throws IOException {
        return loadEMFModel(URI.createFileURI(fileName), ePackages);
    }

    public static ResourceSet loadEMFModel(URI modelURI, List<EPackage> ePackages) throws IOException {
        return loadEMFModel(Collections.singletonList(modelURI), ePackages);
    }

    public static ResourceSet loadEMFModel(List<URI> modelURIs, List<EPackage> ePackages) throws IOException {
        // Load model with EMF persistence support
        ResourceSet resourceSet = new ResourceSetImpl();

        // initialise resource set with supplied packages
        register(ePackages, resourceSet.getPackageRegistry());

        // The map is empty, so resources load with default options.
        Map<String, Object> options = new HashMap<String, Object>();

        for (URI modelURI : modelURIs) {
            if (isPathmap(modelURI))
                continue;
            Resource resource = resourceSet.createResource(modelURI);
            try {
                resource.load(options);
            } catch (Resource.IOWrappedException e) {
                EList<Resource.Diagnostic> errors = resource.getErrors();
                // If the resource recorded diagnostics, only their count goes to stderr (three
                // diagnostics print "3 errors") and loading continues with the next URI, leaving
                // the partly loaded resource in the set. If there are none, the exception is
                // rethrown and the remaining URIs are not loaded.
                if (errors.size() > 0) {
                    System.err.println(errors.size() + " errors");
                } else {
                    throw e;
                }
            }
        }

        // Resolving proxies loads the resources that cross-document references point to into this
        // same set.
        EcoreUtil.resolveAll(resourceSet);

        return resourceSet;
    }

    public static ResourceSet loadEMFModel(URI modelURI) throws IOException {
        return loadEMFModel(modelURI, new ArrayList<EPackage>());
    }

    /**
     * Registration is depth-first by namespace URI; a later package with the same nsURI replaces
     * the earlier entry.
     */
    public static void register(List<EPackage> ePackages, EPackage.Registry registry) {
        for (EPackage p : ePackages) {
            registry.put(p.getNsURI(), p);
            register(p.getESubpackages(), registry);
        }
    }

    public static ResourceSet loadEMFModel(String fileName, List<EPackage> ePackages) throws IOException {
        return loadEMFModel(URI.createFileURI(fileName), ePackages);
    }

    public static ResourceSet loadEMFModel(String fileName) throws IOException {
        return loadEMFModel(fileName, new ArrayList<EPackage>());
    }

    public static void saveEMFModel(ResourceSet resourceSet) throws IOException {
        Map<String, Object> options = new HashMap<String, Object>();
        // With this option false, no xsi:schemaLocation attributes are written.
        options.put(XMLResource.OPTION_SCHEMA_LOCATION,
                Boolean.FALSE);
        for (Resource resource : resourceSet.getResources()) {
            if (resource.getURI() != null && !resource.getURI().isPlatformPlugin() && !isPathmap(resource.getURI())) {
                resource.save(options);
            }
        }
    }

    private static boolean isPathmap(URI uri) {
        // A URI without a scheme gives a null scheme, which compares as not a pathmap.
        return "pathmap".equals(uri.scheme());
    }
}
