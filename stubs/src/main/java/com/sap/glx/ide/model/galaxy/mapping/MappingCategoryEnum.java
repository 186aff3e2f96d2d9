/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.galaxy.mapping;

/** The categories; toString gives the literal name. */
public enum MappingCategoryEnum implements MappingCategory {
    APPEND("append"), INITIALIZE("initialize"), MERGE("merge"), OVERLAY("overlay"), PREPEND("prepend"), SET("set"),
    SUPERMERGE("supermerge"), UNDERLAY("underlay");

    private final String literal;

    MappingCategoryEnum(String literal) {
        this.literal = literal;
    }

    /** The literal name. */
    @Override
    public String toString() {
        return literal;
    }
}
