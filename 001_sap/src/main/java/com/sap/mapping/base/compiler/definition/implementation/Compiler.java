/*
 * Turns an IDE mapping model into the runtime definition objects of the mapping library. It keeps
 * one cached definition per model object. Each model kind has a Buffer paired with a Constructor
 * whose Initializer creates the object, lets the Buffer store it, and only then fills it in, so
 * self- or mutually referencing models resolve to one shared object. A compile call starts at a
 * mapping or an expression and fans out: mappings pull in parts, parts pull in expressions,
 * assignments and target children, expressions pull in steps, and invocations pull in functions,
 * binders and parameter mappings. The Summarizer records the functions and features touched on the
 * way.
 */
package com.sap.mapping.base.compiler.definition.implementation;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.mapping.MappingCategory;
import com.sap.glx.ide.model.galaxy.mapping.MappingExpander;
import com.sap.glx.ide.model.galaxy.mapping.MappingExpanderEnum;
import com.sap.glx.ide.model.galaxy.mapping.MappingPart;
import com.sap.glx.ide.model.galaxy.mapping.MappingTransformer;
import com.sap.glx.ide.model.galaxy.mapping.MappingTransformerEnum;
import com.sap.glx.ide.model.galaxy.rule.Condition;
import com.sap.glx.ide.model.galaxy.rule.EjbFunction;
import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.glx.ide.model.galaxy.rule.ExpressionFunction;
import com.sap.glx.ide.model.galaxy.rule.Function;
import com.sap.glx.ide.model.galaxy.rule.FunctionInterface;
import com.sap.glx.ide.model.galaxy.rule.FunctionInvocation;
import com.sap.glx.ide.model.galaxy.rule.JavaFunction;
import com.sap.glx.ide.model.galaxy.rule.MappingFunction;
import com.sap.glx.ide.model.galaxy.rule.Parent;
import com.sap.glx.ide.model.galaxy.rule.Reference;
import com.sap.glx.ide.model.galaxy.rule.Root;
import com.sap.glx.ide.model.galaxy.rule.RulesetFunction;
import com.sap.glx.ide.model.galaxy.rule.StaticList;
import com.sap.glx.ide.model.galaxy.rule.Step;
import com.sap.mapping.base.compiler.ICompilerContext;
import com.sap.mapping.base.compiler.IMappingCompiler;
import com.sap.mapping.base.compiler.helpers.RenamingExportListener;
import com.sap.mapping.base.compiler.helpers.SDOHelper;
import com.sap.mapping.lib.definition.api.rule.Literal;
import com.sap.mapping.lib.definition.implementation.assignment.StandardAssignment;
import com.sap.mapping.lib.definition.implementation.assignment.StandardExpander;
import com.sap.mapping.lib.definition.implementation.assignment.StandardIntegrator;
import com.sap.mapping.lib.definition.implementation.assignment.StandardTransformer;
import com.sap.mapping.lib.definition.implementation.binder.StandardBinder;
import com.sap.mapping.lib.definition.implementation.binder.StandardSdoBinding;
import com.sap.mapping.lib.definition.implementation.binder.StandardStructureBinding;
import com.sap.mapping.lib.definition.implementation.function.StandardBeanFunction;
import com.sap.mapping.lib.definition.implementation.function.StandardExpressionFunction;
import com.sap.mapping.lib.definition.implementation.function.StandardFunction;
import com.sap.mapping.lib.definition.implementation.function.StandardJavaFunction;
import com.sap.mapping.lib.definition.implementation.function.StandardMappingFunction;
import com.sap.mapping.lib.definition.implementation.function.StandardRulesetFunction;
import com.sap.mapping.lib.definition.implementation.rule.StandardChild;
import com.sap.mapping.lib.definition.implementation.rule.StandardCondition;
import com.sap.mapping.lib.definition.implementation.rule.StandardExpression;
import com.sap.mapping.lib.definition.implementation.rule.StandardInvocation;
import com.sap.mapping.lib.definition.implementation.rule.StandardLiteral;
import com.sap.mapping.lib.definition.implementation.rule.StandardMapping;
import com.sap.mapping.lib.definition.implementation.rule.StandardParent;
import com.sap.mapping.lib.definition.implementation.rule.StandardPart;
import com.sap.mapping.lib.definition.implementation.rule.StandardReference;
import com.sap.mapping.lib.definition.implementation.rule.StandardRoot;
import com.sap.mapping.lib.definition.implementation.rule.StandardStaticList;
import com.sap.mapping.lib.definition.implementation.rule.StandardStep;
import com.sap.mapping.lib.util.api.Identifier;
import com.sap.tc.esmp.mm.xsd1.XsdElementDeclaration;
import com.sap.tc.esmp.mm.xsd1.XsdFeature;
import com.sap.tc.esmp.mm.xsd1.XsdParticle;
import com.sap.tc.esmp.mm.xsd1.XsdSimpleTypeDefinition;

import commonj.sdo.Property;
import commonj.sdo.Type;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An instance keeps its caches and its summary for its whole lifetime. Compiling the same model
 * object twice on one instance returns the same definition, while a new instance starts with empty
 * caches and an empty summary.
 */
public final class Compiler {
	/**
	 * Messages for the exceptions thrown on null arguments or on model objects whose kind has no
	 * conversion.
	 */
	private static final String VALUE_MESSAGE_EXPRESSION_NULL = "Expression null";
	private static final String VALUE_MESSAGE_FEATURE_INVALID = "Feature invalid";
	private static final String VALUE_MESSAGE_FUNCTION_INVALID = "Function invalid";
	private static final String VALUE_MESSAGE_COMPILER_CONTEXT_NULL = "Compiler context null";
	private static final String VALUE_MESSAGE_MAPPING_NULL = "Mapping null";
	private static final String VALUE_MESSAGE_STEP_INVALID = "Step invalid";

	/**
	 * Read lazily by binders, for the SDO scope name, and by ruleset functions, for the rules
	 * build id.
	 */
	private final ICompilerContext compilerContext;
	private final Summarizer m_summarizer;
	private final TypeProvider m_provider;
	/**
	 * One cache per model kind. Functions and binders are both keyed by FunctionInterface but kept
	 * in separate buffers, so one interface yields exactly one function and one binder.
	 */
	private final Buffer<Mapping, StandardMapping> m_bufferMapping;
	private final Buffer<MappingPart, StandardPart> m_bufferPart;
	private final Buffer<Expression, StandardExpression> m_bufferExpression;
	private final Buffer<Step, StandardStep> m_bufferStep;
	private final Buffer<XsdFeature, StandardChild> m_bufferChild;
	private final Buffer<VirtualAssignment, StandardAssignment> m_bufferAssignment;
	private final Buffer<FunctionInterface, StandardFunction> m_bufferFunction;
	private final Buffer<FunctionInterface, StandardBinder> m_bufferBinder;

