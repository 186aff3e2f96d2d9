/*
 * Compiles definition-side rule objects (mappings, parts, expressions, steps, assignments, binders
 * and functions) into execution-side objects, starting from compileMapping or compileExpression.
 * Each definition kind has a Buffer, a cache keyed by the definition object. Its Constructor picks
 * a compiled class from the definition's shape, and its Initializer fills in references
 * afterwards. Because a compiled shell is cached before its references are resolved, a definition
 * graph that points back at itself (for example a mapping whose invocation step names the same
 * mapping) becomes a graph of shared objects instead of recursing without end. Functions become
 * NativeInvoker objects through a Binder whose handlers wrap them according to the available SDO
 * and structure bindings, and an optional switch compiles qualifying Java function invocations
 * into a parameter-map form.
 */
package com.sap.mapping.lib.execution.implementation;

import com.sap.glx.mapping.execution.api.invoker.SdoInvoker;
import com.sap.mapping.lib.definition.api.assignment.Assignment;
import com.sap.mapping.lib.definition.api.assignment.Expander;
import com.sap.mapping.lib.definition.api.assignment.Integrator;
import com.sap.mapping.lib.definition.api.assignment.Transformer;
import com.sap.mapping.lib.definition.api.binder.SdoBinding;
import com.sap.mapping.lib.definition.api.binder.StructureBinding;
import com.sap.mapping.lib.definition.api.function.BeanFunction;
import com.sap.mapping.lib.definition.api.function.ExpressionFunction;
import com.sap.mapping.lib.definition.api.function.Function;
import com.sap.mapping.lib.definition.api.function.JavaFunction;
import com.sap.mapping.lib.definition.api.function.MappingFunction;
import com.sap.mapping.lib.definition.api.function.RulesetFunction;
import com.sap.mapping.lib.definition.api.rule.Child;
import com.sap.mapping.lib.definition.api.rule.Condition;
import com.sap.mapping.lib.definition.api.rule.Expression;
import com.sap.mapping.lib.definition.api.rule.Invocation;
import com.sap.mapping.lib.definition.api.rule.Literal;
import com.sap.mapping.lib.definition.api.rule.Mapping;
import com.sap.mapping.lib.definition.api.rule.Parent;
import com.sap.mapping.lib.definition.api.rule.Part;
import com.sap.mapping.lib.definition.api.rule.Reference;
import com.sap.mapping.lib.definition.api.rule.Root;
import com.sap.mapping.lib.definition.api.rule.StaticList;
import com.sap.mapping.lib.definition.api.rule.Step;
import com.sap.mapping.lib.definition.implementation.assignment.StandardExpander;
import com.sap.mapping.lib.definition.implementation.assignment.StandardIntegrator;
import com.sap.mapping.lib.definition.implementation.assignment.StandardTransformer;
import com.sap.mapping.lib.execution.api.data.Node;
import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.api.data.TargetNode;
import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.invoker.ExpressionInvoker;
import com.sap.mapping.lib.execution.api.invoker.MappingInvoker;
import com.sap.mapping.lib.execution.api.invoker.NativeInvoker;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveGridGridInvoker;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.api.invoker.SimplifiedInvoker;
import com.sap.mapping.lib.execution.implementation.assignment.StandardAssignment;
import com.sap.mapping.lib.execution.implementation.assignment.expander.ConjunctionExpander;
import com.sap.mapping.lib.execution.implementation.assignment.expander.DisjunctionExpander;
import com.sap.mapping.lib.execution.implementation.assignment.expander.SourceExpander;
import com.sap.mapping.lib.execution.implementation.assignment.expander.TargetExpander;
import com.sap.mapping.lib.execution.implementation.assignment.expander.VoidExpander;
import com.sap.mapping.lib.execution.implementation.assignment.integrator.AppendIntegrator;
import com.sap.mapping.lib.execution.implementation.assignment.integrator.InitializeIntegrator;
import com.sap.mapping.lib.execution.implementation.assignment.integrator.OverlayIntegrator;
import com.sap.mapping.lib.execution.implementation.assignment.integrator.PrependIntegrator;
import com.sap.mapping.lib.execution.implementation.assignment.integrator.SetIntegrator;
import com.sap.mapping.lib.execution.implementation.assignment.integrator.SubmergeIntegrator;
import com.sap.mapping.lib.execution.implementation.assignment.integrator.SupermergeIntegrator;
import com.sap.mapping.lib.execution.implementation.assignment.integrator.TrimIntegrator;
import com.sap.mapping.lib.execution.implementation.assignment.integrator.UnderlayIntegrator;
import com.sap.mapping.lib.execution.implementation.assignment.transformer.BlockTransformer;
import com.sap.mapping.lib.execution.implementation.assignment.transformer.RelayTransformer;
import com.sap.mapping.lib.execution.implementation.data.PrimitiveNode;
import com.sap.mapping.lib.execution.implementation.function.BeanFunctionProvider;
import com.sap.mapping.lib.execution.implementation.function.JavaFunctionProvider;
import com.sap.mapping.lib.execution.implementation.function.RulesetFunctionProvider;
import com.sap.mapping.lib.execution.implementation.invoker.MediatedExpressionInvoker;
import com.sap.mapping.lib.execution.implementation.invoker.MediatedMappingInvoker;
import com.sap.mapping.lib.execution.implementation.invoker.MediatedPrimitiveGridGridInvoker;
import com.sap.mapping.lib.execution.implementation.invoker.MediatedPrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.invoker.MediatedSdoInvoker;
import com.sap.mapping.lib.execution.implementation.rule.child.StandardChild;
import com.sap.mapping.lib.execution.implementation.rule.condition.StandardCondition;
import com.sap.mapping.lib.execution.implementation.rule.expression.DeepExpression;
import com.sap.mapping.lib.execution.implementation.rule.expression.FlatExpression;
import com.sap.mapping.lib.execution.implementation.rule.expression.ShallowExpression;
import com.sap.mapping.lib.execution.implementation.rule.invocation.SimplifiedInvocation;
import com.sap.mapping.lib.execution.implementation.rule.invocation.StandardInvocation;
import com.sap.mapping.lib.execution.implementation.rule.list.StandardStaticList;
import com.sap.mapping.lib.execution.implementation.rule.literal.EmptyLiteral;
import com.sap.mapping.lib.execution.implementation.rule.literal.NodeLiteral;
import com.sap.mapping.lib.execution.implementation.rule.mapping.BroadMapping;
import com.sap.mapping.lib.execution.implementation.rule.mapping.NarrowMapping;
import com.sap.mapping.lib.execution.implementation.rule.mapping.TerminalMapping;
import com.sap.mapping.lib.execution.implementation.rule.parent.StandardParent;
import com.sap.mapping.lib.execution.implementation.rule.part.BroadPart;
import com.sap.mapping.lib.execution.implementation.rule.part.NarrowPart;
import com.sap.mapping.lib.execution.implementation.rule.part.TerminalPart;
import com.sap.mapping.lib.execution.implementation.rule.root.StandardRoot;
import com.sap.mapping.lib.util.Recorder;
import com.sap.mapping.lib.util.api.Identifier;
import com.sap.mapping.lib.util.api.sdo.HelperContextProvider;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A single instance keeps every compiled object for its whole lifetime. Compiling an equal
 * definition object again returns the instance compiled the first time, and nothing is evicted
 * except after a failed initialization.
 */
public final class Compiler {

    /**
     * Messages for the exceptions raised when a required member of a definition is null or a
     * definition has an unsupported type. The expression and mapping "invalid" messages go with
     * the NullPointerException thrown by the public compile methods; all others go with
     * IllegalArgumentException.
     */
    private static final String VALUE_MESSAGE_ASSIGNMENT_EXPANDER_MISSING = "Expander of assignment missing";

    private static final String VALUE_MESSAGE_ASSIGNMENT_INTEGRATOR_MISSING = "Integrator of assignment missing";

    private static final String VALUE_MESSAGE_ASSIGNMENT_TRANSFORMER_MISSING = "Transformer of assignment missing";

    private static final String VALUE_MESSAGE_BEAN_LOOKUP_NAME_MISSING = "Lookup name of bea function missing";

    private static final String VALUE_MESSAGE_CONDITION_EXPRESSION_MISSING = "Expression of condition missing";

    private static final String VALUE_MESSAGE_EXPRESSED_EXPRESSION_MISSING = "Expression of expression function missing";

    private static final String VALUE_MESSAGE_EXPRESSION_NULL = "Expression invalid";

    private static final String VALUE_MESSAGE_EXPRESSION_STEP_MISSING = "Step of expression missing";

    private static final String VALUE_MESSAGE_FUNCTION_BINDER_MISSING = "Binder of function missing";

    private static final String VALUE_MESSAGE_FUNCTION_INCOMPATIBLE = "Function incompatible";

    private static final String VALUE_MESSAGE_FUNCTION_INVALID = "Function invalid";

    private static final String VALUE_MESSAGE_INVOCATION_FUNCTION_MISSING = "Function of invocation missing";

    private static final String VALUE_MESSAGE_INVOCATION_MAPPING_MISSING = "Mapping of invocation missing";

    private static final String VALUE_MESSAGE_JAVA_CLASS_NAME_MISSING = "Class name of java function missing";

    private static final String VALUE_MESSAGE_LITERAL_TYPE_MISSING = "Type of literal missing";

    private static final String VALUE_MESSAGE_MAPPED_MAPPING_MISSING = "Mapping of mapping function missing";

    private static final String VALUE_MESSAGE_MAPPING_NULL = "Mapping invalid";

    private static final String VALUE_MESSAGE_MAPPING_PART_MISSING = "Part of mapping missing";

    private static final String VALUE_MESSAGE_PROVIDER_NULL = "Provider null";

    private static final String VALUE_MESSAGE_PART_ASSIGNMENT_MISSING = "Assignment of part missing";

    private static final String VALUE_MESSAGE_PART_PART_MISSING = "Part of part missing";

    private static final String VALUE_MESSAGE_PART_SOURCE_EXPRESSION_MISSING = "Source expression of part missing";

    private static final String VALUE_MESSAGE_PART_TARGET_CHILD_MISSING = "Target child of part missing";

