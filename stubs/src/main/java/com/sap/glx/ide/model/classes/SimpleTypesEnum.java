/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.classes;

public enum SimpleTypesEnum {
    STRING, BOOLEAN, INTEGER, DECIMAL
}
