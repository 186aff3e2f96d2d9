/*
 * Adapts a MappingInvoker to NativeInvoker by giving it SDO data objects on both sides. The nested
 * Mediator builds an input object filled from the caller's input, and an empty output object of a
 * second configured type. invokeNative creates the input first, then the output, lets the mapping
 * write from input into output, and returns the output read as a source node. Configuration is
 * fixed at construction, while every call creates new data objects, so invocations share no data.
 */
package com.sap.mapping.lib.execution.implementation.invoker;

import com.sap.mapping.lib.definition.api.binder.SdoBinding;
import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.api.data.TargetNode;
import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.invoker.MappingInvoker;
import com.sap.mapping.lib.execution.api.invoker.NativeInvoker;
import com.sap.mapping.lib.execution.implementation.data.SdoNode;
import com.sap.mapping.lib.util.Recorder;
import com.sap.mapping.lib.util.api.Identifier;
import com.sap.mapping.lib.util.api.sdo.HelperContextProvider;

import commonj.sdo.Type;
import commonj.sdo.helper.HelperContext;
import commonj.sdo.helper.TypeHelper;

public final class MediatedMappingInvoker implements NativeInvoker {
    
    private static final String VALUE_MESSAGE_INVOKER_NULL = "Invoker null";
    
    private static final String VALUE_MESSAGE_MEDIATOR_NULL = "Mediator null";
    
    /**
     * Holds the provider, scope name and both type identifiers. The identifiers are validated at
     * construction, but the scope and the types themselves are resolved from the provider on each
     * call.
     */
    public static final class Mediator {
        
        private static final String VALUE_MESSAGE_PROVIDER_NULL = "Provider null";
        
        private static final String VALUE_MESSAGE_SDO_NULL = "Sdo binding null";
        
        private static final String VALUE_MESSAGE_SDO_SCOPE_NAME_MISSING = "Scope name of sdo binding missing";
        
        private static final String VALUE_MESSAGE_SDO_INPUT_TYPE_IDENTIFIER_MISSING = "Input type identifier of sdo binding missing";
        
        private static final String VALUE_MESSAGE_SDO_OUTPUT_TYPE_IDENTIFIER_MISSING = "Output type identifier of sdo binding missing";

        private static final String VALUE_MESSAGE_SCOPE_UNAVAILABLE = "Scope '%1$s' unavailable";
        
        private static final String VALUE_MESSAGE_INPUT_TYPE_UNAVAILABLE = "Input type '%1$s' unavailable";
        
        private static final String VALUE_MESSAGE_OUTPUT_TYPE_UNAVAILABLE = "Output type '%1$s' unavailable";
        
        private final HelperContextProvider m_provider;
        
        private final String m_nameScope;
        
        private final Identifier m_identifierInputType;
        
        private final Identifier m_identifierOutputType;
        
        /**
         * A null provider or binding raises NullPointerException. A missing scope name, input type
         * identifier or output type identifier raises IllegalArgumentException, checked in that
         * order.
         */
        public Mediator(HelperContextProvider provider, SdoBinding sdo) {
            if (provider == null) {
                throw new NullPointerException(VALUE_MESSAGE_PROVIDER_NULL);
            }
            if (sdo == null) {
                throw new NullPointerException(VALUE_MESSAGE_SDO_NULL);
            }
            m_provider = provider;
            m_nameScope = sdo.getScopeName();
            if (m_nameScope == null) {
                throw new IllegalArgumentException(VALUE_MESSAGE_SDO_SCOPE_NAME_MISSING);
            }
            m_identifierInputType = sdo.getInputTypeIdentifier();
            if (m_identifierInputType == null) {
                throw new IllegalArgumentException(VALUE_MESSAGE_SDO_INPUT_TYPE_IDENTIFIER_MISSING);
            }
            m_identifierOutputType = sdo.getOutputTypeIdentifier();
            if (m_identifierOutputType == null) {
                throw new IllegalArgumentException(VALUE_MESSAGE_SDO_OUTPUT_TYPE_IDENTIFIER_MISSING);
            }
        }
        
        /**
         * Looks up the scope and input type, creates an empty data object, lets the input populate
         * it through the SdoNode target view, and returns the populated object as a source node.
         * An unavailable scope or type gives IllegalStateException.
         */
        public final SourceNode createInputNode(Input input) throws TExecutionException {
            HelperContext l_context = m_provider.getHelperContext(m_nameScope);
            if (l_context == null) {
                throw new IllegalStateException(String.format(VALUE_MESSAGE_SCOPE_UNAVAILABLE, m_nameScope));
            }
            Type l_type = l_context.getTypeHelper().getType(m_identifierInputType.getNamespace(), m_identifierInputType.getName());
            if (l_type == null) {
                throw new IllegalStateException(String.format(VALUE_MESSAGE_INPUT_TYPE_UNAVAILABLE, m_identifierInputType));
            }
            TargetNode l_target = new SdoNode(l_context.getDataFactory().create(l_type));
            input.receive(l_target);
            return l_target.readSourceNode();
        }

        /**
         * Creates a fresh, empty output data object per call, so the results of separate
         * invocations never share an object. The scope is looked up again here rather than reused
         * from createInputNode.
         */
        public final TargetNode createOutputNode() {
            HelperContext l_context = m_provider.getHelperContext(m_nameScope);
            if (l_context == null) {
                throw new IllegalStateException(String.format(VALUE_MESSAGE_SCOPE_UNAVAILABLE, m_nameScope));
            }
            TypeHelper l_helper = l_context.getTypeHelper();
            Type l_typeOutput = l_helper.getType(m_identifierOutputType.getNamespace(), m_identifierOutputType.getName());
            if (l_typeOutput == null) {
                throw new IllegalStateException(String.format(VALUE_MESSAGE_OUTPUT_TYPE_UNAVAILABLE, m_identifierOutputType));
            }
            return new SdoNode(l_context.getDataFactory().create(l_typeOutput));
        }        
    }
    
    private final MappingInvoker m_invoker;
    
    private final Mediator m_mediator;
    
    /**
     * Both collaborators are required. A null raises NullPointerException naming which one is
     * missing.
     */
    public MediatedMappingInvoker(MappingInvoker invoker, Mediator mediator) {
        if (invoker == null) {
            throw new NullPointerException(VALUE_MESSAGE_INVOKER_NULL);
        }
        if (mediator == null) {
            throw new NullPointerException(VALUE_MESSAGE_MEDIATOR_NULL);
        }
        m_invoker = invoker;
        m_mediator = mediator;
    }

    @Override
    public final SourceNode invokeNative(Input input) throws TExecutionException {
        // The input is built before the output object, so a missing input type fails before any
        // output object is created.
        SourceNode l_source = m_mediator.createInputNode(input);
        TargetNode l_target = m_mediator.createOutputNode();
        // Argument order is target first, then source.
        m_invoker.invokeMapping(l_target, l_source);
        // Reads back the same output object the mapping just wrote into, so the returned node
        // reflects the mapping's writes.
        return l_target.readSourceNode();
    }
    
    @Override
    public String toString() {
        // The description is the wrapped invoker's, and record writes this same text.
        return m_invoker.toString();
    }

	@Override
	public void record(Recorder recorder) {
		recorder.recordString(this.toString());
	}
}
