/*
 * Adapts an ExpressionInvoker to the NativeInvoker interface. The nested Mediator turns the
 * caller's input into an SDO data object of a configured input type and reads it back as a source
 * node. After the expression runs, the Mediator wraps the resulting node list together with the
 * configured output identifiers. invokeNative performs input creation, evaluation and output
 * wrapping in that order on every call. The Mediator keeps only values fixed at construction, so
 * each invocation works on a freshly created input object.
 */
package com.sap.mapping.lib.execution.implementation.invoker;

import com.sap.mapping.lib.definition.api.binder.SdoBinding;
import com.sap.mapping.lib.definition.api.binder.StructureBinding;
import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.api.data.TargetNode;
import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.invoker.ExpressionInvoker;
import com.sap.mapping.lib.execution.api.invoker.NativeInvoker;
import com.sap.mapping.lib.execution.implementation.data.ExpressionNode;
import com.sap.mapping.lib.execution.implementation.data.SdoNode;
import com.sap.mapping.lib.util.Recorder;
import com.sap.mapping.lib.util.api.Identifier;
import com.sap.mapping.lib.util.api.sdo.HelperContextProvider;

import commonj.sdo.Type;
import commonj.sdo.helper.HelperContext;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class MediatedExpressionInvoker implements NativeInvoker {
    
    private static final String VALUE_MESSAGE_INVOKER_NULL = "Invoker null";
    
    private static final String VALUE_MESSAGE_MEDIATOR_NULL = "Mediator null";
    
    /**
     * Keeps the scope name, input type identifier and output identifier set fixed from
     * construction. The helper context is fetched from the provider on every createInputNode call,
     * so an unavailable scope or unregistered type only fails at invocation time, not when the
     * Mediator is built.
     */
    public static final class Mediator {
        
        private static final String VALUE_MESSAGE_PROVIDER_NULL = "Provider null";
        
        private static final String VALUE_MESSAGE_SDO_NULL = "Sdo binding null";
        
        private static final String VALUE_MESSAGE_STRUCTURE_NULL = "Structure binding null";
        
        private static final String VALUE_MESSAGE_SDO_SCOPE_NAME_MISSING = "Scope name of sdo binding missing";
        
        private static final String VALUE_MESSAGE_SDO_INPUT_TYPE_IDENTIFIER_MISSING = "Input type identifier of sdo binding missing";
        
        private static final String VALUE_MESSAGE_SCOPE_UNAVAILABLE = "Scope '%1$s' unavailable";
        
        private static final String VALUE_MESSAGE_INPUT_TYPE_UNAVAILABLE = "Input type '%1$s' unavailable";
        
        private final HelperContextProvider m_provider;
        
        private final String m_nameScope;
        
        private final Identifier m_identifierInputType;
        
        private final Set<Identifier> m_setOutputIdentifier;
        
        /**
         * Null arguments raise NullPointerException before any binding value is read. A binding
         * lacking a scope name or input type identifier raises IllegalArgumentException, checked
         * in that order, before the output identifiers are collected.
         */
        public Mediator(HelperContextProvider provider, SdoBinding sdo, StructureBinding structure) {
            if (provider == null) {
                throw new NullPointerException(VALUE_MESSAGE_PROVIDER_NULL);
            }
            if (sdo == null) {
                throw new NullPointerException(VALUE_MESSAGE_SDO_NULL);
            }
            if (structure == null) {
                throw new NullPointerException(VALUE_MESSAGE_STRUCTURE_NULL);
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
            m_setOutputIdentifier = createLayoutSet(structure.getOutputParameterList());
        }
        
        /**
         * Resolves the scope and input type on each call, creates an empty data object of that
         * type, and lets the input write into it through the SdoNode target view. It then returns
         * the same object read as a source node.
         */
        public final SourceNode createInputNode(Input input) throws TExecutionException {
            HelperContext l_context = m_provider.getHelperContext(m_nameScope);
            if (l_context == null) {
                throw new IllegalStateException(String.format(VALUE_MESSAGE_SCOPE_UNAVAILABLE, m_nameScope));
            }
            // The SDO type is looked up by namespace and name. A null result means the type is not
            // registered in that scope and is reported as IllegalStateException with the
            // identifier in the message.
            Type l_type = l_context.getTypeHelper().getType(m_identifierInputType.getNamespace(), m_identifierInputType.getName());
            if (l_type == null) {
                throw new IllegalStateException(String.format(VALUE_MESSAGE_INPUT_TYPE_UNAVAILABLE, m_identifierInputType));
            }
            TargetNode l_target = new SdoNode(l_context.getDataFactory().create(l_type)); 
            // The input must be received before readSourceNode so that the returned source node
            // reflects the populated data object.
            input.receive(l_target);
            return l_target.readSourceNode();
        }
        
        /**
         * Collects parameter identifiers into a set, so list order is lost and equal identifiers
         * collapse: parameters A, B, A give a set of two.
         */
        private final Set<Identifier> createLayoutSet(List<? extends StructureBinding.Parameter> listParameter) {
            Set<Identifier> l_setIdentifier = new HashSet<Identifier>(listParameter.size());
            for (StructureBinding.Parameter l_parameter : listParameter) {
                l_setIdentifier.add(l_parameter.getIdentifier());
            }
            return l_setIdentifier;
        }
        
        public final SourceNode createOutputNode(List<? extends SourceNode> listSource) {
            // Each call creates a new ExpressionNode over the expression's result list, paired
            // with the same identifier set shared by all calls.
            return new ExpressionNode(listSource, m_setOutputIdentifier);
        }
    }
    
    private final ExpressionInvoker m_invoker;
    
    private final Mediator m_mediator;
    
    /**
     * Both collaborators are required. A null raises NullPointerException whose message names the
     * missing one.
     */
    public MediatedExpressionInvoker(ExpressionInvoker invoker, Mediator mediator) {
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
        // The input node is built first, the expression is evaluated on it, and the returned list
        // is wrapped. A TExecutionException from receive or evaluation propagates to the caller
        // unchanged.
        return m_mediator.createOutputNode(m_invoker.invokeExpression(m_mediator.createInputNode(input)));
    }
    
    @Override
    public String toString() {
    	// The description is the wrapped invoker's, so two adapters around equal-looking invokers
    	// print the same. record writes this same text.
    	return m_invoker.toString();
    }

	@Override
	public void record(Recorder recorder) {
		recorder.recordString(this.toString());
	}
    
}
