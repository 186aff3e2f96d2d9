/*
 * Tests Transporter, which packs mapping definitions and expressions into text and unpacks them
 * again. The helpers build a small definition from the Standard* classes: an outer part on child
 * order with two nested parts. Their source expressions reuse one condition, one static list and
 * one assignment object, and the second also calls a Java function through a structure binding.
 * The first test checks that packing, unpacking and packing again gives the same text, both for
 * the whole mapping and for one expression. The second test edits packed text in three ways and
 * expects each edit to fail with IllegalArgumentException.
 */
package com.sap.mapping.lib.definition.implementation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.mapping.lib.definition.api.rule.Literal;
import com.sap.mapping.lib.definition.implementation.assignment.StandardAssignment;
import com.sap.mapping.lib.definition.implementation.assignment.StandardExpander;
import com.sap.mapping.lib.definition.implementation.assignment.StandardIntegrator;
import com.sap.mapping.lib.definition.implementation.assignment.StandardTransformer;
import com.sap.mapping.lib.definition.implementation.binder.StandardBinder;
import com.sap.mapping.lib.definition.implementation.binder.StandardStructureBinding;
import com.sap.mapping.lib.definition.implementation.function.StandardJavaFunction;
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

import org.junit.jupiter.api.Test;

class TransporterTest {

	/**
	 * Steps are appended in argument order, the order in which an expression applies them.
	 */
	private static StandardExpression expression(StandardStep... steps) {
		StandardExpression l_expression = new StandardExpression();
		for (StandardStep l_step : steps) {
			l_expression.getStepList().add(l_step);
		}
		return l_expression;
	}

	private static StandardChild child(String name) {
		// Names get the "$" prefix and no namespace, the form SdoRenamingHelper gives an
		// unqualified element.
		return new StandardChild(Identifier.createIdentifier(null, "$" + name));
	}

	/**
	 * The payload stays text; the type says how it is to be read.
	 */
	private static StandardLiteral literal(Literal.Type type, String payload) {
		StandardLiteral l_literal = new StandardLiteral();
		l_literal.setType(type);
		l_literal.setPayload(payload);
		return l_literal;
	}

	/**
	 * The caller adds nested parts to the returned part's list afterwards.
	 */
	private static StandardPart part(StandardExpression source, StandardAssignment assignment, StandardChild target) {
		StandardPart l_part = new StandardPart();
		l_part.setSourceExpression(source);
		l_part.setAssignment(assignment);
		l_part.setTargetChild(target);
		return l_part;
	}

	/** A Java function call with a structure binding: its argument mapping fills the parameter "arg". */
	private static StandardInvocation invocation(StandardAssignment assignment) {
		// The input binding is a tree: parameter arg with one nested parameter item; the output is
		// the single parameter result.
		StandardStructureBinding l_structure = new StandardStructureBinding();
		StandardStructureBinding.StandardParameter l_parameter = new StandardStructureBinding.StandardParameter(Identifier.createIdentifier(null, "arg"));
		l_parameter.getParameterList().add(new StandardStructureBinding.StandardParameter(Identifier.createIdentifier(null, "item")));
		l_structure.getInputParameterList().add(l_parameter);
		l_structure.getOutputParameterList().add(new StandardStructureBinding.StandardParameter(Identifier.createIdentifier(null, "result")));
		StandardBinder l_binder = new StandardBinder();
		l_binder.setStructureBinding(l_structure);
		// The function is given only by its class name and binder.
		StandardJavaFunction l_function = new StandardJavaFunction();
		l_function.setClassName("com.sap.mapping.lib.execution.implementation.function.builtin.text.TextConcatFunction");
		l_function.setBinder(l_binder);
		StandardMapping l_arguments = new StandardMapping();
		// The argument part reads the name child of the parent node into parameter arg, and reuses
		// the caller's assignment object.
		l_arguments.getPartList().add(part(expression(StandardParent.INSTANCE, child("name")), assignment, new StandardChild(Identifier.createIdentifier(null, "arg"))));
		StandardInvocation l_invocation = new StandardInvocation();
		l_invocation.setFunction(l_function);
		l_invocation.setMapping(l_arguments);
		return l_invocation;
	}

