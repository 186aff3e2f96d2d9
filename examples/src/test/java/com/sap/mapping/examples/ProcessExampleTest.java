/*
 * Checks ArtificialLoopPreProcessor on pools built by ProcessExample, and the two facades on a
 * small repository model, each test in its own MemoryConnection. Pools are snapshotted before
 * processing and compared afterwards, and connector ends are read by position through flow, which
 * adds a source and a target entry for every scope object, connector or not. The facade test also
 * checks that asking again for a subnet or simple type finds the one made before.
 */
package com.sap.mapping.examples;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.glx.ide.model.classes.SimpleTypesEnum;
import com.sap.glx.ide.model.galaxy.workflow.Activity;
import com.sap.glx.ide.model.galaxy.workflow.ArtificialLoopScope;
import com.sap.glx.ide.model.galaxy.workflow.AutomatedActivity;
import com.sap.glx.ide.model.galaxy.workflow.BoundaryEvent;
import com.sap.glx.ide.model.galaxy.workflow.EmbeddedScope;
import com.sap.glx.ide.model.galaxy.workflow.EndEvent;
import com.sap.glx.ide.model.galaxy.workflow.Pool;
import com.sap.glx.ide.model.galaxy.workflow.Scope;
import com.sap.glx.ide.model.galaxy.workflow.ScopeObject;
import com.sap.glx.ide.model.galaxy.workflow.StartEvent;
import com.sap.glx.ide.model.triggernet.Network;
import com.sap.glx.ide.model.triggernet.Subnet;
import com.sap.glx.paradigmInterface.bpmn.preprocessor.ArtificialLoopPreProcessor;
import com.sap.glx.paradigmInterface.facades.impl.EsmpFacadeImpl;
import com.sap.tc.esmp.mm.wsdl2.Operation;
import com.sap.tc.esmp.mm.xsd1.XsdElementDeclaration;
import com.sap.tc.moin.repository.CRI;
import com.sap.tc.moin.repository.Connection;
import com.sap.tc.moin.repository.PRI;
import com.sap.tc.moin.repository.core.MemoryConnection;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The process part of the host example: the BPMN pre-processor and the facades on its models. */
class ProcessExampleTest {

	private final Connection connection = new MemoryConnection();

	/**
	 * Copies the scope's objects so a snapshot keeps its content and order when the scope changes
	 * later; list equality then compares element by element.
	 */
	private static List<ScopeObject> objects(Scope scope) {
		return new ArrayList<ScopeObject>(scope.getScopeObjects());
	}

	/** The source and target of each connector of the scope. */
	private static List<Object> flow(Scope scope) {
		List<Object> ends = new ArrayList<Object>();
		for (ScopeObject object : scope.getScopeObjects()) {
			ends.add(object.refGetValue("source"));
			ends.add(object.refGetValue("target"));
		}
		return ends;
	}

	@Test
	void eachLoopScopeWrapsItsActivityAndTakesItsConnectorsAndBoundaryEvents() {
		Pool pool = ProcessExample.pool(connection);
		List<ScopeObject> before = objects(pool);
		new ArtificialLoopPreProcessor().process(pool);

		// The pool keeps its eight objects in their order: start event, two loop scopes, boundary
		// event, end event, then the three connectors.
		assertEquals(before, objects(pool));
		StartEvent start = (StartEvent) before.get(0);
		ArtificialLoopScope checks = (ArtificialLoopScope) before.get(1);
		ArtificialLoopScope approvals = (ArtificialLoopScope) before.get(2);
		EndEvent end = (EndEvent) before.get(4);
		// The boundary event now belongs to the loop scope around the human activity, no longer to
		// the activity.
		assertEquals(approvals, ((BoundaryEvent) before.get(3)).getActivity());
		// The pool's five other objects fill flow entries 0 to 9, so its three connectors are
		// entries 10 to 15, now running start to checks, checks to approvals and approvals to end.
		assertEquals(List.of(start, checks, checks, approvals, approvals, end), flow(pool).subList(10, 16));
		for (ArtificialLoopScope loop : List.of(checks, approvals)) {
			List<ScopeObject> inner = objects(loop);
			// Inside each loop scope: the activity, a new start event and end event, and the two
			// connectors named In and Out.
			assertEquals(5, inner.size());
			Activity activity = (Activity) inner.get(0);
			assertTrue(inner.get(1) instanceof StartEvent && inner.get(2) instanceof EndEvent);
			// The three non-connector objects take entries 0 to 5; In runs from the start event to
			// the activity and Out from the activity to the end event.
			assertEquals(List.of(inner.get(1), activity, activity, inner.get(2)), flow(loop).subList(6, 10));
			assertEquals(List.of("In", "Out"), List.of(inner.get(3).refGetValue("originalName"), inner.get(4).refGetValue("originalName")));
			assertTrue(activity.getBoundaryEvents().isEmpty());
		}
	}

