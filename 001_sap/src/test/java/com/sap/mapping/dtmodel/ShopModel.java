package com.sap.mapping.dtmodel;

import com.sap.glx.ide.model.galaxy.rule.FunctionInterface;
import com.sap.glx.ide.model.galaxy.rule.JavaFunction;
import com.sap.mapping.base.tools.IXsdUtils;
import com.sap.mapping.base.tools.ToolUtils;
import com.sap.tc.esmp.mm.xsd1.XsdComplexTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdElementDeclaration;
import com.sap.tc.esmp.mm.xsd1.XsdModelGroup;
import com.sap.tc.esmp.mm.xsd1.XsdSimpleTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdTypeDefinition;
import com.sap.tc.moin.repository.Connection;
import com.sap.tc.moin.textverticalization.TranslatableTextFragment;

/**
 * The model that an import of this schema into the repository gives, and a function concat(string, string):
 * <pre>
 * &lt;element name="order"&gt; id: string, express: boolean, item 0..n: (name: string, qty: int)
 * &lt;element name="invoice"&gt; number: string, label: string, speed: string, line 0..n: (text: string)
 * </pre>
 * (target namespace urn:shop, local elements unqualified: their namespace is "").
 */
public class ShopModel {

	public static final String NS = "urn:shop";

	public final Connection connection;
	public final XsdElementDeclaration order;
	public final XsdElementDeclaration invoice;

	private final IXsdUtils xsd = ToolUtils.getInstance().getXsdUtils();

	public ShopModel(Connection connection) {
		this.connection = connection;
		XsdSimpleTypeDefinition anySimpleType = simpleType("anySimpleType", null);
		XsdSimpleTypeDefinition string = simpleType("string", anySimpleType);
		XsdSimpleTypeDefinition bool = simpleType("boolean", anySimpleType);
		order = element(NS, "order", type(element("id", string, 1, 1), element("express", bool, 1, 1), element("item",
				type(element("name", string, 1, 1), element("qty", simpleType("int", anySimpleType), 1, 1)), 0, -1)));
		invoice = element(NS, "invoice", type(element("number", string, 1, 1), element("label", string, 1, 1),
				element("speed", string, 1, 1), element("line", type(element("text", string, 1, 1)), 0, -1)));

		function("concat", null, "Joins two texts", element(NS, "request",
				type(element("first", string, 1, 1), element("second", string, 1, 1))),
				element(NS, "response", type(element("result", string, 1, 1))));
	}

	/** A Java function of this namespace (class shop.Name) with the given symbol, parameter and result elements. */
	public FunctionInterface function(String name, String symbol, String documentationText,
			XsdElementDeclaration formalParameter, XsdElementDeclaration resultType) {
		FunctionInterface function = connection.createElement(FunctionInterface.class);
		function.refSetValue("namespace", NS);
		function.refSetValue("originalName", name);
		function.refSetValue("symbol", symbol);
		function.refSetValue("formalParameter", formalParameter);
		function.refSetValue("resultType", resultType);
		TranslatableTextFragment documentation = connection.createElement(TranslatableTextFragment.class);
		documentation.refSetValue("originalText", documentationText);
		function.refSetValue("documentation", documentation);
		JavaFunction implementation = connection.createElement(JavaFunction.class);
		implementation.refSetValue("className", "shop." + Character.toUpperCase(name.charAt(0)) + name.substring(1));
		function.getFunctions().add(implementation);
		return function;
	}

	/** A built-in type of the schema namespace. */
	public XsdSimpleTypeDefinition simpleType(String name, XsdSimpleTypeDefinition base) {
		XsdSimpleTypeDefinition type = connection.createElement(XsdSimpleTypeDefinition.class);
		type.refSetValue("name", name);
		type.refSetValue("namespace", "http://www.w3.org/2001/XMLSchema");
		type.refSetValue("baseTypeDefinition", base);
		return type;
	}

	/** A global element. */
	public XsdElementDeclaration element(String namespace, String name, XsdTypeDefinition type) {
		XsdElementDeclaration element = xsd.createElementDeclaration(connection, name, namespace, null);
		element.setAnonymousTypeDefinition(type);
		return element;
	}

	/** A local element (no namespace) in a particle, for type(...). */
	public XsdElementDeclaration element(String name, XsdTypeDefinition type, int minOccurs, int maxOccurs) {
		XsdElementDeclaration element = xsd.createElementDeclaration(connection, name, "", type);
		xsd.createXsdParticle(xsd.getXsd1Package(connection).getXsdParticle(), element, minOccurs, maxOccurs);
		return element;
	}

	/** An anonymous complex type whose content is a sequence of the given local elements. */
	public XsdComplexTypeDefinition type(XsdElementDeclaration... elements) {
		XsdComplexTypeDefinition type = connection.createElement(XsdComplexTypeDefinition.class);
		XsdModelGroup sequence = connection.createElement(XsdModelGroup.class);
		for (XsdElementDeclaration element : elements) {
			sequence.getContents().add(element.getParticle());
		}
		type.setContent(xsd.createXsdParticle(xsd.getXsd1Package(connection).getXsdParticle(), sequence, 1, 1));
		return type;
	}
}
