/*
 * Builds a small schema and two mappings in separate partitions of one in-memory connection. It
 * checks that ModelInspector returns only the mapping and the expressions inside the partitions it
 * is given. It then checks that the XSD helpers find the global element by QName and list its
 * content in declaration order.
 */
package com.sap.glx.paradigmInterface.bpmn.compiler.mapping.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.mapping.MappingPart;
import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.mapping.base.tools.IXsdUtils;
import com.sap.mapping.base.tools.ToolUtils;
import com.sap.tc.esmp.mm.xsd1.XsdComplexTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdElementDeclaration;
import com.sap.tc.esmp.mm.xsd1.XsdFeature;
import com.sap.tc.esmp.mm.xsd1.XsdModelGroup;
import com.sap.tc.moin.repository.CRI;
import com.sap.tc.moin.repository.Connection;
import com.sap.tc.moin.repository.PRI;
import com.sap.tc.moin.repository.core.MemoryConnection;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

import org.junit.jupiter.api.Test;

class ModelInspectorTest {

	private final Connection connection = new MemoryConnection();

	private final IXsdUtils xsdUtils = ToolUtils.getInstance().getXsdUtils();

	@Test
	void findsTheModelOfThePartitionsInScope() throws Exception {
		XsdComplexTypeDefinition type = connection.createElement(XsdComplexTypeDefinition.class);
		XsdModelGroup group = connection.createElement(XsdModelGroup.class);
		// The type's content is one particle, occurring exactly once, that wraps the model group;
		// child then appends each element to that group.
		type.setContent(xsdUtils.createXsdParticle(xsdUtils.getXsd1Package(connection).getXsdParticle(), group, 1, 1));
		XsdElementDeclaration id = child(group, "id");
		XsdElementDeclaration amount = child(group, "amount");
		// order is global, in namespace urn:shop, with the anonymous type; the QName lookup below
		// depends on both.
		XsdElementDeclaration order = xsdUtils.createElementDeclaration(connection, "order", "urn:shop", null);
		order.setAnonymousTypeDefinition(type);

		PRI pri = new PRI(new CRI("shop"), "order.mapping");
		Mapping mapping = mapping(pri, id, amount);
		// A second mapping in another partition also targets id. It must not show up in the
		// results for pri.
		mapping(new PRI(new CRI("shop"), "other.mapping"), id);

		ModelInspector inspector = new ModelInspector();
		// Only the mapping in pri is expected, even though id is also a target in the other
		// partition.
		assertEquals(List.of(mapping), List.copyOf(inspector.findMappings(connection, List.of(pri))));
		Set<Expression> expressions = new HashSet<Expression>();
		for (MappingPart part : mapping.getMappingParts()) {
			expressions.add(part.getExpression());
		}
		// Comparing as sets checks which expressions are returned, but not their order.
		assertEquals(expressions, new HashSet<Expression>(inspector.findExpressions(connection, List.of(pri))));

		assertSame(order, xsdUtils.findXsdElementDeclaration(connection, new QName("urn:shop", "order")));
		// getContent must return id and amount in the order child appended them.
		assertArrayEquals(new XsdFeature[] { id, amount },
				xsdUtils.getContent((XsdComplexTypeDefinition) xsdUtils.getTypeDefinition(order)));
	}

	/**
	 * Creates an unqualified local element and appends it to the group, wrapped in a particle that
	 * occurs exactly once.
	 */
	private XsdElementDeclaration child(XsdModelGroup group, String name) {
		XsdElementDeclaration element = xsdUtils.createElementDeclaration(connection, name, null, null);
		group.getContents().add(xsdUtils.createXsdParticle(xsdUtils.getXsd1Package(connection).getXsdParticle(), element, 1, 1));
		return element;
	}

	/** A mapping with one part per target, each with an expression, in a new partition. */
	private Mapping mapping(PRI pri, XsdElementDeclaration... targets) throws Exception {
		Mapping mapping = connection.createElement(Mapping.class);
		for (XsdElementDeclaration target : targets) {
			MappingPart part = connection.createElement(MappingPart.class);
			part.setTarget(target);
			part.setExpression(connection.createElement(Expression.class));
			mapping.getMappingParts().add(part);
		}
		// The assignment includes the mapping's children, so its parts and their expressions land
		// in the same partition as the mapping.
		mapping.assign___PartitionIncludingChildren(connection.createPartition(pri));
		return mapping;
	}
}
