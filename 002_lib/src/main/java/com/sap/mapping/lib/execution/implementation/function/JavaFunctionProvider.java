package com.sap.mapping.lib.execution.implementation.function;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.implementation.logging.ITransformationLogger;
import com.sap.mapping.lib.execution.implementation.logging.TransformationLoggerFactory;

/**
 * Loads Function implementation classes by class name, optionally through a given class loader,
 * and instantiates them through their no-argument constructor.
 */
public final class JavaFunctionProvider {

    
    /**
     * Name '%1$s' invalid message
     */
    private static final String VALUE_MESSAGE_NAME_INVALID =
        "Name '%1$s' invalid";

    /**
     * Name null message
     */
    private static final String VALUE_MESSAGE_NAME_NULL =
        "Name null";
    
    /**
     * The dedicated class loader for this class.
     */
    private final ClassLoader classLoader;
    
    /**
     * The implementation package name for built-in functions before v7.31.
     */
    private static final String PRE_731_BUILT_IN_FUNCTIONS_PACKAGE =
        "com.sap.glx.mapping.execution.implementation.function.";

    /**
     * The implementation package name for built-in functions since v7.31.
     */
    private static final String POST_731_BUILT_IN_FUNCTIONS_PACKAGE =
        "com.sap.mapping.lib.execution.implementation.function.";

    /**
     * The default transformation logger for this class.
     */
    private static final ITransformationLogger DEFAULT_LOGGER =
        new TransformationLoggerFactory().createLogger(
            JavaFunctionProvider.class);    
    
    /**
     * Creates an empty Java function provider.
     */
    public JavaFunctionProvider() {
        // Without a class loader, classes are resolved by the single-argument Class.forName, which
        // uses the loader of this class.
        this(null);
    }

    /**
     * Creates a Java function provider with dedicated class loader.
     * @param classLoader class loader or <code>null</code>
     */
    public JavaFunctionProvider(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }
    
    /**
     * Returns the Java class for the Java function.
     * @param name The name of the Java function.
     * @return the Java class for the Java function.
     */
    public final Class<Function> getFunctionClass(String name)
        throws IllegalArgumentException {
        
        try {
            // A null name fails here with NullPointerException from the prefix check. Only
            // createJavaFunction tests for null first.
            Class l_class = loadImplementationClass(name);
            // Class loading initializes the class, so its static initializers run even when it is
            // rejected here.
            if (!Function.class.isAssignableFrom(l_class)) {
                throw new IllegalArgumentException(
                    String.format(VALUE_MESSAGE_NAME_INVALID, name));
            }
            // The raw class is returned as Class<Function> unchecked. The isAssignableFrom test
            // above is what keeps that type correct.
            return l_class;
        } catch (ClassNotFoundException l_exception) {
            getLogger().traceThrowable(
                l_exception,
                String.format(VALUE_MESSAGE_NAME_INVALID, name));
            throw new IllegalArgumentException(
                String.format(VALUE_MESSAGE_NAME_INVALID, name),
                l_exception);
        }
    }
    
    /**
     * Loads the Java class for the specified class name using the dedicated
     * class loader if any. The unmodified name of the pre v7.31 built-in
     * functions gets transformed into the post v7.31 name. 
     * @param implClassName The class name.
     * @return Java class.
     * @throws ClassNotFoundException If the class file cannot be found.
     */
    private Class loadImplementationClass(String implClassName)
        throws ClassNotFoundException {
        
        String post731ClassName = toPost731ClassName(implClassName);
        if (classLoader == null) {
            return Class.forName(post731ClassName);
        }
        return Class.forName(post731ClassName, true, classLoader);
    }
    
    /**
     * Transforms the unmodified name of pre v7.31 built-in functions into the
     * name of post v7.31 built-in functions. The names of other classes are
     * unmodified.
     * @param implClassName Java implementation class name.
     * @return transformed Java implementation class name.
     */
    private String toPost731ClassName(String implClassName) {
        // The prefix ends with a dot, so only that package and its subpackages are renamed. For
        // example, "com.sap.glx.mapping.execution.implementation.function.builtin.Foo" becomes
        // "com.sap.mapping.lib.execution.implementation.function.builtin.Foo".
        if (implClassName.startsWith(PRE_731_BUILT_IN_FUNCTIONS_PACKAGE)) {
            return POST_731_BUILT_IN_FUNCTIONS_PACKAGE +
                implClassName.substring(
                    PRE_731_BUILT_IN_FUNCTIONS_PACKAGE.length());
        }
        return implClassName;
    }   
    
    /**
     * Create a Java function for the Java function.
     * @param name The name of the Java function
     * @return Java function.
     * @throws IllegalArgumentException If the Java function does not exist.
     */
    public final Function createJavaFunction(String name) {
        
        if (name == null) {
            throw new IllegalArgumentException(VALUE_MESSAGE_NAME_NULL);
        }
        // An IllegalArgumentException for an unknown or non-Function class is thrown here, outside
        // the try, and is already logged.
        Class<Function> l_class = getFunctionClass(name);
        try {
            // This needs an accessible no-argument constructor. Failures to instantiate and
            // exceptions thrown by the constructor, including checked ones, land in the Exception
            // handler. Linkage problems such as missing referenced classes land in the
            // LinkageError handler.
            return l_class.newInstance();
        } catch (Exception l_exception) {
            getLogger().traceThrowable(
                l_exception,
                String.format(VALUE_MESSAGE_NAME_INVALID, name));
            throw new IllegalArgumentException(
                String.format(VALUE_MESSAGE_NAME_INVALID, name), l_exception);
        } catch (LinkageError l_error) {
            getLogger().traceThrowable(
                l_error,
                String.format(VALUE_MESSAGE_NAME_INVALID, name));
            throw new IllegalArgumentException(
                String.format(VALUE_MESSAGE_NAME_INVALID, name), l_error);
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
