/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.galaxy.mapping;

/** The expanders; toString gives the literal name. */
public enum MappingExpanderEnum implements MappingExpander {
    CURRENT_NODE("currentNode"), MOVE_CORRESPONDING("moveCorresponding");

    private final String literal;

    MappingExpanderEnum(String literal) {
        this.literal = literal;
    }

    /** The literal name. */
    @Override
    public String toString() {
        return literal;
    }
}
