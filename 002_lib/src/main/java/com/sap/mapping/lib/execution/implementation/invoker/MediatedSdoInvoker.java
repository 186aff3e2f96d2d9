/*
 * Adapts an SdoInvoker to the NativeInvoker contract by moving data through SDO DataObjects. The
 * nested Mediator stores a HelperContextProvider and takes a scope name plus input and output type
 * identifiers from an SdoBinding; at construction it only checks that they are present. The helper
 * context and types are looked up through the provider on every invocation, so an unknown scope or
 * type surfaces as an IllegalStateException at call time, not at construction. Each invokeNative
 * call creates and fills an input DataObject, builds an invocation context that can create objects
 * of the output type, calls the invoker, and wraps the returned DataObject in an SdoNode.
 */
package com.sap.mapping.lib.execution.implementation.invoker;

import com.sap.glx.mapping.execution.api.invoker.SdoInvoker;
import com.sap.mapping.lib.definition.api.binder.SdoBinding;
import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.invoker.NativeInvoker;
import com.sap.mapping.lib.execution.implementation.data.SdoNode;
import com.sap.mapping.lib.util.Recorder;
import com.sap.mapping.lib.util.api.Identifier;
import com.sap.mapping.lib.util.api.sdo.HelperContextProvider;

import commonj.sdo.DataObject;
import commonj.sdo.Type;
import commonj.sdo.helper.HelperContext;

