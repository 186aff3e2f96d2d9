/*
 * Builds a process pool in memory with data objects, mappings and conditions, runs
 * DataMappingValidator over it, and records each batch the reporter receives as text. Helpers
 * attach every scope object to the shared pool. They also give an event or an activity a message
 * operation whose request is the order, and save mappings through the serializer. validate must
 * come last, because it moves the pool and its children into a partition of the container that is
 * then validated. The third test skips validation and asks TransformationContextProvider which
 * source and target elements each kind of owner sees.
 */
package com.sap.glx.paradigmInterface.bpmn.compiler.mapping;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.mapping.MappingPart;
import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.glx.ide.model.galaxy.workflow.ConditionalSequenceConnector;
import com.sap.glx.ide.model.galaxy.workflow.DataObject;
import com.sap.glx.ide.model.galaxy.workflow.HumanActivity;
import com.sap.glx.ide.model.galaxy.workflow.MappingActivity;
import com.sap.glx.ide.model.galaxy.workflow.MessageEventDefinition;
import com.sap.glx.ide.model.galaxy.workflow.Pool;
import com.sap.glx.ide.model.galaxy.workflow.ScopeObject;
import com.sap.glx.ide.model.galaxy.workflow.StartEvent;
import com.sap.glx.ide.model.galaxy.workflow.View;
import com.sap.glx.paradigmInterface.mappings.TransformationContextProvider;
import com.sap.mapping.dtmodel.ShopModel;
import com.sap.mapping.dtmodel.mapping.CtxObjTypeXsd;
import com.sap.mapping.dtmodel.mapping.ContextObjectFactory;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.mapping.IMappingObject;
import com.sap.mapping.dtmodel.mapping.IValidationItem;
import com.sap.mapping.dtmodel.mapping.MappingContext;
import com.sap.mapping.dtmodel.mapping.impl.MappingDefinition;
import com.sap.mapping.dtmodel.persistency.MappingPersistenceFactory;
import com.sap.mapping.dtmodel.persistency.context.ContextFactory;
import com.sap.mapping.dtmodel.persistency.context.ExpressionConfiguration;
import com.sap.mapping.dtmodel.util.ExpressionUtil;
import com.sap.tc.esmp.mm.wsdl2.DirectionEnumEnum;
import com.sap.tc.esmp.mm.wsdl2.MessageReference;
import com.sap.tc.esmp.mm.wsdl2.Operation;
import com.sap.tc.esmp.mm.xsd1.XsdFeature;
import com.sap.tc.esmp.mm.xsd1.key.Qname;
import com.sap.tc.moin.repository.CRI;
import com.sap.tc.moin.repository.PRI;
import com.sap.tc.moin.repository.core.MemoryConnection;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.Test;

class DataMappingValidatorTest {

	private final ShopModel shop = new ShopModel(new MemoryConnection());
	/**
	 * Every object made by scopeObject gets this pool as its scope, so validate can move all of
	 * them into one partition with a single call.
	 */
	private final Pool pool = shop.connection.createElement(Pool.class);
	/**
	 * Gets one string per reporter call, in call order, so a test can check both the sequence of
	 * batches and their codes.
	 */
	private final List<String> reports = new ArrayList<String>();

	@Test
	void reportsWarningsThenErrorsOfTheMappingsAndExpressionsOfADc() throws Exception {
		// The two data objects put order and invoice into the pool, and the mapping contexts below
		// draw on them.
		dataObject(shop.order);
		dataObject(shop.invoice);
		save(mapping(messageOperation(scopeObject(StartEvent.class)), "outputMapping"), "concat(order/id, 'x')");
		condition("order/express");

		validate();
		// Two rounds of warnings then errors are expected, and every list is empty for a
		// well-formed pool.
		assertEquals(List.of("warnings []", "errors []", "warnings []", "errors []"), reports);
	}