    private static final String VALUE_MESSAGE_REFERENCE_INVALID = "Reference invalid";

    private static final String VALUE_MESSAGE_RULESET_RULESET_NAME_MISSING = "Ruleset name of ruleset function missing";

    private static final String VALUE_MESSAGE_STATIC_LIST_EXPRESSION_MISSING = "Expression of static list missing";

    private static final String VALUE_MESSAGE_STEP_INVALID = "Step invalid";

    /**
     * Memoizing cache from definition objects to compiled objects, built in two phases. construct
     * creates the compiled object, and initialize resolves its references only after the object is
     * already visible to lookups, so cyclic definitions find the shell instead of starting a
     * second compilation.
     */
    private static final class Buffer<K, V> {

        /**
         * Decides per key which compiled class to build. If construct throws, for example on an
         * unsupported definition type, nothing has been cached for that key yet.
         */
        public interface Constructor<K, V> {

            /**
             * getValue must return the same object before and after initialize, because that
             * object is put in the cache before initialize runs and other compiled objects may
             * already hold it.
             */
            public interface Initializer<V> {

                public V getValue();

                public void initialize();

            }

            /**
             * Called once per key that is not yet cached. The returned initializer is used
             * immediately by getValue and is not kept afterwards.
             */
            public Initializer<V> construct(final K key);

        }

        /**
         * Hashtable rejects null keys and null values, so a null key reaching getValue, or an
         * initializer whose getValue returns null, ends in NullPointerException. Keys are matched
         * by the definition objects' equals and hashCode.
         */
        private final Map<K, V> m_mapValue;

        private final Constructor<K, V> m_constructor;

        public Buffer(final Constructor<K, V> constructor) {
            super();
            m_constructor = constructor;
            m_mapValue = new Hashtable<K, V>();
        }

        /**
         * Returns the cached compiled object for key, compiling it on first request. Example:
         * getValue(M) on an empty cache constructs a shell S and stores M to S. If initializing S
         * reaches getValue(M) again through a self-reference, it receives S at once, and the outer
         * call then returns the same S.
         */
        public final V getValue(final K key) {
            V l_value = m_mapValue.get(key);
            if (l_value == null) {
                // register the value before initializing it, so that recursive references resolve to it
                final Constructor.Initializer<V> l_initializer = m_constructor.construct(key);
                l_value = l_initializer.getValue();
                m_mapValue.put(key, l_value);
                // Only initialize is guarded. A failure inside construct happens before the put,
                // so there is nothing to undo.
                try {
                    l_initializer.initialize();
                } catch (final Throwable l_throwable) {
                    // The half-initialized shell is dropped so a later request rebuilds it from
                    // scratch. The throwable is rethrown unchanged, which compiles because
                    // initialize declares no checked exceptions. If nested getValue calls fail,
                    // each level removes its own key as the exception passes through.
                    m_mapValue.remove(key);
                    throw l_throwable;
                }
            }
            return l_value;
        }

    }

    /**
     * Fixed table from standard expander identifiers to execution expanders. Each Compiler builds
     * its own table, and every assignment using the same identifier shares the one instance.
     */
    private static final class ExpanderProvider {

        private static final String VALUE_MESSAGE_IDENTIFIER_INVALID = "Identifier '%1$s' invalid";

        private final Map<Identifier, com.sap.mapping.lib.execution.api.assignment.Expander> m_mapExpander;

        public ExpanderProvider() {
            super();
            m_mapExpander = this.createExpanderMap();
        }

        /**
         * Five entries: conjunction, disjunction, source, target and void. An identifier from any
         * other expander definition is rejected by getExpander.
         */
        private final Map<Identifier, com.sap.mapping.lib.execution.api.assignment.Expander> createExpanderMap() {
            final Map<Identifier, com.sap.mapping.lib.execution.api.assignment.Expander> l_mapExpander = new HashMap<Identifier, com.sap.mapping.lib.execution.api.assignment.Expander>();
            l_mapExpander.put(StandardExpander.INSTANCE_CONJUNCTION.getIdentifier(), new ConjunctionExpander());
            l_mapExpander.put(StandardExpander.INSTANCE_DISJUNCTION.getIdentifier(), new DisjunctionExpander());
            l_mapExpander.put(StandardExpander.INSTANCE_SOURCE.getIdentifier(), new SourceExpander());
            l_mapExpander.put(StandardExpander.INSTANCE_TARGET.getIdentifier(), new TargetExpander());
            l_mapExpander.put(StandardExpander.INSTANCE_VOID.getIdentifier(), new VoidExpander());
            return l_mapExpander;
        }

        /**
         * Looks up the execution expander for an identifier. An identifier absent from the table
         * raises IllegalArgumentException, with the identifier inserted at %1$s in the message,
         * instead of returning null.
         */
        public final com.sap.mapping.lib.execution.api.assignment.Expander getExpander(final Identifier identifier) {
            final com.sap.mapping.lib.execution.api.assignment.Expander l_expander = m_mapExpander.get(identifier);
            if (l_expander == null) {
                throw new IllegalArgumentException(String.format(
                    ExpanderProvider.VALUE_MESSAGE_IDENTIFIER_INVALID,
                    identifier));
            } else {
                return l_expander;
            }
        }

    }

    /**
     * Fixed table from standard integrator identifiers to execution integrators, built per
     * Compiler. All assignments naming the same integrator share one instance.
     */
    private static final class IntegratorProvider {

        private static final String VALUE_MESSAGE_IDENTIFIER_INVALID = "Identifier '%1$s' invalid";

        private final Map<Identifier, com.sap.mapping.lib.execution.api.assignment.Integrator> m_mapIntegrator;

        public IntegratorProvider() {
            super();
            m_mapIntegrator = this.createIntegratorMap();
        }

        /**
         * Nine entries: append, initialize, overlay, prepend, set, submerge, supermerge, trim and
         * underlay. Any other identifier is refused by getIntegrator.
         */
        private final Map<Identifier, com.sap.mapping.lib.execution.api.assignment.Integrator> createIntegratorMap() {
            final Map<Identifier, com.sap.mapping.lib.execution.api.assignment.Integrator> l_mapIntegrator = new HashMap<Identifier, com.sap.mapping.lib.execution.api.assignment.Integrator>();
            l_mapIntegrator.put(StandardIntegrator.INSTANCE_APPEND.getIdentifier(), new AppendIntegrator());
            l_mapIntegrator.put(StandardIntegrator.INSTANCE_INITIALIZE.getIdentifier(), new InitializeIntegrator());
            l_mapIntegrator.put(StandardIntegrator.INSTANCE_OVERLAY.getIdentifier(), new OverlayIntegrator());
            l_mapIntegrator.put(StandardIntegrator.INSTANCE_PREPEND.getIdentifier(), new PrependIntegrator());
            l_mapIntegrator.put(StandardIntegrator.INSTANCE_SET.getIdentifier(), new SetIntegrator());
            l_mapIntegrator.put(StandardIntegrator.INSTANCE_SUBMERGE.getIdentifier(), new SubmergeIntegrator());
            l_mapIntegrator.put(StandardIntegrator.INSTANCE_SUPERMERGE.getIdentifier(), new SupermergeIntegrator());
            l_mapIntegrator.put(StandardIntegrator.INSTANCE_TRIM.getIdentifier(), new TrimIntegrator());
            l_mapIntegrator.put(StandardIntegrator.INSTANCE_UNDERLAY.getIdentifier(), new UnderlayIntegrator());
            return l_mapIntegrator;
        }

        /**
         * Missing identifiers raise IllegalArgumentException naming the identifier, so a
         * misspelled or custom integrator in a definition stops compilation of the enclosing
         * assignment.
         */
        public final com.sap.mapping.lib.execution.api.assignment.Integrator getIntegrator(final Identifier identifier) {
            final com.sap.mapping.lib.execution.api.assignment.Integrator l_integrator = m_mapIntegrator.get(identifier);
            if (l_integrator == null) {
                throw new IllegalArgumentException(String.format(
                    IntegratorProvider.VALUE_MESSAGE_IDENTIFIER_INVALID,
                    identifier));
            } else {
                return l_integrator;
            }
        }

    }

    /**
     * Fixed table from standard transformer identifiers to execution transformers. It has only the
     * block and relay entries, and instances are shared by every assignment that uses them.
     */
    private static final class TransformerProvider {

        private static final String VALUE_MESSAGE_IDENTIFIER_INVALID = "Identifier '%1$s' invalid";

        private final Map<Identifier, com.sap.mapping.lib.execution.api.assignment.Transformer> m_mapTransformer;

        public TransformerProvider() {
            super();
            m_mapTransformer = this.createTransformerMap();
        }

        private final Map<Identifier, com.sap.mapping.lib.execution.api.assignment.Transformer> createTransformerMap() {
            final Map<Identifier, com.sap.mapping.lib.execution.api.assignment.Transformer> l_mapTransformer = new HashMap<Identifier, com.sap.mapping.lib.execution.api.assignment.Transformer>();
            l_mapTransformer.put(StandardTransformer.INSTANCE_BLOCK.getIdentifier(), new BlockTransformer());
            l_mapTransformer.put(StandardTransformer.INSTANCE_RELAY.getIdentifier(), new RelayTransformer());
            return l_mapTransformer;
        }

        /**
         * Unknown identifiers raise IllegalArgumentException naming the identifier, the same
         * contract as the expander and integrator providers.
         */
        public final com.sap.mapping.lib.execution.api.assignment.Transformer getTransformer(final Identifier identifier) {
            final com.sap.mapping.lib.execution.api.assignment.Transformer l_transformer = m_mapTransformer.get(identifier);
            if (l_transformer == null) {
                throw new IllegalArgumentException(String.format(
                    TransformerProvider.VALUE_MESSAGE_IDENTIFIER_INVALID,
                    identifier));
            } else {
                return l_transformer;
            }
        }

    }

    /**
     * Adapts an execution function object to a NativeInvoker by trying its handlers in a fixed
     * order. Which handlers exist depends on whether the definition binder carries an SDO binding,
     * a structure binding, both or neither.
     */
    private static final class Binder {

