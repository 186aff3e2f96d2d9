package com.sap.sdo.api.types.schema;

import commonj.sdo.DataObject;

/**
 * Stand-in for the SDO extension API's schema type: a data object that holds an XML schema.
 */
public interface Schema extends DataObject {
}
