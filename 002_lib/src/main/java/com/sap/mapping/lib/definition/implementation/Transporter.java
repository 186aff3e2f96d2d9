/*
 * Converts mapping definitions and expressions to XML text and back, using DOM to build and parse
 * the text. Each public call creates a single-use packer or unpacker whose constructor does all
 * the work. A packer walks the model depth first, gives each object an integer id the first time
 * it meets it, and writes only a ref attribute when it meets the same object again. An unpacker
 * rebuilds Standard* objects and registers each under its id before reading its children, so later
 * and nested refs resolve to the same instance. Both sides share one set of element and attribute
 * names and one order of child elements, which the unpack methods check, raising
 * IllegalArgumentException on a mismatch.
 */
package com.sap.mapping.lib.definition.implementation;

import com.sap.mapping.lib.definition.api.assignment.Assignment;
import com.sap.mapping.lib.definition.api.assignment.Expander;
import com.sap.mapping.lib.definition.api.assignment.Integrator;
import com.sap.mapping.lib.definition.api.binder.Binder;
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
import com.sap.mapping.lib.definition.implementation.rule.StandardRoot;
import com.sap.mapping.lib.definition.implementation.rule.StandardStaticList;
import com.sap.mapping.lib.definition.implementation.rule.StandardStep;
import com.sap.mapping.lib.util.api.Identifier;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Holds one Provider that is reused by every call, while each call builds a fresh packer or
 * unpacker, so id numbering and the id lookup tables start empty for every string produced or
 * read.
 */
public final class Transporter
{
	/**
	 * Common base for both directions: it keeps the provider and defines the element and attribute
	 * names, so the names the packers write are the same objects the unpackers compare against.
	 */
	private static abstract class BaseConverter
	{
		/**
		 * Builds a DOM tree from model objects. It keeps one object-to-Id table per kind of
		 * object, but a single dispenser, so ids are unique across all kinds within one document
		 * even though each kind is looked up separately.
		 */
		public static abstract class BasePacker extends BaseConverter
		{
			/**
			 * Every element and attribute this packer creates comes from this one document,
			 * because DOM nodes can only be appended within the document that created them.
			 */
			protected final Document m_document;
			
			/**
			 * Each table records the objects already written and the id they were given. A hit
			 * means the object was written earlier in this document and only a ref is emitted.
			 * Hashtable keys by equals and hashCode, so two objects that compare equal share one
			 * entry and one id.
			 */
			private final Hashtable<Mapping,Id> m_hashtableMapping = new Hashtable<Mapping,Id>();
			private final Hashtable<Part,Id> m_hashtablePart = new Hashtable<Part,Id>();
			private final Hashtable<Expression,Id> m_hashtableExpression = new Hashtable<Expression,Id>();
			/**
			 * Also receives the Child objects written as part targets by packChild, so a Child
			 * used both as a target and as a reference step gets one id and its second occurrence,
			 * whichever comes second, is written as a ref.
			 */
			private final Hashtable<Step,Id> m_hashtableStep = new Hashtable<Step,Id>();
			private final Hashtable<Assignment,Id> m_hashtableAssignment = new Hashtable<Assignment,Id>();
			private final Hashtable<com.sap.mapping.lib.definition.api.assignment.Transformer,Id> m_hashtableTransformer = new Hashtable<com.sap.mapping.lib.definition.api.assignment.Transformer,Id>();
			private final Hashtable<Integrator,Id> m_hashtableIntegrater = new Hashtable<Integrator,Id>();
			private final Hashtable<Expander,Id> m_hashtableExpander = new Hashtable<Expander,Id>();
			private final Hashtable<Function,Id> m_hashtableFunction = new Hashtable<Function,Id>();
			private final Hashtable<Binder,Id> m_hashtableBinder = new Hashtable<Binder,Id>();
			private final Hashtable<SdoBinding,Id> m_hashtableSdoBinding = new Hashtable<SdoBinding,Id>();
			private final Hashtable<StructureBinding,Id> m_hashtableStructureBinding = new Hashtable<StructureBinding,Id>();
			private final Hashtable<StructureBinding.Parameter,Id> m_hashtableParameter = new Hashtable<StructureBinding.Parameter,Id>();
			
			/**
			 * Shared by all kinds of objects; numbering follows the depth-first walk, so a mapping
			 * gets 1, its first part 2, that part's source expression 3 and the expression's first
			 * step 4.
			 */
			private final Id.Dispenser m_dispenser = new Id.Dispenser();
			
			/**
			 * Creates the empty document the whole walk writes into. A parser configuration
			 * failure is rethrown unchecked as IllegalStateException, so the packer constructors
			 * need no throws clause.
			 */
			protected BasePacker(final Provider provider)
			{
				super(provider);
				
				try
				{
					m_document = createDocumentBuilder().newDocument();
				}
				catch(ParserConfigurationException l_exception)
				{
					throw new IllegalStateException(l_exception);
				}
			}
			
			/**
			 * Returns null instead of an attribute when the value is null, which lets callers pass
			 * optional fields unconditionally; a null field is then simply absent and reads back
			 * as null. The namespace and name come from the identifier, and all constants here
			 * have a null namespace.
			 */
			private final Attr createAttribute(final Identifier identifier, final String value)
			{
				if(value != null)
				{
					final Attr l_attribute = m_document.createAttributeNS(identifier.getNamespace(),identifier.getName());
					l_attribute.setValue(value);
					return l_attribute;
				}
				else
				{
					return null;
				}
			}
			
			/**
			 * Creates the element and appends it in one step. Append order becomes document order,
			 * and the unpack methods read children in a fixed order, so callers must create
			 * children in the sequence their unpack counterpart expects. When node is the document
			 * itself, the element becomes the root, and a DOM document accepts only one root
			 * element.
			 */
			protected final Element createElement(final Node node, final Identifier identifier)
			{
				final Element l_element = createElement(identifier);
				node.appendChild(l_element);
				return l_element;
			}
			
			/**
			 * Creates an element belonging to the document without attaching it anywhere.
			 */
			private final Element createElement(final Identifier identifier)
			{
				return m_document.createElementNS(identifier.getNamespace(),identifier.getName());
			}
			
			/**
			 * Serializes the element through a transformer created without a stylesheet, which
			 * copies the tree unchanged into the StringWriter. TransformerConfigurationException
			 * from createTransformer is a subclass of TransformerException, so the single catch
			 * also covers a transformer that cannot be created; both surface as
			 * IllegalArgumentException.
			 */
			protected final String exportElement(final Element element)
			{
				try
				{
					final StringWriter l_writer = new StringWriter();
					createTransformer().transform(new DOMSource(element),new StreamResult(l_writer));
					return l_writer.toString();
				}
				catch(TransformerException l_exception)
				{
					throw new IllegalArgumentException(l_exception);
				}
			}
			
			/**
			 * Follows the pattern every pack method with a table uses: on a hit only the ref
			 * attribute is written and nothing else; otherwise a new id is drawn and registered,
			 * the id attribute is written and the body follows. Here the body is the transformer,
			 * integrator and expander, each only when non-null and in that order, which is the
			 * order unpackAssignment accepts.
			 */
			protected final void packAssignment(final Assignment assignment, final Element element)
			{
				Id l_id = m_hashtableAssignment.get(assignment);
				if(l_id != null)
				{
					writeRef(element,l_id);
				}
				else
				{
					l_id = new Id(m_dispenser);
					// Registering before the children are written means a path that leads back to
					// this object finds the id and writes a ref instead of recursing without end.
					m_hashtableAssignment.put(assignment,l_id);
					writeId(element,l_id);
					final com.sap.mapping.lib.definition.api.assignment.Transformer l_transformer = assignment.getTransformer();
					if(l_transformer != null)
					{
						packTransformer(l_transformer,createElement(element,IDENTIFIER_ELEMENT_TRANSFORMER));
					}
					final Integrator l_integrator = assignment.getIntegrator();
					if(l_integrator != null)
					{
						packIntegrator(l_integrator,createElement(element,IDENTIFIER_ELEMENT_INTEGRATOR));
					}
					final Expander l_expander = assignment.getExpander();
					if(l_expander != null)
					{
						packExpander(l_expander,createElement(element,IDENTIFIER_ELEMENT_EXPANDER));
					}
				}
			}
			
			/**
			 * Writes the sdo element before the structure element, each only when present;
			 * unpackBinder rejects the reverse order.
			 */
			protected final void packBinder(final Binder binder, final Element element)
			{
				Id l_id = m_hashtableBinder.get(binder);
				if(l_id != null)
				{
					writeRef(element,l_id);
				}
				else
				{
					l_id = new Id(m_dispenser);
					m_hashtableBinder.put(binder,l_id);
					writeId(element,l_id);
					final SdoBinding l_bindingSdo = binder.getSdoBinding();
					if(l_bindingSdo != null)
					{
						packSdoBinding(l_bindingSdo,createElement(element,IDENTIFIER_ELEMENT_SDO));
					}
					final StructureBinding l_bindingStructure = binder.getStructureBinding();
					if(l_bindingStructure != null)
					{
						packStructureBinding(l_bindingStructure,createElement(element,IDENTIFIER_ELEMENT_STRUCTURE));
					}
				}
			}
			
			/**
			 * Used for part targets. It looks in the step table rather than a table of its own, so
			 * a Child already written as a reference step is written here as a ref, and the
			 * reverse. Example: a Child written as step id 5 and later used as a target yields a
			 * target element with ref 5, which unpackChild resolves through the same step table.
			 */
			protected final void packChild(final Child child, final Element element)
			{
				Id l_id = m_hashtableStep.get(child);
				if(l_id != null)
				{
					writeRef(element,l_id);
				}
				else
				{
					l_id = new Id(m_dispenser);
					m_hashtableStep.put(child,l_id);
					writeId(element,l_id);
					packChildBody(child,element);
				}
			}
			
			/**
			 * A child carries only its namespace and name attributes and no child elements; the
			 * unpack side rejects any element found inside it.
			 */
			private final void packChildBody(final Child child, final Element element)
			{
				writeIdentifier(element,child.getIdentifier());
			}
			
			/**
			 * An expander is described entirely by its identifier attributes, so its element has
			 * no children.
			 */
			protected final void packExpander(final Expander expander, final Element element)
			{
				Id l_id = m_hashtableExpander.get(expander);
				if(l_id != null)
				{
					writeRef(element,l_id);
				}
				else
				{
					l_id = new Id(m_dispenser);
					m_hashtableExpander.put(expander,l_id);
					writeId(element,l_id);
					writeIdentifier(element,expander.getIdentifier());
				}
			}
			
			/**
			 * Writes one step element per step, in list order, so the order survives the round
			 * trip; an empty step list gives an expression element carrying only its id.
			 */
			protected final void packExpression(final Expression expression, final Element element)
			{
				Id l_id = m_hashtableExpression.get(expression);
				if(l_id != null)
				{
					writeRef(element,l_id);
				}
				else
				{
					l_id = new Id(m_dispenser);
					m_hashtableExpression.put(expression,l_id);
					writeId(element,l_id);
					for(final Step l_step: expression.getStepList())
					{
						packStep(l_step,createElement(element,IDENTIFIER_ELEMENT_STEP));
					}
				}
			}
			
			/**
			 * Selects the wrapper element by testing the function against the five function
			 * interfaces in a fixed order, so an object implementing more than one is written as
			 * the first match. A function of none of these kinds raises IllegalArgumentException
			 * after its id was already registered; the exception leaves the packer constructor, so
			 * no partial result is returned.
			 */
			protected final void packFunction(final Function function, final Element element) throws IllegalArgumentException
			{
				Id l_id = m_hashtableFunction.get(function);
				if(l_id != null)
				{
					writeRef(element,l_id);
				}
				else
				{
					l_id = new Id(m_dispenser);
					m_hashtableFunction.put(function,l_id);
					writeId(element,l_id);
					if(function instanceof BeanFunction)
					{
						packFunctionBean((BeanFunction)function,createElement(element,IDENTIFIER_ELEMENT_BEAN));
					}
					else if(function instanceof ExpressionFunction)
					{
						packFunctionExpression((ExpressionFunction)function,createElement(element,IDENTIFIER_ELEMENT_EXPRESSED));
					}
					else if(function instanceof JavaFunction)
					{
						packFunctionJava((JavaFunction)function,createElement(element,IDENTIFIER_ELEMENT_JAVA));
					}
					else if(function instanceof MappingFunction)
					{
						packFunctionMapping((MappingFunction)function,createElement(element,IDENTIFIER_ELEMENT_MAPPED));
					}
					else if(function instanceof RulesetFunction)
					{
						packFunctionRuleset((RulesetFunction)function,createElement(element,IDENTIFIER_ELEMENT_RULESET));
					}
					else
					{
						throw new IllegalArgumentException();
					}
				}
			}
			
