/*
 * Builds one-part mappings in code, compiles each with Compiler and runs it with Runner on SDO
 * data of the schema defined in the static block, then checks the target. part() and child()
 * assemble the definition, source() gives a fresh source document, and run() makes a target preset
 * with text values, wraps both sides in SdoNode and returns the filled target. All tests share the
 * static CONTEXT, so every type they create comes from the same schema. Other tests call SdoNode,
 * Compiler and TExecutionException directly for rules that a run alone does not show.
 */
package com.sap.mapping.lib.execution.implementation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.mapping.lib.definition.api.rule.Literal;
import com.sap.mapping.lib.definition.implementation.assignment.StandardAssignment;
import com.sap.mapping.lib.definition.implementation.assignment.StandardExpander;
import com.sap.mapping.lib.definition.implementation.assignment.StandardIntegrator;
import com.sap.mapping.lib.definition.implementation.assignment.StandardTransformer;
import com.sap.mapping.lib.definition.implementation.rule.StandardChild;
import com.sap.mapping.lib.definition.implementation.rule.StandardExpression;
import com.sap.mapping.lib.definition.implementation.rule.StandardLiteral;
import com.sap.mapping.lib.definition.implementation.rule.StandardMapping;
import com.sap.mapping.lib.definition.implementation.rule.StandardPart;
import com.sap.mapping.lib.definition.implementation.rule.StandardStep;
import com.sap.mapping.lib.execution.api.data.Node;
import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.implementation.data.SdoNode;
import com.sap.mapping.lib.util.api.Identifier;
import com.sap.sdo.api.helper.SapXsdHelper;
import com.sap.sdo.api.impl.SapHelperProvider;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.helper.HelperContext;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The rules that mapping runs on SDO data rest on: integrators, nil, names with a namespace. */
class RunnerRulesTest {

	/**
	 * One helper context holds the schema and makes every data object, so the static block must
	 * define the types before any create or load uses "urn:t".
	 */
	private static final HelperContext CONTEXT = SapHelperProvider.getNewContext();

	static {
		// R is open (xs:any), so a run can write children that the type does not declare.
		CONTEXT.getXSDHelper().define("<schema xmlns='http://www.w3.org/2001/XMLSchema' xmlns:t='urn:t' targetNamespace='urn:t' elementFormDefault='qualified'>"
			+ "<complexType name='R'><sequence><element name='v' type='string' minOccurs='0' maxOccurs='unbounded'/>"
			+ "<element name='note' type='t:Note' minOccurs='0' maxOccurs='unbounded'/>"
			+ "<any namespace='##any' processContents='lax' minOccurs='0' maxOccurs='unbounded'/></sequence></complexType>"
			+ "<complexType name='Note' mixed='true'><sequence/></complexType><element name='r' type='t:R'/></schema>");
	}

	/**
	 * The source expression has the single given step, and the relay transformer and void expander
	 * leave the integrator as the only rule under test.
	 */
	private static StandardPart part(StandardStep source, StandardIntegrator integrator, String target) {
		StandardExpression l_expression = new StandardExpression();
		l_expression.getStepList().add(source);
		StandardAssignment l_assignment = new StandardAssignment();
		l_assignment.setTransformer(StandardTransformer.INSTANCE_RELAY);
		l_assignment.setIntegrator(integrator);
		l_assignment.setExpander(StandardExpander.INSTANCE_VOID);
		StandardPart l_part = new StandardPart();
		l_part.setSourceExpression(l_expression);
		l_part.setAssignment(l_assignment);
		l_part.setTargetChild(child(target));
		return l_part;
	}

	/**
	 * The identifier has a null namespace, so a target name that carries its own namespace, as in
	 * the open-type test, is passed whole.
	 */
	private static StandardChild child(String name) {
		return new StandardChild(Identifier.createIdentifier(null, name));
	}

	/**
	 * The target values go into "v" before the run, so each integrator meets existing content;
	 * with none given, the container starts empty.
	 */
	private static DataObject run(StandardPart part, DataObject source, String... targetValues) throws TExecutionException {
		DataObject l_target = CONTEXT.getDataFactory().create("urn:t", "R");
		l_target.getList("v").addAll(Arrays.asList(targetValues));
		StandardMapping l_mapping = new StandardMapping();
		l_mapping.getPartList().add(part);
		// The compiler's scope function returns CONTEXT for every scope, and transform takes the
		// target node before the source node.
		Runner.INSTANCE.transform(new Compiler(scope -> CONTEXT).compileMapping(l_mapping), new SdoNode(CONTEXT, l_target), new SdoNode(CONTEXT, source));
		return l_target;
	}

	/**
	 * Each call loads a new document, so nil flags or other changes made in one test never reach
	 * another.
	 */
	private static DataObject source() {
		return CONTEXT.getXMLHelper().load("<r xmlns='urn:t'><v>a</v><v>b</v><note>hi</note><note/></r>").getRootObject();
	}

