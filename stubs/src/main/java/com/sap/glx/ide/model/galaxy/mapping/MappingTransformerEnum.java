/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.galaxy.mapping;

/** The transformers; toString gives the literal name. */
public enum MappingTransformerEnum implements MappingTransformer {
    GET_VALUE("getValue"), DISCARD_VALUE("discardValue");

    private final String literal;

    MappingTransformerEnum(String literal) {
        this.literal = literal;
    }

    /** The literal name. */
    @Override
    public String toString() {
        return literal;
    }
}
