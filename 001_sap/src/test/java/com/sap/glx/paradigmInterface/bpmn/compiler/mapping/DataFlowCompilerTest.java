/*
 * Turns the expression concat(order/id, 'x') into a saved model mapping, compiles it through a
 * proxy build host that keeps every written file in memory, and checks the packed result. One
 * compiler instance is driven through canCompile, compile and getDependencies in that order. The
 * file it writes is then unpacked with Transporter and packed again, and the compiled function
 * call inside it is inspected.
 */
package com.sap.glx.paradigmInterface.bpmn.compiler.mapping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.paradigmInterface.buildapi.IBuilderHost;
import com.sap.mapping.dtmodel.ShopModel;
import com.sap.mapping.dtmodel.mapping.ContextObjectFactory;
import com.sap.mapping.dtmodel.mapping.IMappingObject;
import com.sap.mapping.dtmodel.mapping.MappingContext;
import com.sap.mapping.dtmodel.mapping.impl.MappingDefinition;
import com.sap.mapping.dtmodel.persistency.MappingPersistenceFactory;
import com.sap.mapping.dtmodel.persistency.context.ContextFactory;
import com.sap.mapping.dtmodel.persistency.context.ExpressionConfiguration;
import com.sap.mapping.dtmodel.util.ExpressionUtil;
import com.sap.mapping.lib.definition.api.binder.Binder;
import com.sap.mapping.lib.definition.api.rule.Invocation;
import com.sap.mapping.lib.definition.api.rule.Part;
import com.sap.mapping.lib.definition.implementation.Transporter;
import com.sap.mapping.lib.util.api.Identifier;
import com.sap.tc.esmp.mm.xsd1.XsdElementDeclaration;
import com.sap.tc.esmp.mm.xsd1.XsdFeature;
import com.sap.tc.moin.repository.core.MemoryConnection;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class DataFlowCompilerTest {

	/**
	 * Gives each test its own in-memory model, because JUnit Jupiter creates a new test instance
	 * for every test method.
	 */
	private final ShopModel shop = new ShopModel(new MemoryConnection());

	/**
	 * invoice/label = concat(order/id, 'x'), saved into a model mapping, compiles through the host
	 * into its target file, which unpacks; the function's binding names the host's version id.
	 */
	@Test
	void compilesAMappingWithAFunctionCallIntoTheHostsTargetFile() throws Exception {
		Mapping mapping = shop.connection.createElement(Mapping.class);
		ContextFactory factory = new ContextFactory(shop.connection);
		ExpressionConfiguration configuration = new ExpressionConfiguration(factory, new XsdFeature[] { shop.order },
				new XsdFeature[] { shop.invoice }, ExpressionUtil.getExpressionContext(ShopModel.NS, factory));
		// The source side holds only order and the target side only invoice, matching the two
		// feature arrays given to the configuration.
		MappingContext context = new MappingContext(configuration.getSourceContextObjects(), configuration.getTargetContextObjects());
		// Index 0 picks invoice, because it is the only target feature passed above.
		IMappingObject invoice = ContextObjectFactory.getInstance().createRootMappingObject()
				.getChild(context.getTargetContextObject().getProperties()[0], true);
		invoice.getChild("label", true).setExpression("concat(order/id, 'x')");
		// Writes the expression tree into the empty Mapping element, so the compiler below reads a
		// persisted mapping.
		MappingPersistenceFactory.getInstance().createSerializer().buildMappings(shop.connection, mapping,
				new MappingDefinition(context.getPrefix2Namespace(), invoice), configuration);

		Map<String, ByteArrayOutputStream> files = new HashMap<String, ByteArrayOutputStream>();
		// The proxy implements the build host. createVersionedTargetFile hands back one buffer per
		// file name and reuses it when the name repeats. getVersionId answers "shop-1" only when
		// its argument is a Set. Every other method returns null.
		IBuilderHost host = (IBuilderHost) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IBuilderHost.class },
				(proxy, method, args) -> switch (method.getName()) {
					case "createVersionedTargetFile" -> files.computeIfAbsent((String) args[0], name -> new ByteArrayOutputStream());
					case "getVersionId" -> args[0] instanceof Set<?> ? "shop-1" : null;
					default -> null;
				});
		DataFlowCompiler compiler = new DataFlowCompiler();
		assertTrue(compiler.canCompile(mapping));
		// An element declaration is not a mapping, so canCompile and compile must both reject it.
		assertFalse(compiler.canCompile(shop.order));
		assertTrue(compiler.compile(host, mapping));
		assertFalse(compiler.compile(host, shop.order));

		// The file name is the mapping's refMofId followed by the compiler's mapping extension,
		// which is the key the proxy stored the buffer under.
		String packed = files.get(mapping.refMofId() + DataFlowCompiler.EXTENSION_MAPPING).toString(StandardCharsets.UTF_8);
		com.sap.mapping.lib.definition.api.rule.Mapping unpacked = new Transporter().unpackMapping(packed);
		// Packing the unpacked mapping again must reproduce the text exactly, so the file holds
		// the complete mapping.
		assertEquals(packed, new Transporter().packMapping(unpacked));
		// The first part is invoice and its first child is label, whose identifier has a null
		// namespace and the name "$label".
		Part label = unpacked.getPartList().get(0).getPartList().get(0);
		assertEquals(Identifier.createIdentifier(null, "$label"), label.getTargetChild().getIdentifier());
		// The label's source expression starts with an Invocation of concat. Its binder must carry
		// the host's version id as scope name, the request element as input type, and "$first" as
		// its first input parameter.
		Binder binder = ((Invocation) label.getSourceExpression().getStepList().get(0)).getFunction().getBinder();
		assertEquals("shop-1", binder.getSdoBinding().getScopeName());
		assertEquals(Identifier.createIdentifier(ShopModel.NS, "request"), binder.getSdoBinding().getInputTypeIdentifier());
		assertEquals(Identifier.createIdentifier(null, "$first"), binder.getStructureBinding().getInputParameterList().get(0).getIdentifier());

		// getDependencies returns an array of collections. Flattening them by element name must
		// give concat's request and response elements, in that order.
		List<String> dependencies = new ArrayList<String>();
		for (Object elements : compiler.getDependencies(host, mapping)) {
			for (Object element : (Collection<?>) elements) {
				dependencies.add(((XsdElementDeclaration) element).getName());
			}
		}
		assertEquals(List.of("request", "response"), dependencies);
		// the same compiler then reports no dependencies for a mapping without function calls
		assertEquals(0, compiler.getDependencies(host, shop.connection.createElement(Mapping.class)).length);
	}
}
