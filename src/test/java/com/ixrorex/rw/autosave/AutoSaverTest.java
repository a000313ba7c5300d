/*
 * Checks, on the shared plug-in, that the preference store is written to a file in the home folder
 * and that its defaults hold. It also checks that the AutoSaver's manager follows the enable and
 * interval preferences and the document's create, open, close and storage switches. Tests turn
 * auto-save on through the store, so putBack turns it off, resets the interval to 300, closes the
 * document and sets plain file storage again. Without this, a later test would start with a
 * running timer or zipped storage.
 */
package com.ixrorex.rw.autosave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixrorex.emf.edocument.EDocumentListener;
import com.ixrorex.emf.edocument.IEDocument;
import com.ixrorex.emf.edocument.persist.config.IPersistenceServiceConfiguration.StorageServiceType;
import com.ixrorex.emf.emodel.autosave.AutoSaveManager;
import com.ixrorex.rw.autosave.preferences.PreferenceConstants;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AutoSaverTest extends PluginTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * This is the one manager held by AutoSaver.INSTANCE, so every test sees and changes the same
     * activation state.
     */
    private final AutoSaveManager manager = AutoSaver.INSTANCE.getAutoSaveManager();

    @After
    public void putBack() {
        store.setValue(PreferenceConstants.P_AUTO_SAVE_ENABLE, false);
        store.setValue(PreferenceConstants.P_AUTO_SAVE_INTERVAL, 300);
        document.close();
        document.setStorageType(StorageServiceType.FILE);
    }

    @Test
    public void preferencesAreKeptInAFileInTheUsersHome() throws Exception {
        File home = new File(System.getProperty("user.home"));
        // Creates the home folder if it is missing, so the save below has somewhere to write.
        home.mkdirs();
        store.setValue(PreferenceConstants.P_STRING, "kept");
        ((IPersistentPreferenceStore) store).save();
        String saved = Files.readString(new File(home, ".com.ixrorex.rw.autosave.prefs").toPath());
        // Resets the value in memory so later tests do not see it.
        store.setToDefault(PreferenceConstants.P_STRING);
        assertTrue(saved.contains("stringPreference=kept"));
    }

    @Test
    public void defaults() {
        // Uses the literal key strings, not the constants, so any change to a key's text fails
        // here.
        assertFalse(store.getDefaultBoolean("autoSaveEnable"));
        assertEquals(300, store.getDefaultInt("autoSaveInterval"));
        assertFalse(store.getDefaultBoolean("autoSaveShowMonitor"));
        assertTrue(store.getDefaultBoolean("autoSaveMonitorShowState"));
        assertEquals(500, store.getDefaultInt("autoSaveMonitorRefreshInterval"));
        assertEquals("prompt", store.getDefaultString("autoSavePromptedNotification"));
    }

    @Test
    public void enablePreferenceSwitchesTheManagerOnTheOpenDocument() throws Exception {
        document.create(folder.newFile("race.xmi"));
        store.setValue(PreferenceConstants.P_AUTO_SAVE_ENABLE, true);
        assertTrue(manager.isActivated());
        // The new value is the String "false", not a Boolean, and the manager must ignore it.
        store.firePropertyChangeEvent(PreferenceConstants.P_AUTO_SAVE_ENABLE, Boolean.TRUE, "false");
        assertTrue("a value that is not a Boolean changes nothing", manager.isActivated());
        store.setValue(PreferenceConstants.P_AUTO_SAVE_ENABLE, false);
        assertFalse(manager.isActivated());
    }

    @Test
    public void intervalReachesTheStateMachine() throws Exception {
        document.create(folder.newFile("race.xmi"));
        store.setValue(PreferenceConstants.P_AUTO_SAVE_ENABLE, true);
        store.setValue(PreferenceConstants.P_AUTO_SAVE_INTERVAL, 1000);
        // The interval is in seconds. The bound of 900 leaves room for time that passes before the
        // read, and it still proves the earlier 300 was replaced.
        assertTrue(manager.getAutoSaveStateMachine().getSecondsToSave() > 900);
    }

    @Test
    public void followsTheDocument() throws Exception {
        File file = folder.newFile("race.xmi");
        // A one-element array, because the anonymous listener cannot assign a local variable.
        boolean[] activeAtSwitch = { true };
        document.addDocumentListener(new EDocumentListener() {
            @Override
            public void documentStorageTypeAboutToChange(StorageServiceType newStorageType) {
                // Records whether the manager was active at the about-to-change event, before the
                // storage type is set.
                activeAtSwitch[0] = manager.isActivated();
            }
        });
        store.setValue(PreferenceConstants.P_AUTO_SAVE_ENABLE, true);
        // Enabling with no open document must not start the manager.
        assertFalse("no document is open", manager.isActivated());
        document.create(file);
        assertTrue("attached on create", manager.isActivated());
        document.close();
        assertFalse("detached on close", manager.isActivated());
        document.open(file);
        assertTrue("attached on open", manager.isActivated());
        document.setStorageType(StorageServiceType.ZIP);
        assertFalse("stopped before a storage switch", activeAtSwitch[0]);
        assertTrue("restarted after it", manager.isActivated());
        // With the preference off, the stop-and-restart around a storage switch must leave the
        // manager stopped.
        store.setValue(PreferenceConstants.P_AUTO_SAVE_ENABLE, false);
        document.setStorageType(StorageServiceType.FILE);
        assertFalse("a storage switch leaves auto save off", manager.isActivated());
    }

    @Test
    public void savesTheDocumentEveryInterval() throws Exception {
        // Starts with no permits; each documentSaved event adds one.
        Semaphore saves = new Semaphore(0);
        document.addDocumentListener(new EDocumentListener() {
            @Override
            public void documentSaved(IEDocument<?> saved) {
                saves.release();
            }
        });
        document.create(folder.newFile("race.xmi"));
        // The interval is set before enabling, so the manager starts with a 1-second period.
        store.setValue(PreferenceConstants.P_AUTO_SAVE_INTERVAL, 1);
        store.setValue(PreferenceConstants.P_AUTO_SAVE_ENABLE, true);
        // Two saves within 6 seconds show that saving repeats; one save would not prove it. With a
        // 1-second interval they come after about 2 seconds.
        assertTrue(saves.tryAcquire(2, 6, TimeUnit.SECONDS));
    }
}