	private static StandardMapping mapping() {
		// Source expander, append integrator and relay transformer: one assignment object shared
		// by every part built here.
		StandardAssignment l_assignment = new StandardAssignment();
		l_assignment.setExpander(StandardExpander.INSTANCE_SOURCE);
		l_assignment.setIntegrator(StandardIntegrator.INSTANCE_APPEND);
		l_assignment.setTransformer(StandardTransformer.INSTANCE_RELAY);
		StandardCondition l_condition = new StandardCondition();
		// The test expression is a BOOLEAN literal, and the branches differ in kind, a root path
		// to child a and an INT literal 7, so references and literals are both packed inside the
		// condition.
		l_condition.setTestExpression(expression(literal(Literal.Type.BOOLEAN, "true")));
		l_condition.setThenExpression(expression(StandardRoot.INSTANCE, child("a")));
		l_condition.setElseExpression(expression(literal(Literal.Type.INT, "7")));
		// The static list mixes a STRING literal with a child reference.
		StandardStaticList l_list = new StandardStaticList();
		l_list.getExpressions().add(expression(literal(Literal.Type.STRING, "x")));
		l_list.getExpressions().add(expression(child("b")));
		// The outer part takes child order from the source and assigns it to child order of the
		// target.
		StandardPart l_outer = part(expression(child("order")), l_assignment, child("order"));
		// The condition, the list and the assignment are each used twice.
		l_outer.getPartList().add(part(expression(l_condition, l_list), l_assignment, child("first")));
		// This expression ends in the invocation, so a part sits inside an argument mapping,
		// inside an expression, inside a nested part.
		l_outer.getPartList().add(part(expression(l_condition, l_list, invocation(l_assignment)), l_assignment, child("second")));
		StandardMapping l_mapping = new StandardMapping();
		l_mapping.getPartList().add(l_outer);
		return l_mapping;
	}

	@Test
	void packedMappingAndExpressionUnpackToTheSameDefinition() {
		Transporter l_transporter = new Transporter();
		String l_packed = l_transporter.packMapping(mapping());
		// The packed text must name the static list; the text itself is the failure message.
		assertTrue(l_packed.contains("static-list"), l_packed);
		// A second Transporter instance does the unpacking, and repacking its result must
		// reproduce the packed text character for character.
		assertEquals(l_packed, l_transporter.packMapping(new Transporter().unpackMapping(l_packed)));

		// mapping() is called again to get a new tree; the chosen source is the second nested
		// part's, with condition, list and invocation steps.
		StandardExpression l_expression = mapping().getPartList().get(0).getPartList().get(1).getSourceExpression();
		String l_packedExpression = l_transporter.packExpression(l_expression);
		assertEquals(l_packedExpression, l_transporter.packExpression(l_transporter.unpackExpression(l_packedExpression)));
	}

	@Test
	void malformedTextIsRejectedWithIllegalArgumentException() {
		Transporter l_transporter = new Transporter();
		// Packs child a and then parent, so the text has a reference element and a parent element
		// to tamper with.
		String l_packed = l_transporter.packExpression(expression(child("a"), StandardParent.INSTANCE));
		// An element name that the format does not know, in a step and in a reference body.
		assertThrows(IllegalArgumentException.class, () -> l_transporter.unpackExpression(l_packed.replace("<reference", "<unknown").replace("</reference", "</unknown")));
		assertThrows(IllegalArgumentException.class, () -> l_transporter.unpackExpression(l_packed.replace("<parent", "<unknown")));
		// An identifier without its name.
		assertThrows(IllegalArgumentException.class, () -> l_transporter.unpackExpression(l_packed.replace("name=\"$a\"", "")));
	}
}
