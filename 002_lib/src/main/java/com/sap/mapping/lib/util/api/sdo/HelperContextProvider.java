/*
 * Declares one lookup that returns an SDO HelperContext for a source string.
 */
package com.sap.mapping.lib.util.api.sdo;

import commonj.sdo.helper.HelperContext;

public interface HelperContextProvider {
	
	public HelperContext getHelperContext(String p_source);
	
}
