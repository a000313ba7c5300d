/*
 * Reads the bundle's MANIFEST.MF and plugin.xml and checks that the class names declared there
 * match the real activator, preference initializer, preference page and status-line contribution.
 * A renamed or moved class therefore fails here.
 */
package com.ixrorex.rw.autosave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixrorex.rw.autosave.monitor.AutoSaveMonitorContribution;
import com.ixrorex.rw.autosave.preferences.AutoSavePreferencePage;
import com.ixrorex.rw.autosave.preferences.PreferenceInitializer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.Manifest;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PluginRegistrationTest {

    @Test
    public void hostFindsTheActivatorAndTheExtensions() throws Exception {
        // The path is relative, so the test has to run with the project folder as the working
        // directory.
        try (InputStream in = new FileInputStream("META-INF/MANIFEST.MF")) {
            Manifest manifest = new Manifest(in);
            assertEquals(Activator.class.getName(), manifest.getMainAttributes().getValue("Bundle-Activator"));
            // Requires a ';' right after the ID, so a symbolic name that only begins with
            // PLUGIN_ID fails. It also means the header must carry at least one directive.
            assertTrue(manifest.getMainAttributes().getValue("Bundle-SymbolicName").startsWith(Activator.PLUGIN_ID + ";"));
        }
        NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse("plugin.xml")
                .getElementsByTagName("*");
        Map<String, String> classes = new HashMap<String, String>();
        // Keys by tag name. A later element with the same tag replaces an earlier one, so only the
        // last initializer, page or control is checked.
        for (int i = 0; i < elements.getLength(); i++) {
            Element element = (Element) elements.item(i);
            if (element.hasAttribute("class"))
                classes.put(element.getTagName(), element.getAttribute("class"));
        }
        assertEquals(PreferenceInitializer.class.getName(), classes.get("initializer"));
        assertEquals(AutoSavePreferencePage.class.getName(), classes.get("page"));
        assertEquals(AutoSaveMonitorContribution.class.getName(), classes.get("control"));
    }
}
