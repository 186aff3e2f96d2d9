/* Stand-in for the modelling host's model repository (in-memory, see README). */
package com.sap.tc.moin.repository.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Metamodel facts that the accessors of a metamodel interface do not tell. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Meta {
    /** On a metamodel type: the features whose values are its components. */
    String[] composite() default {};

    /** On a metamodel type: "feature=otherEnd"; linking a value links it back through its feature otherEnd. */
    String[] opposite() default {};

    /** On an association method: the feature of the returned element that holds the argument. */
    String end() default "";
}
