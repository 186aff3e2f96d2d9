package com.sap.mapping.dtmodel.expression;

/**
 * Interface for implementing a generic decompiler. A decompiler converts a given internal representation into
 * a formatted string.
 *
 * @param <T> the type of the object to decompile
 */
public interface IDecompiler<T> {
    /**
     * Decompiles the given element into string
     * @param element element to decompile
     * @return The decompiled result
     */
    String decompile(T element);
}
