package com.sap.glx.mapping.execution.api.function;

/**
 * Marks a class as an executable mapping function: a Java function found by class name, a bean
 * found by lookup name, a ruleset or a compiled mapping or expression. What it can be invoked
 * with is told by the invoker interfaces it implements as well.
 */
public interface Function {
}
