package com.sap.mapping.lib.definition.api.rule;

import java.util.List;

/** A mapping: its parts, applied in order. */
public interface Mapping {
	List<? extends Part> getPartList();
}
