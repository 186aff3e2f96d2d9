package com.sap.sdo.api.helper;

import commonj.sdo.DataObject;
import commonj.sdo.helper.XSDHelper;

/**
 * Stand-in for the SDO extension API's XSD helper: adds the xsi:nil flag of a data object. The
 * helper contexts of com.sap.sdo.api.impl.SapHelperProvider hand out this kind of XSD helper.
 */
public interface SapXsdHelper extends XSDHelper {

	boolean isNil(DataObject dataObject);

	void setNil(DataObject dataObject, boolean nil);
}