	/**
	 * Lazy memo table from model object to definition object, backed by a Hashtable. A null key,
	 * or a null value from an initializer, therefore raises NullPointerException.
	 */
	private static final class Buffer<K, V> {

		private final Constructor<K, V> m_constructor;
		private final Map<K, V> m_mapValue;

		public Buffer(Constructor<K, V> constructor) {
			m_constructor = constructor;
			m_mapValue = new Hashtable<K, V>();
		}

		/**
		 * Checks if value for the key has already been known. If known, returns
		 * the corresponding value, which can be used immediately. Otherwise,
		 * constructs the corresponding value, makes it accessible, by returning
		 * it, but defers its initialization (thus avoiding recursion). Such
		 * initialization is executed after having stored the newly constructed
		 * value in the map.
		 * 
		 * @param key
		 *            the key for which a value is required
		 * @return the value constructed for the key
		 */
		public final V getValue(K key) {
			V l_value = m_mapValue.get(key);
			// Example of why the value is stored before initialize: mapping M invokes a mapping
			// function whose mapping is M. Initializing M reaches getValue(M) again, which now
			// finds the stored, half-filled object instead of constructing a second one and
			// recursing without end. If initialize throws, the half-filled value stays in the map.
			if (l_value == null) {
				Constructor.Initializer<V> l_initializer = m_constructor.construct(key);
				l_value = l_initializer.getValue();
				m_mapValue.put(key, l_value);
				l_initializer.initialize();
			}
			return l_value;
		}

		public interface Constructor<K, V> {

			/**
			 * Constructs a new initializer for the given key.
			 * 
			 * @param key
			 *            the key for which an initializer is required
			 * @return the corresponding initializer
			 */
			Initializer<V> construct(K key);

			/**
			 * Represents an initializer for a value, to which it provides
			 * access. The initialization which is deferred and performed by
			 * {@link #initialize()} method, may use the value also to setup its
			 * internal state and relations.
			 * 
			 * @param <V>
			 *            the type of value represented by the initializer
			 */
			interface Initializer<V> {

				/**
				 * Provides access to the value represented by the initializer.
				 * 
				 * @return the value
				 */
				V getValue();

				/**
				 * Initializes the initializer. The implementation may store the
				 * value, which is represented by the initializer itself, in
				 * order to setup its state.
				 */
				void initialize();
			}
		}
	}

	/**
	 * Wraps one Summary whose function, source-feature and target-feature sets only grow, across
	 * every compile call made on this compiler.
	 */
	private static final class Summarizer {

		private final IMappingCompiler.Summary m_summary;

		public Summarizer() {
			m_summary = new IMappingCompiler.Summary();
		}

		public final IMappingCompiler.Summary getSummary() {
			return m_summary;
		}

		public final void registerFunction(FunctionInterface function) {
			m_summary.getFunctionSet().add(function);
		}

		public final void registerSource(XsdFeature feature) {
			m_summary.getSourceFeatureSet().add(feature);
		}

		public final void registerTarget(XsdFeature feature) {
			m_summary.getTargetFeatureSet().add(feature);
		}
	}

	/**
	 * Resolves an XSD simple type to a literal type by namespace and local name, climbing base
	 * types for derived types.
	 */
	private static final class TypeProvider {

		private static final String NAME_NAMESPACE_XSD = "http://www.w3.org/2001/XMLSchema";
		private static final String NAME_TYPE_ANYURI = "anyURI";
		private static final String NAME_TYPE_BASE64BINARY = "base64Binary";
		private static final String NAME_TYPE_BOOLEAN = "boolean";
		private static final String NAME_TYPE_BYTE = "byte";
		private static final String NAME_TYPE_DATE = "date";
		private static final String NAME_TYPE_DATETIME = "dateTime";
		private static final String NAME_TYPE_DECIMAL = "decimal";
		private static final String NAME_TYPE_DOUBLE = "double";
		private static final String NAME_TYPE_DURATION = "duration";
		private static final String NAME_TYPE_ENTITY = "ENTITY";
		private static final String NAME_TYPE_FLOAT = "float";
		private static final String NAME_TYPE_GDAY = "gDay";
		private static final String NAME_TYPE_GMONTH = "gMonth";
		private static final String NAME_TYPE_GMONTHDAY = "gMonthDay";
		private static final String NAME_TYPE_GYEAR = "gYear";
		private static final String NAME_TYPE_GYEARMONTH = "gYearMonth";
		private static final String NAME_TYPE_HEXBINARY = "hexBinary";
		private static final String NAME_TYPE_ID = "ID";
		private static final String NAME_TYPE_IDREF = "IDREF";
		private static final String NAME_TYPE_INT = "int";
		private static final String NAME_TYPE_INTEGER = "integer";
		private static final String NAME_TYPE_LANGUAGE = "language";
		private static final String NAME_TYPE_LONG = "long";
		private static final String NAME_TYPE_NAME = "Name";
		private static final String NAME_TYPE_NCNAME = "NCName";
		private static final String NAME_TYPE_NEGATIVEINTEGER = "negativeInteger";
		private static final String NAME_TYPE_NMTOKEN = "NMTOKEN";
		private static final String NAME_TYPE_NONNEGATIVEINTEGER = "nonNegativeInteger";
		private static final String NAME_TYPE_NONPOSITIVEINTEGER = "nonPositiveInteger";
		private static final String NAME_TYPE_NORMALIZEDSTRING = "normalizedString";
		private static final String NAME_TYPE_NOTATION = "NOTATION";
		private static final String NAME_TYPE_POSITIVEINTEGER = "positiveInteger";
		private static final String NAME_TYPE_QNAME = "QName";
		private static final String NAME_TYPE_SHORT = "short";
		private static final String NAME_TYPE_STRING = "string";
		private static final String NAME_TYPE_TIME = "time";
		private static final String NAME_TYPE_TOKEN = "token";
		private static final String NAME_TYPE_UNSIGNEDBYTE = "unsignedByte";
		private static final String NAME_TYPE_UNSIGNEDINT = "unsignedInt";
		private static final String NAME_TYPE_UNSIGNEDLONG = "unsignedLong";
		private static final String NAME_TYPE_UNSIGNEDSHORT = "unsignedShort";

		private static final String VALUE_MESSAGE_TYPE_INVALID = "Type invalid";

		/**
		 * Keyed by Identifier values built fresh on each lookup, so lookups depend on Identifier
		 * comparing namespace and name rather than identity.
		 */
		private final Map<Identifier, Literal.Type> m_mapType;

