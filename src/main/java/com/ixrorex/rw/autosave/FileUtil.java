package com.ixrorex.rw.autosave;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.emf.common.util.URI;

/**
 * File helpers for model URIs.
 */
public class FileUtil {

    /**
     * Deletes the file that the URI names.
     */
    public static void delete(URI uri) throws IOException {
        Files.delete(Paths.get(uri.toFileString()));
    }
}
