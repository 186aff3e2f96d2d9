package com.sap.sdo.api.helper;

import commonj.sdo.DataObject;
import commonj.sdo.helper.DataHelper;
import commonj.sdo.helper.HelperContext;

/**
 * Stand-in for the SDO extension API's data helper: adds the helper context that a data object
 * belongs to. DataHelper.INSTANCE is one while com.sap.sdo.api.impl.SapHelperProvider is the SDO
 * helper provider.
 */
public interface SapDataHelper extends DataHelper {

	HelperContext getHelperContext(DataObject dataObject);
}
