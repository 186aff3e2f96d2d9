package com.sap.mapping.lib.definition.api.binder;

/** How a function's arguments and result are bound: as SDO data objects, as structures, or both. */
public interface Binder {
	SdoBinding getSdoBinding();
	StructureBinding getStructureBinding();
}