        /**
         * Each handler recognises one invoker interface. It returns null for any other function so
         * that the next handler in the list can try.
         */
        private interface Handler {

            public NativeInvoker createNativeInvoker(final com.sap.glx.mapping.execution.api.function.Function function);

        }

        /**
         * Wraps ExpressionInvoker functions. This handler exists only when both an SDO binding and
         * a structure binding are present, and its single mediator is shared by every invoker it
         * creates.
         */
        private static final class ExpressionHandler implements Handler {

            private final MediatedExpressionInvoker.Mediator m_mediator;

            public ExpressionHandler(final HelperContextProvider provider, final SdoBinding sdo,
                    final StructureBinding structure) {
                super();
                m_mediator = new MediatedExpressionInvoker.Mediator(provider, sdo, structure);
            }

            @Override
            public final NativeInvoker createNativeInvoker(final com.sap.glx.mapping.execution.api.function.Function function) {
                final NativeInvoker l_invoker;
                // StandardExpressionFunction, built by this class for expression functions,
                // implements ExpressionInvoker but not NativeInvoker, so it always ends up here
                // when binding succeeds.
                if (function instanceof ExpressionInvoker) {
                    l_invoker = new MediatedExpressionInvoker((ExpressionInvoker) function, m_mediator);
                } else {
                    l_invoker = null;
                }
                return l_invoker;
            }

        }

        /**
         * Accepts functions that already are NativeInvoker and returns them unchanged. Because it
         * is first in the list, such a function is never wrapped even if it also implements
         * another invoker interface.
         */
        private static final class NativeHandler implements Handler {

            public NativeHandler() {
                super();
            }

            @Override
            public final NativeInvoker createNativeInvoker(final com.sap.glx.mapping.execution.api.function.Function function) {
                final NativeInvoker l_invoker;
                if (function instanceof NativeInvoker) {
                    l_invoker = (NativeInvoker) function;
                } else {
                    l_invoker = null;
                }
                return l_invoker;
            }

        }

        /**
         * Wraps MappingInvoker functions, such as StandardMappingFunction, with a mediator built
         * from the helper context provider and the SDO binding. It is present only when an SDO
         * binding exists.
         */
        private static final class MappingHandler implements Handler {

            private final MediatedMappingInvoker.Mediator m_mediator;

            public MappingHandler(final HelperContextProvider provider, final SdoBinding sdo) {
                super();
                m_mediator = new MediatedMappingInvoker.Mediator(provider, sdo);
            }

            @Override
            public final NativeInvoker createNativeInvoker(final com.sap.glx.mapping.execution.api.function.Function function) {
                final NativeInvoker l_invoker;
                if (function instanceof MappingInvoker) {
                    l_invoker = new MediatedMappingInvoker((MappingInvoker) function, m_mediator);
                } else {
                    l_invoker = null;
                }
                return l_invoker;
            }

        }

        /**
         * Wraps PrimitiveGridGridInvoker functions using the structure binding. It is present only
         * when the definition binder has one.
         */
        private static final class PrimitiveGridGridHandler implements Handler {

            private final MediatedPrimitiveGridGridInvoker.Mediator m_mediator;

            public PrimitiveGridGridHandler(final StructureBinding structure) {
                super();
                m_mediator = new MediatedPrimitiveGridGridInvoker.Mediator(structure);
            }

            @Override
            public final NativeInvoker createNativeInvoker(final com.sap.glx.mapping.execution.api.function.Function function) {
                final NativeInvoker l_invoker;
                if (function instanceof PrimitiveGridGridInvoker) {
                    l_invoker = new MediatedPrimitiveGridGridInvoker((PrimitiveGridGridInvoker) function, m_mediator);
                } else {
                    l_invoker = null;
                }
                return l_invoker;
            }

        }

        /**
         * Wraps PrimitiveRowCellInvoker functions using the structure binding. It is placed before
         * the grid handler, so a function implementing both interfaces is treated as row-cell.
         */
        private static final class PrimitiveRowCellHandler implements Handler {

            private final MediatedPrimitiveRowCellInvoker.Mediator m_mediator;

            public PrimitiveRowCellHandler(final StructureBinding structure) {
                super();
                m_mediator = new MediatedPrimitiveRowCellInvoker.Mediator(structure);
            }

            @Override
            public final NativeInvoker createNativeInvoker(final com.sap.glx.mapping.execution.api.function.Function function) {
                final NativeInvoker l_invoker;
                if (function instanceof PrimitiveRowCellInvoker) {
                    l_invoker = new MediatedPrimitiveRowCellInvoker((PrimitiveRowCellInvoker) function, m_mediator);
                } else {
                    l_invoker = null;
                }
                return l_invoker;
            }

        }

        /**
         * Wraps SdoInvoker functions with a mediator built from the helper context provider and
         * the SDO binding. It is present only when an SDO binding exists.
         */
        private static final class SdoHandler implements Handler {

            private final MediatedSdoInvoker.Mediator m_mediator;

            public SdoHandler(final HelperContextProvider provider, final SdoBinding sdo) {
                super();
                m_mediator = new MediatedSdoInvoker.Mediator(provider, sdo);
            }

            @Override
            public final NativeInvoker createNativeInvoker(final com.sap.glx.mapping.execution.api.function.Function function) {
                final NativeInvoker l_invoker;
                if (function instanceof SdoInvoker) {
                    l_invoker = new MediatedSdoInvoker((SdoInvoker) function, m_mediator);
                } else {
                    l_invoker = null;
                }
                return l_invoker;
            }

        }

        private static final String VALUE_MESSAGE_FUNCTION_INCOMPATIBLE =
            "Function incompatible, failed to bind invoker";

        private final List<Handler> m_listHandler;

        public Binder(final com.sap.mapping.lib.definition.api.binder.Binder binder, final HelperContextProvider provider) {
            super();
            m_listHandler = this.createHandlerList(binder, provider);
        }

        /**
         * Returns the first non-null result in handler order. Example: with only a structure
         * binding the list is native, row-cell, grid-grid, so a MappingInvoker that is not a
         * NativeInvoker gets null from all three and compilation fails with "Function
         * incompatible, failed to bind invoker".
         */
        public final NativeInvoker createNativeInvoker(final com.sap.glx.mapping.execution.api.function.Function function) {
            for (final Handler l_handler : m_listHandler) {
                final NativeInvoker l_invoker = l_handler.createNativeInvoker(function);
                if (l_invoker != null) {
                    return l_invoker;
                }
            }
            throw new IllegalArgumentException(Binder.VALUE_MESSAGE_FUNCTION_INCOMPATIBLE);
        }

        /**
         * Builds the list in the order native, row-cell, grid-grid, SDO, mapping, expression,
         * skipping handlers whose binding is absent. A binder with neither binding yields only the
         * native handler, so only functions that already are NativeInvoker can bind.
         */
        private final List<Handler> createHandlerList(final com.sap.mapping.lib.definition.api.binder.Binder binder, final HelperContextProvider provider) {
            final List<Handler> l_listHandler = new ArrayList<Handler>();
            final SdoBinding l_sdo = binder.getSdoBinding();
            final StructureBinding l_structure = binder.getStructureBinding();
            l_listHandler.add(new NativeHandler());
            if (l_structure != null) {
                l_listHandler.add(new PrimitiveRowCellHandler(l_structure));
            }
            if (l_structure != null) {
                l_listHandler.add(new PrimitiveGridGridHandler(l_structure));
            }
            if (l_sdo != null) {
                l_listHandler.add(new SdoHandler(provider, l_sdo));
            }
            if (l_sdo != null) {
                l_listHandler.add(new MappingHandler(provider, l_sdo));
            }
            if ((l_sdo != null) && (l_structure != null)) {
                l_listHandler.add(new ExpressionHandler(provider, l_sdo, l_structure));
            }
            return l_listHandler;
        }

    }

    /**
     * Invoker for bean functions that defers both the lookup and the binding to call time.
     * Compiling one needs only the lookup name and a compiled binder, never a bean.
     */
    private static final class NativeBeanFunction implements com.sap.glx.mapping.execution.api.function.Function, NativeInvoker {

        private final Binder m_binder;

        private final String m_name;

        private final BeanFunctionProvider m_provider;

        public NativeBeanFunction(final BeanFunctionProvider provider, final String name, final Binder binder) {
            super();
            m_provider = provider;
            m_name = name;
            m_binder = binder;
        }

        @Override
        public final SourceNode invokeNative(final NativeInvoker.Input input) throws TExecutionException {
            // The provider lookup and the binder's handler search run again on every call. A
            // failure to find or bind the function appears at execution as an exception from this
            // method rather than during compilation.
            final com.sap.glx.mapping.execution.api.function.Function l_function = m_provider.createBeanFunction(m_name);
            final NativeInvoker l_invoker = m_binder.createNativeInvoker(l_function);
            return l_invoker.invokeNative(input);
        }

        @Override
        public String toString() {
            // Example: a lookup name Calc gives EJB::Calc. record writes this same text, so
            // recorded output and toString always agree.
            return MessageFormat.format("EJB::{0}", m_name);
        }

        @Override
        public void record(final Recorder recorder) {
            recorder.recordString(this.toString());
        }

    }

    /**
     * Adapter that exposes a compiled expression as an ExpressionInvoker so a Binder can wrap it.
     * Since it is not a NativeInvoker, binding needs the ExpressionHandler, which exists only with
     * both an SDO binding and a structure binding.
     */
    private static final class StandardExpressionFunction implements com.sap.glx.mapping.execution.api.function.Function, ExpressionInvoker {

        private final com.sap.mapping.lib.execution.api.rule.Expression m_expression;

        public StandardExpressionFunction(final com.sap.mapping.lib.execution.api.rule.Expression expression) {
            super();
            m_expression = expression;
        }

        @Override
        public final List<? extends SourceNode> invokeExpression(final SourceNode source) throws TExecutionException {
            // Evaluation is delegated to Runner.INSTANCE with the compiled expression and the
            // incoming source node. The returned list is handed back as is.
            return Runner.INSTANCE.transform(m_expression, source);
        }

        @Override
        public String toString() {
            // In MessageFormat a doubled single quote prints as one quote, so an expression whose
            // toString is x yields Expression::'x'.
            return MessageFormat.format("Expression::''{0}''", m_expression);
        }

    }

