/*
 * Tests round trips between in-memory mapping objects and the persisted mapping model, using a
 * shop schema held in an in-memory connection. The first test builds an invoice mapping object
 * with three child expressions (a path, a function call and a conditional) and serializes it into
 * a Mapping element. It then checks the saved namespace prefixes, target features, expression
 * texts and parsed step kinds, loads the Mapping back and compares the expressions by target name.
 * The second test attaches an annotation to an order feature and checks what the context factory
 * reads from it. The helpers build DOM text elements and look up features of the order element.
 */
package com.sap.mapping.dtmodel.persistency;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.mapping.MappingPart;
import com.sap.glx.ide.model.galaxy.mapping.Nsprefix;
import com.sap.glx.ide.model.galaxy.rule.Condition;
import com.sap.glx.ide.model.galaxy.rule.FunctionInvocation;
import com.sap.glx.ide.model.galaxy.rule.Reference;
import com.sap.glx.ide.model.galaxy.rule.Step;
import com.sap.mapping.base.tools.ToolUtils;
import com.sap.mapping.dtmodel.ShopModel;
import com.sap.mapping.dtmodel.mapping.ContextObjectFactory;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.mapping.IMappingObject;
import com.sap.mapping.dtmodel.mapping.MappingContext;
import com.sap.mapping.dtmodel.mapping.impl.MappingDefinition;
import com.sap.mapping.dtmodel.persistency.context.ContextFactory;
import com.sap.mapping.dtmodel.persistency.context.ExpressionConfiguration;
import com.sap.mapping.dtmodel.util.ExpressionUtil;
import com.sap.tc.esmp.mm.xsd1.XsdAnnotation;
import com.sap.tc.esmp.mm.xsd1.XsdFeature;
import com.sap.tc.esmp.mm.xsd1.dom.DomElement;
import com.sap.tc.esmp.mm.xsd1.dom.DomText;
import com.sap.tc.moin.repository.core.MemoryConnection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class MappingPersistenceTest {

	/**
	 * JUnit Jupiter creates a new test instance for each test method by default, so each test gets
	 * its own shop model and connection.
	 */
	private final ShopModel shop = new ShopModel(new MemoryConnection());

	@Test
	void savesMappingObjectsIntoTheModelAndLoadsThemBack() {
		ContextFactory factory = new ContextFactory(shop.connection);
		// The order feature is the only source root and the invoice feature the only target root.
		ExpressionConfiguration configuration = new ExpressionConfiguration(factory, new XsdFeature[] { shop.order },
				new XsdFeature[] { shop.invoice }, ExpressionUtil.getExpressionContext(ShopModel.NS, factory));
		MappingContext context = new MappingContext(configuration.getSourceContextObjects(), configuration.getTargetContextObjects());
		// Prefix s has to be registered before serializing, because the expressions use it and the
		// saved and loaded prefix maps are checked for it.
		context.getPrefix2Namespace().addNamespace("s", ShopModel.NS);

		// The invoice object is the child of a new root mapping object for the first property of
		// the target context object.
		IMappingObject invoice = ContextObjectFactory.getInstance().createRootMappingObject()
				.getChild(context.getTargetContextObject().getProperties()[0], true);
		// A LinkedHashMap keeps insertion order, so number, label, speed is the order the saved
		// child parts must follow.
		Map<String, String> expressions = new LinkedHashMap<String, String>();
		expressions.put("number", "s:order/id");
		expressions.put("label", "concat(s:order/id, 'x')");
		expressions.put("speed", "if (s:order/express) then 'fast' else 'slow'");
		expressions.forEach((target, expression) -> invoice.getChild(target, true).setExpression(expression));

		Mapping mapping = shop.connection.createElement(Mapping.class);
		// Serialization fills the empty Mapping element with prefixes and parts, and the
		// assertions below read only that element.
		MappingPersistenceFactory.getInstance().createSerializer().buildMappings(shop.connection, mapping,
				new MappingDefinition(context.getPrefix2Namespace(), invoice), configuration);

		Map<String, String> prefixes = new LinkedHashMap<String, String>();
		for (Nsprefix prefix : mapping.getNsPrefixes()) {
			prefixes.put(prefix.getPrefix(), prefix.getNamespace());
		}
		assertEquals(ShopModel.NS, prefixes.get("s"));
		MappingPart invoicePart = mapping.getMappingParts().get(0);
		// assertSame checks that the part's target is the very invoice feature object, not an
		// equal one.
		assertSame(shop.invoice, invoicePart.getTarget());
		List<String> targets = new ArrayList<String>();
		for (MappingPart part : invoicePart.getChildren()) {
			targets.add(ToolUtils.getInstance().getXsdUtils().getFeatureName(part.getTarget()));
			// Each child part stores its expression text unchanged, looked up here by the local
			// name of its target QName.
			assertEquals(expressions.get(part.getTargetQname().getName()), part.getExpression().getStringExpression());
			assertFalse(part.getConfiguration().isHidden());
		}
		assertEquals(List.copyOf(expressions.keySet()), targets);
		// The path s:order/id is stored as two Reference steps, first to the order feature and
		// then to its id feature.
		List<Step> number = invoicePart.getChildren().get(0).getExpression().getSteps();
		assertEquals(List.of(shop.order, feature("id")), List.of(((Reference) number.get(0)).getXsdFeature(),
				((Reference) number.get(1)).getXsdFeature()));
		// The concat call parses to a FunctionInvocation as its first step, and the if-then-else
		// below to a Condition.
		assertInstanceOf(FunctionInvocation.class, invoicePart.getChildren().get(1).getExpression().getSteps().get(0));
		assertInstanceOf(Condition.class, invoicePart.getChildren().get(2).getExpression().getSteps().get(0));

		// Loading is given a new mapping context built from the same configuration, not the
		// context used for saving.
		MappingDefinition loaded = MappingPersistenceFactory.getInstance().createLoader(ShopModel.NS)
				.getMappingObjects(mapping, new MappingContext(configuration.getSourceContextObjects(), configuration.getTargetContextObjects()));
		assertEquals(ShopModel.NS, loaded.getPrefix2NS().getNamespace("s"));
		assertEquals(1, loaded.getMappingObjects().length);
		// Exactly one top-level object comes back, and its target entry equals the saved invoice
		// object's.
		assertEquals(invoice.getTargetEntry(), loaded.getMappingObjects()[0].getTargetEntry());
		Map<String, String> loadedExpressions = new LinkedHashMap<String, String>();
		for (IMappingObject child : loaded.getMappingObjects()[0].getChildren()) {
			loadedExpressions.put(child.getTargetEntry().getLastSegment().getQName().getLocalPart(), child.getExpression());
		}
		// Map equality ignores order, so this checks only that each target got back its original
		// expression text.
		assertEquals(expressions, loadedExpressions);
	}

	@Test
	void contextObjectsOfXsdFeaturesKeepCardinalityAnnotationAndDocumentation() {
		XsdAnnotation annotation = shop.connection.createElement(XsdAnnotation.class);
		// The application information carries the cardinality flag text and the user information
		// carries the documentation text, each wrapped by the text helper.
		annotation.getApplicationInformation().add(text("force.result.cardinality=true"));
		annotation.getUserInformation().add(text("The ordered goods"));
		XsdFeature item = feature("item");
		item.refSetValue("annotation", annotation);

		IContextObject context = new ContextFactory(shop.connection).createContextObject(item);
		// The item feature is expected to report minOccurs 0 and maxOccurs -1, and to give back
		// the two annotation texts as plain strings.
		assertEquals(List.of(0, -1, "force.result.cardinality=true", "The ordered goods"),
				List.of(context.getMinOccurs(), context.getMaxOccurs(), context.getAnnotation(), context.getDocumentation()));
		// The item's properties are expected in the order name, qty.
		assertEquals(List.of("name", "qty"), List.of(context.getProperties()[0].getQName().getLocalPart(),
				context.getProperties()[1].getQName().getLocalPart()));
	}

	/**
	 * Wraps the given text in a DOM element with a single text child, the shape the annotation
	 * lists are given here.
	 */
	private DomElement text(String data) {
		DomElement element = shop.connection.createElement(DomElement.class);
		DomText text = shop.connection.createElement(DomText.class);
		text.setData(data);
		element.getChildren().add(text);
		return element;
	}

	/**
	 * Looks up a child feature of the order element by its name, such as id or item.
	 */
	private XsdFeature feature(String name) {
		return ToolUtils.getInstance().getXsdUtils().getFeatureByName(shop.order, name);
	}
}
