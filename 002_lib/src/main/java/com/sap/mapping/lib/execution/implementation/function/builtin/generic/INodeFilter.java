package com.sap.mapping.lib.execution.implementation.function.builtin.generic;

/**
 * Empty Interface to differentiate between filters and general operations.
 * 
 */
public interface INodeFilter extends INodeListOperation {

}
