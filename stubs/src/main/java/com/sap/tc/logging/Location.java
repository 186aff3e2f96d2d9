package com.sap.tc.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the logging API's Location (a trace location named after a class): it hands on to
 * the java.util.logging logger of the same name.
 */
public class Location {

	final Logger logger;

	private Location(String name) {
		logger = Logger.getLogger(name);
	}

	public static Location getLocation(Class<?> clazz) {
		return new Location(clazz.getName());
	}

	public void errorT(String message) {
		logger.log(Level.SEVERE, message);
	}
}