			/**
			 * The lookup name goes into an attribute that is left out when null, and the binder,
			 * when present, is the only child element, which is all unpackFunctionBean accepts.
			 */
			private final void packFunctionBean(final BeanFunction bean, final Element element)
			{
				writeAttributeValue(element,IDENTIFIER_ATTRIBUTE_LOOKUP,bean.getLookupName());
				final Binder l_binder = bean.getBinder();
				if(l_binder != null)
				{
					packBinder(l_binder,createElement(element,IDENTIFIER_ELEMENT_BINDER));
				}
			}
			
			/**
			 * Writes the binder before the expression, both optional; unpackFunctionExpression
			 * accepts them only in that order.
			 */
			private final void packFunctionExpression(final ExpressionFunction expressed, final Element element)
			{
				final Binder l_binder = expressed.getBinder();
				if(l_binder != null)
				{
					packBinder(l_binder,createElement(element,IDENTIFIER_ELEMENT_BINDER));
				}
				final Expression l_expression = expressed.getExpression();
				if(l_expression != null)
				{
					packExpression(l_expression,createElement(element,IDENTIFIER_ELEMENT_EXPRESSION));
				}
			}
			
			/**
			 * The class name is an attribute, so writing it after the binder element does not
			 * change the child order the unpack side checks.
			 */
			private final void packFunctionJava(final JavaFunction java, final Element element)
			{
				final Binder l_binder = java.getBinder();
				if(l_binder != null)
				{
					packBinder(l_binder,createElement(element,IDENTIFIER_ELEMENT_BINDER));
				}
				writeAttributeValue(element,IDENTIFIER_ATTRIBUTE_CLASS,java.getClassName());
			}
			
			/**
			 * The nested mapping is written through the same tables, so a mapping that is reached
			 * again from inside itself is written as a ref rather than repeated.
			 */
			private final void packFunctionMapping(final MappingFunction mapped, final Element element)
			{
				final Binder l_binder = mapped.getBinder();
				if(l_binder != null)
				{
					packBinder(l_binder,createElement(element,IDENTIFIER_ELEMENT_BINDER));
				}
				final Mapping l_mapping = mapped.getMapping();
				if(l_mapping != null)
				{
					packMapping(l_mapping,createElement(element,IDENTIFIER_ELEMENT_MAPPING));
				}
			}
			
			/**
			 * Name and version are attributes, each left out when null; the binder is the only
			 * possible child element.
			 */
			private final void packFunctionRuleset(final RulesetFunction ruleset, final Element element)
			{
				final Binder l_binder = ruleset.getBinder();
				if(l_binder != null)
				{
					packBinder(l_binder,createElement(element,IDENTIFIER_ELEMENT_BINDER));
				}
				writeAttributeValue(element,IDENTIFIER_ATTRIBUTE_NAME,ruleset.getRulesetName());
				writeAttributeValue(element,IDENTIFIER_ATTRIBUTE_VERSION,ruleset.getRulesetVersion());
			}
			
			/**
			 * An integrator, like a transformer or expander, is written as identifier attributes
			 * with no child elements.
			 */
			protected final void packIntegrator(final Integrator integrator, final Element element)
			{
				Id l_id = m_hashtableIntegrater.get(integrator);
				if(l_id != null)
				{
					writeRef(element,l_id);
				}
				else
				{
					l_id = new Id(m_dispenser);
					m_hashtableIntegrater.put(integrator,l_id);
					writeId(element,l_id);
					writeIdentifier(element,integrator.getIdentifier());
				}
			}
			
			/**
			 * Each part goes into its own part element in list order; a mapping without parts
			 * becomes an element with only its id.
			 */
			protected final void packMapping(final Mapping mapping, final Element element)
			{
				Id l_id = m_hashtableMapping.get(mapping);
				if(l_id != null)
				{
					writeRef(element,l_id);
				}
				else
				{
					l_id = new Id(m_dispenser);
					m_hashtableMapping.put(mapping,l_id);
					writeId(element,l_id);
					for(final Part l_part: mapping.getPartList())
					{
						packPart(l_part,createElement(element,IDENTIFIER_ELEMENT_PART));
					}
				}
			}
			
			/**
			 * Writes source, assignment, target and then the nested parts, each optional, and
			 * unpackPart accepts exactly this order. Example: a part with only a target and two
			 * sub-parts becomes a part element holding a target element followed by two part
			 * elements. Nested parts recurse through this same method and share its table.
			 */
			protected final void packPart(final Part part, final Element element) throws IllegalArgumentException
			{
				Id l_id = m_hashtablePart.get(part);
				if(l_id != null)
				{
					writeRef(element,l_id);
				}
				else
				{
					l_id = new Id(m_dispenser);
					m_hashtablePart.put(part,l_id);
					writeId(element,l_id);
					final Expression l_expressionSource = part.getSourceExpression();
					if(l_expressionSource != null)
					{
						packExpression(l_expressionSource,createElement(element,IDENTIFIER_ELEMENT_SOURCE));
					}
					final Assignment l_assignment = part.getAssignment();
					if(l_assignment != null)
					{
						packAssignment(l_assignment,createElement(element,IDENTIFIER_ELEMENT_ASSIGNMENT));
					}
					final Child l_childTarget = part.getTargetChild();
					if(l_childTarget != null)
					{
						packChild(l_childTarget,createElement(element,IDENTIFIER_ELEMENT_TARGET));
					}
					for(final Part l_part: part.getPartList())
					{
						packPart(l_part,createElement(element,IDENTIFIER_ELEMENT_PART));
					}
				}
			}
			
			/**
			 * Scope, input and output are each written only when present and always in that order,
			 * which unpackSdoBinding requires.
			 */
			protected final void packSdoBinding(final SdoBinding binding, final Element element)
			{
				Id l_id = m_hashtableSdoBinding.get(binding);
				if(l_id != null)
				{
					writeRef(element,l_id);
				}
				else
				{
					l_id = new Id(m_dispenser);
					m_hashtableSdoBinding.put(binding,l_id);
					writeId(element,l_id);
					final String l_nameScope = binding.getScopeName();
					if(l_nameScope != null)
					{
						packSdoBindingScope(l_nameScope,createElement(element,IDENTIFIER_ELEMENT_SCOPE));
					}
					final Identifier l_identifierInputType = binding.getInputTypeIdentifier();
					if(l_identifierInputType != null)
					{
						packSdoBindingInput(l_identifierInputType,createElement(element,IDENTIFIER_ELEMENT_INPUT));
					}
					final Identifier l_identifierOutputType = binding.getOutputTypeIdentifier();
					if(l_identifierOutputType != null)
					{
						packSdoBindingOutput(l_identifierOutputType,createElement(element,IDENTIFIER_ELEMENT_OUTPUT));
					}
				}
			}
			
			/**
			 * Input and output types are written the same way, as identifier attributes on their
			 * own wrapper element.
			 */
			private final void packSdoBindingInput(final Identifier identifier, final Element element)
			{
				writeIdentifier(element,identifier);
			}
			
			private final void packSdoBindingOutput(final Identifier identifier, final Element element)
			{
				writeIdentifier(element,identifier);
			}
			
			/**
			 * Only called with a non-null name, so the name attribute is always present on a scope
			 * element.
			 */
			private final void packSdoBindingScope(final String name, final Element element)
			{
				writeAttributeValue(element,IDENTIFIER_ATTRIBUTE_NAME,name);
			}
			
			/**
			 * Picks the wrapper element from the step's type in a fixed order; Reference covers
			 * child, parent and root, which packStepReference tells apart. A step of no listed
			 * type raises IllegalArgumentException and ends the whole pack.
			 */
			protected final void packStep(final Step step, final Element element) throws IllegalArgumentException
			{
				Id l_id = m_hashtableStep.get(step);
				if(l_id != null)
				{
					writeRef(element,l_id);
				}
				else
				{
					l_id = new Id(m_dispenser);
					m_hashtableStep.put(step,l_id);
					writeId(element,l_id);
					if(step instanceof Invocation)
					{
						packStepInvocation((Invocation)step,createElement(element,IDENTIFIER_ELEMENT_INVOCATION));
					}
					else if(step instanceof Literal)
					{
						packStepLiteral((Literal)step,createElement(element,IDENTIFIER_ELEMENT_LITERAL));
					}
					else if(step instanceof Reference)
					{
						packStepReference((Reference)step,createElement(element,IDENTIFIER_ELEMENT_REFERENCE));
					}
					else if(step instanceof Condition)
					{
						packStepCondition((Condition)step,createElement(element,IDENTIFIER_ELEMENT_CONDITION));
					}
					else if(step instanceof StaticList)
					{
						packStepStaticList((StaticList)step,createElement(element,IDENTIFIER_STATIC_LIST));
					}
					else
					{
						throw new IllegalArgumentException();
					}
				}
			}
			
			/**
			 * Writes the function before the mapping, both optional; unpackStepInvocation reads
			 * them in that order.
			 */
			private final void packStepInvocation(final Invocation invocation, final Element element)
			{
				final Function l_function = invocation.getFunction();
				if(l_function != null)
				{
					packFunction(l_function,createElement(element,IDENTIFIER_ELEMENT_FUNCTION));
				}
				final Mapping l_mapping = invocation.getMapping();
				if(l_mapping != null)
				{
					packMapping(l_mapping,createElement(element,IDENTIFIER_ELEMENT_MAPPING));
				}
			}
			
			/**
			 * The type is written as the enum constant's name and read back with Enum.valueOf, so
			 * renaming a Literal.Type constant makes text that holds the old name unreadable.
			 */
			private final void packStepLiteral(final Literal literal, final Element element)
			{
				final Literal.Type l_type = literal.getType();
				if(l_type != null)
				{
					writeAttributeValue(element,IDENTIFIER_ATTRIBUTE_TYPE,l_type.name());
				}
				writeAttributeValue(element,IDENTIFIER_ATTRIBUTE_PAYLOAD,literal.getPayload());
			}
			
			/**
			 * A child reference carries its identifier; parent and root are written as empty
			 * marker elements whose name alone says which they are.
			 */
			private final void packStepReference(final Reference reference, final Element element)
			{
				if(reference instanceof Child)
				{
					packStepReferenceChild((Child)reference,createElement(element,IDENTIFIER_ELEMENT_CHILD));
				}
				else if(reference instanceof Parent)
				{
					packStepReferenceParent((Parent)reference,createElement(element,IDENTIFIER_ELEMENT_PARENT));
				}
				else if(reference instanceof Root)
				{
					packStepReferenceRoot((Root)reference,createElement(element,IDENTIFIER_ELEMENT_ROOT));
				}
				else
				{
					throw new IllegalArgumentException();
				}
			}
			
			private final void packStepReferenceChild(final Child child, final Element element)
			{
				// The child's id is on the enclosing step element, so only the identifier
				// attributes are written here.
				packChildBody(child,element);
			}
			
			/**
			 * Nothing to write: the parent element's name is enough, and unpacking maps it to a
			 * shared instance.
			 */
			private final void packStepReferenceParent(final Parent parent, final Element element)
			{
			}
			
			/**
			 * Nothing to write: the root element's name is enough, and unpacking maps it to a
			 * shared instance.
			 */
			private final void packStepReferenceRoot(final Root root, final Element element)
			{
			}
			
			/**
			 * Always writes all three wrappers, test, then and else, each holding one source
			 * element with the expression. Hashtable.get throws NullPointerException for a null
			 * key, so each of the three expressions must be non-null.
			 */
			private final void packStepCondition(final Condition condition, final Element element)
			{
				/* test expression */
				Element testElement = createElement(element, IDENTIFIER_ELEMENT_TEST);
				packExpression(condition.getTestExpression(), createElement(testElement, IDENTIFIER_ELEMENT_SOURCE));
				
				/* then expression */
				Element thenElement = createElement(element, IDENTIFIER_ELEMENT_THEN);
				packExpression(condition.getThenExpression(), createElement(thenElement, IDENTIFIER_ELEMENT_SOURCE));
				
				/* else expression */
				Element elseElement = createElement(element, IDENTIFIER_ELEMENT_ELSE);
				packExpression(condition.getElseExpression(), createElement(elseElement, IDENTIFIER_ELEMENT_SOURCE));
			}
			