    /**
     * Adapter that exposes a compiled mapping as a MappingInvoker. Binding it needs the
     * MappingHandler, which exists only when the definition binder has an SDO binding.
     */
    private static final class StandardMappingFunction implements com.sap.glx.mapping.execution.api.function.Function, MappingInvoker {

        private final com.sap.mapping.lib.execution.api.rule.Mapping m_mapping;

        public StandardMappingFunction(final com.sap.mapping.lib.execution.api.rule.Mapping mapping) {
            super();
            m_mapping = mapping;
        }

        @Override
        public final void invokeMapping(final TargetNode target, final SourceNode source) throws TExecutionException {
            Runner.INSTANCE.transform(m_mapping, target, source);
        }
    }

    /**
     * Compiles assignment definitions into StandardAssignment objects whose three parts come from
     * the provider tables. Assignments never refer to other buffered objects, so no cycle can pass
     * through them.
     */
    private final class AssignmentConstructor implements Buffer.Constructor<Assignment, com.sap.mapping.lib.execution.api.assignment.Assignment> {

        private final class AssignmentInitializer implements Initializer<com.sap.mapping.lib.execution.api.assignment.Assignment> {

            private final Assignment m_defined;

            private final StandardAssignment m_compiled;

            public AssignmentInitializer(final Assignment defined) {
                super();
                m_defined = defined;
                m_compiled = new StandardAssignment();
            }

            @Override
            public final com.sap.mapping.lib.execution.api.assignment.Assignment getValue() {
                return m_compiled;
            }

            /**
             * Fills transformer, then integrator, then expander. A null or unknown transformer is
             * therefore reported before any problem with the integrator or expander, and a failure
             * leaves the assignment uncached.
             */
            @Override
            public final void initialize() {
                m_compiled.setTransformer(this.readTransformer(m_defined.getTransformer()));
                m_compiled.setIntegrator(this.readIntegrator(m_defined.getIntegrator()));
                m_compiled.setExpander(this.readExpander(m_defined.getExpander()));
            }

            /**
             * A null expander definition raises IllegalArgumentException. Otherwise only its
             * identifier is used, and it is resolved through the shared expander table.
             */
            private final com.sap.mapping.lib.execution.api.assignment.Expander readExpander(final com.sap.mapping.lib.definition.api.assignment.Expander defined) {
                if (defined == null) {
                    throw new IllegalArgumentException(Compiler.VALUE_MESSAGE_ASSIGNMENT_EXPANDER_MISSING);
                } else {
                    return m_providerExpander.getExpander(defined.getIdentifier());
                }
            }

            /**
             * Same contract for the integrator: null is refused, and otherwise the identifier
             * selects a shared execution integrator.
             */
            private final com.sap.mapping.lib.execution.api.assignment.Integrator readIntegrator(final com.sap.mapping.lib.definition.api.assignment.Integrator defined) {
                if (defined == null) {
                    throw new IllegalArgumentException(Compiler.VALUE_MESSAGE_ASSIGNMENT_INTEGRATOR_MISSING);
                } else {
                    return m_providerIntegrator.getIntegrator(defined.getIdentifier());
                }
            }

            /**
             * Same contract for the transformer: null is refused, and otherwise the identifier
             * selects the shared block or relay transformer.
             */
            private final com.sap.mapping.lib.execution.api.assignment.Transformer readTransformer(final com.sap.mapping.lib.definition.api.assignment.Transformer defined) {
                if (defined == null) {
                    throw new IllegalArgumentException(Compiler.VALUE_MESSAGE_ASSIGNMENT_TRANSFORMER_MISSING);
                } else {
                    return m_providerTransformer.getTransformer(defined.getIdentifier());
                }
            }

        }

        public AssignmentConstructor() {
            super();
        }

        @Override
        public Initializer<com.sap.mapping.lib.execution.api.assignment.Assignment> construct(final Assignment key) {
            return new AssignmentInitializer(key);
        }

    }

    /**
     * Compiles definition binders into Binder objects. Buffering them means every function using
     * an equal definition binder shares one handler list and its mediators.
     */
    private final class BinderConstructor implements Buffer.Constructor<com.sap.mapping.lib.definition.api.binder.Binder, Binder> {

        private final class BinderInitializer implements Initializer<Binder> {

            private final Binder m_binder;

            public BinderInitializer(final com.sap.mapping.lib.definition.api.binder.Binder defined) {
                super();
                // The whole handler list is built here, inside construct, so there is nothing left
                // for initialize to do.
                m_binder = new Binder(defined, m_providerHelperContext);
            }

            @Override
            public final Binder getValue() {
                return m_binder;
            }

            @Override
            public final void initialize() {
            }

        }

        public BinderConstructor() {
            super();
        }

        @Override
        public final Initializer<Binder> construct(final com.sap.mapping.lib.definition.api.binder.Binder key) {
            return new BinderInitializer(key);
        }

    }

    /**
     * Compiles expression definitions, choosing the compiled class from the number of steps the
     * definition has.
     */
    private final class ExpressionConstructor implements Buffer.Constructor<Expression, com.sap.mapping.lib.execution.api.rule.Expression> {

        private final class DeepExpressionInitializer implements Initializer<com.sap.mapping.lib.execution.api.rule.Expression> {

            private final Expression m_defined;

            private final DeepExpression m_compiled;

            /**
             * The step count is passed to DeepExpression at construction. The steps themselves are
             * compiled later in initialize.
             */
            public DeepExpressionInitializer(final Expression defined) {
                super();
                m_defined = defined;
                m_compiled = new DeepExpression(defined.getStepList().size());
            }

            @Override
            public final com.sap.mapping.lib.execution.api.rule.Expression getValue() {
                return m_compiled;
            }

            /**
             * Appends compiled steps in definition order. Each step goes through the step buffer,
             * so a step object shared by several expressions compiles once, and a step that refers
             * back to this expression sees the cached shell.
             */
            @Override
            public final void initialize() {
                final List<com.sap.mapping.lib.execution.api.rule.Step> l_listStep = m_compiled.getStepList();
                for (final Step l_step : m_defined.getStepList()) {
                    l_listStep.add(this.readStep(l_step));
                }
            }

            /**
             * A null entry in the step list raises IllegalArgumentException and removes this
             * expression from the cache.
             */
            private final com.sap.mapping.lib.execution.api.rule.Step readStep(final Step defined) {
                if (defined == null) {
                    throw new IllegalArgumentException(Compiler.VALUE_MESSAGE_EXPRESSION_STEP_MISSING);
                } else {
                    return m_bufferStep.getValue(defined);
                }
            }

        }

        /**
         * For expressions with no steps. The definition holds nothing further to read, so it is
         * ignored.
         */
        private final class FlatExpressionInitializer implements Initializer<com.sap.mapping.lib.execution.api.rule.Expression> {

            private final FlatExpression m_compiled;

            public FlatExpressionInitializer(final Expression defined) {
                super();
                m_compiled = new FlatExpression();
            }

            @Override
            public final com.sap.mapping.lib.execution.api.rule.Expression getValue() {
                return m_compiled;
            }

            @Override
            public final void initialize() {
            }

        }

        private final class ShallowExpressionInitializer implements Initializer<com.sap.mapping.lib.execution.api.rule.Expression> {

            private final Expression m_defined;

            private final ShallowExpression m_compiled;

            public ShallowExpressionInitializer(final Expression defined) {
                super();
                m_defined = defined;
                m_compiled = new ShallowExpression();
            }

            @Override
            public final com.sap.mapping.lib.execution.api.rule.Expression getValue() {
                return m_compiled;
            }

            /**
             * Called only when the step list has exactly one element, so index 0 is that single
             * step.
             */
            @Override
            public final void initialize() {
                m_compiled.setStep(this.readStep(m_defined.getStepList().get(0)));
            }

            private final com.sap.mapping.lib.execution.api.rule.Step readStep(final Step defined) {
                if (defined == null) {
                    throw new IllegalArgumentException(Compiler.VALUE_MESSAGE_EXPRESSION_STEP_MISSING);
                } else {
                    return m_bufferStep.getValue(defined);
                }
            }

        }

        public ExpressionConstructor() {
            super();
        }

        /**
         * Example: zero steps give FlatExpression, one step gives ShallowExpression, and three
         * steps give DeepExpression. The list size is read here and again by the chosen
         * initializer, so the definition's list must not change between construct and initialize.
         */
        @Override
        public final Initializer<com.sap.mapping.lib.execution.api.rule.Expression> construct(final Expression key) {
            final Initializer<com.sap.mapping.lib.execution.api.rule.Expression> l_initializer;
            switch (key.getStepList().size()) {
                case 0:
                    l_initializer = new FlatExpressionInitializer(key);
                    break;
                case 1:
                    l_initializer = new ShallowExpressionInitializer(key);
                    break;
                default:
                    l_initializer = new DeepExpressionInitializer(key);
                    break;
            }
            return l_initializer;
        }

    }

    /**
     * Compiles function definitions into NativeInvoker objects. Each initializer does all its work
     * in its constructor, so a function's invoker is cached only after its binder and any
     * referenced expression or mapping have finished compiling.
     */
    private final class InvokerConstructor implements Buffer.Constructor<Function, NativeInvoker> {

        private final class BeanFunctionInitializer implements Initializer<NativeInvoker> {

            private final NativeInvoker m_compiled;

            public BeanFunctionInitializer(final BeanFunction defined) {
                super();
                // The binder is read before the lookup name, so a definition missing both reports
                // the missing binder.
                final Binder l_binder = InvokerConstructor.this.readBinder(defined.getBinder());
                final String l_nameLookup = this.readLookupName(defined.getLookupName());
                // The provider and lookup name are handed to NativeBeanFunction, which looks the
                // bean up per call. Nothing is bound to a bean here.
                m_compiled = new NativeBeanFunction(m_providerBeanFunction, l_nameLookup, l_binder);
            }

            @Override
            public final NativeInvoker getValue() {
                return m_compiled;
            }

            @Override
            public final void initialize() {
            }

