package com.sap.tc.logging;

import java.util.logging.Logger;

/**
 * Stand-in for the logging API's Category (a log area, named as a path under its parent): it
 * hands on to the java.util.logging logger of that path.
 */
public class Category {

	public static final Category APPS_COMMON = new Category("/Applications/Common");

	final Logger logger;

	private Category(String name) {
		logger = Logger.getLogger(name);
	}

	public static Category getCategory(Category parent, String name) {
		return new Category(parent.logger.getName() + "/" + name);
	}
}
