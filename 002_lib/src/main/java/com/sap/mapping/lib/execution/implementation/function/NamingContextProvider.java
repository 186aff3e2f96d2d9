package com.sap.mapping.lib.execution.implementation.function;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

abstract class NamingContextProvider {

    /**
     * Returns the naming context.
     * @return naming context
     * @throws IllegalStateException if context cannot be created.
     */
    protected Context getContext() {
        
        try {
            // Each call builds a new InitialContext from the environment. A NamingException
            // becomes an unchecked IllegalStateException that keeps the cause.
            return new InitialContext();
        } catch (NamingException exception) {
            throw new IllegalStateException(exception);
        }
    }

}