            /**
             * Only null is refused here; any non-null name, including an empty one, is passed on
             * unchecked.
             */
            private final String readLookupName(final String defined) {
                if (defined == null) {
                    throw new IllegalArgumentException(Compiler.VALUE_MESSAGE_BEAN_LOOKUP_NAME_MISSING);
                } else {
                    return defined;
                }
            }

        }

        private final class ExpressionFunctionInitializer implements Initializer<NativeInvoker> {

            private final NativeInvoker m_compiled;

            /**
             * Compiles the definition's expression through the expression buffer, wraps it in
             * StandardExpressionFunction and binds it. Binding fails unless the binder has both an
             * SDO and a structure binding.
             */
            public ExpressionFunctionInitializer(final ExpressionFunction defined) {
                super();
                final Binder l_binder = InvokerConstructor.this.readBinder(defined.getBinder());
                final com.sap.mapping.lib.execution.api.rule.Expression l_expression = this.readExpression(defined.getExpression());
                final com.sap.glx.mapping.execution.api.function.Function l_function = new StandardExpressionFunction(l_expression);
                m_compiled = l_binder.createNativeInvoker(l_function);
            }

            @Override
            public final NativeInvoker getValue() {
                return m_compiled;
            }

            @Override
            public final void initialize() {
            }

            /**
             * A null expression raises IllegalArgumentException; otherwise the compiled expression
             * is shared with every other user of the same definition.
             */
            private final com.sap.mapping.lib.execution.api.rule.Expression readExpression(final com.sap.mapping.lib.definition.api.rule.Expression defined) {
                if (defined == null) {
                    throw new IllegalArgumentException(Compiler.VALUE_MESSAGE_EXPRESSED_EXPRESSION_MISSING);
                } else {
                    return m_bufferExpression.getValue(defined);
                }
            }

        }

        private final class JavaFunctionInitializer implements Initializer<NativeInvoker> {

            private final NativeInvoker m_compiled;

            /**
             * Creates the function from its class name through the provider that uses the
             * compiler's class loader, then lets the binder adapt it. An incompatible class fails
             * here with the binder's "Function incompatible" message.
             */
            public JavaFunctionInitializer(final JavaFunction defined) {
                super();
                final Binder l_binder = InvokerConstructor.this.readBinder(defined.getBinder());
                final String l_nameClass = this.readClassName(defined.getClassName());
                final com.sap.glx.mapping.execution.api.function.Function l_function = m_providerJavaFunction.createJavaFunction(l_nameClass);
                m_compiled = l_binder.createNativeInvoker(l_function);
            }

            @Override
            public final NativeInvoker getValue() {
                return m_compiled;
            }

            @Override
            public final void initialize() {
            }

            /**
             * Only a null class name is refused here; loading and instantiating the class is left
             * to the provider.
             */
            private final String readClassName(final String defined) {
                if (defined == null) {
                    throw new IllegalArgumentException( Compiler.VALUE_MESSAGE_JAVA_CLASS_NAME_MISSING);
                } else {
                    return defined;
                }
            }

        }

        private final class MappingFunctionInitializer implements Initializer<NativeInvoker> {

            private final NativeInvoker m_compiled;

            /**
             * Compiles the referenced mapping, wraps it in StandardMappingFunction and binds it,
             * which requires an SDO binding on the binder.
             */
            public MappingFunctionInitializer(final MappingFunction defined) {
                super();
                final Binder l_binder = InvokerConstructor.this.readBinder(defined.getBinder());
                final com.sap.mapping.lib.execution.api.rule.Mapping l_mapping = this.readMapping(defined.getMapping());
                final com.sap.glx.mapping.execution.api.function.Function l_function = new StandardMappingFunction(l_mapping);
                m_compiled = l_binder.createNativeInvoker(l_function);
            }

            /**
             * A null mapping raises IllegalArgumentException; otherwise the compiled mapping comes
             * from the shared mapping buffer.
             */
            private final com.sap.mapping.lib.execution.api.rule.Mapping readMapping(final com.sap.mapping.lib.definition.api.rule.Mapping defined) {
                if (defined == null) {
                    throw new IllegalArgumentException(Compiler.VALUE_MESSAGE_MAPPED_MAPPING_MISSING);
                } else {
                    return m_bufferMapping.getValue(defined);
                }
            }

            @Override
            public final NativeInvoker getValue() {
                return m_compiled;
            }

            @Override
            public final void initialize() {
            }

        }

        private final class RulesetFunctionInitializer implements Initializer<NativeInvoker> {

            private final NativeInvoker m_compiled;

            /**
             * Creates the ruleset function from its name and version through the ruleset provider,
             * then binds it like the other kinds.
             */
            public RulesetFunctionInitializer(final RulesetFunction defined) {
                super();
                final Binder l_binder = InvokerConstructor.this.readBinder(defined.getBinder());
                final String l_nameRuleset = this.readRulesetName(defined.getRulesetName());
                final String l_versionRuleset = this.readRulesetVersion(defined.getRulesetVersion());
                final com.sap.glx.mapping.execution.api.function.Function l_function = m_providerRulesetFunction.createRulesetFunction(
                    l_nameRuleset,
                    l_versionRuleset);
                m_compiled = l_binder.createNativeInvoker(l_function);
            }

            @Override
            public final NativeInvoker getValue() {
                return m_compiled;
            }

            @Override
            public final void initialize() {
            }

            private final String readRulesetName(final String defined) {
                if (defined == null) {
                    throw new IllegalArgumentException( Compiler.VALUE_MESSAGE_RULESET_RULESET_NAME_MISSING);
                } else {
                    return defined;
                }
            }

            /**
             * The version is passed through without any check, so a null version reaches the
             * ruleset provider as null.
             */
            private final String readRulesetVersion(final String defined) {
                return defined;
            }

        }

        /**
         * Created once per Compiler, so all Java functions resolve their classes through the same
         * provider and class loader.
         */
        private final JavaFunctionProvider m_providerJavaFunction;

        private final BeanFunctionProvider m_providerBeanFunction;

        private final RulesetFunctionProvider m_providerRulesetFunction;

        public InvokerConstructor() {
            super();
            // Reads the compiler's classLoader field, which may be null when the one-argument
            // Compiler constructor was used.
            m_providerJavaFunction = new JavaFunctionProvider(classLoader);
            m_providerBeanFunction = new BeanFunctionProvider();
            m_providerRulesetFunction = new RulesetFunctionProvider();
        }

        /**
         * Tests bean, expression, Java, mapping and ruleset function types in that order, and the
         * first match wins. Any other function type raises "Function invalid" before anything is
         * cached.
         */
        @Override
        public final Initializer<NativeInvoker> construct(final Function key) {
            final Initializer<NativeInvoker> l_initializer;
            if (key instanceof BeanFunction) {
                l_initializer = new BeanFunctionInitializer((BeanFunction) key);
            } else if (key instanceof ExpressionFunction) {
                l_initializer = new ExpressionFunctionInitializer((ExpressionFunction) key);
            } else if (key instanceof JavaFunction) {
                l_initializer = new JavaFunctionInitializer((JavaFunction) key);
            } else if (key instanceof MappingFunction) {
                l_initializer = new MappingFunctionInitializer((MappingFunction) key);
            } else if (key instanceof RulesetFunction) {
                l_initializer = new RulesetFunctionInitializer((RulesetFunction) key);
            } else {
                throw new IllegalArgumentException(Compiler.VALUE_MESSAGE_FUNCTION_INVALID);
            }
            return l_initializer;
        }

        /**
         * Shared by all initializers. A null binder raises IllegalArgumentException; otherwise the
         * Binder comes from the binder buffer, so equal definition binders share one instance.
         */
        private final Binder readBinder(final com.sap.mapping.lib.definition.api.binder.Binder defined) {
            if (defined == null) {
                throw new IllegalArgumentException(Compiler.VALUE_MESSAGE_FUNCTION_BINDER_MISSING);
            } else {
                return m_bufferBinder.getValue(defined);
            }
        }

    }

    /**
     * Compiles mapping definitions, choosing the compiled class from the number of parts.
     */
    private final class MappingConstructor implements Buffer.Constructor<Mapping, com.sap.mapping.lib.execution.api.rule.Mapping> {

        private final class BroadMappingInitializer implements Initializer<com.sap.mapping.lib.execution.api.rule.Mapping> {

            private final Mapping m_defined;

            private final BroadMapping m_compiled;

            /**
             * The part count is passed to BroadMapping at construction; the parts are compiled in
             * initialize after the mapping is cached.
             */
            public BroadMappingInitializer(final Mapping defined) {
                super();
                m_defined = defined;
                m_compiled = new BroadMapping(defined.getPartList().size());
            }

            @Override
            public final com.sap.mapping.lib.execution.api.rule.Mapping getValue() {
                return m_compiled;
            }

            /**
             * Parts are appended in definition order through the part buffer. A part that reaches
             * back to this mapping, for instance through an invocation step, resolves to this
             * cached shell.
             */
            @Override
            public final void initialize() {
                final List<com.sap.mapping.lib.execution.api.rule.Part> l_listPart = m_compiled.getPartList();
                for (final Part l_part : m_defined.getPartList()) {
                    l_listPart.add(this.readPart(l_part));
                }
            }

            /**
             * A null part raises IllegalArgumentException, which also drops this mapping from the
             * cache.
             */
            private final com.sap.mapping.lib.execution.api.rule.Part readPart(final Part defined) {
                if (defined == null) {
                    throw new IllegalArgumentException(Compiler.VALUE_MESSAGE_MAPPING_PART_MISSING);
                } else {
                    return m_bufferPart.getValue(defined);
                }
            }

        }

        private final class NarrowMappingInitializer implements Initializer<com.sap.mapping.lib.execution.api.rule.Mapping> {

            private final Mapping m_defined;

            private final NarrowMapping m_compiled;

            public NarrowMappingInitializer(final Mapping defined) {
                super();
                m_defined = defined;
                m_compiled = new NarrowMapping();
            }

            @Override
            public final com.sap.mapping.lib.execution.api.rule.Mapping getValue() {
                return m_compiled;
            }

            /**
             * Used only for mappings with exactly one part, so index 0 holds the only part.
             */
            @Override
            public final void initialize() {
                m_compiled.setPart(this.readPart(m_defined.getPartList().get(0)));
            }

