/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.galaxy.mapping;

public interface MappingCategory {
}