			/**
			 * Always writes both the input and the output wrapper, even for empty parameter lists,
			 * because unpackStructureBinding requires exactly these two elements.
			 */
			protected final void packStructureBinding(final StructureBinding binding, final Element element)
			{
				Id l_id = m_hashtableStructureBinding.get(binding);
				if(l_id != null)
				{
					writeRef(element,l_id);
				}
				else
				{
					l_id = new Id(m_dispenser);
					m_hashtableStructureBinding.put(binding,l_id);
					writeId(element,l_id);
					packStructureBindingParameterList(binding.getInputParameterList(),createElement(element,IDENTIFIER_ELEMENT_INPUT));
					packStructureBindingParameterList(binding.getOutputParameterList(),createElement(element,IDENTIFIER_ELEMENT_OUTPUT));
				}
			}
			
			/**
			 * Nested parameters are written directly inside the parameter element, with no
			 * wrapper, so parameter trees of any depth recurse through this method and
			 * packStructureBindingParameterList.
			 */
			protected final void packStructureBindingParameter(final StructureBinding.Parameter parameter, final Element element)
			{
				Id l_id = m_hashtableParameter.get(parameter);
				if(l_id != null)
				{
					writeRef(element,l_id);
				}
				else
				{
					l_id = new Id(m_dispenser);
					m_hashtableParameter.put(parameter,l_id);
					writeId(element,l_id);
					writeIdentifier(element,parameter.getIdentifier());
					packStructureBindingParameterList(parameter.getParameterList(),element);
				}
			}
			
			/**
			 * One parameter element per entry, in list order, appended to the given wrapper or
			 * parent parameter.
			 */
			private final void packStructureBindingParameterList(final List<? extends StructureBinding.Parameter> listParameter, final Element element)
			{
				for(final StructureBinding.Parameter l_parameter: listParameter)
				{
					packStructureBindingParameter(l_parameter,createElement(element,IDENTIFIER_ELEMENT_PARAMETER));
				}
			}
			
			/**
			 * A transformer is written as identifier attributes only, with no child elements.
			 */
			protected final void packTransformer(final com.sap.mapping.lib.definition.api.assignment.Transformer transformer, final Element element)
			{
				Id l_id = m_hashtableTransformer.get(transformer);
				if(l_id != null)
				{
					writeRef(element,l_id);
				}
				else
				{
					l_id = new Id(m_dispenser);
					m_hashtableTransformer.put(transformer,l_id);
					writeId(element,l_id);
					writeIdentifier(element,transformer.getIdentifier());
				}
			}
			
			/**
			 * One expression element per expression in list order; an empty list gives an empty
			 * static-list element.
			 */
			private void packStepStaticList(StaticList list, Element element)
			{
				for(Expression expr: list.getExpressions())
				{
					packExpression(expr, createElement(element, IDENTIFIER_ELEMENT_EXPRESSION));
				}
			}
			
			/**
			 * Returns null and leaves the element unchanged when the value is null, which is how
			 * optional fields are omitted.
			 */
			protected final Attr writeAttributeValue(final Element element, final Identifier identifier, final String value)
			{
				final Attr l_attribute = createAttribute(identifier,value);
				if(l_attribute != null)
				{
					element.setAttributeNode(l_attribute);
				}
				return l_attribute;
			}
			
			/**
			 * Marks the first, defining occurrence of an object; the unpack side tells definitions
			 * from repeats by whether a ref attribute is present.
			 */
			protected final void writeId(final Element element, final Id id)
			{
				writeAttributeValue(element,IDENTIFIER_ATTRIBUTE_ID,id.getValue());
			}
			
			protected final void writeIdentifier(final Element element, final Identifier identifier)
			{
				// A null namespace is left out, and readIdentifier then passes null back to
				// Identifier.createIdentifier.
				writeAttributeValue(element,IDENTIFIER_ATTRIBUTE_NAMESPACE,identifier.getNamespace());
				writeAttributeValue(element,IDENTIFIER_ATTRIBUTE_NAME,identifier.getName());
			}
			
			/**
			 * Marks a repeat occurrence, which carries no body; the id value is the one given at
			 * the defining occurrence.
			 */
			protected final void writeRef(final Element element, final Id id)
			{
				writeAttributeValue(element,IDENTIFIER_ATTRIBUTE_REF,id.getValue());
			}
			
			/**
			 * Packs in its constructor and keeps only the resulting string; the root element is
			 * named expression, which is the name ExpressionUnpacker requires.
			 */
			public static final class ExpressionPacker extends BasePacker
			{
				private static final String VALUE_MESSAGE_EXPRESSION_NULL = "Expression null";
				private final String m_result;
				
				public ExpressionPacker(final Provider provider, final Expression expression)
				{
					super(provider);
					
					if(expression != null)
					{
						// Passing the document as the parent makes this element the document's
						// root.
						final Element l_elementExpression = createElement(m_document,IDENTIFIER_ELEMENT_EXPRESSION);
						packExpression(expression,l_elementExpression);
						m_result = exportElement(l_elementExpression);
					}
					else
					{
						throw new IllegalArgumentException(VALUE_MESSAGE_EXPRESSION_NULL);
					}
				}
				
				public final String getResult()
				{
					return m_result;
				}
			}
			
			/**
			 * Packs in its constructor and keeps only the resulting string; the root element is
			 * named mapping, which is the name MappingUnpacker requires.
			 */
			public static final class MappingPacker extends BasePacker
			{
				private static final String VALUE_MESSAGE_MAPPING_NULL = "Mapping null";
				private final String m_result;
				
				public MappingPacker(final Provider provider, final Mapping mapping)
				{
					super(provider);
					
					if(mapping != null)
					{
						final Element l_elementMapping = createElement(m_document,IDENTIFIER_ELEMENT_MAPPING);
						packMapping(mapping,l_elementMapping);
						m_result = exportElement(l_elementMapping);
					}
					else
					{
						throw new IllegalArgumentException(VALUE_MESSAGE_MAPPING_NULL);
					}
				}
				
				public final String getResult()
				{
					return m_result;
				}
			}
		}
		
		/**
		 * Rebuilds Standard* objects from a DOM tree. Each kind has its own Id-to-object table, so
		 * a ref is looked up only among objects of the kind the current method reads; a ref to an
		 * id defined for another kind finds nothing and raises IllegalArgumentException.
		 */
		public static abstract class BaseUnpacker extends BaseConverter
		{
			/**
			 * Turns the identifier attributes found directly on an assignment element into a
			 * complete assignment.
			 */
			private final AssignmentMigrator m_migrator = new AssignmentMigrator();
			private final Hashtable<Id,StandardMapping> m_hashtableMapping = new Hashtable<Id,StandardMapping>();
			private final Hashtable<Id,StandardPart> m_hashtablePart = new Hashtable<Id,StandardPart>();
			private final Hashtable<Id,StandardExpression> m_hashtableExpression = new Hashtable<Id,StandardExpression>();
			/**
			 * Holds holders rather than steps because the concrete step class is known only after
			 * the body element is read; unpackChild also registers here, which lets target refs
			 * and step refs point at the same child.
			 */
			private final Hashtable<Id,StepHolder> m_hashtableStep = new Hashtable<Id,StepHolder>();
			private final Hashtable<Id,StandardAssignment> m_hashtableAssignment = new Hashtable<Id,StandardAssignment>();
			private final Hashtable<Id,StandardTransformer> m_hashtableTransformer = new Hashtable<Id,StandardTransformer>();
			private final Hashtable<Id,StandardIntegrator> m_hashtableIntegrator = new Hashtable<Id,StandardIntegrator>();
			private final Hashtable<Id,StandardExpander> m_hashtableExpander = new Hashtable<Id,StandardExpander>();
			/**
			 * Holds holders for the same reason as the step table: the concrete function class is
			 * decided by the body element.
			 */
			private final Hashtable<Id,FunctionHolder> m_hashtableFunction = new Hashtable<Id,FunctionHolder>();
			private final Hashtable<Id,StandardBinder> m_hashtableBinder = new Hashtable<Id,StandardBinder>();
			private final Hashtable<Id,StandardSdoBinding> m_hashtableSdoBinding = new Hashtable<Id,StandardSdoBinding>();
			private final Hashtable<Id,StandardStructureBinding> m_hashtableStructureBinding = new Hashtable<Id,StandardStructureBinding>();
			private final Hashtable<Id,StandardStructureBinding.StandardParameter> m_hashtableStructureBindingParameter = new Hashtable<Id,StandardStructureBinding.StandardParameter>();
			
			public BaseUnpacker(final Provider provider)
			{
				super(provider);
			}
			
			/**
			 * Builds the identifier from the element's namespace URI and node name. Node name is
			 * the qualified name, so a prefixed element keeps its prefix and does not match the
			 * unprefixed name constants.
			 */
			protected final Identifier createIdentifier(final Element element)
			{
				return new Identifier(element.getNamespaceURI(),element.getNodeName());
			}
			
			/**
			 * Parses the whole string and accepts it only when the document element has the
			 * expected identifier; a different root name raises IllegalArgumentException. All
			 * checked parse failures are rethrown as IllegalArgumentException, so callers deal
			 * with a single exception type.
			 */
			protected final Element importElement(final String string, final Identifier identifier)
			{
				try
				{
					final Document l_document = createDocumentBuilder().parse(new InputSource(new StringReader(string)));
					final Element l_element = l_document.getDocumentElement();
					if(createIdentifier(l_element).equals(identifier))
					{
						return l_element;
					}
					else
					{
						throw new IllegalArgumentException();
					}
				}
				catch(IOException l_exception)
				{
					throw new IllegalArgumentException(l_exception);
				}
				catch(ParserConfigurationException l_exception)
				{
					throw new IllegalArgumentException(l_exception);
				}
				catch(SAXException l_exception)
				{
					throw new IllegalArgumentException(l_exception);
				}
			}
			
			/**
			 * Returns null for an absent attribute, which the read methods use to tell optional
			 * fields and the ref and definition forms apart.
			 */
			protected final String readAttributeValue(final Element element, final Identifier identifier)
			{
				final Attr l_attribute = element.getAttributeNodeNS(identifier.getNamespace(),identifier.getName());
				return (l_attribute != null)?l_attribute.getNodeValue():null;
			}
			
			protected final Id readId(final Element element)
			{
				// The id is required here: a missing attribute gives Id(null), and parsing null
				// throws NumberFormatException, which Id turns into IllegalArgumentException.
				return new Id(readAttributeValue(element,IDENTIFIER_ATTRIBUTE_ID));
			}
			
			/**
			 * The name is required and a missing one raises IllegalArgumentException, while the
			 * namespace may be absent and is then passed on as null.
			 */
			protected final Identifier readIdentifier(final Element element)
			{
				final String l_namespace = readAttributeValue(element,IDENTIFIER_ATTRIBUTE_NAMESPACE);
				final String l_name = readAttributeValue(element,IDENTIFIER_ATTRIBUTE_NAME);
				if(l_name == null)
				{
					throw new IllegalArgumentException();
				}
				return Identifier.createIdentifier(l_namespace,l_name);
			}
			
			/**
			 * Unlike readId, an absent id is allowed and gives null, which lets unpackChild choose
			 * between its registered and unregistered forms.
			 */
			protected final Id readLegacyId(final Element element)
			{
				final String l_valueId = readAttributeValue(element,IDENTIFIER_ATTRIBUTE_ID);
				return (l_valueId != null)?new Id(l_valueId):null;
			}
			
			/**
			 * Gives null only when both attributes are absent; its result decides whether an
			 * assignment or reference element is read through its identifier attributes or through
			 * its child elements.
			 */
			protected final Identifier readLegacyIdentifier(final Element element)
			{
				final String l_namespace = readAttributeValue(element,IDENTIFIER_ATTRIBUTE_NAMESPACE);
				final String l_name = readAttributeValue(element,IDENTIFIER_ATTRIBUTE_NAME);
				return (l_namespace != null) || (l_name != null)?Identifier.createIdentifier(l_namespace,l_name):null;
			}
			
			/**
			 * A present ref marks a repeat occurrence whose object must already be registered.
			 */
			protected final Id readRef(final Element element)
			{
				final String l_valueRef = readAttributeValue(element,IDENTIFIER_ATTRIBUTE_REF);
				return (l_valueRef != null)?new Id(l_valueRef):null;
			}
			