            private final com.sap.mapping.lib.execution.api.rule.Part readPart(final Part defined) {
                if (defined == null) {
                    throw new IllegalArgumentException(Compiler.VALUE_MESSAGE_MAPPING_PART_MISSING);
                } else {
                    return m_bufferPart.getValue(defined);
                }
            }

        }

        /**
         * For mappings with no parts. The compiled mapping needs nothing from the definition.
         */
        private final class TerminalMappingInitializer implements Initializer<com.sap.mapping.lib.execution.api.rule.Mapping> {

            private final TerminalMapping m_compiled;

            public TerminalMappingInitializer(final Mapping defined) {
                super();
                m_compiled = new TerminalMapping();
            }

            @Override
            public final com.sap.mapping.lib.execution.api.rule.Mapping getValue() {
                return m_compiled;
            }

            @Override
            public final void initialize() {
            }

        }

        public MappingConstructor() {
            super();
        }

        /**
         * Example: no parts give TerminalMapping, one part gives NarrowMapping, and four parts
         * give BroadMapping.
         */
        @Override
        public Initializer<com.sap.mapping.lib.execution.api.rule.Mapping> construct(final Mapping key) {
            final Initializer<com.sap.mapping.lib.execution.api.rule.Mapping> l_initializer;
            switch (key.getPartList().size()) {
                case 0:
                    l_initializer = new TerminalMappingInitializer(key);
                    break;
                case 1:
                    l_initializer = new NarrowMappingInitializer(key);
                    break;
                default:
                    l_initializer = new BroadMappingInitializer(key);
                    break;
            }
            return l_initializer;
        }

    }

    /**
     * Compiles part definitions, choosing the compiled class from the number of sub-parts. Every
     * variant needs a source expression, an assignment and a target child.
     */
    private final class PartConstructor implements Buffer.Constructor<Part, com.sap.mapping.lib.execution.api.rule.Part> {

        private final class BroadPartInitializer implements Initializer<com.sap.mapping.lib.execution.api.rule.Part> {

            private final Part m_defined;

            private final BroadPart m_compiled;

            public BroadPartInitializer(final Part defined) {
                super();
                m_defined = defined;
                // The sub-part count is passed to BroadPart at construction; the sub-parts
                // themselves are added in initialize.
                m_compiled = new BroadPart(defined.getPartList().size());
            }

            @Override
            public final com.sap.mapping.lib.execution.api.rule.Part getValue() {
                return m_compiled;
            }

            /**
             * Sets the source expression, then the assignment, then the target identifier, then
             * sub-parts in definition order. A null in an earlier member is reported before any
             * later one.
             */
            @Override
            public final void initialize() {
                m_compiled.setSourceExpression(this.readSourceExpression(m_defined.getSourceExpression()));
                m_compiled.setAssignment(this.readAssignment(m_defined.getAssignment()));
                m_compiled.setTargetIdentifier(this.readTargetIdentifier(m_defined.getTargetChild()));
                final List<com.sap.mapping.lib.execution.api.rule.Part> l_listPart = m_compiled.getPartList();
                for (final Part l_part : m_defined.getPartList()) {
                    l_listPart.add(this.readPart(l_part));
                }
            }

            private final com.sap.mapping.lib.execution.api.assignment.Assignment readAssignment(final Assignment defined) {
                if (defined == null) {
                    throw new IllegalArgumentException(Compiler.VALUE_MESSAGE_PART_ASSIGNMENT_MISSING);
                } else {
                    return m_bufferAssignment.getValue(defined);
                }
            }

            private final com.sap.mapping.lib.execution.api.rule.Part readPart(final Part defined) {
                if (defined == null) {
                    throw new IllegalArgumentException(Compiler.VALUE_MESSAGE_PART_PART_MISSING);
                } else {
                    return m_bufferPart.getValue(defined);
                }
            }

            private final com.sap.mapping.lib.execution.api.rule.Expression readSourceExpression(final Expression defined) {
                if (defined == null) {
                    throw new IllegalArgumentException(Compiler.VALUE_MESSAGE_PART_SOURCE_EXPRESSION_MISSING);
                } else {
                    return m_bufferExpression.getValue(defined);
                }
            }

            /**
             * Only the identifier of the target child is kept. The child itself is not compiled as
             * a step.
             */
            private final Identifier readTargetIdentifier(final Child defined) {
                if (defined == null) {
                    throw new IllegalArgumentException(Compiler.VALUE_MESSAGE_PART_TARGET_CHILD_MISSING);
                } else {
                    return defined.getIdentifier();
                }
            }

        }

        private final class NarrowPartInitializer implements Initializer<com.sap.mapping.lib.execution.api.rule.Part> {

            private final Part m_defined;

            private final NarrowPart m_compiled;

            public NarrowPartInitializer(final Part defined) {
                super();
                m_defined = defined;
                m_compiled = new NarrowPart();
            }

            @Override
            public final com.sap.mapping.lib.execution.api.rule.Part getValue() {
                return m_compiled;
            }

            /**
             * Same order as the broad variant, with the single sub-part at index 0 compiled last
             * through the part buffer.
             */
            @Override
            public final void initialize() {
                m_compiled.setSourceExpression(this.readSourceExpression(m_defined.getSourceExpression()));
                m_compiled.setAssignment(this.readAssignment(m_defined.getAssignment()));
                m_compiled.setTargetIdentifier(this.readTargetIdentifier(m_defined.getTargetChild()));
                m_compiled.setPart(this.readPart(m_defined.getPartList().get(0)));
            }

            private final com.sap.mapping.lib.execution.api.assignment.Assignment readAssignment(final Assignment defined) {
                if (defined == null) {
                    throw new IllegalArgumentException(Compiler.VALUE_MESSAGE_PART_ASSIGNMENT_MISSING);
                } else {
                    return m_bufferAssignment.getValue(defined);
                }
            }

            private final com.sap.mapping.lib.execution.api.rule.Part readPart(final Part defined) {
                if (defined == null) {
                    throw new IllegalArgumentException(Compiler.VALUE_MESSAGE_PART_PART_MISSING);
                } else {
                    return m_bufferPart.getValue(defined);
                }
            }

            private final com.sap.mapping.lib.execution.api.rule.Expression readSourceExpression(final Expression defined) {
                if (defined == null) {
                    throw new IllegalArgumentException(Compiler.VALUE_MESSAGE_PART_SOURCE_EXPRESSION_MISSING);
                } else {
                    return m_bufferExpression.getValue(defined);
                }
            }

            private final Identifier readTargetIdentifier(final Child defined) {
                if (defined == null) {
                    throw new IllegalArgumentException(Compiler.VALUE_MESSAGE_PART_TARGET_CHILD_MISSING);
                } else {
                    return defined.getIdentifier();
                }
            }

        }

        private final class TerminalPartInitializer implements Initializer<com.sap.mapping.lib.execution.api.rule.Part> {

            private final Part m_defined;

            private final TerminalPart m_compiled;

            public TerminalPartInitializer(final Part defined) {
                super();
                m_defined = defined;
                m_compiled = new TerminalPart();
            }

            @Override
            public final com.sap.mapping.lib.execution.api.rule.Part getValue() {
                return m_compiled;
            }

            /**
             * Leaf parts have no sub-parts, so only the source expression, assignment and target
             * identifier are compiled.
             */
            @Override
            public final void initialize() {
                m_compiled.setSourceExpression(this.readSourceExpression(m_defined.getSourceExpression()));
                m_compiled.setAssignment(this.readAssignment(m_defined.getAssignment()));
                m_compiled.setTargetIdentifier(this.readTargetIdentifier(m_defined.getTargetChild()));
            }

            private final com.sap.mapping.lib.execution.api.assignment.Assignment readAssignment(final Assignment defined) {
                if (defined == null) {
                    throw new IllegalArgumentException(Compiler.VALUE_MESSAGE_PART_ASSIGNMENT_MISSING);
                } else {
                    return m_bufferAssignment.getValue(defined);
                }
            }

            private final com.sap.mapping.lib.execution.api.rule.Expression readSourceExpression(final Expression defined) {
                if (defined == null) {
                    throw new IllegalArgumentException(Compiler.VALUE_MESSAGE_PART_SOURCE_EXPRESSION_MISSING);
                } else {
                    return m_bufferExpression.getValue(defined);
                }
            }

            private final Identifier readTargetIdentifier(final Child defined) {
                if (defined == null) {
                    throw new IllegalArgumentException(Compiler.VALUE_MESSAGE_PART_TARGET_CHILD_MISSING);
                } else {
                    return defined.getIdentifier();
                }
            }

        }

        public PartConstructor() {
            super();
        }

        /**
         * Example: a part with no sub-parts gives TerminalPart, one gives NarrowPart, and two or
         * more give BroadPart.
         */
        @Override
        public final Initializer<com.sap.mapping.lib.execution.api.rule.Part> construct(final Part key) {
            final Initializer<com.sap.mapping.lib.execution.api.rule.Part> l_initializer;
            switch (key.getPartList().size()) {
                case 0:
                    l_initializer = new TerminalPartInitializer(key);
                    break;
                case 1:
                    l_initializer = new NarrowPartInitializer(key);
                    break;
                default:
                    l_initializer = new BroadPartInitializer(key);
                    break;
            }
            return l_initializer;
        }

    }

    /**
     * Compiles step definitions: invocations, literals, references (child, parent, root),
     * conditions and static lists.
     */
    private final class StepConstructor implements Buffer.Constructor<Step, com.sap.mapping.lib.execution.api.rule.Step> {

         private final class ChildInitializer implements Initializer<com.sap.mapping.lib.execution.api.rule.Step> {

            private final StandardChild m_compiled;

            public ChildInitializer(final Child defined) {
                super();
                // The child's identifier is copied at construction. Child steps hold no other
                // references, so initialize is empty.
                m_compiled = new StandardChild(defined.getIdentifier());
            }

            @Override
            public final com.sap.mapping.lib.execution.api.rule.Step getValue() {
                return m_compiled;
            }

            @Override
            public final void initialize() {
            }

        }

