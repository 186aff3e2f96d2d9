package com.sap.sdo.api.types;

/**
 * Stand-in for the SDO extension API's property constants: names of instance properties that
 * the SDO extension puts on properties. The Tuscany SDO implementation sets none of them.
 */
public interface PropertyConstants {

	/** The XSD type ("uri#name") that a property was defined from. */
	String XSD_TYPE = "xsdType";
}