		public TypeProvider() {
			m_mapType = createTypeMap();
		}

		/**
		 * Only XSD built-ins are listed. Types without a dedicated literal type, such as dates,
		 * durations, binary and name-like types, map to STRING, and the numeric ones map to the
		 * integral or floating types given here.
		 */
		private final Map<Identifier, Literal.Type> createTypeMap() {
			Hashtable<Identifier, Literal.Type> l_mapType = new Hashtable<Identifier, Literal.Type>();
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_ANYURI), Literal.Type.STRING);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_BASE64BINARY), Literal.Type.STRING);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_BOOLEAN), Literal.Type.BOOLEAN);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_BYTE), Literal.Type.BYTE);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_DATE), Literal.Type.STRING);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_DATETIME), Literal.Type.STRING);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_DECIMAL), Literal.Type.DECIMAL);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_DOUBLE), Literal.Type.DOUBLE);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_DURATION), Literal.Type.STRING);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_ENTITY), Literal.Type.STRING);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_FLOAT), Literal.Type.FLOAT);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_GDAY), Literal.Type.STRING);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_GMONTH), Literal.Type.STRING);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_GMONTHDAY), Literal.Type.STRING);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_GYEAR), Literal.Type.STRING);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_GYEARMONTH), Literal.Type.STRING);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_HEXBINARY), Literal.Type.STRING);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_ID), Literal.Type.STRING);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_IDREF), Literal.Type.STRING);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_INT), Literal.Type.INT);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_INTEGER), Literal.Type.INTEGER);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_LANGUAGE), Literal.Type.STRING);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_LONG), Literal.Type.LONG);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_NAME), Literal.Type.STRING);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_NCNAME), Literal.Type.STRING);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_NEGATIVEINTEGER), Literal.Type.INTEGER);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_NMTOKEN), Literal.Type.STRING);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_NONNEGATIVEINTEGER), Literal.Type.INTEGER);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_NONPOSITIVEINTEGER), Literal.Type.INTEGER);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_NORMALIZEDSTRING), Literal.Type.STRING);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_NOTATION), Literal.Type.STRING);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_POSITIVEINTEGER), Literal.Type.INTEGER);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_QNAME), Literal.Type.STRING);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_SHORT), Literal.Type.SHORT);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_STRING), Literal.Type.STRING);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_TIME), Literal.Type.STRING);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_TOKEN), Literal.Type.STRING);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_UNSIGNEDBYTE), Literal.Type.SHORT);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_UNSIGNEDINT), Literal.Type.LONG);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_UNSIGNEDLONG), Literal.Type.INTEGER);
			l_mapType.put(new Identifier(NAME_NAMESPACE_XSD, NAME_TYPE_UNSIGNEDSHORT), Literal.Type.INT);
			return l_mapType;
		}

		/**
		 * Example: a schema type restricting xsd:token has no entry, so its base type token is
		 * tried and STRING is returned. Each step moves one level up the base chain until a listed
		 * built-in is found.
		 */
		public final Literal.Type getType(XsdSimpleTypeDefinition simple) {
			Literal.Type l_type = m_mapType.get(new Identifier(simple.getNamespace(), simple.getName()));
			if (l_type != null) {
				return l_type;
			}
			if (!simple.isAnySimpleType()) {
				return getType(simple.getBaseTypeDefinition());
			}
			// Reached only when the chain ends at anySimpleType without any listed built-in on the
			// way.
			throw new IllegalArgumentException(VALUE_MESSAGE_TYPE_INVALID);
		}
	}

	/**
	 * Value key for the assignment buffer, made of a part's expander, category and transformer.
	 * Parts with equal triples receive the same StandardAssignment.
	 */
	private static final class VirtualAssignment {

		private static final String VALUE_MESSAGE_CATEGORY_NULL = "MappingCategory null";

		private final MappingExpander m_expander;
		private final MappingCategory m_category;
		private final MappingTransformer m_transformer;

		public VirtualAssignment(MappingExpander expander, MappingCategory category, MappingTransformer transformer) {
			// The category is mandatory. A missing expander defaults to current node and a missing
			// transformer to get value, so a null expander and an explicit CURRENT_NODE produce
			// equal keys.
			if (category != null) {
				m_expander = expander != null ? expander : MappingExpanderEnum.CURRENT_NODE;
				m_category = category;
				m_transformer = transformer != null ? transformer : MappingTransformerEnum.GET_VALUE;
			} else {
				throw new NullPointerException(VALUE_MESSAGE_CATEGORY_NULL);
			}
		}

		@Override
		public final boolean equals(Object object) {
			if (object == this) {
				return true;
			} else if (object instanceof VirtualAssignment) {
				VirtualAssignment l_assignment = (VirtualAssignment)object;
				// All three fields are non-null after construction, so these equals calls cannot
				// fail on null.
				return m_expander.equals(l_assignment.m_expander) && m_category.equals(l_assignment.m_category) && m_transformer.equals(l_assignment.m_transformer);
			} else {
				return false;
			}
		}

		public final MappingCategory getCategory() {
			return m_category;
		}

		public final MappingExpander getExpander() {
			return m_expander;
		}

		public final MappingTransformer getTransformer() {
			return m_transformer;
		}

		@Override
		public final int hashCode() {
			// XOR of the same three fields that equals compares, which keeps hashCode consistent
			// with equals.
			return m_expander.hashCode() ^ m_category.hashCode() ^ m_transformer.hashCode();
		}
	}

	/**
	 * Parses alias names made of a one-character prefix, an optional namespace ending at a colon,
	 * and a local name. The prefix '%' marks an attribute and '$' an element.
	 */
	private static final class XmlInfo {

		private static final char CHAR_DELIMETER_NAMESPACE = ':';
		private static final char CHAR_PREFIX_ATTRIBUTE = '%';
		private static final char CHAR_PREFIX_ELEMENT = '$';

		/**
		 * Returns null for an empty name or for a name without one of the two prefixes.
		 * createParameterIdentifier uses only this null test, as a marker check.
		 */
		public static final XmlInfo createXmlInfo(String name) {
			if (name.length() > 0) {
				switch (name.charAt(0)) {
					case CHAR_PREFIX_ATTRIBUTE:
						return createXmlInfo(false, name, 1);
					case CHAR_PREFIX_ELEMENT:
						return createXmlInfo(true, name, 1);
				}
			}
			return null;
		}

		private static final XmlInfo createXmlInfo(boolean element, String name, int offset) {
			// The namespace ends at the first colon after the prefix. Example: "$ns:item" gives
			// element true, uri "ns" and local "item", while "%id" gives an attribute with null
			// uri and local "id".
			int l_index = name.indexOf(CHAR_DELIMETER_NAMESPACE, offset);
			if (l_index < 0) {
				return new XmlInfo(element, null, name.substring(offset));
			} else {
				return new XmlInfo(element, name.substring(offset, l_index), name.substring(++l_index));
			}
		}

		private final boolean m_element;
		private final String m_uri;
		private final String m_local;

		private XmlInfo(boolean element, String uri, String local) {
			m_element = element;
			m_uri = uri;
			m_local = local;
		}

		public boolean getElement() {
			return m_element;
		}

		public String getLocal() {
			return m_local;
		}

		public String getUri() {
			return m_uri;
		}
	}

	/**
	 * Constants are looked up by name from the model expander's toString in AssignmentInitializer.
	 * Their spelling must match that text, or valueOf throws IllegalArgumentException.
	 */
	private static enum ExpanderConverter {
		currentNode {

			@Override
			public final StandardExpander createExpander() {
				return StandardExpander.INSTANCE_VOID;
			}
		},
		moveCorresponding {

			@Override
			public final StandardExpander createExpander() {
				return StandardExpander.INSTANCE_DISJUNCTION;
			}
		};

		public abstract StandardExpander createExpander();
	}

	/**
	 * Selected by the mapping category's toString, in the same way. The category merge maps to the
	 * submerge integrator, while supermerge has its own integrator.
	 */
	private static enum IntegratorConverter {
		append {

			@Override
			public final StandardIntegrator createIntegrator() {
				return StandardIntegrator.INSTANCE_APPEND;
			}
		},
		initialize {

			@Override
			public final StandardIntegrator createIntegrator() {
				return StandardIntegrator.INSTANCE_INITIALIZE;
			}
		},
		merge {

			@Override
			public final StandardIntegrator createIntegrator() {
				return StandardIntegrator.INSTANCE_SUBMERGE;
			}
		},
		prepend {

			@Override
			public final StandardIntegrator createIntegrator() {
				return StandardIntegrator.INSTANCE_PREPEND;
			}
		},
		overlay {

			@Override
			public final StandardIntegrator createIntegrator() {
				return StandardIntegrator.INSTANCE_OVERLAY;
			}
		},
		set {

			@Override
			public final StandardIntegrator createIntegrator() {
				return StandardIntegrator.INSTANCE_SET;
			}
		},
		supermerge {

			@Override
			public final StandardIntegrator createIntegrator() {
				return StandardIntegrator.INSTANCE_SUPERMERGE;
			}
		},
		underlay {

			@Override
			public final StandardIntegrator createIntegrator() {
				return StandardIntegrator.INSTANCE_UNDERLAY;
			}
		};

		public abstract StandardIntegrator createIntegrator();
	}

	/**
	 * discardValue blocks the value and getValue relays it. getValue is also the default that
	 * VirtualAssignment applies for a missing transformer.
	 */
	private static enum TransformerConverter {
		discardValue {

			@Override
			public final StandardTransformer createTransformer() {
				return StandardTransformer.INSTANCE_BLOCK;
			}
		},
		getValue {

			@Override
			public final StandardTransformer createTransformer() {
				return StandardTransformer.INSTANCE_RELAY;
			}
		};

		public abstract StandardTransformer createTransformer();
	}

	/**
	 * Static because an assignment depends only on its key and needs no compiler state.
	 */
	private static final class AssignmentConstructor implements Buffer.Constructor<VirtualAssignment, StandardAssignment> {

		private static final class AssignmentInitializer implements Buffer.Constructor.Initializer<StandardAssignment> {

			private final VirtualAssignment m_modelled;
			private final StandardAssignment m_defined;

			public AssignmentInitializer(VirtualAssignment modelled) {
				m_modelled = modelled;
				m_defined = new StandardAssignment();
			}

			// ---------- Initializer ----------

			@Override
			public final StandardAssignment getValue() {
				return m_defined;
			}

			@Override
			public final void initialize() {
				// Each model enum is converted by name. For example, a category whose toString is
				// "overlay" yields INSTANCE_OVERLAY. An unmatched name throws from valueOf while
				// the empty assignment is already cached.
				m_defined.setExpander(ExpanderConverter.valueOf(m_modelled.getExpander().toString()).createExpander());
				m_defined.setIntegrator(IntegratorConverter.valueOf(m_modelled.getCategory().toString()).createIntegrator());
				m_defined.setTransformer(TransformerConverter.valueOf(m_modelled.getTransformer().toString()).createTransformer());
			}
		}

		// ---------- Constructor ----------

		@Override
		public final Buffer.Constructor.Initializer<StandardAssignment> construct(VirtualAssignment key) {
			return new AssignmentInitializer(key);
		}
	}

	/**
	 * For one function interface, builds an SDO binding that names the input and output types and
	 * a structure binding that lists their properties as nested parameter trees.
	 */
	private final class BinderConstructor implements Buffer.Constructor<FunctionInterface, StandardBinder> {

		private final class BinderInitializer implements Buffer.Constructor.Initializer<StandardBinder> {

			private final FunctionInterface m_modelled;
			private final StandardBinder m_defined;
			/**
			 * One map per binder, shared by the input and output trees, so a property reached from
			 * both sides or reached repeatedly becomes a single parameter object.
			 */
			private final Map<Property, StandardStructureBinding.StandardParameter> m_mapParameter;

			public BinderInitializer(FunctionInterface modelled) {
				m_modelled = modelled;
				m_defined = new StandardBinder();
				m_mapParameter = new HashMap<Property, StandardStructureBinding.StandardParameter>();
			}

			private final Identifier createParameterIdentifier(Property property) {
				// The first alias with an attribute or element prefix wins and is used whole,
				// prefix included, as the local name. For example, aliases "x" and "$ns:y" give
				// "$ns:y". Without such an alias the property name is used, and the namespace is
				// null in both cases.
				for (String l_name : (List<String>) property.getAliasNames()) {
					if (XmlInfo.createXmlInfo(l_name) != null) {
						return Identifier.createIdentifier(null, l_name);
					}
				}
				return Identifier.createIdentifier(null, property.getName());
			}

			private final String createScopeName() {
				// Insertion-ordered set of the formal parameter then the result type, handed to
				// the context to derive the scope name. If both are the same feature, the set
				// holds one entry.
				Set<XsdFeature> l_setFeature = new LinkedHashSet<XsdFeature>();
				l_setFeature.add(m_modelled.getFormalParameter());
				l_setFeature.add(m_modelled.getResultType());
				return compilerContext.getVersionId(l_setFeature);
			}

			private final StandardSdoBinding createSdoBinding(Type typeInput, Type typeOutput) {
				StandardSdoBinding l_binding = new StandardSdoBinding();
				l_binding.setScopeName(createScopeName());
				l_binding.setInputTypeIdentifier(createTypeIdentifier(typeInput));
				l_binding.setOutputTypeIdentifier(createTypeIdentifier(typeOutput));
				return l_binding;
			}

			private final StandardStructureBinding createStructureBinding(Type typeInput, Type typeOutput) {
				StandardStructureBinding l_binding = new StandardStructureBinding();
				populateParameterList(l_binding.getInputParameterList(), typeInput);
				populateParameterList(l_binding.getOutputParameterList(), typeOutput);
				return l_binding;
			}

			/**
			 * Only element declarations can become SDO types. Any other feature aborts the binder
			 * with IllegalArgumentException after the binder is already cached.
			 */
			private final Type createType(XsdFeature feature) {
				if (feature instanceof XsdElementDeclaration) {
					return SDOHelper.constructSDOType((XsdElementDeclaration)feature);
				} else {
					throw new IllegalArgumentException(VALUE_MESSAGE_FEATURE_INVALID);
				}
			}

			private final Identifier createTypeIdentifier(Type type) {
				return Identifier.createIdentifier(type.getURI(), type.getName());
			}

			// ---------- Initializer ----------

			@Override
			public final StandardBinder getValue() {
				return m_defined;
			}

			@Override
			public final void initialize() {
				// Each type is built once and fed to both bindings, so the SDO view and the
				// structure view describe the same types.
				Type l_typeInput = createType(m_modelled.getFormalParameter());
				Type l_typeOutput = createType(m_modelled.getResultType());
				m_defined.setSdoBinding(createSdoBinding(l_typeInput, l_typeOutput));
				m_defined.setStructureBinding(createStructureBinding(l_typeInput, l_typeOutput));
			}

			private final void populateParameterList(List<StandardStructureBinding.StandardParameter> listParameter, Type type) {
				// Depth-first walk. A new parameter is stored in the map before its own children
				// are filled, so a recursive type stops at the revisited property. Example: type A
				// with property p of type A gives parameter p whose child list contains p itself.
				for (Property l_property : (List<Property>) type.getProperties()) {
					StandardStructureBinding.StandardParameter l_parameter = m_mapParameter.get(l_property);
					if (l_parameter == null) {
						l_parameter = new StandardStructureBinding.StandardParameter(createParameterIdentifier(l_property));
						m_mapParameter.put(l_property, l_parameter);
						populateParameterList(l_parameter.getParameterList(), l_property.getType());
					}
					listParameter.add(l_parameter);
				}
			}
		}

		// ---------- Constructor ----------

		@Override
		public final Buffer.Constructor.Initializer<StandardBinder> construct(FunctionInterface key) {
			return new BinderInitializer(key);
		}
	}

	/**
	 * A child definition needs only its SDO-based identifier, so all work happens when the
	 * initializer is created and initialize has nothing left to do.
	 */
	private final class ChildConstructor implements Buffer.Constructor<XsdFeature, StandardChild> {

		private final class ChildInitializer implements Buffer.Constructor.Initializer<StandardChild> {

			private final StandardChild m_defined;

			public ChildInitializer(XsdFeature modelled) {
				Identifier l_identifier = createIdentifier(modelled);
				m_defined = new StandardChild(l_identifier);
			}

			// ---------- Initializer ----------

			@Override
			public final StandardChild getValue() {
				return m_defined;
			}

			@Override
			public final void initialize() {
				// Relationships are configured during construction.
			}
		}

		// ---------- Constructor ----------

		@Override
		public final Buffer.Constructor.Initializer<StandardChild> construct(XsdFeature key) {
			return new ChildInitializer(key);
		}
	}

	private final class ExpressionConstructor implements Buffer.Constructor<Expression, StandardExpression> {

		private final class ExpressionInitializer implements Buffer.Constructor.Initializer<StandardExpression> {

			private final Expression m_modelled;
			private final StandardExpression m_defined;

			public ExpressionInitializer(Expression modelled) {
				m_modelled = modelled;
				m_defined = new StandardExpression();
			}

			// ---------- Initializer ----------

			@Override
			public final StandardExpression getValue() {
				return m_defined;
			}

			@Override
			public final void initialize() {
				// Steps are appended in model order through the step buffer, so a step object
				// shared by several expressions maps to one definition step.
				List<StandardStep> l_listStep = m_defined.getStepList();
				for (Step l_step : m_modelled.getSteps()) {
					l_listStep.add(m_bufferStep.getValue(l_step));
				}
			}
		}

		// ---------- Constructor ----------

		@Override
		public final Buffer.Constructor.Initializer<StandardExpression> construct(Expression key) {
			return new ExpressionInitializer(key);
		}
	}

	/**
	 * Chooses an initializer by the implementation kind of the interface. All five kinds register
	 * the interface, attach the binder cached for that interface, then set their kind-specific
	 * data.
	 */
	private final class FunctionConstructor implements Buffer.Constructor<FunctionInterface, StandardFunction> {

		private final class BeanFunctionInitializer implements Buffer.Constructor.Initializer<StandardFunction> {

			private final EjbFunction m_modelled;
			private final StandardBeanFunction m_defined;

			public BeanFunctionInitializer(EjbFunction modelled) {
				m_modelled = modelled;
				m_defined = new StandardBeanFunction();
			}

			// ---------- Initializer ----------

			@Override
			public final StandardFunction getValue() {
				return m_defined;
			}

			/**
			 * The formal parameter counts as a source and the result type as a target here.
			 * Invocations register the same two features the other way round.
			 */
			@Override
			public final void initialize() {
				FunctionInterface l_interface = m_modelled.getFunctionInterface();
				m_summarizer.registerFunction(l_interface);
				m_summarizer.registerSource(l_interface.getFormalParameter());
				m_summarizer.registerTarget(l_interface.getResultType());
				m_defined.setBinder(m_bufferBinder.getValue(l_interface));
				m_defined.setLookupName(m_modelled.getLookupName());
			}
		}

		private final class ExpressionFunctionInitializer implements Buffer.Constructor.Initializer<StandardFunction> {

			private final ExpressionFunction m_modelled;
			private final StandardExpressionFunction m_defined;

			public ExpressionFunctionInitializer(ExpressionFunction modelled) {
				m_modelled = modelled;
				m_defined = new StandardExpressionFunction();
			}

			// ---------- Initializer ----------

			@Override
			public final StandardFunction getValue() {
				return m_defined;
			}

			@Override
			public final void initialize() {
				FunctionInterface l_interface = m_modelled.getFunctionInterface();
				m_summarizer.registerFunction(l_interface);
				m_summarizer.registerSource(l_interface.getFormalParameter());
				m_summarizer.registerTarget(l_interface.getResultType());
				m_defined.setBinder(m_bufferBinder.getValue(l_interface));
				// The function body is a model expression compiled through the shared expression
				// buffer, so steps it shares with other expressions are reused.
				m_defined.setExpression(m_bufferExpression.getValue(m_modelled.getExpression()));
			}
		}

		private final class JavaFunctionInitializer implements Buffer.Constructor.Initializer<StandardFunction> {

			private final JavaFunction m_modelled;
			private final StandardJavaFunction m_defined;

			public JavaFunctionInitializer(JavaFunction modelled) {
				m_modelled = modelled;
				m_defined = new StandardJavaFunction();
			}

			// ---------- Initializer ----------

			@Override
			public final StandardFunction getValue() {
				return m_defined;
			}

			@Override
			public final void initialize() {
				FunctionInterface l_interface = m_modelled.getFunctionInterface();
				m_summarizer.registerFunction(l_interface);
				m_summarizer.registerSource(l_interface.getFormalParameter());
				m_summarizer.registerTarget(l_interface.getResultType());
				m_defined.setBinder(m_bufferBinder.getValue(l_interface));
				// Apart from the binder, the class name is the only data taken from the model.
				m_defined.setClassName(m_modelled.getClassName());
			}
		}

		private final class MappingFunctionInitializer implements Buffer.Constructor.Initializer<StandardFunction> {

			private final MappingFunction m_modelled;
			private final StandardMappingFunction m_defined;

			public MappingFunctionInitializer(MappingFunction modelled) {
				m_modelled = modelled;
				m_defined = new StandardMappingFunction();
			}

			// ---------- Initializer ----------

			@Override
			public final StandardFunction getValue() {
				return m_defined;
			}

			@Override
			public final void initialize() {
				FunctionInterface l_interface = m_modelled.getFunctionInterface();
				m_summarizer.registerFunction(l_interface);
				m_summarizer.registerSource(l_interface.getFormalParameter());
				m_summarizer.registerTarget(l_interface.getResultType());
				m_defined.setBinder(m_bufferBinder.getValue(l_interface));
				// The referenced mapping goes through the mapping buffer. If it is a mapping still
				// being initialized, its cached half-filled object is returned.
				m_defined.setMapping(m_bufferMapping.getValue(m_modelled.getMapping()));
			}
		}

		private final class RulesetFunctionInitializer implements Buffer.Constructor.Initializer<StandardFunction> {

			private final RulesetFunction m_modelled;
			private final StandardRulesetFunction m_defined;

			public RulesetFunctionInitializer(RulesetFunction modelled) {
				m_modelled = modelled;
				m_defined = new StandardRulesetFunction();
			}

			// ---------- Initializer ----------

			@Override
			public final StandardFunction getValue() {
				return m_defined;
			}

			@Override
			public final void initialize() {
				FunctionInterface l_interface = m_modelled.getFunctionInterface();
				m_summarizer.registerFunction(l_interface);
				m_summarizer.registerSource(l_interface.getFormalParameter());
				m_summarizer.registerTarget(l_interface.getResultType());
				m_defined.setBinder(m_bufferBinder.getValue(l_interface));
				// The ruleset is named by the model object's MOF id. Its version comes from the
				// compiler context, so every ruleset function compiled by this instance gets the
				// same version.
				m_defined.setRulesetName(m_modelled.refMofId());
				m_defined.setRulesetVersion(compilerContext.getRulesBuildId());
			}
		}

		// ---------- Constructor ----------

		@Override
		public final Buffer.Constructor.Initializer<StandardFunction> construct(FunctionInterface key) {
			// Only the first implementation listed for the interface decides the kind. An
			// unsupported kind throws inside construct, before anything is cached for the key.
			Function l_implementation = key.getFunctions().iterator().next();
			if (l_implementation instanceof EjbFunction) {
				return new BeanFunctionInitializer((EjbFunction)l_implementation);
			} else if (l_implementation instanceof ExpressionFunction) {
				return new ExpressionFunctionInitializer((ExpressionFunction)l_implementation);
			} else if (l_implementation instanceof JavaFunction) {
				return new JavaFunctionInitializer((JavaFunction)l_implementation);
			} else if (l_implementation instanceof MappingFunction) {
				return new MappingFunctionInitializer((MappingFunction)l_implementation);
			} else if (l_implementation instanceof RulesetFunction) {
				return new RulesetFunctionInitializer((RulesetFunction)l_implementation);
			} else {
				throw new IllegalArgumentException(VALUE_MESSAGE_FUNCTION_INVALID);
			}
		}
	}

	private final class MappingConstructor implements Buffer.Constructor<Mapping, StandardMapping> {

		private final class MappingInitializer implements Buffer.Constructor.Initializer<StandardMapping> {

			private final Mapping m_modelled;
			private final StandardMapping m_defined;

			public MappingInitializer(Mapping modelled) {
				m_modelled = modelled;
				m_defined = new StandardMapping();
			}

			// ---------- Initializer ----------

			@Override
			public final StandardMapping getValue() {
				return m_defined;
			}

			@Override
			public final void initialize() {
				// First pass: each active part is resolved, then compiled through the part buffer,
				// in model order.
				List<StandardPart> l_listPart = m_defined.getPartList();
				for (MappingPart l_part : m_modelled.getActiveMappingParts()) {
					l_listPart.add(m_bufferPart.getValue(l_part.resolve()));
				}

				// generation of implicit mapping parts
				Set<Identifier> l_trimTargets = new HashSet<Identifier>();
				for (MappingPart l_part : m_modelled.getActiveMappingParts()) {
					MappingPart l_resolvedPart = l_part.resolve();
					StandardPart l_resolvedStandardPart = m_bufferPart.getValue(l_resolvedPart);
					Identifier l_trimTarget = l_resolvedStandardPart.getTargetChild().getIdentifier();
					if (!l_trimTargets.contains(l_trimTarget)) {
						if (isOptional(l_resolvedPart.getTarget())) {
							l_trimTargets.add(l_trimTarget);
							l_listPart.add(generateTrimPart(l_resolvedStandardPart));
						}
					}
				}
			}
		}

		// ---------- Constructor ----------

		@Override
		public Buffer.Constructor.Initializer<StandardMapping> construct(Mapping key) {
			return new MappingInitializer(key);
		}
	}

	private final class PartConstructor implements Buffer.Constructor<MappingPart, StandardPart> {

		private final class PartInitializer implements Buffer.Constructor.Initializer<StandardPart> {

			private final MappingPart m_modelled;
			private final StandardPart m_defined;

			public PartInitializer(MappingPart modelled) {
				m_modelled = modelled;
				m_defined = new StandardPart();
			}

			// ---------- Initializer ----------

			@Override
			public final StandardPart getValue() {
				return m_defined;
			}

			@Override
			public final void initialize() {
				Expression l_source = m_modelled.getExpression(); 
				XsdFeature l_target = m_modelled.getTarget(); 
				// The target is registered as soon as the part initializes, independent of what
				// its source expression references.
				m_summarizer.registerTarget(l_target);
				m_defined.setSourceExpression(m_bufferExpression.getValue(l_source));
				// A fresh key object is built on each call, but equal triples hit the same cached
				// StandardAssignment through VirtualAssignment's equals and hashCode.
				m_defined.setAssignment(m_bufferAssignment.getValue(new VirtualAssignment(m_modelled.getExpander(), m_modelled.getCategory(), m_modelled.getTransformer())));
				m_defined.setTargetChild(m_bufferChild.getValue(l_target));
				
				// Child parts compile recursively through the same part buffer. The trim pass
				// below repeats the mapping-level logic for this nesting level, with its own
				// identifier set.
				List<StandardPart> l_listPart = m_defined.getPartList();
				
				for (MappingPart l_part : m_modelled.getActiveChildren()) {
					l_listPart.add(m_bufferPart.getValue(l_part.resolve()));
				}
				
				// generation of implicit mapping parts
				Set<Identifier> l_trimTargets = new HashSet<Identifier>();
				for (MappingPart l_part : m_modelled.getActiveChildren()) {
					MappingPart l_resolvedPart = l_part.resolve();
					StandardPart l_resolvedStandardPart = m_bufferPart.getValue(l_resolvedPart);
					Identifier l_trimTarget = l_resolvedStandardPart.getTargetChild().getIdentifier();
					if (!l_trimTargets.contains(l_trimTarget)) {
						if (isOptional(l_resolvedPart.getTarget())) {
							l_trimTargets.add(l_trimTarget);
							l_listPart.add(generateTrimPart(l_resolvedStandardPart));
						}
					}
				}
			}
		}

		// ---------- Constructor ----------

		@Override
		public final Buffer.Constructor.Initializer<StandardPart> construct(MappingPart key) {
			return new PartInitializer(key);
		}
	}

	/**
	 * Converts each model step kind to a definition step. Singleton steps, references and built
	 * steps all go through the same step buffer.
	 */
	private final class StepConstructor implements Buffer.Constructor<Step, StandardStep> {

		/**
		 * Reference steps reuse the child definition of their XSD feature and record that feature
		 * as a source. The work runs when the initializer is created, before the step is cached,
		 * which cannot re-enter the step buffer because child construction only computes an
		 * identifier.
		 */
		private final class ChildInitializer implements Buffer.Constructor.Initializer {

			private final StandardChild m_defined;

			public ChildInitializer(Reference modelled) {
				XsdFeature l_feature = modelled.getXsdFeature(); 
				m_summarizer.registerSource(l_feature);
				m_defined = m_bufferChild.getValue(l_feature);
			}

			// ---------- Initializer ----------

			@Override
			public final StandardReference getValue() {
				return m_defined;
			}

			@Override
			public final void initialize() {
				// Relationships are configured during construction.
			}
		}

		private final class InvocationInitializer implements Buffer.Constructor.Initializer {

			private final FunctionInvocation m_modelled;
			private final StandardInvocation m_defined;

			public InvocationInitializer(FunctionInvocation modelled) {
				m_modelled = modelled;
				m_defined = new StandardInvocation();
			}

			// ---------- Initializer ----------

			@Override
			public final StandardInvocation getValue() {
				return m_defined;
			}

			@Override
			public final void initialize() {
				// The invocation reads the function's result, so the result type is recorded as a
				// source. It writes the formal parameter through its parameter mapping, so that
				// feature is recorded as a target.
				FunctionInterface l_interface = m_modelled.getFunctionInterface();
				m_summarizer.registerSource(l_interface.getResultType());
				m_summarizer.registerTarget(l_interface.getFormalParameter());
				m_defined.setFunction(m_bufferFunction.getValue(l_interface));
				// The parameter mapping is compiled like any other mapping and shares the mapping
				// cache, including parts and trim parts.
				m_defined.setMapping(m_bufferMapping.getValue(m_modelled.getParameterMapping()));
			}
		}

		private final class LiteralInitializer implements Buffer.Constructor.Initializer {

			private final com.sap.glx.ide.model.galaxy.rule.Literal m_modelled;
			private final StandardLiteral m_defined;

			public LiteralInitializer(com.sap.glx.ide.model.galaxy.rule.Literal modelled) {
				m_modelled = modelled;
				m_defined = new StandardLiteral();
			}

			// ---------- Initializer ----------

			@Override
			public final StandardLiteral getValue() {
				return m_defined;
			}

			@Override
			public final void initialize() {
				// The literal type comes from walking the data type's XSD base chain. The payload
				// is the model value, set unchanged.
				m_defined.setType(m_provider.getType(m_modelled.getSimpleDataType()));
				m_defined.setPayload(m_modelled.getValue());
			}
		}

		private final class ParentInitializer implements Buffer.Constructor.Initializer<StandardStep> {

			private final StandardParent m_defined;

			/**
			 * A parent step carries no data, so every Parent maps to the one shared instance.
			 */
			public ParentInitializer(Parent modelled) {
				m_defined = StandardParent.INSTANCE;
			}

			// ---------- Initializer ----------

			@Override
			public final StandardStep getValue() {
				return m_defined;
			}

			@Override
			public final void initialize() {
				// No relationships are available.
			}
		}

		/**
		 * Same singleton pattern as the parent step, for the root step.
		 */
		private final class RootInitializer implements Buffer.Constructor.Initializer<StandardStep> {

			private final StandardRoot m_defined;

			public RootInitializer(Root modelled) {
				m_defined = StandardRoot.INSTANCE;
			}

			// ---------- Initializer ----------

			@Override
			public final StandardStep getValue() {
				return m_defined;
			}

			@Override
			public final void initialize() {
				// No relationships are available.
			}
		}
		
		private final class ConditionInitializer implements Buffer.Constructor.Initializer<StandardStep> {

			private final Condition m_modelled;
			private final StandardCondition m_defined;
			
			public ConditionInitializer(Condition modelled) {
				m_modelled = modelled;
				m_defined = new StandardCondition();
			}
			

			@Override
			public StandardStep getValue() {
				return m_defined;
			}

			@Override
			public void initialize() {
				// The test, then and else expressions each go through the expression buffer. A
				// branch that refers back to an enclosing expression therefore gets its cached
				// object.
				m_defined.setTestExpression(m_bufferExpression.getValue(m_modelled.getConditionExpression()));
				m_defined.setThenExpression(m_bufferExpression.getValue(m_modelled.getConditionPositiveExpression()));
				m_defined.setElseExpression(m_bufferExpression.getValue(m_modelled.getConditionNegativeExpression()));
			}
		}

		private class StaticListInitializer implements Buffer.Constructor.Initializer<StandardStep> {

			private final StaticList modelledList;
			private final StandardStaticList definitionList;

			StaticListInitializer(StaticList modelledList) {
				this.modelledList = modelledList;
				definitionList = new StandardStaticList();
			}

			@Override
			public StandardStep getValue() {
				return definitionList;
			}

			@Override
			public void initialize() {
				// Element expressions keep their model order in the definition list.
				for(Expression expr : modelledList.getElements()) {
					definitionList.getExpressions().add(m_bufferExpression.getValue(expr));
				}
			}
			
		}

		// ---------- Constructor ----------

		@Override
		public final Buffer.Constructor.Initializer<StandardStep> construct(Step key) {
			// The first matching kind wins. An unknown kind throws before anything is cached for
			// the step.
			if (key instanceof FunctionInvocation) {
				return new InvocationInitializer((FunctionInvocation)key);
			} else if (key instanceof com.sap.glx.ide.model.galaxy.rule.Literal) {
				return new LiteralInitializer((com.sap.glx.ide.model.galaxy.rule.Literal)key);
			} else if (key instanceof Reference) {
				return new ChildInitializer((Reference)key);
			} else if (key instanceof Parent) {
				return new ParentInitializer((Parent)key);
			} else if (key instanceof Root) {
				return new RootInitializer((Root)key);
			} else if (key instanceof Condition) {
				return new ConditionInitializer((Condition)key);
			} else if (key instanceof StaticList) {
				return new StaticListInitializer((StaticList)key);
			} else {
				throw new IllegalArgumentException(VALUE_MESSAGE_STEP_INVALID);
			}
		}
	}

	/**
	 * A null context is rejected up front because binders and ruleset functions read it lazily,
	 * during later compile calls.
	 */
	public Compiler(ICompilerContext compilerCtx) {
		if (compilerCtx == null) {
			throw new NullPointerException(VALUE_MESSAGE_COMPILER_CONTEXT_NULL);
		}
		this.compilerContext = compilerCtx;
		m_summarizer = new Summarizer();
		m_provider = new TypeProvider();
		// All buffers exist before any compile call, since the initializers read these fields only
		// when they run.
		m_bufferMapping = new Buffer<Mapping, StandardMapping>(new MappingConstructor());
		m_bufferPart = new Buffer<MappingPart, StandardPart>(new PartConstructor());
		m_bufferExpression = new Buffer<Expression, StandardExpression>(new ExpressionConstructor());
		m_bufferStep = new Buffer<Step, StandardStep>(new StepConstructor());
		m_bufferChild = new Buffer<XsdFeature, StandardChild>(new ChildConstructor());
		m_bufferAssignment = new Buffer<VirtualAssignment, StandardAssignment>(new AssignmentConstructor());
		m_bufferFunction = new Buffer<FunctionInterface, StandardFunction>(new FunctionConstructor());
		m_bufferBinder = new Buffer<FunctionInterface, StandardBinder>(new BinderConstructor());
	}

	/**
	 * Repeated calls with the same expression return the cached definition, and the summary grows
	 * as a side effect.
	 */
	public final com.sap.mapping.lib.definition.api.rule.Expression compileExpression(Expression expression) {
		if (expression != null) {
			return m_bufferExpression.getValue(expression);
		} else {
			throw new NullPointerException(VALUE_MESSAGE_EXPRESSION_NULL);
		}
	}

	/**
	 * Entry point for a whole mapping. Repeated calls return the cached definition, and every
	 * function and feature reached is added to the summary.
	 */
	public final com.sap.mapping.lib.definition.api.rule.Mapping compileMapping(Mapping mapping) {
		if (mapping != null) {
			return m_bufferMapping.getValue(mapping);
		} else {
			throw new NullPointerException(VALUE_MESSAGE_MAPPING_NULL);
		}
	}

	// This method creates identifiers according to the renaming in the export to SDO.
	private final Identifier createIdentifier(XsdFeature feature) {
		// The namespace is left null, so an identifier rests on the SDO name alone. The trim
		// passes compare targets by these identifiers.
		return Identifier.createIdentifier(null, RenamingExportListener.calculateSdoName(feature));
	}

	/**
	 * Covers everything compiled so far by this instance, so it is complete only after the compile
	 * calls.
	 */
	public final IMappingCompiler.Summary getSummary() {
		return m_summarizer.getSummary();
	}
	
	/**
	 * Only element declarations with a particle whose minOccurs is 0 are optional. Attributes, and
	 * elements without a particle, return false and never get trim parts.
	 */
	private boolean isOptional(XsdFeature targetXsdFeature) {
		if(targetXsdFeature instanceof XsdElementDeclaration) {
			XsdElementDeclaration targetElementDeclaration = (XsdElementDeclaration) targetXsdFeature;
			XsdParticle particle = targetElementDeclaration.getParticle();
			if(particle != null && particle.getMinOccurs() == 0) return true;
		}
		return false;
	}

	/**
	 * Created on first use and then shared by every trim part this compiler generates.
	 */
	private StandardExpression emptyExpression = null;
	private StandardAssignment trimAssignment = null;
	/**
	 * Each call returns a new, uncached part. It feeds an empty literal through the blocking
	 * transformer and the trim integrator into the same target child as the given part, and has no
	 * child parts.
	 */
	private StandardPart generateTrimPart(StandardPart l_resolvedStandardPart) {
		if(emptyExpression == null) {
			StandardLiteral emptyLiteral = new StandardLiteral();
			emptyLiteral.setType(Literal.Type.EMPTY);
			emptyExpression = new StandardExpression();
			emptyExpression.getStepList().add(emptyLiteral);
		}
		if(trimAssignment == null) {
			trimAssignment = new StandardAssignment();
			trimAssignment.setTransformer(StandardTransformer.INSTANCE_BLOCK);
			trimAssignment.setIntegrator(StandardIntegrator.INSTANCE_TRIM);
			trimAssignment.setExpander(StandardExpander.INSTANCE_VOID);
		}
		
		StandardPart resultPart = new StandardPart();
		resultPart.setSourceExpression(emptyExpression);
		resultPart.setAssignment(trimAssignment);
		resultPart.setTargetChild(l_resolvedStandardPart.getTargetChild());
		return resultPart;
		
	}
}