			/**
			 * Reads one of three forms. A ref returns the assignment registered earlier.
			 * Identifier attributes on the element itself go through the migrator. Otherwise
			 * transformer, integrator and expander elements are read in that order.
			 */
			protected final StandardAssignment unpackAssignment(final Element element)
			{
				final Id l_id = readRef(element);
				if(l_id != null)
				{
					// A ref to an id not yet defined, or defined only for another kind, finds
					// nothing and is rejected.
					final StandardAssignment l_assignment = m_hashtableAssignment.get(l_id);
					if(l_assignment != null)
					{
						return l_assignment;
					}
					else
					{
						throw new IllegalArgumentException();
					}
				}
				else
				{
					final Identifier l_identifier = readLegacyIdentifier(element);
					if(l_identifier != null)
					{
						// Example: an assignment element with id 4 and name set becomes an
						// assignment with the relay transformer, the INSTANCE_SET integrator and
						// the void expander. This form needs an id attribute and no child
						// elements.
						final StandardAssignment l_assignment = m_migrator.createAssignment(l_identifier);
						m_hashtableAssignment.put(readId(element),l_assignment);
						final Enumeration<Content> l_enumerationContent = new ContentEnumeration(element);
						if(!l_enumerationContent.hasMoreElements())
						{
							return l_assignment;
						}
						else
						{
							throw new IllegalArgumentException();
						}
					}
					else
					{
						// Registered before its children are read, so a nested ref to this id
						// resolves to this instance.
						final StandardAssignment l_assignment = new StandardAssignment();
						m_hashtableAssignment.put(readId(element),l_assignment);
						final Enumeration<Content> l_enumerationContent = new ContentEnumeration(element);
						// Each of the three ifs either consumes the current element and moves to
						// the next, or returns when none is left. An element that is out of order
						// or left over falls through to the throw. Example: an integrator followed
						// by a transformer sets the integrator, then finds that the transformer is
						// not an expander and is rejected.
						if(l_enumerationContent.hasMoreElements())
						{
							Content l_content = l_enumerationContent.nextElement();
							if(l_content.contains(IDENTIFIER_ELEMENT_TRANSFORMER))
							{
								l_assignment.setTransformer(unpackTransformer(l_content.getElement()));
								if(l_enumerationContent.hasMoreElements())
								{
									l_content = l_enumerationContent.nextElement();
								}
								else
								{
									return l_assignment;
								}
							}
							if(l_content.contains(IDENTIFIER_ELEMENT_INTEGRATOR))
							{
								l_assignment.setIntegrator(unpackIntegrator(l_content.getElement()));
								if(l_enumerationContent.hasMoreElements())
								{
									l_content = l_enumerationContent.nextElement();
								}
								else
								{
									return l_assignment;
								}
							}
							if(l_content.contains(IDENTIFIER_ELEMENT_EXPANDER))
							{
								l_assignment.setExpander(unpackExpander(l_content.getElement()));
								if(l_enumerationContent.hasMoreElements())
								{
									l_content = l_enumerationContent.nextElement();
								}
								else
								{
									return l_assignment;
								}
							}
							throw new IllegalArgumentException();
						}
						else
						{
							return l_assignment;
						}
					}
				}
			}
			
			/**
			 * Accepts an optional sdo element followed by an optional structure element; any other
			 * element, or anything after the structure element, is rejected.
			 */
			protected final StandardBinder unpackBinder(final Element element)
			{
				final Id l_id = readRef(element);
				if(l_id != null)
				{
					final StandardBinder l_binder = m_hashtableBinder.get(l_id);
					if(l_binder != null)
					{
						return l_binder;
					}
					else
					{
						throw new IllegalArgumentException();
					}
				}
				else
				{
					final StandardBinder l_binder = new StandardBinder();
					m_hashtableBinder.put(readId(element),l_binder);
					final Enumeration<Content> l_enumerationContent = new ContentEnumeration(element);
					if(l_enumerationContent.hasMoreElements())
					{
						Content l_content = l_enumerationContent.nextElement();
						if(l_content.contains(IDENTIFIER_ELEMENT_SDO))
						{
							l_binder.setSdoBinding(unpackSdoBinding(l_content.getElement()));
							if(l_enumerationContent.hasMoreElements())
							{
								l_content = l_enumerationContent.nextElement();
							}
							else
							{
								return l_binder;
							}
						}
						if(l_content.contains(IDENTIFIER_ELEMENT_STRUCTURE))
						{
							l_binder.setStructureBinding(unpackStructureBinding(l_content.getElement()));
							if(l_enumerationContent.hasMoreElements())
							{
								l_enumerationContent.nextElement();
							}
							else
							{
								return l_binder;
							}
						}
						throw new IllegalArgumentException();
					}
					return l_binder;
				}
			}
			
			/**
			 * Reads a part target in one of three forms. A ref must name a step-table entry whose
			 * step is a StandardChild. With an id, a holder is registered so that later refs from
			 * targets or steps can reach it. With neither, an unregistered child is built from the
			 * identifier attributes. packChild always writes an id, so its output takes the second
			 * form.
			 */
			protected final StandardChild unpackChild(final Element element)
			{
				Id l_id = readRef(element);
				if(l_id != null)
				{
					final StepHolder l_holder = m_hashtableStep.get(l_id);
					if(l_holder != null)
					{
						final StandardStep l_step = l_holder.getStep();
						if(l_step instanceof StandardChild)
						{
							return (StandardChild)l_step;
						}
					}
					throw new IllegalArgumentException();
				}
				else
				{
					if((l_id = readLegacyId(element)) != null)
					{
						final StepHolder l_holder = new StepHolder();
						m_hashtableStep.put(l_id,l_holder);
						return unpackChildBody(element,l_holder);
					}
					else
					{
						final StandardChild l_child = new StandardChild(readIdentifier(element));
						final Enumeration<Content> l_enumerationContent = new ContentEnumeration(element);
						if(!l_enumerationContent.hasMoreElements())
						{
							return l_child;
						}
						else
						{
							throw new IllegalArgumentException();
						}
					}
				}
			}
			
			/**
			 * Fills the holder before checking for child elements, so the holder is already set
			 * when IllegalArgumentException is raised for unexpected content.
			 */
			private final StandardChild unpackChildBody(final Element element, final StepHolder holder)
			{
				final StandardChild l_child = new StandardChild(readIdentifier(element));
				holder.setStep(l_child);
				final Enumeration<Content> l_enumerationContent = new ContentEnumeration(element);
				if(!l_enumerationContent.hasMoreElements())
				{
					return l_child;
				}
				else
				{
					throw new IllegalArgumentException();
				}
			}
			
			/**
			 * An expander is built from its required identifier attributes and must have no child
			 * elements.
			 */
			protected final StandardExpander unpackExpander(final Element element)
			{
				final Id l_id = readRef(element);
				if(l_id != null)
				{
					final StandardExpander l_expander = m_hashtableExpander.get(l_id);
					if(l_expander != null)
					{
						return l_expander;
					}
					else
					{
						throw new IllegalArgumentException();
					}
				}
				else
				{
					final StandardExpander l_expander = new StandardExpander(readIdentifier(element));
					m_hashtableExpander.put(readId(element),l_expander);
					final Enumeration<Content> l_enumerationContent = new ContentEnumeration(element);
					if(!l_enumerationContent.hasMoreElements())
					{
						return l_expander;
					}
					else
					{
						throw new IllegalArgumentException();
					}
				}
			}
			
			/**
			 * Reads step elements in order into the expression's own list; the first element that
			 * is not a step is rejected. The expression is registered before its steps, so a step
			 * that leads back to it, for example through a function, gets this same instance.
			 */
			protected final StandardExpression unpackExpression(final Element element)
			{
				final Id l_id = readRef(element);
				if(l_id != null)
				{
					final StandardExpression l_expression = m_hashtableExpression.get(l_id);
					if(l_expression != null)
					{
						return l_expression;
					}
					else
					{
						throw new IllegalArgumentException();
					}
				}
				else
				{
					final StandardExpression l_expression = new StandardExpression();
					m_hashtableExpression.put(readId(element),l_expression);
					final Enumeration<Content> l_enumerationContent = new ContentEnumeration(element);
					if(l_enumerationContent.hasMoreElements())
					{
						Content l_content = l_enumerationContent.nextElement();
						// Steps are added to the list the expression returns, so that list must be
						// the live one the expression keeps.
						final List<StandardStep> l_listStep = l_expression.getStepList();
						while(l_content.contains(IDENTIFIER_ELEMENT_STEP))
						{
							l_listStep.add(unpackStep(l_content.getElement()));
							if(l_enumerationContent.hasMoreElements())
							{
								l_content = l_enumerationContent.nextElement();
							}
							else
							{
								return l_expression;
							}
						}
						throw new IllegalArgumentException();
					}
					else
					{
						return l_expression;
					}
				}
			}
			
			/**
			 * A defining function element must hold exactly one body element; an empty element or
			 * a second element is rejected. The holder is registered first, and each body method
			 * sets the function before reading its own children.
			 */
			protected final StandardFunction unpackFunction(final Element element)
			{
				final Id l_id = readRef(element);
				if(l_id != null)
				{
					final FunctionHolder l_holder = m_hashtableFunction.get(l_id);
					if(l_holder != null)
					{
						final StandardFunction l_function = l_holder.getFunction();
						// A holder whose body has not set a function yet is treated like a missing
						// id.
						if(l_function != null)
						{
							return l_function;
						}
					}
					throw new IllegalArgumentException();
				}
				else
				{
					final FunctionHolder l_holder = new FunctionHolder();
					m_hashtableFunction.put(readId(element),l_holder);
					final Enumeration<Content> l_enumerationContent = new ContentEnumeration(element);
					if(l_enumerationContent.hasMoreElements())
					{
						final Content l_contentBody = l_enumerationContent.nextElement();
						// getType rejects names no constant registers, and registered names of
						// other kinds, such as part, reach the default branch, so both cases raise
						// IllegalArgumentException.
						final Content.Type l_type = l_contentBody.getType();
						switch(l_type)
						{
						case BEAN:
							unpackFunctionBean(l_contentBody.getElement(),l_holder);
							break;
						case EXPRESSED:
							unpackFunctionExpression(l_contentBody.getElement(),l_holder);
							break;
						case JAVA:
							unpackFunctionJava(l_contentBody.getElement(),l_holder);
							break;
						case MAPPED:
							unpackFunctionMapping(l_contentBody.getElement(),l_holder);
							break;
						case RULESET:
							unpackFunctionRuleset(l_contentBody.getElement(),l_holder);
							break;
						default:
							throw new IllegalArgumentException();
						}
						if(!l_enumerationContent.hasMoreElements())
						{
							return l_holder.getFunction();
						}
						else
						{
							throw new IllegalArgumentException();
						}
					}
					else
					{
						throw new IllegalArgumentException();
					}
				}
			}
			
			/**
			 * Accepts no child elements or a single binder; anything else, including a second
			 * element after the binder, is rejected.
			 */
			private final void unpackFunctionBean(final Element element, final FunctionHolder holder)
			{
				final StandardBeanFunction l_function = new StandardBeanFunction();
				// Set on the holder before the binder is read, so a ref inside the binder back to
				// this function resolves.
				holder.setFunction(l_function);
				l_function.setLookupName(readAttributeValue(element,IDENTIFIER_ATTRIBUTE_LOOKUP));
				Enumeration<Content> l_enumerationContent = new ContentEnumeration(element);
				if(l_enumerationContent.hasMoreElements())
				{
					final Content l_content = l_enumerationContent.nextElement();
					if(l_content.contains(IDENTIFIER_ELEMENT_BINDER))
					{
						l_function.setBinder(unpackBinder(l_content.getElement()));
						if(l_enumerationContent.hasMoreElements())
						{
							l_enumerationContent.nextElement();
						}
						else
						{
							return;
						}
					}
					throw new IllegalArgumentException();
				}
				else
				{
					return;
				}
			}
			
			/**
			 * Accepts an optional binder followed by an optional expression; an element out of
			 * that order or any further element is rejected.
			 */
			private final void unpackFunctionExpression(final Element element, final FunctionHolder holder)
			{
				final StandardExpressionFunction l_function = new StandardExpressionFunction();
				holder.setFunction(l_function);
				Enumeration<Content> l_enumerationContent = new ContentEnumeration(element);
				if(l_enumerationContent.hasMoreElements())
				{
					Content l_content = l_enumerationContent.nextElement();
					if(l_content.contains(IDENTIFIER_ELEMENT_BINDER))
					{
						l_function.setBinder(unpackBinder(l_content.getElement()));
						if(l_enumerationContent.hasMoreElements())
						{
							l_content = l_enumerationContent.nextElement();
						}
						else
						{
							return;
						}
					}
					if(l_content.contains(IDENTIFIER_ELEMENT_EXPRESSION))
					{
						l_function.setExpression(unpackExpression(l_content.getElement()));
						if(l_enumerationContent.hasMoreElements())
						{
							l_enumerationContent.nextElement();
						}
						else
						{
							return;
						}
					}
					throw new IllegalArgumentException();
				}
				else
				{
					return;
				}
			}
			
