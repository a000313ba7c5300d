/*
 * Wraps one log4j logger, named by the plug-in ID, and records errors with their stack traces.
 */
package com.ixrorex.rw.autosave;

import org.apache.log4j.LogManager;

/**
 * The plug-in's logger.
 */
public class Logger {

    private static org.apache.log4j.Logger logger = LogManager.getLogger(Activator.PLUGIN_ID);

    public void logError(Throwable t) {
        logger.error(t.getMessage(), t);
    }
}
