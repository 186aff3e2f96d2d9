package com.sap.glx.paradigmInterface.bpmn.compiler.mapping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.mapping.MappingCategoryEnum;
import com.sap.glx.ide.model.galaxy.mapping.MappingPart;
import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.glx.ide.model.galaxy.rule.FunctionInterface;
import com.sap.glx.ide.model.galaxy.rule.FunctionInvocation;
import com.sap.glx.ide.model.galaxy.rule.JavaFunction;
import com.sap.glx.ide.model.galaxy.rule.Literal;
import com.sap.glx.ide.model.galaxy.rule.Reference;
import com.sap.glx.ide.model.galaxy.rule.Step;
import com.sap.glx.paradigmInterface.buildapi.IBuilderHost;
import com.sap.mapping.base.tools.IXsdUtils;
import com.sap.mapping.base.tools.ToolUtils;
import com.sap.mapping.lib.definition.api.binder.SdoBinding;
import com.sap.mapping.lib.definition.api.rule.Invocation;
import com.sap.mapping.lib.definition.implementation.Transporter;
import com.sap.mapping.lib.util.api.Identifier;
import com.sap.tc.esmp.mm.xsd1.XsdComplexTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdElementDeclaration;
import com.sap.tc.esmp.mm.xsd1.XsdModelGroup;
import com.sap.tc.esmp.mm.xsd1.XsdSimpleTypeDefinition;
import com.sap.tc.moin.repository.Connection;
import com.sap.tc.moin.repository.core.MemoryConnection;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class DataFlowCompilerTest {

	private final Connection connection = new MemoryConnection();

	private final IXsdUtils xsdUtils = ToolUtils.getInstance().getXsdUtils();

	private final XsdSimpleTypeDefinition string = connection.createElement(XsdSimpleTypeDefinition.class);

	/** A part for greeting = shout("hi")/result, compiled through the host into a target file that unpacks. */
	@Test
	void compilesAMappingWithAFunctionCallIntoTheHostsTargetFile() throws Exception {
		string.refSetValue("name", "string");
		string.refSetValue("namespace", "http://www.w3.org/2001/XMLSchema");
		XsdElementDeclaration text = element("text", null);
		XsdElementDeclaration result = element("result", null);
		XsdElementDeclaration greeting = element("greeting", "urn:t");
		XsdElementDeclaration request = global("shoutRequest", text);
		XsdElementDeclaration response = global("shoutResponse", result);
		FunctionInterface shout = connection.createElement(FunctionInterface.class);
		shout.refSetValue("formalParameter", request);
		shout.refSetValue("resultType", response);
		JavaFunction java = connection.createElement(JavaFunction.class);
		java.refSetValue("className", "urn.f.Shout");
		shout.getFunctions().add(java);

		Literal hi = connection.createElement(Literal.class);
		hi.setValue("hi");
		hi.setSimpleDataType(string);
		Mapping parameters = connection.createElement(Mapping.class);
		parameters.getMappingParts().add(part(text, hi));
		FunctionInvocation call = connection.createElement(FunctionInvocation.class);
		call.setFunctionInterface(shout);
		call.setParameterMapping(parameters);
		Reference read = connection.createElement(Reference.class);
		read.setXsdFeature(result);
		Mapping mapping = connection.createElement(Mapping.class);
		mapping.getMappingParts().add(part(greeting, call, read));

		Map<String, ByteArrayOutputStream> files = new HashMap<String, ByteArrayOutputStream>();
		IBuilderHost host = (IBuilderHost) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IBuilderHost.class},
			(proxy, method, args) -> switch (method.getName()) {
				case "createVersionedTargetFile" -> files.computeIfAbsent((String) args[0], name -> new ByteArrayOutputStream());
				case "getVersionId" -> args[0] instanceof Set<?> ? "functions-1" : null;
				default -> null;
			});
		DataFlowCompiler compiler = new DataFlowCompiler();
		assertTrue(compiler.canCompile(mapping));
		assertFalse(compiler.canCompile(text));
		assertTrue(compiler.compile(host, mapping));
		assertFalse(compiler.compile(host, text));

		String packed = files.get(mapping.refMofId() + DataFlowCompiler.EXTENSION_MAPPING).toString(StandardCharsets.UTF_8);
		com.sap.mapping.lib.definition.api.rule.Mapping unpacked = new Transporter().unpackMapping(packed);
		assertEquals(packed, new Transporter().packMapping(unpacked));
		assertEquals(1, unpacked.getPartList().size());
		assertEquals(Identifier.createIdentifier(null, "$urn:t:greeting"), unpacked.getPartList().get(0).getTargetChild().getIdentifier());
		Invocation invocation = (Invocation) unpacked.getPartList().get(0).getSourceExpression().getStepList().get(0);
		SdoBinding binding = invocation.getFunction().getBinder().getSdoBinding();
		assertEquals("functions-1", binding.getScopeName());
		assertEquals(Identifier.createIdentifier("urn:f", "shoutRequest"), binding.getInputTypeIdentifier());
		assertEquals(Identifier.createIdentifier(null, "$text"),
			invocation.getFunction().getBinder().getStructureBinding().getInputParameterList().get(0).getIdentifier());
		assertEquals(List.of(Set.of(request, response)), List.of(compiler.getDependencies(host, mapping)));
	}

	private XsdElementDeclaration element(String name, String namespace) {
		return xsdUtils.createElementDeclaration(connection, name, namespace, string);
	}

	/** A global element of an anonymous type with the given child. */
	private XsdElementDeclaration global(String name, XsdElementDeclaration child) {
		XsdComplexTypeDefinition type = connection.createElement(XsdComplexTypeDefinition.class);
		XsdModelGroup group = connection.createElement(XsdModelGroup.class);
		type.setContent(xsdUtils.createXsdParticle(xsdUtils.getXsd1Package(connection).getXsdParticle(), group, 1, 1));
		group.getContents().add(xsdUtils.createXsdParticle(xsdUtils.getXsd1Package(connection).getXsdParticle(), child, 1, 1));
		XsdElementDeclaration element = xsdUtils.createElementDeclaration(connection, name, "urn:f", null);
		element.setAnonymousTypeDefinition(type);
		return element;
	}

	private MappingPart part(XsdElementDeclaration target, Step... steps) {
		MappingPart part = connection.createElement(MappingPart.class);
		part.setEnabled(true);
		part.setTarget(target);
		part.setCategory(MappingCategoryEnum.SET);
		Expression expression = connection.createElement(Expression.class);
		expression.getSteps().addAll(List.of(steps));
		part.setExpression(expression);
		return part;
	}
}
