package com.sap.mapping.dtmodel.expression.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sap.mapping.base.tools.ToolUtils;
import com.sap.mapping.dtmodel.ShopModel;
import com.sap.mapping.dtmodel.expression.EExpression;
import com.sap.mapping.dtmodel.expression.ExpressionContext;
import com.sap.mapping.dtmodel.expression.ExpressionDecompilerVisitor;
import com.sap.mapping.dtmodel.expression.IParseException;
import com.sap.mapping.dtmodel.mapping.ContextObjectFactory;
import com.sap.mapping.dtmodel.mapping.CtxObjTypeXsd;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.persistency.context.ContextFactory;
import com.sap.mapping.dtmodel.util.ExpressionUtil;
import com.sap.mapping.dtmodel.util.Prefix2Namespace;
import com.sap.tc.esmp.mm.xsd1.XsdAttributeDeclaration;
import com.sap.tc.esmp.mm.xsd1.XsdAttributeUse;
import com.sap.tc.esmp.mm.xsd1.XsdComplexTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdElementDeclaration;
import com.sap.tc.esmp.mm.xsd1.XsdFeature;
import com.sap.tc.esmp.mm.xsd1.XsdSimpleTypeDefinition;
import com.sap.tc.moin.repository.core.MemoryConnection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.junit.jupiter.api.Test;

/**
 * Parses expressions on the context of the shop schema plus a global element price (decimal
 * content, attribute currency), with operator functions +, > (by symbol), and, or, not.
 */
class ExpressionHelperTest {

	private final ShopModel shop = new ShopModel(new MemoryConnection());
	private final ContextFactory factory = new ContextFactory(shop.connection);
	/**
	 * The root's properties are the context objects for order and price, in that order; index 0 is
	 * used as order below.
	 */
	private final IContextObject root;
	private final ExpressionContext context;

	ExpressionHelperTest() {
		// Finds the type ShopModel already created instead of making a second one; builtin does
		// the same for boolean below.
		XsdSimpleTypeDefinition anySimpleType = builtin("anySimpleType");
		// These types are created in the model only; no variable keeps them.
		for (String name : new String[] { "double", "date", "time", "dateTime" }) {
			shop.simpleType(name, anySimpleType);
		}
		XsdSimpleTypeDefinition decimal = shop.simpleType("decimal", anySimpleType);
		// long derives from integer, which in turn derives from decimal.
		XsdSimpleTypeDefinition lng = shop.simpleType("long", shop.simpleType("integer", decimal));
		XsdSimpleTypeDefinition bool = builtin("boolean");
		// + and > are tied to their functions by symbol, and not to "!"; and and or have no symbol
		// and are written as words.
		function("add", "+", lng, lng, lng);
		function("greater", ">", bool, lng, lng);
		function("and", null, bool, bool, bool);
		function("or", null, bool, bool, bool);
		function("not", "!", bool, bool);
		// price has decimal simple content and a string attribute currency, which makes the paths
		// price/text() and price/@currency valid.
		XsdComplexTypeDefinition priceType = shop.connection.createElement(XsdComplexTypeDefinition.class);
		priceType.refSetValue("content", decimal);
		XsdAttributeDeclaration currency = shop.connection.createElement(XsdAttributeDeclaration.class);
		currency.refSetValue("name", "currency");
		currency.refSetValue("namespace", "");
		currency.setTypeDefinition(builtin("string"));
		XsdAttributeUse use = shop.connection.createElement(XsdAttributeUse.class);
		use.refSetValue("content", currency);
		priceType.getAttributeContents().add(use);
		XsdElementDeclaration price = shop.element(ShopModel.NS, "price", priceType);
		root = ContextObjectFactory.getInstance().createRootContextObject(
				factory.createContextObjects(new XsdFeature[] { shop.order, price }));
		context = ExpressionUtil.getExpressionContext(ShopModel.NS, factory);
	}