			/**
			 * The class name comes from an attribute, and a single optional binder is the only
			 * child element accepted.
			 */
			private final void unpackFunctionJava(final Element element, final FunctionHolder holder)
			{
				final StandardJavaFunction l_function = new StandardJavaFunction();
				holder.setFunction(l_function);
				l_function.setClassName(readAttributeValue(element,IDENTIFIER_ATTRIBUTE_CLASS));
				Enumeration<Content> l_enumerationContent = new ContentEnumeration(element);
				if(l_enumerationContent.hasMoreElements())
				{
					final Content l_content = l_enumerationContent.nextElement();
					if(l_content.contains(IDENTIFIER_ELEMENT_BINDER))
					{
						l_function.setBinder(unpackBinder(l_content.getElement()));
						if(l_enumerationContent.hasMoreElements())
						{
							l_enumerationContent.nextElement();
						}
						else
						{
							return;
						}
					}
					throw new IllegalArgumentException();
				}
				else
				{
					return;
				}
			}
			
			/**
			 * Accepts an optional binder followed by an optional nested mapping, read through
			 * unpackMapping so a ref to a mapping defined earlier gives the same instance.
			 */
			private final void unpackFunctionMapping(final Element element, final FunctionHolder holder)
			{
				final StandardMappingFunction l_function = new StandardMappingFunction();
				holder.setFunction(l_function);
				Enumeration<Content> l_enumerationContent = new ContentEnumeration(element);
				if(l_enumerationContent.hasMoreElements())
				{
					Content l_content = l_enumerationContent.nextElement();
					if(l_content.contains(IDENTIFIER_ELEMENT_BINDER))
					{
						l_function.setBinder(unpackBinder(l_content.getElement()));
						if(l_enumerationContent.hasMoreElements())
						{
							l_content = l_enumerationContent.nextElement();
						}
						else
						{
							return;
						}
					}
					if(l_content.contains(IDENTIFIER_ELEMENT_MAPPING))
					{
						l_function.setMapping(unpackMapping(l_content.getElement()));
						if(l_enumerationContent.hasMoreElements())
						{
							l_enumerationContent.nextElement();
						}
						else
						{
							return;
						}
					}
					throw new IllegalArgumentException();
				}
				else
				{
					return;
				}
			}
			
			/**
			 * Name and version come from attributes and stay null when absent; a single optional
			 * binder is the only child element accepted.
			 */
			private final void unpackFunctionRuleset(final Element element, final FunctionHolder holder)
			{
				final StandardRulesetFunction l_function = new StandardRulesetFunction();
				holder.setFunction(l_function);
				l_function.setRulesetName(readAttributeValue(element,IDENTIFIER_ATTRIBUTE_NAME));
				l_function.setRulesetVersion(readAttributeValue(element,IDENTIFIER_ATTRIBUTE_VERSION));
				final Enumeration<Content> l_enumerationContent = new ContentEnumeration(element);
				if(l_enumerationContent.hasMoreElements())
				{
					final Content l_content = l_enumerationContent.nextElement();
					if(l_content.contains(IDENTIFIER_ELEMENT_BINDER))
					{
						l_function.setBinder(unpackBinder(l_content.getElement()));
						if(l_enumerationContent.hasMoreElements())
						{
							l_enumerationContent.nextElement();
						}
						else
						{
							return;
						}
					}
					throw new IllegalArgumentException();
				}
				else
				{
					return;
				}
			}
			
			/**
			 * An integrator is built from its required identifier attributes and must have no
			 * child elements.
			 */
			protected final StandardIntegrator unpackIntegrator(final Element element)
			{
				final Id l_id = readRef(element);
				if(l_id != null)
				{
					final StandardIntegrator l_integrator = m_hashtableIntegrator.get(l_id);
					if(l_integrator != null)
					{
						return l_integrator;
					}
					else
					{
						throw new IllegalArgumentException();
					}
				}
				else
				{
					final StandardIntegrator l_integrator = new StandardIntegrator(readIdentifier(element));
					m_hashtableIntegrator.put(readId(element),l_integrator);
					final Enumeration<Content> l_enumerationContent = new ContentEnumeration(element);
					if(!l_enumerationContent.hasMoreElements())
					{
						return l_integrator;
					}
					else
					{
						throw new IllegalArgumentException();
					}
				}
			}
			
			/**
			 * Reads part elements in order; the first element that is not a part is rejected.
			 * Registering the mapping before its parts lets an invocation inside a part refer back
			 * to this mapping by ref.
			 */
			protected final StandardMapping unpackMapping(final Element element)
			{
				final Id l_id = readRef(element);
				if(l_id != null)
				{
					final StandardMapping l_mapping = m_hashtableMapping.get(l_id);
					if(l_mapping != null)
					{
						return l_mapping;
					}
					else
					{
						throw new IllegalArgumentException();
					}
				}
				else
				{
					final StandardMapping l_mapping = new StandardMapping();
					m_hashtableMapping.put(readId(element),l_mapping);
					final Enumeration<Content> l_enumerationContent = new ContentEnumeration(element);
					if(l_enumerationContent.hasMoreElements())
					{
						Content l_content = l_enumerationContent.nextElement();
						final List<StandardPart> l_listPart = l_mapping.getPartList();
						while(l_content.contains(IDENTIFIER_ELEMENT_PART))
						{
							l_listPart.add(unpackPart(l_content.getElement()));
							if(l_enumerationContent.hasMoreElements())
							{
								l_content = l_enumerationContent.nextElement();
							}
							else
							{
								return l_mapping;
							}
						}
						throw new IllegalArgumentException();
					}
					else
					{
						return l_mapping;
					}
				}
			}
			
			/**
			 * Reads optional source, assignment and target elements in that order and then any
			 * number of nested parts. Each if consumes a matching element or falls through, so an
			 * out-of-order element reaches the final throw. Example: a target followed by a source
			 * sets the target, then finds the source is not a part and is rejected.
			 */
			protected final StandardPart unpackPart(final Element element)
			{
				final Id l_id = readRef(element);
				if(l_id != null)
				{
					final StandardPart l_part = m_hashtablePart.get(l_id);
					if(l_part != null)
					{
						return l_part;
					}
					else
					{
						throw new IllegalArgumentException();
					}
				}
				else
				{
					final StandardPart l_part = new StandardPart();
					m_hashtablePart.put(readId(element),l_part);
					final Enumeration<Content> l_enumerationContent = new ContentEnumeration(element);
					if(l_enumerationContent.hasMoreElements())
					{
						Content l_content = l_enumerationContent.nextElement();
						if(l_content.contains(IDENTIFIER_ELEMENT_SOURCE))
						{
							l_part.setSourceExpression(unpackExpression(l_content.getElement()));
							if(l_enumerationContent.hasMoreElements())
							{
								l_content = l_enumerationContent.nextElement();
							}
							else
							{
								return l_part;
							}
						}
						if(l_content.contains(IDENTIFIER_ELEMENT_ASSIGNMENT))
						{
							l_part.setAssignment(unpackAssignment(l_content.getElement()));
							if(l_enumerationContent.hasMoreElements())
							{
								l_content = l_enumerationContent.nextElement();
							}
							else
							{
								return l_part;
							}
						}
						if(l_content.contains(IDENTIFIER_ELEMENT_TARGET))
						{
							l_part.setTargetChild(unpackChild(l_content.getElement()));
							if(l_enumerationContent.hasMoreElements())
							{
								l_content = l_enumerationContent.nextElement();
							}
							else
							{
								return l_part;
							}
						}
						final List<StandardPart> l_listPart = l_part.getPartList();
						while(l_content.contains(IDENTIFIER_ELEMENT_PART))
						{
							l_listPart.add(unpackPart(l_content.getElement()));
							if(l_enumerationContent.hasMoreElements())
							{
								l_content = l_enumerationContent.nextElement();
							}
							else
							{
								return l_part;
							}
						}
						throw new IllegalArgumentException();
					}
					else
					{
						return l_part;
					}
				}
			}
			
			/**
			 * Reads optional scope, input and output elements in that order, rejecting any element
			 * out of that order or left over.
			 */
			protected final StandardSdoBinding unpackSdoBinding(final Element element)
			{
				final Id l_id = readRef(element);
				if(l_id != null)
				{
					final StandardSdoBinding l_binding = m_hashtableSdoBinding.get(l_id);
					if(l_binding != null)
					{
						return l_binding;
					}
					else
					{
						throw new IllegalArgumentException();
					}
				}
				else
				{
					final StandardSdoBinding l_binding = new StandardSdoBinding();
					m_hashtableSdoBinding.put(readId(element),l_binding);
					final Enumeration<Content> l_enumerationContent = new ContentEnumeration(element);
					if(l_enumerationContent.hasMoreElements())
					{
						Content l_content = l_enumerationContent.nextElement();
						if(l_content.contains(IDENTIFIER_ELEMENT_SCOPE))
						{
							unpackSdoBindingScope(l_content.getElement(),l_binding);
							if(l_enumerationContent.hasMoreElements())
							{
								l_content = l_enumerationContent.nextElement();
							}
							else
							{
								return l_binding;
							}
						}
						if(l_content.contains(IDENTIFIER_ELEMENT_INPUT))
						{
							unpackSdoBindingInput(l_content.getElement(),l_binding);
							if(l_enumerationContent.hasMoreElements())
							{
								l_content = l_enumerationContent.nextElement();
							}
							else
							{
								return l_binding;
							}
						}
						if(l_content.contains(IDENTIFIER_ELEMENT_OUTPUT))
						{
							unpackSdoBindingOutput(l_content.getElement(),l_binding);
							if(l_enumerationContent.hasMoreElements())
							{
								l_content = l_enumerationContent.nextElement();
							}
							else
							{
								return l_binding;
							}
						}
						throw new IllegalArgumentException();
					}
					else
					{
						return l_binding;
					}
				}
			}
			
			/**
			 * The type identifier is required, and the element must have no children.
			 */
			private final void unpackSdoBindingInput(final Element element, final StandardSdoBinding binding)
			{
				binding.setInputTypeIdentifier(readIdentifier(element));
				final Enumeration<Content> l_enumerationContent = new ContentEnumeration(element);
				if(!l_enumerationContent.hasMoreElements())
				{
				}
				else
				{
					throw new IllegalArgumentException();
				}
			}
			
			private final void unpackSdoBindingOutput(final Element element, final StandardSdoBinding binding)
			{
				binding.setOutputTypeIdentifier(readIdentifier(element));
				final Enumeration<Content> l_enumerationContent = new ContentEnumeration(element);
				if(!l_enumerationContent.hasMoreElements())
				{
				}
				else
				{
					throw new IllegalArgumentException();
				}
			}
			
			/**
			 * A scope element without a name attribute gives a null scope name; child elements are
			 * rejected.
			 */
			private final void unpackSdoBindingScope(final Element element, final StandardSdoBinding binding)
			{
				binding.setScopeName(readAttributeValue(element,IDENTIFIER_ATTRIBUTE_NAME));
				final Enumeration<Content> l_enumerationContent = new ContentEnumeration(element);
				if(!l_enumerationContent.hasMoreElements())
				{
				}
				else
				{
					throw new IllegalArgumentException();
				}
			}
			
