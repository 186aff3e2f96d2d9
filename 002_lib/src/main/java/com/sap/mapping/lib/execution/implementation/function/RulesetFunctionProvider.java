package com.sap.mapping.lib.execution.implementation.function;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.glx.mapping.execution.api.invoker.SdoInvoker;
import com.sap.mapping.lib.definition.api.function.RulesetFunction;
import com.sap.mapping.lib.execution.implementation.logging.ITransformationLogger;
import com.sap.mapping.lib.execution.implementation.logging.TransformationLoggerFactory;

import commonj.sdo.DataObject;

import javax.naming.Context;
import javax.naming.NamingException;

/**
 * Creates Function wrappers that run a named ruleset through a ruleset invoker found in JNDI.
 */
public class RulesetFunctionProvider extends NamingContextProvider {

    /**
     * Only stores name, version, naming context and logger. The invoker is looked up on every
     * invokeSdo call, so lookup and cast failures surface at invocation time, not at creation.
     */
    private static final class SdoRulesetFunction implements Function,
        SdoInvoker {

        /**
         * Could not lookup '%1$s' rule function message
         */
        private static final String VALUE_MESSAGE_LOOKUP_FAILURE =
            "Could not lookup '%1$s' rule function";
        
        /**
         * Ruleset function '%1$s' does not implement RulesetFunction.Invoker message
         */
        private static final String VALUE_MESSAGE_UNEXPECTED_LOCAL_INTERFACE =
            "Ruleset function '%1$s' does not implement " +
            RulesetFunction.Invoker.class.getName();

        /**
         * The JNDI name for ruleset invoker.
         */
        private static final String RULESET_INVOKER_JNDI_NAME =
            "sap.com/tc~brms~glx~app/LOCAL/RulesetInvoker/" +
                "com.sap.brms.glx.ejb.local.RulesetInvokerLocal";

        private final String m_name;
        private final String m_version;
        private final Context m_context;
        private final ITransformationLogger m_logger;

        /**
         * Creates a Java ruleset function.
         * @param name name of the ruleset function.
         * @param version version of the ruleset function or <code>null</code>
         * @param context naming context.
         * @param logger logger.
         */
        public SdoRulesetFunction(String name, String version, Context context,
            ITransformationLogger logger) {
            
            m_name = name;
            m_version = version;
            m_context = context;
            m_logger = logger;
        }
        
        /**
         * Creates the ruleset invoker.
         * @return ruleset invoker
         */
        private final RulesetFunction.Invoker createRulesetInvoker() {
            
            try {
                // One fixed JNDI name serves all rulesets. The error messages carry the ruleset
                // name, not the JNDI name.
                return (RulesetFunction.Invoker) m_context.lookup(RULESET_INVOKER_JNDI_NAME);
            } catch (ClassCastException l_exception) {
                m_logger.traceThrowable(
                    l_exception,
                    String.format(
                        VALUE_MESSAGE_UNEXPECTED_LOCAL_INTERFACE, m_name));
                throw new IllegalArgumentException(
                    String.format(
                        VALUE_MESSAGE_UNEXPECTED_LOCAL_INTERFACE, m_name),
                    l_exception);
            } catch (NamingException l_exception) {
                m_logger.traceThrowable(
                    l_exception,
                    String.format(VALUE_MESSAGE_LOOKUP_FAILURE, m_name));
                throw new IllegalArgumentException(
                    String.format(VALUE_MESSAGE_LOOKUP_FAILURE, m_name),
                    l_exception);
            }            
        }

        /**
         * Invokes the ruleset function.
         */
        @Override
        public final DataObject invokeSdo(DataObject input,
            SdoInvoker.InvocationContext context) {
            
            // The output object comes from the invocation context before the ruleset runs. The
            // ruleset fills it in place, and the same object is returned.
            DataObject l_output = context.createOutputDataObject();
            createRulesetInvoker().invokeRuleset(m_name, m_version,
                context.getHelperContext(), input, l_output);
            return l_output;
        }

    }

    /**
     * The default transformation logger for this class.
     */
    private static final ITransformationLogger DEFAULT_LOGGER =
        new TransformationLoggerFactory().createLogger(
            RulesetFunctionProvider.class);    

    /**
     * Name null message
     */
    private static final String VALUE_MESSAGE_NAME_NULL =
        "Name null";

    /**
     * Creates a Java ruleset function.
     * @param name name of the ruleset function.
     * @param version version of the ruleset function or <code>null</code>
     * @return Java ruleset function.
     * @throws IllegalArgumentException if name is <code>null</code>
     */
    public final Function createRulesetFunction(String name, String version)
        throws IllegalArgumentException {
        
        if (name == null) {
            // Checked here because the wrapper itself accepts any name.
            throw new IllegalArgumentException(VALUE_MESSAGE_NAME_NULL);
        }
        // The naming context is created now and kept for every later invocation. A null version is
        // passed through to the invoker unchanged.
        return new SdoRulesetFunction(
            name, version, getContext(), getLogger());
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