	@Test
	void poolWithoutLoopScopeAndElementsOtherThanPoolsAreLeftAsTheyWere() {
		Pool pool = connection.createElement(Pool.class);
		StartEvent start = ProcessExample.add(connection, StartEvent.class, pool, "Start");
		EmbeddedScope embedded = ProcessExample.add(connection, EmbeddedScope.class, pool, "Embedded");
		AutomatedActivity activity = ProcessExample.add(connection, AutomatedActivity.class, embedded, "Work");
		ProcessExample.connect(connection, pool, start, activity);
		List<ScopeObject> poolObjects = objects(pool);
		List<Object> poolFlow = flow(pool);
		// A scope that is not a pool is not searched for loop scopes.
		EmbeddedScope notPool = connection.createElement(EmbeddedScope.class);
		ArtificialLoopScope loop = ProcessExample.add(connection, ArtificialLoopScope.class, notPool, "Loop");
		ProcessExample.add(connection, AutomatedActivity.class, loop, "Repeat");
		List<ScopeObject> loopObjects = objects(loop);

		new ArtificialLoopPreProcessor().process(pool);
		new ArtificialLoopPreProcessor().process(notPool);
		assertEquals(loopObjects, objects(loop));
		assertEquals(poolObjects, objects(pool));
		// The embedded scope gets no start or end event of its own, unlike a loop scope.
		assertEquals(List.of(activity), objects(embedded));
		assertEquals(poolFlow, flow(pool));
	}

	@Test
	void facadesGiveTheDcOfTheModelAndFindTheNetworkTheyCreated() throws Exception {
		XsdElementDeclaration order = connection.createElement(XsdElementDeclaration.class);
		connection.createPartition(new PRI(ProcessExample.DC, "order.xsd")).assignElement(order);
		Operation place = connection.createElement(Operation.class);
		connection.createPartition(new PRI(ProcessExample.DC, "order.wsdl")).assignElement(place);
		XsdElementDeclaration other = connection.createElement(XsdElementDeclaration.class);
		// This element lies in another DC, so the element list of the example's DC must leave it
		// out, as it leaves out the operation.
		connection.createPartition(new PRI(new CRI("other"), "other.xsd")).assignElement(other);
		EsmpFacadeImpl esmp = new EsmpFacadeImpl(connection);
		assertEquals(ProcessExample.DC, esmp.getDCOf(order));
		assertEquals(ProcessExample.DC, esmp.getDCOf(place));
		assertEquals(List.of(order), List.copyOf(esmp.getAllElementsOfDC(ProcessExample.DC)));

		Subnet subnet = ProcessExample.subnet(connection, "Order", "42");
		// A second transaction with the same name and id finds the subnet made by the first
		// instead of creating a new one.
		assertSame(subnet, ProcessExample.subnet(connection, "Order", "42"));
		assertEquals(new PRI(ProcessExample.DC, "Order_42.triggernet"), subnet.get___Partition().getPri());
		Network network = new ProcessExample.DcTriggernetFacade(connection).getNetwork();
		assertEquals(new PRI(ProcessExample.DC, "Network.triggernet"), network.get___Partition().getPri());
		assertEquals(List.of(subnet), List.copyOf(network.getSubnet()));
		// Both transactions asked for the string type, yet the network holds one, and a facade
		// made afterwards returns that same instance.
		assertEquals(1, network.getSimpleType().size());
		assertSame(network.getSimpleType().iterator().next(),
				new ProcessExample.DcTriggernetFacade(connection).getSimpleType(SimpleTypesEnum.STRING));
	}
}