			/**
			 * A defining step element must hold exactly one body element, which picks the step
			 * class. The holder is registered first, and each body method sets the step before
			 * reading nested elements, so a ref from inside the body finds the step.
			 */
			protected final StandardStep unpackStep(final Element element)
			{
				final Id l_id = readRef(element);
				if(l_id != null)
				{
					final StepHolder l_holder = m_hashtableStep.get(l_id);
					if(l_holder != null)
					{
						final StandardStep l_step = l_holder.getStep();
						// A holder with no step set is treated like a missing id.
						if(l_step != null)
						{
							return l_step;
						}
					}
					throw new IllegalArgumentException();
				}
				else
				{
					final StepHolder l_holder = new StepHolder();
					m_hashtableStep.put(readId(element),l_holder);
					final Enumeration<Content> l_enumerationContent = new ContentEnumeration(element);
					if(l_enumerationContent.hasMoreElements())
					{
						final Content l_contentBody = l_enumerationContent.nextElement();
						final Content.Type l_type = l_contentBody.getType();
						// Names no constant registers are rejected by getType; registered names of
						// other kinds reach the default branch.
						switch(l_type)
						{
						case INVOCATION:
							unpackStepInvocation(l_contentBody.getElement(),l_holder);
							break;
						case LITERAL:
							unpackStepLiteral(l_contentBody.getElement(),l_holder);
							break;
						case REFERENCE:
							unpackStepReference(l_contentBody.getElement(),l_holder);
							break;
						case CONDITION:
							unpackStepCondition(l_contentBody.getElement(),l_holder);
							break;
						case STATIC_LIST:
							unpackStepStaticList(l_contentBody.getElement(),l_holder);
							break;
						default:
							throw new IllegalArgumentException();
						}
						if(!l_enumerationContent.hasMoreElements())
						{
							return l_holder.getStep();
						}
						else
						{
							throw new IllegalArgumentException();
						}
					}
					else
					{
						throw new IllegalArgumentException();
					}
				}
			}
			
			/**
			 * Reads an optional function, an optional binder and an optional mapping in that
			 * order. The binder is not stored on the invocation but on the function just read.
			 */
			private final void unpackStepInvocation(final Element element, final StepHolder holder)
			{
				final StandardInvocation l_invocation = new StandardInvocation();
				holder.setStep(l_invocation);
				Enumeration<Content> l_enumerationContent = new ContentEnumeration(element);
				if(l_enumerationContent.hasMoreElements())
				{
					Content l_content = l_enumerationContent.nextElement();
					if(l_content.contains(IDENTIFIER_ELEMENT_FUNCTION))
					{
						l_invocation.setFunction(unpackFunction(l_content.getElement()));
						if(l_enumerationContent.hasMoreElements())
						{
							l_content = l_enumerationContent.nextElement();
						}
						else
						{
							return;
						}
					}
					if(l_content.contains(IDENTIFIER_ELEMENT_BINDER))
					{
						final StandardFunction l_function = l_invocation.getFunction();
						// A binder with no function before it has nothing to attach to and is
						// rejected. If the function came from a ref, the binder is set on that
						// shared function instance.
						if(l_function != null)
						{
							l_function.setBinder(unpackBinder(l_content.getElement()));
							if(l_enumerationContent.hasMoreElements())
							{
								l_content = l_enumerationContent.nextElement();
							}
							else
							{
								return;
							}
						}
						else
						{
							throw new IllegalArgumentException();
						}
					}
					if(l_content.contains(IDENTIFIER_ELEMENT_MAPPING))
					{
						l_invocation.setMapping(unpackMapping(l_content.getElement()));
						if(l_enumerationContent.hasMoreElements())
						{
							l_enumerationContent.nextElement();
						}
						else
						{
							return;
						}
					}
					throw new IllegalArgumentException();
				}
				else
				{
					return;
				}
			}
			
			private final void unpackStepLiteral(final Element element, final StepHolder holder)
			{
				final StandardLiteral l_literal = new StandardLiteral();
				holder.setStep(l_literal);
				final String l_valueType = readAttributeValue(element,IDENTIFIER_ATTRIBUTE_TYPE);
				if(l_valueType != null)
				{
					// Enum.valueOf throws IllegalArgumentException for a name that is not a
					// Literal.Type constant, so an unknown type fails the same way as other
					// malformed input.
					l_literal.setType(Enum.valueOf(Literal.Type.class,l_valueType));
				}
				l_literal.setPayload(readAttributeValue(element,IDENTIFIER_ATTRIBUTE_PAYLOAD));
				final Enumeration<Content> l_enumerationContent = new ContentEnumeration(element);
				if(!l_enumerationContent.hasMoreElements())
				{
				}
				else
				{
					throw new IllegalArgumentException();
				}
			}
			
			/**
			 * Identifier attributes directly on the reference element make it a child reference
			 * with no child elements allowed. Otherwise exactly one child, parent or root element
			 * must follow, and any second element is rejected.
			 */
			private final void unpackStepReference(final Element element, final StepHolder holder)
			{
				Identifier l_identifier = readLegacyIdentifier(element);
				if(l_identifier != null)
				{
					holder.setStep(new StandardChild(l_identifier));
					final Enumeration<Content> l_enumerationContent = new ContentEnumeration(element);
					if(!l_enumerationContent.hasMoreElements())
					{
						return;
					}
					else
					{
						throw new IllegalArgumentException();
					}
				}
				else
				{
					final Enumeration<Content> l_enumerationContent = new ContentEnumeration(element);
					if(l_enumerationContent.hasMoreElements())
					{
						final Content l_contentBody = l_enumerationContent.nextElement();
						final Content.Type l_type = l_contentBody.getType();
						switch(l_type)
						{
						case CHILD:
							unpackStepReferenceChild(l_contentBody.getElement(),holder);
							break;
						case PARENT:
							unpackStepReferenceParent(l_contentBody.getElement(),holder);
							break;
						case ROOT:
							unpackStepReferenceRoot(l_contentBody.getElement(),holder);
							break;
						default:
							throw new IllegalArgumentException();
						}
						if(l_enumerationContent.hasMoreElements())
						{
							throw new IllegalArgumentException();
						}
					}
					else
					{
						throw new IllegalArgumentException();
					}
				}
			}
			
			/**
			 * The child is placed in the step's own holder and gets no entry of its own, so a
			 * target that refers to it uses the step's id.
			 */
			private final void unpackStepReferenceChild(final Element element, final StepHolder holder)
			{
				unpackChildBody(element,holder);
			}
			
			private final void unpackStepReferenceParent(final Element element, final StepHolder holder)
			{
				// Every parent step read shares this single instance.
				final StandardParent l_parent = StandardParent.INSTANCE;
				holder.setStep(l_parent);
				final Enumeration<Content> l_enumerationContent = new ContentEnumeration(element);
				if(!l_enumerationContent.hasMoreElements())
				{
				}
				else
				{
					throw new IllegalArgumentException();
				}
			}
			
			private final void unpackStepReferenceRoot(final Element element, final StepHolder holder)
			{
				// Every root step read shares this single instance.
				final StandardRoot l_root = StandardRoot.INSTANCE;
				holder.setStep(l_root);
				final Enumeration<Content> l_enumerationContent = new ContentEnumeration(element);
				if(!l_enumerationContent.hasMoreElements())
				{
				}
				else
				{
					throw new IllegalArgumentException();
				}
			}
			
			/**
			 * Requires exactly the test, then and else wrappers, in that order and with nothing
			 * after them. From each wrapper only the first element is taken as the expression
			 * element, without checking its name. An empty wrapper makes nextElement throw
			 * NoSuchElementException instead of IllegalArgumentException.
			 */
			private final void unpackStepCondition(final Element element, final StepHolder holder)
			{
				final StandardCondition l_condition = new StandardCondition();
				holder.setStep(l_condition);
				
				Enumeration<Content> l_enumerationContent = new ContentEnumeration(element);
				if(!l_enumerationContent.hasMoreElements())
				{
					throw new IllegalArgumentException();
				}
				
				Content l_content = l_enumerationContent.nextElement();
				if(!l_content.contains(IDENTIFIER_ELEMENT_TEST))
				{
					throw new IllegalArgumentException();
				}
				l_content = new ContentEnumeration(l_content.getElement()).nextElement();
				StandardExpression l_expression = unpackExpression(l_content.getElement());
				l_condition.setTestExpression(l_expression);
				
				if(!l_enumerationContent.hasMoreElements())
				{
					throw new IllegalArgumentException();
				}
				l_content = l_enumerationContent.nextElement();
				if(!l_content.contains(IDENTIFIER_ELEMENT_THEN))
				{
					throw new IllegalArgumentException();
				}
				l_content = new ContentEnumeration(l_content.getElement()).nextElement();
				StandardExpression l_thenExpression = unpackExpression(l_content.getElement());
				l_condition.setThenExpression(l_thenExpression);
				
				if(!l_enumerationContent.hasMoreElements())
				{
					throw new IllegalArgumentException();
				}
				l_content = l_enumerationContent.nextElement();
				if(!l_content.contains(IDENTIFIER_ELEMENT_ELSE))
				{
					throw new IllegalArgumentException();
				}
				l_content = new ContentEnumeration(l_content.getElement()).nextElement();
				StandardExpression l_elseExpression = unpackExpression(l_content.getElement());
				l_condition.setElseExpression(l_elseExpression);
				
				if(l_enumerationContent.hasMoreElements())
				{
					throw new IllegalArgumentException();
				}
			}
			
			/**
			 * Reads every element child as an expression without checking its name; a static-list
			 * element with no children gives an empty list.
			 */
			private void unpackStepStaticList(Element element, StepHolder holder)
			{
				StandardStaticList list = new StandardStaticList();
				holder.setStep(list);
				Enumeration<Content> contentEnumeration = new ContentEnumeration(element);
				while(contentEnumeration.hasMoreElements())
				{
					Content content = contentEnumeration.nextElement();
					list.getExpressions().add(unpackExpression(content.getElement()));
				}
			}
			
			/**
			 * Requires exactly an input element followed by an output element; a missing one, a
			 * different name or a third element is rejected.
			 */
			protected final StandardStructureBinding unpackStructureBinding(final Element element)
			{
				final Id l_id = readRef(element);
				if(l_id != null)
				{
					final StandardStructureBinding l_binding = m_hashtableStructureBinding.get(l_id);
					if(l_binding != null)
					{
						return l_binding;
					}
					else
					{
						throw new IllegalArgumentException();
					}
				}
				else
				{
					final StandardStructureBinding l_binding = new StandardStructureBinding();
					m_hashtableStructureBinding.put(readId(element),l_binding);
					final Enumeration<Content> l_enumerationContent = new ContentEnumeration(element);
					if(l_enumerationContent.hasMoreElements())
					{
						Content l_contentInput = l_enumerationContent.nextElement();
						if(l_contentInput.contains(IDENTIFIER_ELEMENT_INPUT))
						{
							unpackStructureBindingParameterList(l_contentInput.getElement(),l_binding.getInputParameterList());
							if(l_enumerationContent.hasMoreElements())
							{
								Content l_contentOutput = l_enumerationContent.nextElement();
								if(l_contentOutput.contains(IDENTIFIER_ELEMENT_OUTPUT))
								{
									unpackStructureBindingParameterList(l_contentOutput.getElement(),l_binding.getOutputParameterList());
									if(l_enumerationContent.hasMoreElements())
									{
										throw new IllegalArgumentException();
									}
									else
									{
										return l_binding;
									}
								}
								else
								{
									throw new IllegalArgumentException();
								}
							}
							else
							{
								throw new IllegalArgumentException();
							}
						}
						else
						{
							throw new IllegalArgumentException();
						}
					}
					else
					{
						throw new IllegalArgumentException();
					}
				}
			}
			
			/**
			 * The identifier is required, and the nested parameters are read from the parameter
			 * element's own children.
			 */
			protected final StandardStructureBinding.StandardParameter unpackStructureBindingParameter(final Element element)
			{
				final Id l_id = readRef(element);
				if(l_id != null)
				{
					final StandardStructureBinding.StandardParameter l_parameter = m_hashtableStructureBindingParameter.get(l_id);
					if(l_parameter != null)
					{
						return l_parameter;
					}
					else
					{
						throw new IllegalArgumentException();
					}
				}
				else
				{
					final StandardStructureBinding.StandardParameter l_parameter = new StandardStructureBinding.StandardParameter(readIdentifier(element));
					m_hashtableStructureBindingParameter.put(readId(element),l_parameter);
					unpackStructureBindingParameterList(element,l_parameter.getParameterList());
					return l_parameter;
				}
			}
			
			/**
			 * Only parameter elements are accepted; an empty list is allowed, and the first
			 * element of another name is rejected.
			 */
			private final void unpackStructureBindingParameterList(final Element element, final List<StandardStructureBinding.StandardParameter> listParameter)
			{
				final Enumeration<Content> l_enumerationContent = new ContentEnumeration(element);
				if(l_enumerationContent.hasMoreElements())
				{
					Content l_content = l_enumerationContent.nextElement();
					while(l_content.contains(IDENTIFIER_ELEMENT_PARAMETER))
					{
						listParameter.add(unpackStructureBindingParameter(l_content.getElement()));
						if(l_enumerationContent.hasMoreElements())
						{
							l_content = l_enumerationContent.nextElement();
						}
						else
						{
							return;
						}
					}
					throw new IllegalArgumentException();
				}
				else
				{
					return;
				}
			}
			