        /**
         * Full invocation form: the compiled step keeps a bound NativeInvoker together with a
         * compiled mapping for its arguments.
         */
        private final class StandardInvocationInitializer implements Initializer<com.sap.mapping.lib.execution.api.rule.Step> {

            final Invocation m_defined;

            private final StandardInvocation m_compiled;

            public StandardInvocationInitializer(final Invocation defined) {
                super();
                m_defined = defined;
                m_compiled = new StandardInvocation();
            }

            private final NativeInvoker readNativeInvoker(final Function defined) {
                if (defined == null) {
                    throw new IllegalArgumentException(Compiler.VALUE_MESSAGE_INVOCATION_FUNCTION_MISSING);
                } else {
                    return m_bufferInvoker.getValue(defined);
                }
            }

            private final com.sap.mapping.lib.execution.api.rule.Mapping readMapping(final Mapping defined) {
                if (defined == null) {
                    throw new IllegalArgumentException(Compiler.VALUE_MESSAGE_INVOCATION_MAPPING_MISSING);
                } else {
                    return m_bufferMapping.getValue(defined);
                }
            }

            @Override
            public final com.sap.mapping.lib.execution.api.rule.Step getValue() {
                return m_compiled;
            }

            /**
             * The function is compiled before the mapping. Both go through shared buffers, so an
             * invocation whose mapping leads back to an enclosing mapping reuses that cached
             * shell.
             */
            @Override
            public final void initialize() {
                m_compiled.setInvoker(this.readNativeInvoker(m_defined.getFunction()));
                m_compiled.setMapping(this.readMapping(m_defined.getMapping()));
            }

        }

        /**
         * Short invocation form used when optimization is on and isSimplifiedInvocation accepts
         * the definition. It keeps a SimplifiedInvoker and a map from parameter identifier to
         * compiled source expression instead of a compiled mapping.
         */
        private final class SimplifiedInvocationInitializer implements Initializer<com.sap.mapping.lib.execution.api.rule.Step> {

            final Invocation m_defined;

            private final SimplifiedInvocation m_compiled;

            public SimplifiedInvocationInitializer(final Invocation defined) {
                super();
                m_defined = defined;
                m_compiled = new SimplifiedInvocation();
            }

            @Override
            public final com.sap.mapping.lib.execution.api.rule.Step getValue() {
                return m_compiled;
            }

            @Override
            public final void initialize() {
                m_compiled.setInvoker(this.readSimplifiedInvoker(m_defined.getFunction()));
                m_compiled.setParameters(this.readParameters(m_defined));
            }

            /**
             * Each part of the invocation's mapping becomes one entry, keyed by the part's target
             * child identifier, whose value is its compiled source expression. Assignments and
             * sub-parts are not compiled, since isSimplifiedInvocation already limited them to
             * relay, submerge and void or disjunction.
             */
            private Map<Identifier, com.sap.mapping.lib.execution.api.rule.Expression> readParameters(final Invocation invocation) {
                final Map<Identifier, com.sap.mapping.lib.execution.api.rule.Expression> parameters = new HashMap<Identifier, com.sap.mapping.lib.execution.api.rule.Expression>();

                final Mapping mapping = invocation.getMapping();
                final List<? extends Part> parts = mapping.getPartList();
                for (final Part part : parts) {
                    final Identifier target = part.getTargetChild().getIdentifier();
                    parameters.put(target, m_bufferExpression.getValue(part.getSourceExpression()));
                }

                return parameters;
            }

            /**
             * A null function raises IllegalArgumentException. Otherwise the function is compiled
             * and bound through the invoker buffer, so the same object is shared with standard
             * invocations of that function.
             */
            private SimplifiedInvoker readSimplifiedInvoker(final Function defined) {
                if (defined == null) {
                    throw new IllegalArgumentException(Compiler.VALUE_MESSAGE_INVOCATION_FUNCTION_MISSING);
                }
                final NativeInvoker nativeInvoker = m_bufferInvoker.getValue(defined);
                // The check applies to the invoker the binder produced, not to the class tested in
                // isSimplifiedInvocation, so this branch raises "Function incompatible" whenever
                // binding returns something that does not implement SimplifiedInvoker.
                if (!(nativeInvoker instanceof SimplifiedInvoker)) {
                    throw new IllegalArgumentException(Compiler.VALUE_MESSAGE_FUNCTION_INCOMPATIBLE);
                }
                return (SimplifiedInvoker)nativeInvoker;
            }

        }

        /**
         * Literal step that chooses between an empty literal and a node literal at construction
         * time and forwards getValue and initialize to that choice.
         */
        private final class LiteralInitializer implements Initializer<com.sap.mapping.lib.execution.api.rule.Step> {

            /**
             * Used for Literal.Type.EMPTY; the empty literal carries no payload.
             */
            private final class EmptyLiteralInitializer implements Initializer<com.sap.mapping.lib.execution.api.rule.Step> {

                private final EmptyLiteral m_compiled;

                public EmptyLiteralInitializer() {
                    super();
                    m_compiled = new EmptyLiteral();
                }

                @Override
                public final com.sap.mapping.lib.execution.api.rule.Step getValue() {
                    return m_compiled;
                }

                @Override
                public final void initialize() {
                }

            }

            private final class NodeLiteralInitializer implements Initializer<com.sap.mapping.lib.execution.api.rule.Step> {

                private final Literal m_defined;

                private final NodeLiteral m_compiled;

                public NodeLiteralInitializer(final Literal defined) {
                    super();
                    m_defined = defined;
                    m_compiled = new NodeLiteral();
                }

                @Override
                public final com.sap.mapping.lib.execution.api.rule.Step getValue() {
                    return m_compiled;
                }

                /**
                 * The payload is converted by the literal's own type only here, so a payload that
                 * the type cannot convert fails during initialize, and the literal is then removed
                 * from the cache.
                 */
                @Override
                public final void initialize() {
                    final Literal.Type l_type = m_defined.getType();
                    final String l_payload = m_defined.getPayload();
                    // Wraps the converted value in Node.Content and a PrimitiveNode, so every
                    // evaluation of this literal uses the same node object.
                    m_compiled.setNode(new PrimitiveNode(new Node.Content(l_type.createValue(l_payload))));
                }

            }

            private final Initializer<com.sap.mapping.lib.execution.api.rule.Step> m_initializer;

            /**
             * A null type raises IllegalArgumentException before any inner initializer exists, so
             * nothing is cached for that literal.
             */
            public LiteralInitializer(final Literal defined) {
                super();
                final Literal.Type l_type = this.readType(defined.getType());
                if (Literal.Type.EMPTY.equals(l_type)) {
                    m_initializer = new EmptyLiteralInitializer();
                } else {
                    m_initializer = new NodeLiteralInitializer(defined);
                }
            }

            private final Literal.Type readType(final Literal.Type defined) {
                if (defined == null) {
                    throw new IllegalArgumentException(Compiler.VALUE_MESSAGE_LITERAL_TYPE_MISSING);
                } else {
                    return defined;
                }
            }

            @Override
            public final com.sap.mapping.lib.execution.api.rule.Step getValue() {
                return m_initializer.getValue();
            }

            @Override
            public final void initialize() {
                m_initializer.initialize();
            }

        }

        /**
         * Parent steps carry nothing from the definition, so the compiled step is created without
         * reading it.
         */
        private final class ParentInitializer implements Initializer<com.sap.mapping.lib.execution.api.rule.Step> {

            private final StandardParent m_compiled;

            public ParentInitializer(final Parent defined) {
                super();
                m_compiled = new StandardParent();
            }

            @Override
            public final com.sap.mapping.lib.execution.api.rule.Step getValue() {
                return m_compiled;
            }

            @Override
            public final void initialize() {
            }

        }

        /**
         * Root steps likewise need nothing from the definition.
         */
        private final class RootInitializer implements Initializer<com.sap.mapping.lib.execution.api.rule.Step> {

            private final StandardRoot m_compiled;

            public RootInitializer(final Root defined) {
                super();
                m_compiled = new StandardRoot();
            }

            @Override
            public final com.sap.mapping.lib.execution.api.rule.Step getValue() {
                return m_compiled;
            }

            @Override
            public final void initialize() {
            }

        }

        private final class ConditionInitializer implements Initializer<com.sap.mapping.lib.execution.api.rule.Step> {

            private final Condition m_defined;

            private final StandardCondition m_compiled;

            public ConditionInitializer(final Condition defined) {
                super();
                m_defined = defined;
                m_compiled = new StandardCondition();
            }

            @Override
            public final com.sap.mapping.lib.execution.api.rule.Step getValue() {
                return m_compiled;
            }

            /**
             * Compiles the test, then the then, then the else expression. All three are required,
             * and a null one raises the same "Expression of condition missing" message whichever
             * it is.
             */
            @Override
            public final void initialize() {
                m_compiled.setTestExpression(this.readSourceExpression(m_defined.getTestExpression()));
                m_compiled.setThenExpression(this.readSourceExpression(m_defined.getThenExpression()));
                m_compiled.setElseExpression(this.readSourceExpression(m_defined.getElseExpression()));
            }

            private final com.sap.mapping.lib.execution.api.rule.Expression readSourceExpression(final Expression defined) {
                if (defined == null) {
                    throw new IllegalArgumentException(Compiler.VALUE_MESSAGE_CONDITION_EXPRESSION_MISSING);
                } else {
                    return m_bufferExpression.getValue(defined);
                }
            }

        }

        private final class StaticListInitializer implements Initializer<com.sap.mapping.lib.execution.api.rule.Step> {

            private final StaticList m_defined;

            private final StandardStaticList m_compiled;

            public StaticListInitializer(final StaticList defined) {
                super();
                m_defined = defined;
                m_compiled = new StandardStaticList();
            }

            @Override
            public final com.sap.mapping.lib.execution.api.rule.Step getValue() {
                return m_compiled;
            }

            /**
             * Compiles each element expression in definition order into a list sized to the
             * element count. The whole list is set only after every element compiled, so a null
             * element leaves the compiled list unset and the step uncached.
             */
            @Override
            public final void initialize() {
                final List<com.sap.mapping.lib.execution.api.rule.Expression> elements =
                    new ArrayList<com.sap.mapping.lib.execution.api.rule.Expression>(m_defined.getExpressions().size());
                for (Expression expression : m_defined.getExpressions()) {
                    elements.add(this.readSourceExpression(expression));
                }
                m_compiled.setExpressions(elements);
            }