	@Test
	void reportsAPartWithAnUnknownTargetExpressionsOfTheWrongTypeAndAnEmptyExpression() throws Exception {
		dataObject(shop.order);
		dataObject(shop.invoice);
		// Builds a part by hand whose target qname is "unknown", a name the schema does not have;
		// it is expected to raise the part-without-target error in the first round.
		MappingPart unknown = shop.connection.createElement(MappingPart.class);
		unknown.setEnabled(true);
		unknown.setTargetQname(shop.connection.createElement(Qname.class));
		unknown.getTargetQname().setName("unknown");
		unknown.setExpression(shop.connection.createElement(Expression.class));
		unknown.getExpression().setStringExpression("order/id");
		mapping(scopeObject(MappingActivity.class), "inputMapping").getMappingParts().add(unknown);
		// concat takes string parameters, while order/express is boolean; this call is expected to
		// raise the first round's INCOMPATIBLE_TYPES.
		save(mapping(messageOperation(scopeObject(StartEvent.class)), "outputMapping"), "concat(order/express, 'x')");
		// A condition is expected to be boolean, as the context test asserts, so the string path
		// order/id is expected to raise the second round's type error. The empty condition is
		// expected to raise its no-step warning.
		condition("order/id");
		condition("");

		validate();
		assertEquals(List.of("warnings []", "errors [MOIN_MAPPING_PART_NO_TARGET, INCOMPATIBLE_TYPES]", "warnings [MOIN_EXPRESSION_NO_STEP]",
				"errors [INCOMPATIBLE_TYPES]"), reports);
	}

	@Test
	void givesTheContextsOfAnActivityAnEventAScopeAndAScopeObject() throws Exception {
		dataObject(shop.order);
		dataObject(shop.invoice);
		Mapping activityMapping = mapping(scopeObject(MappingActivity.class), "inputMapping");
		Mapping eventMapping = mapping(messageOperation(scopeObject(StartEvent.class)), "outputMapping");
		HumanActivity humanActivity = messageOperation(scopeObject(HumanActivity.class));
		humanActivity.refSetValue("referencedScope", shop.connection.createElement(Pool.class));
		Mapping humanActivityMapping = mapping(humanActivity, "inputMapping");
		Mapping viewMapping = mapping(scopeObject(View.class), "mapping");
		Expression condition = condition("order/express");

		TransformationContextProvider provider = new TransformationContextProvider(ShopModel.NS);
		// A mapping activity's input mapping sees all data objects on both sides.
		assertEquals("[order, invoice] -> [order, invoice]", names(provider.getMappingContext(activityMapping)));
		// The start event's output mapping takes its source only from the operation's request, the
		// order, and its target from all data objects.
		assertEquals("[order] -> [order, invoice]", names(provider.getMappingContext(eventMapping)));
		// A human activity that refers to no task has no input of its own.
		assertEquals("[order, invoice] -> []", names(provider.getMappingContext(humanActivityMapping)));
		// A view's mapping sees the data objects on both sides, the same as a mapping activity
		// does.
		assertEquals("[order, invoice] -> [order, invoice]", names(provider.getMappingContext(viewMapping)));
		// A condition reads from the data objects and must return a boolean.
		assertEquals("[order, invoice]", names(provider.getSourceContextObject(condition).getProperties()));
		assertEquals(CtxObjTypeXsd.TYPE_BOOLEAN, provider.getExpectedReturnObject(condition).getType());
	}

	/**
	 * Renders a context as "[sources] -> [targets]", using the local part of each object's
	 * qualified name.
	 */
	private static String names(MappingContext context) {
		return names(context.getSourceContextObject().getProperties()) + " -> "
				+ names(context.getTargetContextObject().getProperties());
	}

	/**
	 * Keeps the array order, so the assertions also check the order of the properties.
	 */
	private static String names(IContextObject[] objects) {
		List<String> result = new ArrayList<String>();
		for (IContextObject object : objects) {
			result.add(object.getQName().getLocalPart());
		}
		return result.toString();
	}