	@Test
	void parsesEachKindOfExpressionAndDecompilesItToTextOfTheSameModel() {
		Map<String, String> decompiled = new LinkedHashMap<String, String>();
		decompiled.put("xmlns:s=\"urn:shop\" /s:order/item/../id", "/order/item/../id");
		decompiled.put("price/@currency", "price/@currency");
		decompiled.put("price/text() cast as xsd:string", "price/text() cast as xsd:string");
		decompiled.put("1 + 2 > 2", "greater(add(1,2),2)");
		// AND binds tighter than OR here, so the result is or(and(a,not(...)),b) and not
		// and(a,or(...)).
		decompiled.put("order/express AND !(1 > 2) OR order/express",
				"or(and(order/express,not(greater(1,2))),order/express)");
		decompiled.put("concat(order/id, 'x')", "concat(order/id,\"x\")");
		decompiled.put("if (order/express) then 2008-01-31 else 2008-01-31T12:30:00",
				"if (order/express) then 2008-01-31 else 2008-01-31T12:30:00");
		decompiled.put("order/(id, 12:30:00)", "order/(id,12:30:00)");

		for (Map.Entry<String, String> entry : decompiled.entrySet()) {
			// Parses with no expected result object, unlike the label used in the error test.
			EExpression expression = parse(null, entry.getKey());
			String text = new ExpressionDecompilerVisitor(new Prefix2Namespace()).decompile(expression);
			assertEquals(entry.getValue(), text, entry.getKey());
			assertEquals("[] []", issues(expression), entry.getKey());
			assertEquals(text, new ExpressionDecompilerVisitor(new Prefix2Namespace()).decompile(parse(null, text)));
		}
	}

	@Test
	void reportsErrorsAndWarningsWithTheirPositionAndQuickFix() {
		// label is a string element of invoice, so it serves as the expected result object.
		IContextObject label = factory.createContextObject(
				ToolUtils.getInstance().getXsdUtils().getFeatureByName(shop.invoice, "label"));

		assertEquals("[PARSER_ERROR 2:1] []", issues(parse(label, "concat(order/id,\n)")));
		// "order/id $" has its "$" at column 10, after eight characters of path and one space.
		assertEquals("[PARSER_ERROR 1:10] []", issues(parse(label, "order/id $")));
		// The step "nme" starts at column 7, just after "order/".
		assertEquals("[REFERENCE_NOT_FOUND 1:7] []", issues(parse(label, "order/nme")));
		// The quick fix wraps the boolean in a cast and replaces offset 0 for 13 characters, which
		// is the whole text "order/express".
		assertEquals("[INCOMPATIBLE_TYPES 1:1 (order/express) cast as xsd:string@0+13] []",
				issues(parse(label, "order/express")));
		assertEquals("[FUNCTION_NOT_FOUND 1:1] []",
				issues(parse(label, "-1")));
		// The quick fix replaces all 10 characters of "~order/id~" with "order/id".
		assertEquals("[DELETED_ENTRY 1:1 order/id@0+10] []", issues(parse(label, "~order/id~")));
		// The "." at offset 6, length 1, is column 7. The cast warning's token sits at "xsd" in
		// column 20, while its fix removes " cast as xsd:string", 19 characters starting at offset
		// 10, with an empty replacement.
		assertEquals("[] [CONTEXT_ITEM_UNNECESSARILY_USAGE 1:7 @6+1, CAST_UNNECESSARILY_USAGE 1:20 @10+19]",
				issues(parse(label, "order/./id cast as xsd:string")));
		assertEquals("[] [CONTEXT_ITEM_UNNECESSARILY_USAGE 1:7 @6+1, CAST_UNNECESSARILY_USAGE 2:9 @10+19]",
				issues(parse(label, "order/./id\ncast as xsd:string")));

		// the decompiler names a function without description as written and a type without prefix bare
		XsdSimpleTypeDefinition code = shop.simpleType("code", builtin("string"));
		code.refSetValue("namespace", ShopModel.NS);
		assertEquals("numeric-unary-minus(1)", new ExpressionDecompilerVisitor(new Prefix2Namespace())
				.decompile(parse(label, "-1")));
		assertEquals("\"A\" cast as code", new ExpressionDecompilerVisitor(new Prefix2Namespace())
				.decompile(parse(label, "xmlns:s=\"urn:shop\" 'A' cast as s:code")));
		shop.simpleType("version", builtin("string")).refSetValue("namespace", "urn:shop?v=2");
		assertEquals("\"A\" cast as version", new ExpressionDecompilerVisitor(new Prefix2Namespace())
				.decompile(parse(label, "xmlns:v=\"urn:shop?v=2\" 'A' cast as v:version")));
	}