            private final com.sap.mapping.lib.execution.api.rule.Expression readSourceExpression(final Expression defined) {
                if (defined == null) {
                    throw new IllegalArgumentException(Compiler.VALUE_MESSAGE_STATIC_LIST_EXPRESSION_MISSING);
                } else {
                    return m_bufferExpression.getValue(defined);
                }
            }

        }

        public StepConstructor() {
            super();
        }

        /**
         * Tests invocation, literal, reference and then the remaining kinds. A Reference that is
         * not Child, Parent or Root raises "Reference invalid"; any other unknown step raises
         * "Step invalid".
         */
        @Override
        public final Initializer<com.sap.mapping.lib.execution.api.rule.Step> construct(final Step key) {
            final Initializer<com.sap.mapping.lib.execution.api.rule.Step> l_initializer;
            if (key instanceof Invocation) {
                final Invocation invocation = (Invocation) key;
                // The flag is read only when a step is first compiled. Steps already cached keep
                // the form they were built with after optimizeBuiltInFunctionInvocation changes.
                // The short-circuit means the class check in isSimplifiedInvocation runs only when
                // the flag is on.
                if (optimizeBuiltInFunctionInvocations && isSimplifiedInvocation(invocation)) {
                    l_initializer = new SimplifiedInvocationInitializer(invocation);
                } else {
                    l_initializer = new StandardInvocationInitializer(invocation);
                }
            } else if (key instanceof Literal) {
                l_initializer = new LiteralInitializer((Literal) key);
            } else if (key instanceof Reference) {
                if (key instanceof Child) {
                    l_initializer = new ChildInitializer((Child) key);
                } else if (key instanceof Parent) {
                    l_initializer = new ParentInitializer((Parent) key);
                } else if (key instanceof Root) {
                    l_initializer = new RootInitializer((Root) key);
                } else {
                    throw new IllegalArgumentException(Compiler.VALUE_MESSAGE_REFERENCE_INVALID);
                }
            } else {
                if (key instanceof Condition) {
                    l_initializer = new ConditionInitializer((Condition) key);
                } else {
                    if (key instanceof StaticList) {
                        l_initializer = new StaticListInitializer((StaticList) key);
                    } else {
                        throw new IllegalArgumentException(Compiler.VALUE_MESSAGE_STEP_INVALID);
                    }
                }
            }
            return l_initializer;
        }

        /**
         * Accepts only invocations of a Java function whose class implements SimplifiedInvoker and
         * whose mapping parts can be read as plain named parameters. Any condition not met selects
         * the standard invocation form instead.
         */
        private boolean isSimplifiedInvocation(final Invocation invocation) {
            final Function function = invocation.getFunction();
            if (!(function instanceof JavaFunction)) {
                return false;
            }
            final JavaFunction javaFunction = (JavaFunction)function;

            // Resolves the class with a new provider for the compiler's class loader, without
            // instantiating the function. The class name is read here without the null check that
            // JavaFunctionInitializer applies.
            final Class<com.sap.glx.mapping.execution.api.function.Function> executionJavaFunctionClass = new JavaFunctionProvider(classLoader).getFunctionClass(javaFunction.getClassName());
            if (!SimplifiedInvoker.class.isAssignableFrom(executionJavaFunctionClass)) {
                return false;
            }

            final Mapping mapping = invocation.getMapping();
            if (mapping == null) {
                return false;
            }

            // Tracks target identifiers already seen, so each parameter name maps to exactly one
            // source expression in readParameters.
            final Set<Identifier> parameters = new HashSet<Identifier>();
            final List<? extends Part> parts = mapping.getPartList();
            for (final Part part : parts) {
                if (part.getTargetChild() == null) {
                    return false;
                }
                final Identifier target = part.getTargetChild().getIdentifier();
                // Example: two parts both targeting an identifier p would overwrite each other in
                // the parameter map, so the invocation falls back to the standard form.
                if (parameters.contains(target)) {
                    return false;
                }
                final Assignment assignment = part.getAssignment();
                if (assignment == null) {
                    return false;
                }
                // Only the relay transformer with the submerge integrator qualifies. Any other
                // combination, or a missing one, needs the full assignment semantics of a compiled
                // mapping.
                final Transformer transformer = assignment.getTransformer();
                if ((transformer == null) || (!StandardTransformer.INSTANCE_RELAY.getIdentifier().equals(transformer.getIdentifier()))) {
                    return false;
                }
                final Integrator integrator = assignment.getIntegrator();
                if ((integrator == null) || (!StandardIntegrator.INSTANCE_SUBMERGE.getIdentifier().equals(integrator.getIdentifier()))) {
                    return false;
                }
                final Expander expander = assignment.getExpander();
                // The expander must be void with no sub-parts, or disjunction, where sub-parts are
                // not checked. Example: a void expander with one sub-part returns false, while the
                // same part with a disjunction expander is accepted.
                if ((expander == null) || !((StandardExpander.INSTANCE_VOID.getIdentifier().equals(expander.getIdentifier()) && part.getPartList().isEmpty())
                    || (StandardExpander.INSTANCE_DISJUNCTION.getIdentifier().equals(expander.getIdentifier())))) {
                    return false;
                }
                parameters.add(target);
            }

            // Reached when every part passed, including when the mapping has no parts, which
            // yields an empty parameter map.
            return true;
        }
    }

    /**
     * Passed to every Binder, which hands it to the SDO, mapping and expression mediators.
     */
    private final HelperContextProvider m_providerHelperContext;

    private final ExpanderProvider m_providerExpander;

    private final IntegratorProvider m_providerIntegrator;

    private final TransformerProvider m_providerTransformer;

    /**
     * One buffer per definition kind. Initializers of one kind call into the others, so all seven
     * must exist before the first compile call.
     */
    private final Buffer<Mapping, com.sap.mapping.lib.execution.api.rule.Mapping> m_bufferMapping;

    private final Buffer<Part, com.sap.mapping.lib.execution.api.rule.Part> m_bufferPart;

    private final Buffer<Expression, com.sap.mapping.lib.execution.api.rule.Expression> m_bufferExpression;

    private final Buffer<Step, com.sap.mapping.lib.execution.api.rule.Step> m_bufferStep;

    private final Buffer<Assignment, com.sap.mapping.lib.execution.api.assignment.Assignment> m_bufferAssignment;

    private final Buffer<com.sap.mapping.lib.definition.api.binder.Binder, Binder> m_bufferBinder;

    private final Buffer<Function, NativeInvoker> m_bufferInvoker;

    /**
     * May be null. It is read by InvokerConstructor's Java function provider and by
     * isSimplifiedInvocation.
     */
    private final ClassLoader classLoader;

    /**
     * Off by default. It decides between the simplified and standard invocation forms when an
     * invocation step is first compiled.
     */
    private boolean optimizeBuiltInFunctionInvocations;

    /**
     * Uses no explicit class loader, leaving class resolution to JavaFunctionProvider's handling
     * of a null loader.
     */
    public Compiler(final HelperContextProvider provider) {
        this(provider, null);
    }

    public Compiler(final HelperContextProvider provider, final ClassLoader classLoader) {
        super();
        // A null provider is refused with IllegalArgumentException, unlike the compile methods,
        // which use NullPointerException for null input.
        if (provider == null) {
            throw new IllegalArgumentException(Compiler.VALUE_MESSAGE_PROVIDER_NULL);
        } else {
            // classLoader must be assigned before m_bufferInvoker is created, because
            // InvokerConstructor reads it in its own constructor.
            this.classLoader = classLoader;
            optimizeBuiltInFunctionInvocations = false;
            m_providerHelperContext = provider;
            m_providerExpander = new ExpanderProvider();
            m_providerIntegrator = new IntegratorProvider();
            m_providerTransformer = new TransformerProvider();
            m_bufferMapping = new Buffer<Mapping, com.sap.mapping.lib.execution.api.rule.Mapping>(new MappingConstructor());
            m_bufferPart = new Buffer<Part, com.sap.mapping.lib.execution.api.rule.Part>(new PartConstructor());
            m_bufferExpression = new Buffer<Expression, com.sap.mapping.lib.execution.api.rule.Expression>(new ExpressionConstructor());
            m_bufferStep = new Buffer<Step, com.sap.mapping.lib.execution.api.rule.Step>(new StepConstructor());
            m_bufferAssignment = new Buffer<Assignment, com.sap.mapping.lib.execution.api.assignment.Assignment>(new AssignmentConstructor());
            m_bufferBinder = new Buffer<com.sap.mapping.lib.definition.api.binder.Binder, Binder>(new BinderConstructor());
            m_bufferInvoker = new Buffer<Function, NativeInvoker>(new InvokerConstructor());
        }
    }

    /**
     * Affects only invocation steps compiled after the call, since already compiled steps stay
     * cached in their current form.
     */
    public void optimizeBuiltInFunctionInvocation(final boolean optimize) {
        optimizeBuiltInFunctionInvocations = optimize;
    }

    /**
     * Returns the cached compiled expression when an equal definition was compiled before;
     * otherwise it compiles the expression and everything reachable from it. Any definition error
     * surfaces as IllegalArgumentException, leaving the failing objects uncached.
     */
    public final com.sap.mapping.lib.execution.api.rule.Expression compileExpression(final Expression expression) {
        if (expression == null) {
            throw new NullPointerException(Compiler.VALUE_MESSAGE_EXPRESSION_NULL);
        } else {
            return m_bufferExpression.getValue(expression);
        }
    }

    /**
     * Entry point for whole mappings, with the same caching and failure rules as
     * compileExpression. Repeated calls with an equal definition return the identical compiled
     * mapping.
     */
    public final com.sap.mapping.lib.execution.api.rule.Mapping compileMapping(final Mapping mapping) {
        if (mapping == null) {
            throw new NullPointerException(Compiler.VALUE_MESSAGE_MAPPING_NULL);
        } else {
            return m_bufferMapping.getValue(mapping);
        }
    }

}
