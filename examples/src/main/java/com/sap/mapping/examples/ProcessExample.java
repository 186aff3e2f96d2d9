package com.sap.mapping.examples;

import com.sap.glx.ide.model.classes.SimpleType;
import com.sap.glx.ide.model.classes.SimpleTypesEnum;
import com.sap.glx.ide.model.galaxy.workflow.ArtificialLoopScope;
import com.sap.glx.ide.model.galaxy.workflow.AutomatedActivity;
import com.sap.glx.ide.model.galaxy.workflow.BoundaryEvent;
import com.sap.glx.ide.model.galaxy.workflow.EndEvent;
import com.sap.glx.ide.model.galaxy.workflow.HumanActivity;
import com.sap.glx.ide.model.galaxy.workflow.Pool;
import com.sap.glx.ide.model.galaxy.workflow.Scope;
import com.sap.glx.ide.model.galaxy.workflow.ScopeObject;
import com.sap.glx.ide.model.galaxy.workflow.SequenceConnector;
import com.sap.glx.ide.model.galaxy.workflow.StartEvent;
import com.sap.glx.ide.model.triggernet.Network;
import com.sap.glx.ide.model.triggernet.Subnet;
import com.sap.glx.paradigmInterface.bpmn.preprocessor.ArtificialLoopPreProcessor;
import com.sap.glx.paradigmInterface.facades.IEsmpFacade;
import com.sap.glx.paradigmInterface.facades.TriggernetTransaction;
import com.sap.glx.paradigmInterface.facades.impl.EsmpFacadeImpl;
import com.sap.glx.paradigmInterface.facades.impl.TriggernetFacade;
import com.sap.tc.esmp.mm.wsdl2.Operation;
import com.sap.tc.esmp.mm.xsd1.XsdElementDeclaration;
import com.sap.tc.moin.repository.CRI;
import com.sap.tc.moin.repository.Connection;
import com.sap.tc.moin.repository.PRI;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The host example's process part: builds a pool with two artificial loop scopes in the in-memory
 * repository and prints its scope objects before and after the ArtificialLoopPreProcessor; then
 * calls the facades that the host hands to the build (EsmpFacadeImpl, TriggernetFacade) on a small
 * model of its development component and prints what they give.
 */
public final class ProcessExample {

	/** The development component of the example's model. */
	static final CRI DC = new CRI("example.com/order");

	private ProcessExample() {
	}

	public static void run(Connection connection, PrintStream out) throws Exception {
		Pool pool = pool(connection);
		out.println("Pool before the pre-processor:");
		print(pool, "  ", out);
		new ArtificialLoopPreProcessor().process(pool);
		out.println("Pool after the pre-processor:");
		print(pool, "  ", out);

		XsdElementDeclaration order = connection.createElement(XsdElementDeclaration.class);
		order.setName("order");
		connection.createPartition(new PRI(DC, "order.xsd")).assignElement(order);
		Operation place = connection.createElement(Operation.class);
		place.refSetValue("name", "placeOrder");
		connection.createPartition(new PRI(DC, "order.wsdl")).assignElement(place);
		IEsmpFacade esmp = new EsmpFacadeImpl(connection);
		out.println("DC of element order: " + esmp.getDCOf(order));
		out.println("DC of operation placeOrder: " + esmp.getDCOf(place));
		List<String> names = new ArrayList<String>();
		for (XsdElementDeclaration element : esmp.getAllElementsOfDC(esmp.getDCOf(order))) {
			names.add(element.getName());
		}
		out.println("Element declarations of " + DC.getContainerName() + ": " + names);

		Subnet subnet = subnet(connection, "Order", "42");
		Network network = new DcTriggernetFacade(connection).getNetwork();
		out.println("Subnet " + subnet.refGetValue("name") + " in " + subnet.get___Partition().getPri());
		out.println("Network in " + network.get___Partition().getPri() + ", found again with subnet " + subnet.refGetValue("name") + ": "
				+ network.getSubnet().contains(subnet) + ", simple types " + network.getSimpleType().stream().map(SimpleType::getType).toList());
	}

	/**
	 * The host's compile step of a trigger network: a saving TriggernetTransaction that gets (or
	 * creates) the network, its string type and the named subnet through the facade.
	 */
	static Subnet subnet(Connection connection, String name, String id) throws Exception {
		TriggernetTransaction transaction = new TriggernetTransaction(connection, true) {
			@Override
			protected Subnet compileSubnet() throws Exception {
				TriggernetFacade facade = new DcTriggernetFacade(this);
				facade.getSimpleType(SimpleTypesEnum.STRING);
				return facade.getSubnet(name, id);
			}
		};
		return (Subnet) transaction.process();
	}

	/** The caller's part of the facade: the network and subnet partitions lie in the example's DC. */
	static final class DcTriggernetFacade extends TriggernetFacade {
		DcTriggernetFacade(TriggernetTransaction tx) {
			super(tx);
		}

		DcTriggernetFacade(Connection connection) {
			super(connection);
		}

		@Override
		protected PRI getPRI(String relativePath) {
			return new PRI(DC, relativePath + TNET_EXTENSION);
		}
	}

	/**
	 * A pool: start, a loop over an automated activity, a loop over a human activity with a
	 * deadline, end; the connectors and the boundary event are the activities' own.
	 */
	static Pool pool(Connection connection) {
		Pool pool = connection.createElement(Pool.class);
		StartEvent start = add(connection, StartEvent.class, pool, "Order received");
		AutomatedActivity check = add(connection, AutomatedActivity.class,
				add(connection, ArtificialLoopScope.class, pool, "Each item"), "Check item");
		HumanActivity approve = add(connection, HumanActivity.class,
				add(connection, ArtificialLoopScope.class, pool, "Each approver"), "Approve order");
		add(connection, BoundaryEvent.class, pool, "Deadline").setActivity(approve);
		EndEvent end = add(connection, EndEvent.class, pool, "Order done");
		connect(connection, pool, start, check);
		connect(connection, pool, check, approve);
		connect(connection, pool, approve, end);
		return pool;
	}

	static <T extends ScopeObject> T add(Connection connection, Class<T> type, Scope scope, String name) {
		T object = connection.createElement(type);
		object.setOriginalName(name);
		object.setScope(scope);
		return object;
	}

	static void connect(Connection connection, Scope scope, ScopeObject source, ScopeObject target) {
		SequenceConnector connector = add(connection, SequenceConnector.class, scope, "Flow");
		connector.setSource(source);
		connector.setTarget(target);
	}

	/** One line per scope object, nested scopes indented; connectors with their ends, boundary events with their activity. */
	private static void print(Scope scope, String indent, PrintStream out) {
		for (ScopeObject object : scope.getScopeObjects()) {
			out.print(indent + name(object));
			if (object instanceof SequenceConnector) {
				out.print(": " + name(object.refGetValue("source")) + " -> " + name(object.refGetValue("target")));
			} else if (object instanceof BoundaryEvent event) {
				out.print(" on " + name(event.getActivity()));
			}
			out.println();
			if (object instanceof Scope inner) {
				print(inner, indent + "  ", out);
			}
		}
	}

	private static String name(Object object) {
		return object.getClass().getInterfaces()[0].getSimpleName() + " \"" + ((RefObject) object).refGetValue("originalName") + "\"";
	}
}