	@Test
	void adaptsThePathOfAnExpressionToAnotherSource() {
		// A path from order whose last step is a string literal.
		EExpression expression = parse(null, "order/'x'");
		IContextObject order = root.getProperties()[0];
		IContextObject other = ContextObjectFactory.getInstance().createContextObject(new QName("other"),
				order.getType());
		// The path's mapping entry holds a single segment, the order context object itself.
		assertEquals(List.of(order), List.of(ExpressionHelper.expressionToMappingEntry(expression).getSegments()));

		EExpression adapted = new EExpression();
		// Writes the adapted copy into the new, empty expression. The map sends order's mapping
		// entry to the object "other", which has the same type.
		ExpressionHelper.adaptExpression(expression, adapted,
				Map.of(ContextObjectFactory.getInstance().createMappingEntry(order), other));
		// order is replaced by other, and the literal step is kept.
		assertEquals("other/\"x\"", new ExpressionDecompilerVisitor(new Prefix2Namespace()).decompile(adapted));
		// An expression without a path step gives no mapping entry.
		assertNull(ExpressionHelper.expressionToMappingEntry(parse(null, "'x'")));
	}

	/**
	 * Every parse uses root for both context arguments and null for the one between them, and only
	 * the parsed expression is kept.
	 */
	private EExpression parse(IContextObject returnObject, String source) {
		return ExpressionHelper.parseExpression(returnObject, root, context, source, null, root).getExpression();
	}

	/** "[errors] [warnings]", each as code line:column and the quick fix's replacement@offset+length. */
	private static String issues(EExpression expression) {
		return describe(expression.getParseExceptions()) + " " + describe(expression.getParseWarnings());
	}

	private static String describe(List<IParseException> items) {
		List<String> result = new ArrayList<String>();
		for (IParseException item : items) {
			// Each item is shown as "CODE line:column". A quick fix can only show up for the
			// parser visitor's own ParseException.
			String text = item.getErrorCode() + " " + item.getToken().beginLine + ":" + item.getToken().beginColumn;
			CompletionProposal fix = item instanceof GlxExprParserVisitorImpl.ParseException
					? ((GlxExprParserVisitorImpl.ParseException) item).getCompletionProposal() : null;
			if (fix != null) {
				text += " " + fix.getReplacementString() + "@" + fix.getReplacementOffset() + "+" + fix.getReplacementLength();
			}
			result.add(text);
		}
		return result.toString();
	}

	/**
	 * Looks a type up by its name in the XML Schema namespace, among the types ShopModel or this
	 * constructor created in the connection.
	 */
	private XsdSimpleTypeDefinition builtin(String name) {
		return ToolUtils.getInstance().findSimpleTypeDefinition(shop.connection, new QName(CtxObjTypeXsd.NS_XMLSchema, name));
	}

	/**
	 * Each parameter becomes a local element p0, p1 and so on. The request element is name +
	 * "Request", holding them in sequence, and the response element is name + "Response", holding
	 * one result element. The name also serves as the documentation text. For example,
	 * function("add", "+", lng, lng, lng) gives addRequest(p0: long, p1: long) and
	 * addResponse(result: long).
	 */
	private void function(String name, String symbol, XsdSimpleTypeDefinition result, XsdSimpleTypeDefinition... parameters) {
		XsdElementDeclaration[] elements = new XsdElementDeclaration[parameters.length];
		for (int i = 0; i < parameters.length; i++) {
			elements[i] = shop.element("p" + i, parameters[i], 1, 1);
		}
		shop.function(name, symbol, name, shop.element(ShopModel.NS, name + "Request", shop.type(elements)),
				shop.element(ShopModel.NS, name + "Response", shop.type(shop.element("result", result, 1, 1))));
	}
}