	/** Gives the object an operation whose request is an order. */
	private <T extends RefObject> T messageOperation(T object) {
		Operation operation = shop.connection.createElement(Operation.class);
		MessageReference request = shop.connection.createElement(MessageReference.class);
		// The IN direction marks this reference as the request, and it carries the order element.
		request.refSetValue("direction", DirectionEnumEnum.IN);
		request.refSetValue("element", shop.order);
		operation.getMessages().add(request);
		// A start event receives the operation through a message event definition set as its
		// trigger. Any other owner gets the operation directly in its "operation" feature.
		if (object instanceof StartEvent) {
			MessageEventDefinition trigger = shop.connection.createElement(MessageEventDefinition.class);
			trigger.refSetValue("operation", operation);
			object.refSetValue("trigger", trigger);
		} else {
			object.refSetValue("operation", operation);
		}
		return object;
	}

	/**
	 * Sets the new mapping as the owner's value for the named feature, for example "inputMapping"
	 * on an activity or "mapping" on a view.
	 */
	private Mapping mapping(RefObject owner, String feature) {
		Mapping mapping = shop.connection.createElement(Mapping.class);
		owner.refSetValue(feature, mapping);
		return mapping;
	}

	/** Saves a mapping of invoice's number, label and speed from the order. */
	private void save(Mapping mapping, String label) {
		ContextFactory factory = new ContextFactory(shop.connection);
		// The targets are order and then invoice, so index 1 below selects invoice. The source is
		// the order alone.
		ExpressionConfiguration configuration = new ExpressionConfiguration(factory, new XsdFeature[] { shop.order },
				new XsdFeature[] { shop.order, shop.invoice }, ExpressionUtil.getExpressionContext(ShopModel.NS, factory));
		MappingContext context = new MappingContext(configuration.getSourceContextObjects(), configuration.getTargetContextObjects());
		IMappingObject invoice = ContextObjectFactory.getInstance().createRootMappingObject()
				.getChild(context.getTargetContextObject().getProperties()[1], true);
		invoice.getChild("number", true).setExpression("order/id");
		// The label expression comes from the caller, which lets a test place an ill-typed call
		// there. The other two children stay the same in every test.
		invoice.getChild("label", true).setExpression(label);
		invoice.getChild("speed", true).setExpression("if (order/express) then 'fast' else 'slow'");
		MappingPersistenceFactory.getInstance().createSerializer().buildMappings(shop.connection, mapping,
				new MappingDefinition(context.getPrefix2Namespace(), invoice), configuration);
	}

	private void dataObject(XsdFeature element) {
		// Links the data object to its schema element through the "xsdElementDeclaration" feature.
		scopeObject(DataObject.class).refSetValue("xsdElementDeclaration", element);
	}

	private Expression condition(String text) {
		Expression condition = shop.connection.createElement(Expression.class);
		condition.setStringExpression(text);
		// Hangs the expression on a conditional sequence connector as its condition, and returns
		// it so the context test can query it.
		scopeObject(ConditionalSequenceConnector.class).refSetValue("condition", condition);
		return condition;
	}

	private <T extends ScopeObject> T scopeObject(Class<T> type) {
		T object = shop.connection.createElement(type);
		object.setScope(pool);
		return object;
	}

	private void validate() throws Exception {
		// The partition's container CRI is the same one later passed to validate. The pool moves
		// into the partition together with its children.
		pool.assign___PartitionIncludingChildren(shop.connection.createPartition(new PRI(new CRI(ShopModel.NS), "order.process")));
		// The anonymous reporter records each batch as "warnings [codes]" or "errors [codes]" in
		// reports.
		new DataMappingValidator(new GlxBuildTimeValidationAdviserFactory().createAdviser(), new IValidationResultReporter() {
			public void reportWarnings(Collection<IValidationItem<RefObject>> warnings) {
				reports.add("warnings " + codes(warnings));
			}

			public void reportErrors(Collection<IValidationItem<RefObject>> errors) {
				reports.add("errors " + codes(errors));
			}
		}).validate(shop.connection, new CRI(ShopModel.NS));
	}

	/**
	 * Maps each item to the toString of its error code, in the collection's iteration order.
	 */
	private static List<String> codes(Collection<IValidationItem<RefObject>> items) {
		List<String> result = new ArrayList<String>();
		for (IValidationItem<RefObject> item : items) {
			result.add(item.getErrorCode().toString());
		}
		return result;
	}
}
