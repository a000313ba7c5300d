/*
 * Round-trips Ecore models through Persistency and BackupUtil, using files in a temporary folder.
 * A helper saves a model made of one named package. The tests load it back through every load
 * overload, register nested packages, and load a pathmap URI together with a broken file. They
 * also back up, overwrite, restore and delete a model file.
 */
package com.ixrorex.rw.autosave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.impl.EPackageRegistryImpl;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PersistencyTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Registers Ecore's own package so the saved EPackage files resolve their types when loaded.
     */
    private final List<EPackage> packages = List.of(EcorePackage.eINSTANCE);

    /**
     * Uses a new resource set for each save and returns the in-memory model, so tests can compare
     * it with what loads back.
     */
    private EPackage save(File file, String name) throws Exception {
        EPackage model = EcoreFactory.eINSTANCE.createEPackage();
        model.setName(name);
        ResourceSet resourceSet = new ResourceSetImpl();
        // Creates the XMI resource directly, so saving needs no resource factory registry.
        Resource resource = new XMIResourceImpl(URI.createFileURI(file.getPath()));
        resource.getContents().add(model);
        resourceSet.getResources().add(resource);
        Persistency.saveEMFModel(resourceSet);
        return model;
    }

    /**
     * Each load here reads one file, so the first resource and its first object are the saved
     * package.
     */
    private static EPackage root(ResourceSet resourceSet) {
        return (EPackage) resourceSet.getResources().get(0).getContents().get(0);
    }

    @Test
    public void savedModelLoadsBackTheSameThroughEveryOverload() throws Exception {
        File file = new File(folder.getRoot(), "race.ecore");
        EPackage model = save(file, "race");
        URI uri = URI.createFileURI(file.getPath());
        // Covers six ways in: a path, a URI, a list of URIs, each with and without packages.
        // EcoreUtil.equals compares by structure, since every load builds new objects.
        for (ResourceSet loaded : List.of(Persistency.loadModel(file.getPath(), packages),
                Persistency.loadEMFModel(uri, packages), Persistency.loadEMFModel(List.of(uri), packages),
                Persistency.loadEMFModel(uri), Persistency.loadEMFModel(file.getPath(), packages),
                Persistency.loadEMFModel(file.getPath())))
            assertTrue(EcoreUtil.equals(model, root(loaded)));
    }

    @Test
    public void registersPackagesWithTheirSubpackages() {
        EPackage parent = EcoreFactory.eINSTANCE.createEPackage();
        parent.setNsURI("urn:parent");
        EPackage child = EcoreFactory.eINSTANCE.createEPackage();
        child.setNsURI("urn:child");
        parent.getESubpackages().add(child);
        EPackage.Registry registry = new EPackageRegistryImpl();
        // Only the parent is passed. Finding the child as well shows that register walks the
        // subpackages.
        Persistency.register(List.of(parent), registry);
        assertEquals(child, registry.getEPackage("urn:child"));
        assertEquals(parent, registry.getEPackage("urn:parent"));
    }

    @Test
    public void skipsPathmapsAndCountsErrors() throws Exception {
        File file = folder.newFile("race.xmi");
        // Malformed XML, so loading this file must fail.
        Files.writeString(file.toPath(), "<not a model");
        ResourceSet loaded = Persistency.loadEMFModel(
                List.of(URI.createURI("pathmap://LIB/x.xmi"), URI.createFileURI(file.getPath())), packages);
        // There is one resource because the pathmap URI is skipped. The broken file still gives a
        // resource, which holds its errors, and no exception is thrown.
        assertEquals(1, loaded.getResources().size());
        assertFalse(loaded.getResources().get(0).getErrors().isEmpty());
    }

    @Test
    public void backupIsRestoredAndDeleted() throws Exception {
        File file = new File(folder.getRoot(), "race.ecore");
        EPackage model = save(file, "race");
        // Writes race.ecore.bak beside the model and returns its URI.
        List<URI> backups = BackupUtil.backup(List.of(URI.createFileURI(file.getPath())), packages);
        // Overwrites the original with a package named changed, so a successful restore shows in
        // the comparison below.
        save(file, "changed");
        // Restore removes the .bak suffix and saves the backup's content over race.ecore.
        BackupUtil.restore(backups, packages);
        assertTrue(EcoreUtil.equals(model, root(Persistency.loadEMFModel(file.getPath()))));
        // The backup file remains after restore; FileUtil.delete is what removes it.
        FileUtil.delete(backups.get(0));
        assertFalse(new File(backups.get(0).toFileString()).exists());
    }
}