			/**
			 * A transformer is built from its required identifier attributes and must have no
			 * child elements.
			 */
			protected final StandardTransformer unpackTransformer(final Element element)
			{
				final Id l_id = readRef(element);
				if(l_id != null)
				{
					final StandardTransformer l_transformer = m_hashtableTransformer.get(l_id);
					if(l_transformer != null)
					{
						return l_transformer;
					}
					else
					{
						throw new IllegalArgumentException();
					}
				}
				else
				{
					final StandardTransformer l_transformer = new StandardTransformer(readIdentifier(element));
					m_hashtableTransformer.put(readId(element),l_transformer);
					final Enumeration<Content> l_enumerationContent = new ContentEnumeration(element);
					if(!l_enumerationContent.hasMoreElements())
					{
						return l_transformer;
					}
					else
					{
						throw new IllegalArgumentException();
					}
				}
			}
			
			/**
			 * Produces the assignment for the append name: relay transformer, append integrator
			 * and void expander.
			 */
			private static final class AppendHandler implements AssignmentMigrator.Handler
			{
				public AppendHandler()
				{
				}
				
				public final StandardAssignment createAssignment()
				{
					final StandardAssignment l_assignment = new StandardAssignment();
					l_assignment.setTransformer(StandardTransformer.INSTANCE_RELAY);
					l_assignment.setIntegrator(StandardIntegrator.INSTANCE_APPEND);
					l_assignment.setExpander(StandardExpander.INSTANCE_VOID);
					return l_assignment;
				}
			}
			
			/* Turns legacy assignment names into standard assignments. */
			private static final class AssignmentMigrator
			{
				/**
				 * These keys have a null namespace; an identifier read from an element selects a
				 * handler only when it equals one of them.
				 */
				private static final Identifier IDENTIFIER_ASSIGNMENT_APPEND = Identifier.createIdentifier(null,"append");
				private static final Identifier IDENTIFIER_ASSIGNMENT_INITIALIZE = Identifier.createIdentifier(null,"initialize");
				private static final Identifier IDENTIFIER_ASSIGNMENT_MERGE = Identifier.createIdentifier(null,"merge");
				private static final Identifier IDENTIFIER_ASSIGNMENT_PREPEND = Identifier.createIdentifier(null,"prepend");
				private static final Identifier IDENTIFIER_ASSIGNMENT_SET = Identifier.createIdentifier(null,"set");
				
				/**
				 * Built once per migrator and so once per unpacker.
				 */
				private final Map<Identifier,Handler> m_mapHandler = createHandlerMap();
				
				public AssignmentMigrator()
				{
				}
				
				private final Map<Identifier,Handler> createHandlerMap()
				{
					final Map<Identifier,Handler> l_mapHandler = new HashMap<Identifier,Handler>();
					l_mapHandler.put(IDENTIFIER_ASSIGNMENT_APPEND,new AppendHandler());
					l_mapHandler.put(IDENTIFIER_ASSIGNMENT_INITIALIZE,new InitializeHandler());
					l_mapHandler.put(IDENTIFIER_ASSIGNMENT_MERGE,new MergeHandler());
					l_mapHandler.put(IDENTIFIER_ASSIGNMENT_PREPEND,new PrependHandler());
					l_mapHandler.put(IDENTIFIER_ASSIGNMENT_SET,new SetHandler());
					return l_mapHandler;
				}
				
				/**
				 * Example: merge selects MergeHandler, which uses the SUBMERGE integrator. A name
				 * with no handler still gives a relay transformer and void expander, but with a
				 * new integrator built from that identifier.
				 */
				public final StandardAssignment createAssignment(Identifier identifier)
				{
					final Handler l_handler = m_mapHandler.get(identifier);
					if(l_handler != null)
					{
						return l_handler.createAssignment();
					}
					else
					{
						final StandardAssignment l_assignment = new StandardAssignment();
						l_assignment.setTransformer(StandardTransformer.INSTANCE_RELAY);
						l_assignment.setIntegrator(new StandardIntegrator(identifier));
						l_assignment.setExpander(StandardExpander.INSTANCE_VOID);
						return l_assignment;
					}
				}
				
				/**
				 * Each call builds a new StandardAssignment, while the transformer, integrator and
				 * expander it holds are shared constants.
				 */
				private static interface Handler
				{
					public abstract StandardAssignment createAssignment();
				}
				
				/**
				 * Maps the initialize name to the INITIALIZE integrator, with the relay
				 * transformer and void expander.
				 */
				private static final class InitializeHandler implements Handler
				{
					public InitializeHandler()
					{
					}
					
					public final StandardAssignment createAssignment()
					{
						final StandardAssignment l_assignment = new StandardAssignment();
						l_assignment.setTransformer(StandardTransformer.INSTANCE_RELAY);
						l_assignment.setIntegrator(StandardIntegrator.INSTANCE_INITIALIZE);
						l_assignment.setExpander(StandardExpander.INSTANCE_VOID);
						return l_assignment;
					}
				}
				
				/**
				 * The merge name maps to the SUBMERGE integrator, so the read-back integrator
				 * differs from the name written.
				 */
				private static final class MergeHandler implements Handler
				{
					public MergeHandler()
					{
					}
					
					public final StandardAssignment createAssignment()
					{
						final StandardAssignment l_assignment = new StandardAssignment();
						l_assignment.setTransformer(StandardTransformer.INSTANCE_RELAY);
						l_assignment.setIntegrator(StandardIntegrator.INSTANCE_SUBMERGE);
						l_assignment.setExpander(StandardExpander.INSTANCE_VOID);
						return l_assignment;
					}
				}
				
				/**
				 * Maps the prepend name to the PREPEND integrator, with the relay transformer and
				 * void expander.
				 */
				private static final class PrependHandler implements Handler
				{
					public PrependHandler()
					{
					}
					
					public final StandardAssignment createAssignment()
					{
						final StandardAssignment l_assignment = new StandardAssignment();
						l_assignment.setTransformer(StandardTransformer.INSTANCE_RELAY);
						l_assignment.setIntegrator(StandardIntegrator.INSTANCE_PREPEND);
						l_assignment.setExpander(StandardExpander.INSTANCE_VOID);
						return l_assignment;
					}
				}
				
				/**
				 * Maps the set name to the SET integrator, with the relay transformer and void
				 * expander.
				 */
				private static final class SetHandler implements Handler
				{
					public SetHandler()
					{
					}
					
					public final StandardAssignment createAssignment()
					{
						final StandardAssignment l_assignment = new StandardAssignment();
						l_assignment.setTransformer(StandardTransformer.INSTANCE_RELAY);
						l_assignment.setIntegrator(StandardIntegrator.INSTANCE_SET);
						l_assignment.setExpander(StandardExpander.INSTANCE_VOID);
						return l_assignment;
					}
				}
			}
			
			/**
			 * Pairs a child element with its identifier, computed once, so the cascades and
			 * switches can test names without recomputing them.
			 */
			private static final class Content
			{
				/**
				 * Maps element names to constants so the step, function and reference readers can
				 * switch on the body element's kind.
				 */
				public static enum Type
				{
					ASSIGNMENT(IDENTIFIER_ELEMENT_ASSIGNMENT),
					BEAN(IDENTIFIER_ELEMENT_BEAN),
					BINDER(IDENTIFIER_ELEMENT_BINDER),
					CHILD(IDENTIFIER_ELEMENT_CHILD),
					CONDITION(IDENTIFIER_ELEMENT_CONDITION),
					EXPANDER(IDENTIFIER_ELEMENT_EXPANDER),
					EXPRESSED(IDENTIFIER_ELEMENT_EXPRESSED),
					EXPRESSION(IDENTIFIER_ELEMENT_EXPRESSION),
					FUNCTION(IDENTIFIER_ELEMENT_FUNCTION),
					INPUT(IDENTIFIER_ELEMENT_INPUT),
					INTEGRATOR(IDENTIFIER_ELEMENT_INTEGRATOR),
					INVOCATION(IDENTIFIER_ELEMENT_INVOCATION),
					JAVA(IDENTIFIER_ELEMENT_JAVA),
					LITERAL(IDENTIFIER_ELEMENT_LITERAL),
					MAPPED(IDENTIFIER_ELEMENT_MAPPED),
					MAPPING(IDENTIFIER_ELEMENT_MAPPING),
					OUTPUT(IDENTIFIER_ELEMENT_OUTPUT),
					PARAMETER(IDENTIFIER_ELEMENT_PARAMETER),
					PARENT(IDENTIFIER_ELEMENT_PARENT),
					PART(IDENTIFIER_ELEMENT_PART),
					REFERENCE(IDENTIFIER_ELEMENT_REFERENCE),
					ROOT(IDENTIFIER_ELEMENT_ROOT),
					RULESET(IDENTIFIER_ELEMENT_RULESET),
					SCOPE(IDENTIFIER_ELEMENT_SCOPE),
					SDO(IDENTIFIER_ELEMENT_SDO),
					SOURCE(IDENTIFIER_ELEMENT_SOURCE),
					STRUCTURE(IDENTIFIER_ELEMENT_STRUCTURE),
					STEP(IDENTIFIER_ELEMENT_STEP),
					TARGET(IDENTIFIER_ELEMENT_TARGET),
					TRANSFORMER(IDENTIFIER_ELEMENT_TRANSFORMER),
					STATIC_LIST(IDENTIFIER_STATIC_LIST);
					
					private Type(final Identifier identifier)
					{
						// Each constant registers its own name in Content's table as it is
						// constructed, which is why getType must make sure Type is initialised
						// before reading the table.
						Content.HASHTABLE_TYPE.put(identifier,this);
					}
				}
				
				/**
				 * Filled only by the Type constructors; reading it before Type is initialised
				 * would find it empty.
				 */
				private static final Hashtable<Identifier,Type> HASHTABLE_TYPE = new Hashtable<Identifier,Type>();
				private final Element m_element;
				private final Identifier m_identifier;
				
				public Content(final Element element)
				{
					m_element = element;
					// Computed the same way as BaseUnpacker.createIdentifier, so names compare
					// alike everywhere.
					m_identifier = new Identifier(element.getNamespaceURI(),element.getNodeName());
				}
				
				/**
				 * An equality test of the element's name, used by the cascades to decide whether
				 * the current element is the one expected next.
				 */
				public final boolean contains(final Identifier identifier)
				{
					return m_identifier.equals(identifier);
				}
				
				public final Element getElement()
				{
					return m_element;
				}
				
				/**
				 * Throws IllegalArgumentException for an element name that no constant registered,
				 * since callers switch on the result.
				 */
				public final Type getType()
				{
					// The constants fill the table as Type is initialised, so initialise it first.
					Type.values();
					final Type l_type = HASHTABLE_TYPE.get(m_identifier);
					if(l_type == null)
					{
						throw new IllegalArgumentException();
					}
					return l_type;
				}
			}
			
			/* Enumerates the element children of a node, skipping all other node kinds. */
			private static final class ContentEnumeration implements Enumeration<Content>
			{
				/**
				 * The cursor; after hasMoreElements returns true it points at an element that
				 * nextElement has not returned yet.
				 */
				private Node m_nodeChild;
				
				public ContentEnumeration(final Node node)
				{
					m_nodeChild = node.getFirstChild();
				}
				
				/**
				 * Moves the cursor past text, comments and other non-element nodes, so indentation
				 * and whitespace between elements do not change how a document is read. Calling it
				 * again without nextElement returns the same answer.
				 */
				public final boolean hasMoreElements()
				{
					while(m_nodeChild != null)
					{
						if(m_nodeChild.getNodeType() == Node.ELEMENT_NODE)
						{
							return true;
						}
						m_nodeChild = m_nodeChild.getNextSibling();
					}
					return false;
				}
				
				/**
				 * Positions the cursor with hasMoreElements, then steps past the element it
				 * returns; with no element left it throws NoSuchElementException.
				 */
				public final Content nextElement()
				{
					if(hasMoreElements())
					{
						final Content l_item = new Content((Element)m_nodeChild);
						m_nodeChild = m_nodeChild.getNextSibling();
						return l_item;
					}
					else
					{
						throw new NoSuchElementException();
					}
				}
			}
			
			/**
			 * Registered under a function's id before the body decides the concrete class, then
			 * filled by the body method.
			 */
			private static final class FunctionHolder
			{
				private StandardFunction m_function = null;
				