	@Test
	void integratorsOnExistingTargetContent() throws TExecutionException {
		// With target x,y,z and source a,b the expected lists show each integrator's rule: append
		// gives x,y,z,a,b; overlay writes a,b over the first two and keeps z; set replaces all
		// with a,b; initialize, submerge, trim and underlay leave x,y,z.
		Map<StandardIntegrator, List<String>> l_expected = Map.of(
			StandardIntegrator.INSTANCE_APPEND, List.of("x", "y", "z", "a", "b"),
			StandardIntegrator.INSTANCE_PREPEND, List.of("a", "b", "x", "y", "z"),
			StandardIntegrator.INSTANCE_INITIALIZE, List.of("x", "y", "z"),
			StandardIntegrator.INSTANCE_OVERLAY, List.of("a", "b", "z"),
			StandardIntegrator.INSTANCE_SET, List.of("a", "b"),
			StandardIntegrator.INSTANCE_SUBMERGE, List.of("x", "y", "z"),
			StandardIntegrator.INSTANCE_SUPERMERGE, List.of("a", "b", "z"),
			StandardIntegrator.INSTANCE_TRIM, List.of("x", "y", "z"),
			StandardIntegrator.INSTANCE_UNDERLAY, List.of("x", "y", "z"));
		for (Map.Entry<StandardIntegrator, List<String>> l_entry : l_expected.entrySet()) {
			// The integrator's toString is the assertion message, so a failure names the
			// integrator that broke.
			assertEquals(l_entry.getValue(), run(part(child("v"), l_entry.getKey(), "v"), source(), "x", "y", "z").getList("v"), l_entry.getKey().toString());
		}
		// Into an empty container underlay inserts every source.
		assertEquals(List.of("a", "b"), run(part(child("v"), StandardIntegrator.INSTANCE_UNDERLAY, "v"), source()).getList("v"));
		// A list index out of range becomes an IllegalArgumentException.
		SdoNode l_node = new SdoNode(CONTEXT, source());
		// The source has two notes and two "v" values, so index 2 is one past the end for both
		// reads and removals.
		assertThrows(IllegalArgumentException.class, () -> l_node.readTargetContainer(Identifier.createIdentifier(null, "note")).readTargetNode(2));
		assertThrows(IllegalArgumentException.class, () -> l_node.readTargetContainer(Identifier.createIdentifier(null, "v")).removeTargetNode(2));
	}

	@Test
	void nilSourceContentGivesANilTarget() throws TExecutionException {
		DataObject l_source = source();
		SapXsdHelper l_xsd = (SapXsdHelper) CONTEXT.getXSDHelper();
		// The second note is the empty one; it is marked nil through the SAP XSD helper cast.
		DataObject l_nil = (DataObject) l_source.getList("note").get(1);
		l_xsd.setNil(l_nil, true);
		SdoNode l_node = new SdoNode(CONTEXT, l_nil);
		// A nil node has null content and is expected to count as bloat.
		assertNull(l_node.readContent().getValue());
		assertTrue(l_node.isBloat());
		// Appending into the target's empty note list copies both notes in order, so index 0 holds
		// "hi" and index 1 must arrive nil with null content.
		List<?> l_notes = run(part(child("note"), StandardIntegrator.INSTANCE_APPEND, "note"), l_source).getList("note");
		assertEquals("hi", new SdoNode(CONTEXT, (DataObject) l_notes.get(0)).readContent().getValue().toString());
		assertTrue(l_xsd.isNil((DataObject) l_notes.get(1)));
		assertNull(new SdoNode(CONTEXT, (DataObject) l_notes.get(1)).readContent().getValue());
	}

	@Test
	void newChildOfAnOpenTypeSplitsItsNameAtTheLastColon() throws TExecutionException {
		StandardLiteral l_literal = new StandardLiteral();
		l_literal.setType(Literal.Type.STRING);
		l_literal.setPayload("text");
		// R is open, so the run creates an undeclared child; the part names it with its namespace
		// before the last colon and its local name after it.
		DataObject l_target = run(part(l_literal, StandardIntegrator.INSTANCE_APPEND, "$http://example.com/ns:extra"), source());
		// The instance property is found by the full "$namespace:name" string, yet its own name is
		// only the part after the last colon.
		Property l_property = l_target.getInstanceProperty("$http://example.com/ns:extra");
		assertEquals("extra", l_property.getName());
		SdoNode l_node = new SdoNode(CONTEXT, l_target);
		assertEquals("text", l_node.readSourceContainer(Identifier.createIdentifier(null, "$http://example.com/ns:extra")).readSourceNode(0).readContent().getValue().toString());
		// The container enumeration must return the same full identifier that the part wrote to.
		assertTrue(java.util.Collections.list(l_node.readContainerIdentifierEnumeration()).contains(Identifier.createIdentifier(null, "$http://example.com/ns:extra")));
	}

	@Test
	void aMappingThatFailedToCompileFailsAgainOnTheSameCompiler() {
		StandardMapping l_mapping = new StandardMapping();
		// The part has a null integrator, which compileMapping rejects.
		l_mapping.getPartList().add(part(child("v"), null, "v"));
		Compiler l_compiler = new Compiler(scope -> CONTEXT);
		assertThrows(IllegalArgumentException.class, () -> l_compiler.compileMapping(l_mapping));
		// Compiling again on the same compiler must fail again, rather than return something from
		// the first attempt.
		assertThrows(IllegalArgumentException.class, () -> l_compiler.compileMapping(l_mapping));
	}

	@Test
	void failureTextNamesEachNestedCauseOnce() {
		TExecutionException l_inner = new TExecutionException("inner", new IllegalStateException("root"));
		String l_message = new TExecutionException("outer", l_inner).getMessage();
		String l_class = TExecutionException.class.getName();
		// The message runs from the innermost cause outward, one line each: root, then inner, then
		// outer, with no cause repeated.
		assertEquals(String.join(System.lineSeparator(), "java.lang.IllegalStateException: root", l_class + ": inner", l_class + ": outer"), l_message);
	}
}
