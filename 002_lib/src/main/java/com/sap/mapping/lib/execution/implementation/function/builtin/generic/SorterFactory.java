/*
 * Picks the sort direction: descending gives a DescendingSorter, otherwise an AscendingSorter,
 * both built from the same path.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.generic;

// Decides what sorter to instantiate
public class SorterFactory {

    public static INodeSorter createSorter(boolean descending, String path) {
        if (descending) {
            return new DescendingSorter(path);
        } else {
            return new AscendingSorter(path);
        }
    }
}
