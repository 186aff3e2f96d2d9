/*
 * Common type for operations run on a list of generic nodes, such as sorters.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.generic;

import com.sap.mapping.lib.execution.implementation.data.GenericNode;

import java.util.List;

public interface INodeListOperation {
    void execute(List<GenericNode> nodes);
}
