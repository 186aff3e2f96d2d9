package com.sap.sdo.api.helper;

import commonj.sdo.DataObject;

/**
 * Stand-in for the SDO extension API's NamingHandler: names the open-content properties that are
 * defined while an XML document is loaded. Its class name is the key of the load option that
 * hands one in; the Tuscany SDO implementation does not read that option.
 */
public interface NamingHandler {

	void nameOpenContentProperty(DataObject property, String uri, String name, boolean isElement, DataObject parent);
}