public final class MediatedSdoInvoker
	implements NativeInvoker
{
	/**
	 * Keeps names and identifiers rather than resolved types, so each invocation resolves them
	 * again through the provider for the configured scope.
	 */
	public static final class Mediator
	{
// CONSTANTS
// -----------------------------------------------------------------------------------------------------------------

		private static final String VALUE_MESSAGE_INPUT_TYPE_UNAVAILABLE  = "Input type '%1$s' unavailable";
		private static final String VALUE_MESSAGE_OUTPUT_TYPE_UNAVAILABLE = "Output type '%1$s' unavailable";
		private static final String VALUE_MESSAGE_PROVIDER_NULL           = "Provider null";
		private static final String VALUE_MESSAGE_SCOPE_UNAVAILABLE       = "Scope '%1$s' unavailable";
		private static final String VALUE_MESSAGE_SDO_INPUT_TYPE_IDENTIFIER_MISSING  = "Input type identifier of sdo binding missing";
		private static final String VALUE_MESSAGE_SDO_NULL                = "Sdo binding null";
		private static final String VALUE_MESSAGE_SDO_OUTPUT_TYPE_IDENTIFIER_MISSING = "Output type identifier of sdo binding missing";
		private static final String VALUE_MESSAGE_SDO_SCOPE_NAME_MISSING  = "Scope name of sdo binding missing";

// -----------------------------------------------------------------------------------------------------------------


// ATTRIBUTES & VARIABLES
// -----------------------------------------------------------------------------------------------------------------

		private final HelperContextProvider m_provider;

		private final String     m_nameScope;
		private final Identifier m_identifierInputType;
		private final Identifier m_identifierOutputType;

// -----------------------------------------------------------------------------------------------------------------


// INNER CLASSES
// -----------------------------------------------------------------------------------------------------------------

		private final class ImplementedInvocationContext
			implements SdoInvoker.InvocationContext
		{
			private final HelperContext m_context;
			private final Type          m_typeOutput;

			/**
			 * As an inner class it reads the enclosing Mediator's provider, scope name and output
			 * type identifier. The context and output type are resolved once here and reused by
			 * every createOutputDataObject call on this instance.
			 */
			public ImplementedInvocationContext()
			{
				super();

				m_context = m_provider.getHelperContext(m_nameScope);

				// If the provider has no context for the scope, the constructor throws, so
				// createInvocationContext never returns a context without one.
				if (m_context == null)
				{
					throw new IllegalStateException(String.format(VALUE_MESSAGE_SCOPE_UNAVAILABLE, m_nameScope));
				}

				// The output type is looked up by the namespace and name of the output identifier
				// within the resolved context; a null result means the scope does not define that
				// type.
				m_typeOutput = m_context.getTypeHelper().getType(m_identifierOutputType.getNamespace(), m_identifierOutputType.getName());

				if (m_typeOutput == null)
				{
					throw new IllegalStateException(String.format(VALUE_MESSAGE_OUTPUT_TYPE_UNAVAILABLE, m_identifierOutputType));
				}

				return;
			}

			@Override
			public DataObject createOutputDataObject()
			{
				// Every call returns a new DataObject of the output type from the context's
				// DataFactory; nothing is cached between calls.
				return m_context.getDataFactory().create(m_typeOutput);
			}

			@Override
			public final HelperContext getHelperContext()
			{
				return m_context;
			}
		}

// -----------------------------------------------------------------------------------------------------------------


// CONSTRUCTION
// -----------------------------------------------------------------------------------------------------------------

		public Mediator(HelperContextProvider provider, SdoBinding sdo)
		{
			super();

			if (provider == null)
			{
				throw new NullPointerException(VALUE_MESSAGE_PROVIDER_NULL);
			}
			if (sdo == null)
			{
				throw new NullPointerException(VALUE_MESSAGE_SDO_NULL);
			}

			m_provider = provider;

			// Each of the three binding values is read once and checked. A missing one gives an
			// IllegalArgumentException naming the absent part, whereas a null provider or binding
			// gives a NullPointerException.
			m_nameScope = sdo.getScopeName();

			if (m_nameScope == null)
			{
				throw new IllegalArgumentException(VALUE_MESSAGE_SDO_SCOPE_NAME_MISSING);
			}

			m_identifierInputType = sdo.getInputTypeIdentifier();

			if (m_identifierInputType == null)
			{
				throw new IllegalArgumentException(VALUE_MESSAGE_SDO_INPUT_TYPE_IDENTIFIER_MISSING);
			}

			m_identifierOutputType = sdo.getOutputTypeIdentifier();

			if (m_identifierOutputType == null)
			{
				throw new IllegalArgumentException(VALUE_MESSAGE_SDO_OUTPUT_TYPE_IDENTIFIER_MISSING);
			}

			return;
		}

// -----------------------------------------------------------------------------------------------------------------


// FUNCTIONS
// -----------------------------------------------------------------------------------------------------------------

		public final DataObject createInputDataObject(Input input)
			throws TExecutionException
		{
			HelperContext   context;
			Type            type;
			DataObject      dataObject;

			// These are the same scope and type checks as in ImplementedInvocationContext, applied
			// to the input type; both throw IllegalStateException with the scope or identifier in
			// the message.
			context = m_provider.getHelperContext(m_nameScope);

			if (context == null)
			{
				throw new IllegalStateException(String.format(VALUE_MESSAGE_SCOPE_UNAVAILABLE, m_nameScope));
			}

			type = context.getTypeHelper().getType(m_identifierInputType.getNamespace(), m_identifierInputType.getName());

			if (type == null)
			{
				throw new IllegalStateException(String.format(VALUE_MESSAGE_INPUT_TYPE_UNAVAILABLE, m_identifierInputType));
			}

			// A fresh input object is created for each call, so no state carries over between
			// invocations.
			dataObject = context.getDataFactory().create(type);

			// The method returns the very reference that was wrapped for receive, so the invoker
			// gets the object the input was given access to.
			input.receive(new SdoNode(dataObject));

			return dataObject;
		}

		public final SdoInvoker.InvocationContext createInvocationContext()
		{
			// A new context is built per call, so the scope and output type are resolved again
			// each time.
			return new ImplementedInvocationContext();
		}

		public final SourceNode createOutputNode(DataObject dataobject)
		{
			// The invoker's returned object is wrapped as it is, without comparing it against the
			// output type.
			return new SdoNode(dataobject);
		}

// -----------------------------------------------------------------------------------------------------------------
	}

// -----------------------------------------------------------------------------------------------------------------


// CONSTANTS
// -----------------------------------------------------------------------------------------------------------------

	private static final String VALUE_MESSAGE_INVOKER_NULL  = "Invoker null";
	private static final String VALUE_MESSAGE_MEDIATOR_NULL = "Mediator null";

// -----------------------------------------------------------------------------------------------------------------


// ATTRIBUTES & VARIABLES
// -----------------------------------------------------------------------------------------------------------------

	private final SdoInvoker m_invoker;
	private final Mediator   m_mediator;

// -----------------------------------------------------------------------------------------------------------------


// CONSTRUCTION
// -----------------------------------------------------------------------------------------------------------------

	public MediatedSdoInvoker(SdoInvoker invoker, Mediator mediator)
	{
		super();

		// Both collaborators are required, so invokeNative and toString can use them without
		// further checks.
		if (invoker == null)
		{
			throw new NullPointerException(VALUE_MESSAGE_INVOKER_NULL);
		}
		if (mediator == null)
		{
			throw new NullPointerException(VALUE_MESSAGE_MEDIATOR_NULL);
		}

		m_invoker  = invoker;
		m_mediator = mediator;

		return;
	}

// -----------------------------------------------------------------------------------------------------------------


// FUNCTIONS
// -----------------------------------------------------------------------------------------------------------------

	@Override
	public final SourceNode invokeNative(Input input)
		throws TExecutionException
	{
		// Java evaluates arguments left to right, so the input object is created and filled before
		// the invocation context is built. A missing scope or input type therefore fails before
		// the output type is ever resolved, and the scope is looked up twice per call.
		return m_mediator.createOutputNode(m_invoker.invokeSdo(m_mediator.createInputDataObject(input), m_mediator.createInvocationContext()));
	}

// -----------------------------------------------------------------------------------------------------------------


// OBJECT
// -----------------------------------------------------------------------------------------------------------------

	@Override
    public String toString()
    {
        String name;

        // The name comes from the wrapped invoker's class with a trailing "Function" removed, so
        // MergeFunction becomes Merge.
        name = m_invoker.getClass().getSimpleName();

        if (name.endsWith("Function"))
        {
        	name = name.substring(0, name.length() - "Function".length());
        }

        return name;
    }

// -----------------------------------------------------------------------------------------------------------------


// -----------------------------------------------------------------------------------------------------------------
	@Override
	public void record(Recorder recorder)
	{
		// The recorded text is the same shortened invoker name that toString returns.
		recorder.recordString(toString());

		return;
	}
// -----------------------------------------------------------------------------------------------------------------

}
