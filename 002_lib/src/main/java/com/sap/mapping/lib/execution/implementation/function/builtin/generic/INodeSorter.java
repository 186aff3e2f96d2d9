package com.sap.mapping.lib.execution.implementation.function.builtin.generic;

/**
 * Interface of sort operations on generic nodes
 * 
 */
public interface INodeSorter extends INodeListOperation {

}