				public FunctionHolder()
				{
				}
				
				public final StandardFunction getFunction()
				{
					return m_function;
				}
				
				public final void setFunction(final StandardFunction function)
				{
					m_function = function;
				}
			}
			
			/**
			 * Parses and unpacks in its constructor; the text must have a mapping root element,
			 * and a null string is rejected with a message.
			 */
			public static final class MappingUnpacker extends BaseUnpacker
			{
				private static final String VALUE_MESSAGE_STRING_NULL = "String null";
				private final Mapping m_result;
				
				public MappingUnpacker(final Provider provider, final String string)
				{
					super(provider);
					
					if(string != null)
					{
						final Element l_elementMapping = importElement(string,IDENTIFIER_ELEMENT_MAPPING);
						m_result = unpackMapping(l_elementMapping);
					}
					else
					{
						throw new IllegalArgumentException(VALUE_MESSAGE_STRING_NULL);
					}
				}
				
				public final Mapping getResult()
				{
					return m_result;
				}
			}
			
			/**
			 * Parses and unpacks in its constructor; the text must have an expression root
			 * element, and a null string is rejected with a message.
			 */
			public static final class ExpressionUnpacker extends BaseUnpacker
			{
				private static final String VALUE_MESSAGE_STRING_NULL = "String null";
				private final Expression m_result;
				
				public ExpressionUnpacker(final Provider provider, final String string)
				{
					super(provider);
					
					if(string != null)
					{
						final Element l_elementExpression = importElement(string,IDENTIFIER_ELEMENT_EXPRESSION);
						m_result = unpackExpression(l_elementExpression);
					}
					else
					{
						throw new IllegalArgumentException(VALUE_MESSAGE_STRING_NULL);
					}
				}
				
				public final Expression getResult()
				{
					return m_result;
				}
			}
			
			/**
			 * Registered under a step's id before the body decides the concrete class, then filled
			 * by the body method or by unpackChild.
			 */
			private static final class StepHolder
			{
				private StandardStep m_step = null;
				
				public StepHolder()
				{
				}
				
				public final StandardStep getStep()
				{
					return m_step;
				}
				
				public final void setStep(final StandardStep step)
				{
					m_step = step;
				}
			}
		}
		
		/* Numeric id used to write shared objects once and refer to them afterwards. */
		private static final class Id
		{
			private final int m_value;
			
			/**
			 * Draws the next number, so ids are handed out in the order objects are first met.
			 */
			public Id(Id.Dispenser dispenser)
			{
				super();
				m_value = dispenser.drawValue();
			}
			
			/**
			 * Parses the attribute text; for example 7 gives the value 7, while text that is not a
			 * decimal integer, or null, raises IllegalArgumentException.
			 */
			public Id(final String value)
			{
				super();
				try
				{
					m_value = Integer.parseInt(value);
				}
				catch(NumberFormatException l_exception)
				{
					throw new IllegalArgumentException(l_exception);
				}
			}
			
			/**
			 * Equality and hashCode depend only on the number, so an Id parsed from a ref
			 * attribute finds the Id registered for the same number in the unpacker's tables.
			 */
			public final boolean equals(final Object object)
			{
				return (object == this) || ((object instanceof Id) && (((Id)object).m_value == m_value));
			}
			
			/**
			 * Decimal text, the same form the String constructor parses back.
			 */
			public final String getValue()
			{
				return Integer.toString(m_value);
			}
			
			public final int hashCode()
			{
				return m_value;
			}
			
			public static final class Dispenser
			{
				private int m_value = 0;
				
				public Dispenser()
				{
				}
				
				/**
				 * Pre-increment makes the first value 1; after Integer.MAX_VALUE draws int
				 * arithmetic wraps to negative values.
				 */
				public int drawValue()
				{
					return ++m_value;
				}
			}
		}
		
		/**
		 * Element names, all without a namespace. Packers write them, unpackers and Content.Type
		 * compare against them, so changing one changes the text format in both directions.
		 */
		protected static final Identifier IDENTIFIER_ELEMENT_ASSIGNMENT = new Identifier(null,"assignment");
		protected static final Identifier IDENTIFIER_ELEMENT_INTEGRATOR = new Identifier(null,"integrator");
		protected static final Identifier IDENTIFIER_ELEMENT_EXPANDER = new Identifier(null,"expander");
		protected static final Identifier IDENTIFIER_ELEMENT_BINDER = new Identifier(null,"binder");
		protected static final Identifier IDENTIFIER_ELEMENT_SDO = new Identifier(null,"sdo");
		protected static final Identifier IDENTIFIER_ELEMENT_STRUCTURE = new Identifier(null,"structure");
		protected static final Identifier IDENTIFIER_ELEMENT_CHILD = new Identifier(null,"child");
		protected static final Identifier IDENTIFIER_ELEMENT_CONDITION = new Identifier(null,"condition");
		protected static final Identifier IDENTIFIER_ELEMENT_EXPRESSION = new Identifier(null,"expression");
		protected static final Identifier IDENTIFIER_ELEMENT_FUNCTION = new Identifier(null,"function");
		protected static final Identifier IDENTIFIER_ELEMENT_STEP = new Identifier(null,"step");
		protected static final Identifier IDENTIFIER_STATIC_LIST = new Identifier(null, "static-list");
		protected static final Identifier IDENTIFIER_ELEMENT_TRANSFORMER = new Identifier(null,"transformer");
		protected static final Identifier IDENTIFIER_ELEMENT_BEAN = new Identifier(null,"bean");
		protected static final Identifier IDENTIFIER_ELEMENT_EXPRESSED = new Identifier(null,"expressed");
		protected static final Identifier IDENTIFIER_ELEMENT_JAVA = new Identifier(null,"java");
		protected static final Identifier IDENTIFIER_ELEMENT_MAPPED = new Identifier(null,"mapped");
		protected static final Identifier IDENTIFIER_ELEMENT_RULESET = new Identifier(null,"ruleset");
		protected static final Identifier IDENTIFIER_ELEMENT_MAPPING = new Identifier(null,"mapping");
		protected static final Identifier IDENTIFIER_ELEMENT_INPUT = new Identifier(null,"input");
		protected static final Identifier IDENTIFIER_ELEMENT_OUTPUT = new Identifier(null,"output");
		protected static final Identifier IDENTIFIER_ELEMENT_SCOPE = new Identifier(null,"scope");
		protected static final Identifier IDENTIFIER_ELEMENT_PARAMETER = new Identifier(null,"parameter");
		protected static final Identifier IDENTIFIER_ELEMENT_INVOCATION = new Identifier(null,"invocation");
		protected static final Identifier IDENTIFIER_ELEMENT_LITERAL = new Identifier(null,"literal");
		protected static final Identifier IDENTIFIER_ELEMENT_REFERENCE = new Identifier(null,"reference");
		protected static final Identifier IDENTIFIER_ELEMENT_TEST = new Identifier(null,"test");
		protected static final Identifier IDENTIFIER_ELEMENT_THEN = new Identifier(null,"then");
		protected static final Identifier IDENTIFIER_ELEMENT_ELSE = new Identifier(null,"else");
		protected static final Identifier IDENTIFIER_ELEMENT_SOURCE = new Identifier(null,"source");
		protected static final Identifier IDENTIFIER_ELEMENT_TARGET = new Identifier(null,"target");
		protected static final Identifier IDENTIFIER_ELEMENT_PART = new Identifier(null,"part");
		protected static final Identifier IDENTIFIER_ELEMENT_PARENT = new Identifier(null,"parent");
		protected static final Identifier IDENTIFIER_ELEMENT_ROOT = new Identifier(null,"root");
		
		/**
		 * Attribute names, all without a namespace, which readAttributeValue looks up with a null
		 * namespace.
		 */
		protected static final Identifier IDENTIFIER_ATTRIBUTE_CLASS = new Identifier(null,"class");
		protected static final Identifier IDENTIFIER_ATTRIBUTE_ID = new Identifier(null,"id");
		protected static final Identifier IDENTIFIER_ATTRIBUTE_LOOKUP = new Identifier(null,"lookup");
		protected static final Identifier IDENTIFIER_ATTRIBUTE_NAME = new Identifier(null,"name");
		protected static final Identifier IDENTIFIER_ATTRIBUTE_NAMESPACE = new Identifier(null,"namespace");
		protected static final Identifier IDENTIFIER_ATTRIBUTE_REF = new Identifier(null,"ref");
		protected static final Identifier IDENTIFIER_ATTRIBUTE_TYPE = new Identifier(null,"type");
		protected static final Identifier IDENTIFIER_ATTRIBUTE_VERSION = new Identifier(null,"version");
		protected static final Identifier IDENTIFIER_ATTRIBUTE_PAYLOAD = new Identifier(null,"payload");
		
		private static final String VALUE_MESSAGE_PROVIDER_NULL = "Provider null";
		
		private final Provider m_provider;
	
		/**
		 * A null provider is rejected at once, so createDocumentBuilder and createTransformer can
		 * use it without checking.
		 */
		protected BaseConverter(final Provider provider)
		{
			if(provider != null)
			{
				m_provider = provider;
			}
			else
			{
				throw new IllegalArgumentException(VALUE_MESSAGE_PROVIDER_NULL);
			}
		}
		
		/**
		 * Creates a new builder from the shared factory on each call.
		 */
		protected final DocumentBuilder createDocumentBuilder() throws ParserConfigurationException
		{
			return m_provider.getDocumentBuilderFactory().newDocumentBuilder();
		}
		
		/**
		 * A transformer created without a stylesheet copies its source unchanged, which is what
		 * exportElement relies on.
		 */
		protected final Transformer createTransformer() throws TransformerConfigurationException
		{
			return m_provider.getTransformerFactory().newTransformer();
		}
	}
	
	/**
	 * Creates the parser and transformer factories once for the owning Transporter.
	 */
	private static final class Provider
	{
		private final DocumentBuilderFactory m_factoryDocumentBuilder;
		private final TransformerFactory m_factoryTransformer;
		
		public Provider()
		{
			final DocumentBuilderFactory l_factoryDocumentBuilder = DocumentBuilderFactory.newInstance();
			// Namespace awareness makes the parsed DOM report namespace URIs and support the
			// namespace-based attribute lookups the unpacker uses.
			l_factoryDocumentBuilder.setNamespaceAware(true);
			/* reject document type declarations so no external entities get resolved */
			try
			{
				l_factoryDocumentBuilder.setFeature("http://apache.org/xml/features/disallow-doctype-decl",true);
			}
			catch(ParserConfigurationException l_exception)
			{
				// setFeature throws ParserConfigurationException when the parser does not support
				// the feature; entity references are then left unexpanded instead.
				l_factoryDocumentBuilder.setExpandEntityReferences(false);
			}
			// XInclude processing stays off, so no other documents are pulled in while parsing.
			l_factoryDocumentBuilder.setXIncludeAware(false);
			m_factoryDocumentBuilder = l_factoryDocumentBuilder;
			m_factoryTransformer = TransformerFactory.newInstance();
		}
		
		public final DocumentBuilderFactory getDocumentBuilderFactory()
		{
			return m_factoryDocumentBuilder;
		}
		
		public final TransformerFactory getTransformerFactory()
		{
			return m_factoryTransformer;
		}
	}
	
	private final Provider m_provider = new Provider();
	
	public Transporter()
	{
		super();
	}
	
	/**
	 * The returned text has an expression root element that unpackExpression accepts; a null
	 * expression raises IllegalArgumentException.
	 */
	public final String packExpression(final Expression expression)
	{
		return new BaseConverter.BasePacker.ExpressionPacker(m_provider,expression).getResult();
	}
	
	/**
	 * The returned text has a mapping root element that unpackMapping accepts; objects met more
	 * than once inside the mapping are written once and referenced afterwards.
	 */
	public final String packMapping(final Mapping mapping)
	{
		return new BaseConverter.BasePacker.MappingPacker(m_provider,mapping).getResult();
	}
	
	/**
	 * Malformed text, a root element other than expression, or out-of-order content raises
	 * IllegalArgumentException.
	 */
	public final Expression unpackExpression(final String string)
	{
		return new BaseConverter.BaseUnpacker.ExpressionUnpacker(m_provider,string).getResult();
	}
	
	/**
	 * Objects that were written once and then referenced come back as one shared instance, because
	 * every ref resolves through the same unpacker's tables.
	 */
	public final Mapping unpackMapping(final String string)
	{
		return new BaseConverter.BaseUnpacker.MappingUnpacker(m_provider,string).getResult();
	}
}
