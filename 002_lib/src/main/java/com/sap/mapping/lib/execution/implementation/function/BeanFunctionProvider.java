package com.sap.mapping.lib.execution.implementation.function;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.implementation.logging.ITransformationLogger;
import com.sap.mapping.lib.execution.implementation.logging.TransformationLoggerFactory;

import javax.naming.NamingException;

/**
 * Hands out Function instances bound in JNDI under a caller-supplied name, using a new naming
 * context from the base class for each lookup.
 */
public class BeanFunctionProvider extends NamingContextProvider {

    /**
     * Could not look up '%1$s' bean message
     */
    private static final String VALUE_MESSAGE_LOOKUP_FAILURE =
        "Could not lookup '%1$s' bean";

    /**
     * Local interface for '%1$s' bean does not implement com.sap.glx.mapping.execution.api.function.Function message
     */
    private static final String VALUE_MESSAGE_UNEXPECTED_LOCAL_INTERFACE =
        "Local interface for '%1$s' bean does not implement " + Function.class.getName();

    /**
     * Lookup name cannot be null. message
     */
    private static final String VALUE_MESSAGE_NAME_NULL =
        "Lookup name cannot be null.";

    /**
     * The default transformation logger for this class.
     */
    private static final ITransformationLogger DEFAULT_LOGGER =
        new TransformationLoggerFactory().createLogger(
            BeanFunctionProvider.class);

    /**
     * Creates a Java bean function.
     * @param name current name
     * @return Java bean function
     */
    public final Function createBeanFunction(String name) {
        
        // A null name is rejected with NullPointerException before any naming context is created.
        if (name == null) {
            throw new NullPointerException(VALUE_MESSAGE_NAME_NULL);
        }
        try {
            // Any bound object that is not a Function fails the cast. Both that and a failed
            // lookup are logged, then rethrown as IllegalArgumentException with the cause
            // attached. An IllegalStateException from getContext passes through.
            return (Function) getContext().lookup(name);
        } catch (ClassCastException l_exception) {
            getLogger().traceThrowable(
                l_exception,
                String.format(VALUE_MESSAGE_UNEXPECTED_LOCAL_INTERFACE, name));
            throw new IllegalArgumentException(
                String.format(VALUE_MESSAGE_UNEXPECTED_LOCAL_INTERFACE, name),
                l_exception);
        } catch (NamingException l_exception) {
            getLogger().traceThrowable(
                l_exception,
                String.format(VALUE_MESSAGE_LOOKUP_FAILURE, name));
            throw new IllegalArgumentException(
                String.format(VALUE_MESSAGE_LOOKUP_FAILURE, name),
                l_exception);
        }
    }

    /**
     * Return the logger to be used for logging human readable messages. Sub
     * classes should override this to customize the logging behavior.
     * @return the logger to be used for logging human readable messages.
     */
    protected ITransformationLogger getLogger() {
        return DEFAULT_LOGGER;
    }

}
