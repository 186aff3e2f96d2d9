/*
 * Walks the syntax tree of a mapping expression and builds an expression model from it: a
 * synthetic root function whose children are expressions made of steps (literals, path references,
 * parent and context-item steps, function calls, lists, casts and conditions). Path steps are
 * resolved against context object properties, and function calls are matched against the function
 * descriptions of the ExpressionContext to find their return objects. Problems become
 * IParseException values, often with a completion proposal that rewrites a range of the source
 * string, and are attached to the first top-level expression. visit(GlxExprStart) must run first:
 * it resets the prefix map, creates the root and finally checks the result against the expected
 * return object.
 */
package com.sap.mapping.dtmodel.expression.parser;

import com.sap.mapping.dtmodel.expression.ECast;
import com.sap.mapping.dtmodel.expression.ECondition;
import com.sap.mapping.dtmodel.expression.EContextItem;
import com.sap.mapping.dtmodel.expression.EExpression;
import com.sap.mapping.dtmodel.expression.EExpressionContainer;
import com.sap.mapping.dtmodel.expression.EFunction;
import com.sap.mapping.dtmodel.expression.EList;
import com.sap.mapping.dtmodel.expression.ELiteral;
import com.sap.mapping.dtmodel.expression.EParent;
import com.sap.mapping.dtmodel.expression.EReference;
import com.sap.mapping.dtmodel.expression.ERootSelector;
import com.sap.mapping.dtmodel.expression.EStep;
import com.sap.mapping.dtmodel.expression.ExpressionContext;
import com.sap.mapping.dtmodel.expression.ExpressionVisitor;
import com.sap.mapping.dtmodel.expression.IParseException;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprAddNode;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprAndNode;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprCastExpression;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprContextItemExpr;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprDivNode;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprEQNode;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprForwardStep;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprFunctionCall;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprGENode;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprGTNode;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprIfExpression;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprLENode;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprLTNode;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprListNode;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprLiteralBoolean;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprLiteralDate;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprLiteralDateTime;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprLiteralFloat;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprLiteralInt;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprLiteralString;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprLiteralTime;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprMarkedPathExpr;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprMulNode;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprNENode;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprNotNode;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprOrNode;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprPathExpr;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprReverseStep;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprRootSelector;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprStart;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprSubtractNode;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprType;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprUNONode;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprXmlNS;
import com.sap.mapping.dtmodel.expression.grammar.Node;
import com.sap.mapping.dtmodel.expression.grammar.SimpleNode;
import com.sap.mapping.dtmodel.expression.grammar.Token;
import com.sap.mapping.dtmodel.i18n.DTModelValidationMessages;
import com.sap.mapping.dtmodel.i18n.NLS;
import com.sap.mapping.dtmodel.mapping.ContextObjectFactory;
import com.sap.mapping.dtmodel.mapping.ContextObjectUtils;
import com.sap.mapping.dtmodel.mapping.CtxObjTypeXsd;
import com.sap.mapping.dtmodel.mapping.IContextFactory;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.mapping.IValidationItem;
import com.sap.mapping.dtmodel.mapping.impl.FunctionDescription;
import com.sap.mapping.dtmodel.types.TypesCompatibilityLevel;
import com.sap.mapping.dtmodel.util.EscapeUtils;
import com.sap.mapping.dtmodel.util.KeyValuePair;
import com.sap.mapping.dtmodel.util.Prefix2Namespace;
import com.sap.mapping.dtmodel.util.StringUtils;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

/**
 * Holds per-walk mutable state (rootExpression and localPref2Ns), both reset by
 * visit(GlxExprStart). The constructor is package-private, so instances are created only inside
 * this package.
 */
public final class GlxExprParserVisitorImpl extends DefaultExprParserVisitor {

	// Some Quick Fix messages
	private static final String KEYWORD_CAST_AS = "cast as";

	/**
	 * Unary minus is matched among the function descriptions under this unprefixed name rather
	 * than under its operator symbol.
	 */
	private static final String UNARY_MINUS_FUNCTION = "numeric-unary-minus";
	/**
	 * Not a Throwable: a diagnostic value that also serves as a step. visit(GlxExprForwardStep)
	 * and the reverse-step visitor add it to an expression in place of a step that could not be
	 * resolved. The same class carries errors, warnings and completion proposals.
	 */
	public static final class ParseException implements IParseException {

		private EExpression parentExpression;

		private EStep priorStep;

		private String errorMessage;

		private Token token;

		/**
		 * Optional quick fix; stays null when the three-argument constructor is used.
		 */
		private CompletionProposal completionProposal;

		/**
		 * Classifies the diagnostic; each compose... method below picks the code that matches its
		 * case.
		 */
		private IValidationItem.ErrorCode errorCode;

		public ParseException(String errorMessage, Token token, IValidationItem.ErrorCode errorCode) {
			this.errorMessage = errorMessage;
			this.token = token;
			this.errorCode = errorCode;
		}

		public ParseException(String errorMessage, Token token, CompletionProposal completionProposal,
				IValidationItem.ErrorCode errorCode) {
			this(errorMessage, token, errorCode);
			this.completionProposal = completionProposal;
		}

		public CompletionProposal getCompletionProposal() {
			return completionProposal;
		}

		@Override
		public String getErrorMessage() {
			return errorMessage;
		}

		@Override
		public void accept(ExpressionVisitor visitor) {
			visitor.visit(this);
		}

		@Override
		public Token getToken() {
			return this.token;
		}

		@Override
		public IContextObject getContextObject() {
			// As a step it has no context object, so a forward step that follows it finds no
			// properties and is reported as unresolved as well.
			return null;
		}

		@Override
		public EExpression getParentExpression() {
			return parentExpression;
		}

		@Override
		public void setParentExpression(EExpression expression) {
			this.parentExpression = expression;
		}

		@Override
		public EStep getPriorStep() {
			return priorStep;
		}

		@Override
		public void setPriorStep(EStep step) {
			this.priorStep = step;
		}
		
		@Override
		public IValidationItem.ErrorCode getErrorCode(){
			return errorCode;
		}
	}

	/**
	 * Accumulates the outcome of matching one function call against every candidate description in
	 * calculateFunctionReturnType: the best compatibility level found so far, the description and
	 * return object that produced it, and the error message, code and quick fix to report when no
	 * candidate matches.
	 */
	private static class FunctionMatchingStatus {

		/**
		 * Starts at the incompatible level, so the first candidate whose parameters are all
		 * compatible passes the isMoreCompatibleThan check in defineMatchedFunction and becomes
		 * the match.
		 */
		private TypesCompatibilityLevel matchedFunctionCompatibilityLevel = TypesCompatibilityLevel
		.createUncompatibleTypesLevel();

		private IContextObject matchedFunctionReturnObject;

		private FunctionDescription matchedFunctionDescription;

		/**
		 * Only the first wrong-argument-count message is kept, but defineMatchedFunction can
		 * replace it later for missing parameter objects or types, ambiguity, or incompatible
		 * parameters.
		 */
		private String errorMessage;

		private IValidationItem.ErrorCode errorCode;

		private CompletionProposal completionProposal;

		public FunctionMatchingStatus(String errorMessage, IValidationItem.ErrorCode errorCode) {
			this.errorMessage = errorMessage;
			this.errorCode = errorCode;
		}

		/**
		 * @return the matchedFunctionCompatibilityLevel
		 */
		public TypesCompatibilityLevel getMatchedFunctionCompatibilityLevel() {
			return matchedFunctionCompatibilityLevel;
		}

		/**
		 * @param matchedFunctionCompatibilityLevel
		 *            the matchedFunctionCompatibilityLevel to set
		 */
		public void setMatchedFunctionCompatibilityLevel(TypesCompatibilityLevel matchedFunctionCompatibilityLevel) {
			this.matchedFunctionCompatibilityLevel = matchedFunctionCompatibilityLevel;
		}

		/**
		 * @return the matchedFunctionReturnObject
		 */
		public IContextObject getMatchedFunctionReturnObject() {
			return matchedFunctionReturnObject;
		}

		/**
		 * @param matchedFunctionReturnObject
		 *            the matchedFunctionReturnObject to set
		 */
		public void setMatchedFunctionReturnObject(IContextObject matchedFunctionReturnObject) {
			this.matchedFunctionReturnObject = matchedFunctionReturnObject;
		}

		/**
		 * @return the matchedFunctionDescription
		 */
		public FunctionDescription getMatchedFunctionDescription() {
			return matchedFunctionDescription;
		}

		/**
		 * @param matchedFunctionDescription
		 *            the matchedFunctionDescription to set
		 */
		public void setMatchedFunctionDescription(FunctionDescription matchedFunctionDescription) {
			this.matchedFunctionDescription = matchedFunctionDescription;
		}

		/**
		 * @return the errorMessage
		 */
		public String getErrorMessage() {
			return errorMessage;
		}

		/**
		 * @param errorMessage
		 *            the errorMessage to set
		 */
		public void setErrorMessage(String errorMessage) {
			this.errorMessage = errorMessage;
		}

		public CompletionProposal getCompletionProposal() {
			return completionProposal;
		}

		public void setCompletionProposal(CompletionProposal completionProposal) {
			this.completionProposal = completionProposal;
		}

		/**
		 * A match exists exactly when a description has been stored; the error message may still
		 * be set, for example when the match was reported as ambiguous.
		 */
		public boolean hasMatch() {
			return matchedFunctionDescription != null;
		}

		public void setErrorCode(IValidationItem.ErrorCode errorCode) {
			this.errorCode = errorCode;
		}

		public IValidationItem.ErrorCode getErrorCode() {
			return errorCode;
		}
	}

	/**
	 * Name of the synthetic root function that wraps every top-level expression; it is never
	 * matched against function descriptions.
	 */
	private static final QName START_QNAME = new QName("internal::start", "");

	private Logger logger = Logger.getLogger(getClass().getName());

	/**
	 * Provides the function descriptions and the context factory used for
	 * validation of the expression
	 */
	private final ExpressionContext expressionContext;

	/**
	 * Context object given to ERootSelector steps, the starting point of absolute paths.
	 */
	private final IContextObject rootContextObject;

	/**
	 * Scope used to resolve the first step of a top-level relative path, and the base for
	 * top-level ".." and "." steps; when it is null those steps are reported as errors.
	 */
	private final IContextObject parentContextObject;

	/**
	 * Expected target of the whole expression. When it is null, the return type, cardinality and
	 * text-node checks are skipped.
	 */
	private final IContextObject returnObject;

	/**
	 * Prefix bindings in force during one walk: reset from globalPref2Ns at the start and extended
	 * by namespace declarations inside the expression. Prefixes in function names, types and path
	 * steps are resolved through it.
	 */
	private final Prefix2Namespace localPref2Ns = new Prefix2Namespace();

	/**
	 * Never null after construction; a missing map is replaced by an empty one.
	 */
	private final Prefix2Namespace globalPref2Ns;

	/**
	 * Source text used to compute the character ranges of completion proposals.
	 * composeProposalForWrongResultType expects it to end with StringUtils.LINE_SEPARATOR.
	 */
	private final String stringExpression;

	/**
	 * Created by visit(GlxExprStart). getExpression, addError and addWarning read it, so no other
	 * visit may run before that one.
	 */
	private EFunction rootExpression;

	/**
	 * Unprefixed names that visit(GlxExprFunctionCall) rejects as function calls. The value
	 * EList.class marks "empty-sequence", which, when called with no arguments, becomes an empty
	 * list step instead of an error.
	 */
	private static final Map<String, Object> RESERVED_FUNCTION_NAMES = new HashMap<String, Object>();

	static {
		RESERVED_FUNCTION_NAMES.put("attribute", null);
		RESERVED_FUNCTION_NAMES.put("comment", null);
		RESERVED_FUNCTION_NAMES.put("document-node", null);
		RESERVED_FUNCTION_NAMES.put("element", null);
		RESERVED_FUNCTION_NAMES.put("empty-sequence", EList.class);
		RESERVED_FUNCTION_NAMES.put("if", null);
		RESERVED_FUNCTION_NAMES.put("item", null);
		RESERVED_FUNCTION_NAMES.put("node", null);
		RESERVED_FUNCTION_NAMES.put("processing-instruction", null);
		RESERVED_FUNCTION_NAMES.put("schema-attribute", null);
		RESERVED_FUNCTION_NAMES.put("schema-element", null);
		RESERVED_FUNCTION_NAMES.put("text", null);
		RESERVED_FUNCTION_NAMES.put("typeswitch", null);
	}

	GlxExprParserVisitorImpl(IContextObject returnObject, IContextObject parentContextObject,
			ExpressionContext expressionContext, String stringExpression, Prefix2Namespace prefix2NS,
			IContextObject rootSourceContextObject) {
		this.returnObject = returnObject;
		this.parentContextObject = parentContextObject;
		this.expressionContext = expressionContext;
		// Replacing null keeps localPref2Ns.reset and the prefix lookups free of null checks.
		this.globalPref2Ns = prefix2NS != null ? prefix2NS : new Prefix2Namespace();
		this.rootContextObject = rootSourceContextObject;
		this.stringExpression = stringExpression;
	}

	/**
	 * Returns the first top-level expression, or null if the walk has not yet added one.
	 * Diagnostics are attached to this expression, so anything reported before it exists is
	 * dropped by addError and addWarning.
	 */
	EExpression getExpression() {
		List<EExpression> expressions = rootExpression.getChildren();
		return expressions.isEmpty() ? null : expressions.get(0);
	}

	@Override
	public Object visit(SimpleNode node, Object data) {
		// Every concrete node type has its own visit method, so reaching the generic one means an
		// unexpected node.
		throw new IllegalStateException("Simple Node is not supported.");
	}

	@Override
	public Object visit(GlxExprStart node, Object data) {
		// Restarts the bindings from the global map so that declarations made during an earlier
		// walk on this instance do not carry over.
		localPref2Ns.reset(globalPref2Ns);
		// The root has no token; its children, the top-level expressions, are added by
		// visit(GlxExprPathExpr) or addStepToParent when they receive it as data.
		rootExpression = new EFunction(null, START_QNAME);
		commonVisit(node, rootExpression);
		// Runs only after the whole tree is built, because it needs the final return object of the
		// top-level expression.
		validateExpressionReturnType();
		return rootExpression;
	}

	/**
	 * Validate the result type of the root expression
	 */
	private void validateExpressionReturnType() {
		if (returnObject != null) {
			EExpression eExpression = getExpression();
			// in case of getExpression() is null, that means it could not build
			// the expression, so cannot check its return object
			if ((eExpression != null) && (eExpression.getReturnObject() != null)) {
				IContextObject eReturnObject = eExpression.getReturnObject();
				IContextObject.TYPE actualType = eReturnObject.getType();
				IContextObject.TYPE expectedType = returnObject.getType();
				// For a type mismatch the error carries a quick fix that wraps the whole
				// expression in a "cast as" to the expected type.
				if (!ExpressionContext.areAssignmentCompatible(actualType, expectedType)) {
					String actualTypeString = ContextObjectUtils.getQNameToString(IContextObject.KIND.ELEMENT,
							actualType.getQName(), localPref2Ns);
					logger.log(Level.FINE, new StringBuilder(
							"The actual type of the return Object of the mapping expression is: \"")
							.append(actualTypeString).append("\"").toString());
					String expectedTypeString = ContextObjectUtils.getQNameToString(IContextObject.KIND.ELEMENT,
							expectedType.getQName(), localPref2Ns);
					logger.log(Level.FINE, new StringBuilder(
							"The expected type of the return Object of the mapping expression is: \"").append(
							expectedTypeString).append("\"").toString());
					String errorMessage = composeErrorMessageForWrongReturnType(actualTypeString, expectedTypeString);
					logger.log(Level.FINE, new StringBuilder(
							"Error message from mapping validation: ").append(errorMessage)
							.toString());
					IParseException parseException = composeParseExceptionForWrongType(errorMessage, expectedTypeString);
					addError(parseException);

				}
				// Cardinality matters only for single-valued targets; a target allowing more than
				// one occurrence accepts a multi-valued result.
				if (returnObject.getMaxOccurs() == 1) {
					// validate return object cardinality
					EStep multiValuedStep = eExpression.getLastStepWithCardinalityGreaterThanOne();
					boolean actualIsMV = multiValuedStep != null;
					IParseException parseException = composeParseExceptionForWrongCardinality(eExpression,
							multiValuedStep, actualIsMV);
					if (parseException != null) {
						addError(parseException);
					}
				}
			}
		}
	}

	/**
	 * Builds the message from the expected and actual type names. When both render to the same
	 * string, two more message lines are appended, since the plain names alone do not show the
	 * difference.
	 */
	private String composeErrorMessageForWrongReturnType(String actualTypeString, String expectedTypeString) {
		return DTModelValidationMessages.GlxExprParserVisitorImpl_0
				+ StringUtils.LINE_SEPARATOR
				+ DTModelValidationMessages.GlxExprParserVisitorImpl_1
				+ expectedTypeString
				+ StringUtils.LINE_SEPARATOR
				+ DTModelValidationMessages.GlxExprParserVisitorImpl_2
				+ actualTypeString
				+ (actualTypeString.equals(expectedTypeString) ? StringUtils.LINE_SEPARATOR
						+ DTModelValidationMessages.GlxExprParserVisitorImpl_33 + StringUtils.LINE_SEPARATOR
						+ DTModelValidationMessages.GlxExprParserVisitorImpl_34 : "");
	}

	private IParseException composeParseExceptionForWrongType(String errorMessage, String expectedTypeString) {
		// The token starts at the very beginning of the expression;
		// composeProposalForWrongResultType then sets its end, so the quick fix replaces the whole
		// text.
		Token token = createNewTokenFromBegining();
		CompletionProposal completionProposal = composeProposalForWrongResultType(token, expectedTypeString);
		IParseException parseException = createParseException(errorMessage, completionProposal, token,
				IValidationItem.ErrorCode.INCOMPATIBLE_TYPES);
		return parseException;
	}

	/**
	 * Returns null when the expression is single-valued. Otherwise the code depends on the cause:
	 * a list step gives INCOMPATIBLE_TYPES; a multi-valued last source element gives
	 * LIST_TO_SINGLE_NODE; a single-valued source under a multi-valued target ancestor gives
	 * PARENT_LIST_TO_SINGLE_NODE naming the step and that ancestor; all remaining cases give
	 * LIST_TO_SINGLE_NODE.
	 */
	private IParseException composeParseExceptionForWrongCardinality(EExpression eExpression,
			EStep multiValuedStep, boolean actualIsMV) {
		IParseException parseException = null;
		if (actualIsMV) {
			Token token = createNewTokenFromBegining();
			if (multiValuedStep instanceof EList) {
				parseException = createParseException(DTModelValidationMessages.GlxExprParserVisitorImpl_3,
						token, IValidationItem.ErrorCode.INCOMPATIBLE_TYPES);
			} else {
				// The last step's own context object decides whether the multiplicity comes from
				// the source element itself or from one of its ancestors.
				IContextObject lastSourceElement = eExpression
						.getLastChildStep().getContextObject();
				// The source element itself is multi-valued
				if (ContextObjectUtils.hasCardinalityGreaterThanOne(lastSourceElement)) {
					parseException = createParseException(
							DTModelValidationMessages.GlxExprParserVisitorImpl_37, token,
							IValidationItem.ErrorCode.LIST_TO_SINGLE_NODE);
				} else {
					// Otherwise check for a multi-valued parent of the target
					IContextObject targetMultiValueParent = ContextObjectUtils
							.getNearestMultyValueParent(returnObject);
					if (targetMultiValueParent != null) {
						parseException = createParseException(MessageFormat.format(
										DTModelValidationMessages.GlxExprParserVisitorImpl_7,
										new Object[] {
												multiValuedStep.getToken().image,
												targetMultiValueParent.getQName().getLocalPart() }), token,
										IValidationItem.ErrorCode.PARENT_LIST_TO_SINGLE_NODE);
					} else {
						parseException = createParseException(
								DTModelValidationMessages.GlxExprParserVisitorImpl_37, token,
								IValidationItem.ErrorCode.LIST_TO_SINGLE_NODE);
					}
				}
			}
		}
		return parseException;
	}

	/**
	 * Sets the end position on the passed token, so the caller's token ends up spanning the whole
	 * expression up to, but excluding, the trailing line separator.
	 */
	private CompletionProposal composeProposalForWrongResultType(Token token, String expectedTypeString) {
		logger.log(Level.FINE, new StringBuilder(
				"MappingExpression = \"")
				.append(stringExpression).append("\"").toString());
		// The line separator that ExpressionHelper appends starts right after the last character.
		token.endColumn = StringUtils.getOffsetOnLine(stringExpression,
				stringExpression.length() - StringUtils.LINE_SEPARATOR.length());
		token.endLine = StringUtils.getLineNumber(stringExpression, stringExpression.length() - 1);
		String displayString = KEYWORD_CAST_AS + " " + expectedTypeString;
		// The fix drops the trailing separator before wrapping. With a one-character separator,
		// "/a/b" plus the separator and expected type xs:string give "(/a/b) cast as xs:string".
		String fix = "(" + stringExpression.substring(0, stringExpression.length() - StringUtils.LINE_SEPARATOR.length())
		+ ")" + " "
		+ KEYWORD_CAST_AS + " " + expectedTypeString;
		CompletionProposal completionProposal = createCompletionProposal(displayString, fix, token);
		return completionProposal;
	}

	/**
	 * Only the begin position is set; callers that need an end position set it themselves.
	 */
	private Token createNewTokenFromBegining() {
		Token token = new Token();
		token.beginLine = 1;
		token.beginColumn = 1;
		return token;
	}

	/**
	 * Under a container (the root, a function, a list) the path starts a new child expression.
	 * Under an expression its nodes add their steps to that same expression, which lets
	 * parenthesised parts continue an enclosing path.
	 */
	@Override
	public Object visit(GlxExprPathExpr node, Object data) {
		EExpression expression = null;
		if (data instanceof EExpressionContainer) {
			expression = new EExpression();
			((EExpressionContainer) data).addChild(expression);
		} else {
			expression = (EExpression) data;
		}
		commonVisit(node, expression);
		return null;
	}

	@Override
	public Object visit(GlxExprLiteralInt node, Object data) {
		// Integer literals are typed as xs:long and floating literals as xs:double, whatever their
		// magnitude or precision.
		Token token = node.getToken();
		IContextObject.TYPE type = findCOTypeByQName(CtxObjTypeXsd.TYPE_LONG.getQName());
		return addLiteral((EExpression) data, token, token.image, type);
	}

	@Override
	public Object visit(GlxExprLiteralFloat node, Object data) {
		Token token = node.getToken();
		IContextObject.TYPE type = findCOTypeByQName(CtxObjTypeXsd.TYPE_DOUBLE.getQName());
		return addLiteral((EExpression) data, token, token.image, type);
	}

	@Override
	public Object visit(GlxExprLiteralBoolean node, Object data) {
		Token token = node.getToken();
		IContextObject.TYPE type = findCOTypeByQName(CtxObjTypeXsd.TYPE_BOOLEAN.getQName());
		return addLiteral((EExpression) data, token, token.image, type);
	}

	/**
	 * Removes the surrounding quote characters, then resolves Java-style escapes. For example, the
	 * image 'a\tb' becomes a, a tab character and b.
	 */
	@Override
	public Object visit(GlxExprLiteralString node, Object data) {
		Token token = node.getToken();
		String image = token.image;
		String strLiteral = stripString(image);
		String escapedStrLiteral = EscapeUtils.unescapeJava(strLiteral);
		IContextObject.TYPE type = findCOTypeByQName(CtxObjTypeXsd.TYPE_STRING.getQName());
		return addLiteral((EExpression) data, token, escapedStrLiteral, type);
	}

	@Override
	public Object visit(GlxExprLiteralDateTime node, Object data) {
		Token token = node.getToken();
		IContextObject.TYPE type = findCOTypeByQName(CtxObjTypeXsd.TYPE_DATETIME.getQName());
		return addLiteral((EExpression) data, token, token.image, type);
	}

	@Override
	public Object visit(GlxExprLiteralDate node, Object data) {
		Token token = node.getToken();
		IContextObject.TYPE type = findCOTypeByQName(CtxObjTypeXsd.TYPE_DATE.getQName());
		return addLiteral((EExpression) data, token, token.image, type);
	}

	@Override
	public Object visit(GlxExprLiteralTime node, Object data) {
		Token token = node.getToken();
		IContextObject.TYPE type = findCOTypeByQName(CtxObjTypeXsd.TYPE_TIME.getQName());
		return addLiteral((EExpression) data, token, token.image, type);
	}

	@Override
	public Object visit(GlxExprFunctionCall node, Object data) {
		Token token = node.getToken();
		String name = null;
		String namespace = null;

		// "fn:concat" splits into prefix fn and name concat; a name with two or more colons
		// produces more than two parts and ends in IllegalStateException below.
		String[] qnTokens = StringUtils.split(token.image, ":");
		if (qnTokens.length == 2) {
			String nsPrefix = qnTokens[0];
			namespace = localPref2Ns.getNamespace(nsPrefix);
			// The error is reported but the call is still built. QName turns a null namespace into
			// the empty one, so the call is then matched like an unprefixed call.
			if (namespace == null) {
				//The prefix is not defined
				IParseException error = composeParseExceptionForMissingNsDeclaration(token, nsPrefix);
				addError(error);
			}
			name = qnTokens[1];
		} else if (qnTokens.length == 1) {
			namespace = "";
			name = qnTokens[0];
			// Only unprefixed names are checked against the reserved list, so a prefixed call with
			// such a local name is not rejected here.
			if (RESERVED_FUNCTION_NAMES.containsKey(name)) {
				Object value = RESERVED_FUNCTION_NAMES.get(name);
				if (EList.class.equals(value)) {
					// "empty-sequence()" with no arguments becomes an empty list step; with
					// arguments it falls through to the reserved-name error.
					if (node.jjtGetNumChildren() == 0) {
						return templateList(node, token, data);
					}
				}
				IParseException error = composeParseExceptionForReservedFuncNames(
						token, name);
				addError(error);
				// No step is added for a rejected name, so the enclosing expression lacks this
				// part.
				return null;

			}
		} else {
			throw new IllegalStateException("Wrong argument size:" + token);
		}

		return templateFunction(new QName(namespace, name), node, data);
	}

	private IParseException composeParseExceptionForMissingNsDeclaration(Token token, String nsPrefix) {
		String message = NLS.bind(DTModelValidationMessages.GlxExprParserVisitorImpl_10, nsPrefix);
		IParseException error = createParseException(message, token, IValidationItem.ErrorCode.PREFIX_NOT_DEFINED);
		return error;
	}

	private IParseException composeParseExceptionForReservedFuncNames(Token token,
			String name) {
		String message = NLS.bind(DTModelValidationMessages.GlxExprParserVisitorImpl_11, name);
		IParseException error = createParseException(message, token, IValidationItem.ErrorCode.UNPREFIXED_FUNCTION);
		return error;
	}

	@Override
	public Object visit(GlxExprAndNode node, Object data) {
		// The operator keyword is lower-cased with a fixed locale, so "AND" and "and" both look up
		// a function named "and".
		return templateFunction(new QName(node.getToken().image.toLowerCase(Locale.ENGLISH)), node, data);
	}

	@Override
	public Object visit(GlxExprOrNode node, Object data) {
		return templateFunction(new QName(node.getToken().image.toLowerCase(Locale.ENGLISH)), node, data);
	}
	 
	@Override
	public Object visit(GlxExprUNONode node, Object data) {		
		return templateFunction(new QName(UNARY_MINUS_FUNCTION), node, data);
	}
	
	@Override
	public Object visit(GlxExprNotNode node, Object data) {
		return doVisitBIFunction(node, data);
	}

	@Override
	public Object visit(GlxExprEQNode node, Object data) {
		return doVisitBIFunction(node, data);
	}

	@Override
	public Object visit(GlxExprNENode node, Object data) {
		Token token = node.getToken();
		// Rewrites the token before its image is used as the function name, so "<>" and "!=" both
		// match the description for "!=".
		if (token.image.equals("<>")) {
			token.image = "!=";
		}
		return doVisitBIFunction(node, data);
	}

	@Override
	public Object visit(GlxExprAddNode node, Object data) {
		return doVisitBIFunction(node, data);
	}

	@Override
	public Object visit(GlxExprSubtractNode node, Object data) {
		return doVisitBIFunction(node, data);
	}

	@Override
	public Object visit(GlxExprMulNode node, Object data) {
		return doVisitBIFunction(node, data);
	}

	@Override
	public Object visit(GlxExprDivNode node, Object data) {
		return doVisitBIFunction(node, data);
	}

	@Override
	public Object visit(GlxExprLTNode node, Object data) {
		return doVisitBIFunction(node, data);
	}

	@Override
	public Object visit(GlxExprGTNode node, Object data) {
		return doVisitBIFunction(node, data);
	}

	@Override
	public Object visit(GlxExprLENode node, Object data) {
		return doVisitBIFunction(node, data);
	}

	@Override
	public Object visit(GlxExprGENode node, Object data) {
		return doVisitBIFunction(node, data);
	}

	/**
	 * The operator text becomes a local name in the empty namespace. For example, "+" gives
	 * QName("+"), which candidates pass through isBuildInAndHasSymbolMatch when a description's
	 * symbol is "+".
	 */
	private Object doVisitBIFunction(SimpleNode node, Object data) {
		return templateFunction(new QName(node.getToken().image), node, data);
	}

	/**
	 * Binds a prefix for the nodes visited after this declaration. A prefix that already resolves
	 * is reported as DUBLICATE_PREFIX and keeps its earlier namespace.
	 */
	@Override
	public Object visit(GlxExprXmlNS node, Object data) {
		Token token = node.getToken();
		// The prefix and namespace are extracted from the node by GlxExprVisitorHelper.
		KeyValuePair<String, String> prefixNamespace = GlxExprVisitorHelper.toPrefixNamespace(node);
		String prefix = prefixNamespace.getKey();
		String namespace = prefixNamespace.getValue();

		String existingNs = localPref2Ns.getNamespace(prefix);

		if (existingNs != null) {
			IParseException parseException = composeParseExceptionForDuplicatePrefix(
					token, prefix);
			addError(parseException);

		} else {
			localPref2Ns.addNamespace(prefix, namespace);
		}

		return null;

	}

	private IParseException composeParseExceptionForDuplicatePrefix(Token token,
			String prefix) {
		String message = NLS.bind(DTModelValidationMessages.GlxExprParserVisitorImpl_12, prefix);
		IParseException error = createParseException(message, token, IValidationItem.ErrorCode.DUBLICATE_PREFIX);
		return error;
	}

	/**
	 * Looks at every child except the last, so a list is allowed only as the final step. For
	 * children [list, step] it returns true; for [step, list] it returns false.
	 */
	private boolean hasListAsMiddleNode(Node parentNode) {
		int count = parentNode.jjtGetNumChildren();

		for (int i = 0; i < count-1; i++) {
			Node node = parentNode.jjtGetChild(i);
			if (node instanceof GlxExprListNode) {
				return true; 
			}
		}
		return false;
	}

	@Override
	public Object visit(GlxExprListNode node, Object data) {
		/**
		 * We don't allow list in path. List is special function, that produces
		 * collection of elements, this is incompatible with path notation. Easy
		 * way is to think a combination like this will produce something like
		 * "cartesian product", which is nonsense in this context.
		 */
		if(hasListAsMiddleNode(node.jjtGetParent())) {
			// The error is reported but the list is still built, so later checks see its return
			// object.
			IParseException error = composeParseExceptionForInnerStepAsList(node);
			addError(error);
		}
		
		Token listStartToken = node.getToken();
		Token listEndToken = findListLastToken(listStartToken);
		// The synthetic token spans from the list's opening token to its closing token, giving
		// diagnostics on the list a range that covers all of it.
		Token token = new Token();
		token.beginColumn = listStartToken.beginColumn;
		token.beginLine = listStartToken.beginLine;
		token.endColumn = listEndToken.endColumn;
		token.endLine = listEndToken.endLine;
		return templateList(node, token, data);
	}

	/**
	 * Follows the token chain to the closing token; if the chain ends first, it falls back to the
	 * start token, so the range covers only the opening token.
	 */
	private Token findListLastToken(Token listStartToken) {
		Token listEndToken = listStartToken;
		
		// advance to the next token of kind 21, which ends the list
		while((listEndToken = listEndToken.next) != null
				&& listEndToken.kind != 21) {
		}
		if (listEndToken == null) {
			listEndToken = listStartToken;
		}
		return listEndToken;
	}

	private IParseException composeParseExceptionForInnerStepAsList(GlxExprListNode node) {
		IParseException error = createParseException(DTModelValidationMessages.GlxExprParserVisitorImpl_5,
				node.getToken(), IValidationItem.ErrorCode.LIST_IN_PATH);
		return error;
	}

	/**
	 * data must be an EExpression, since the list becomes a step of it. The list is the container
	 * for its element expressions, which are visited after it is added.
	 */
	private Object templateList(SimpleNode node, Token token, Object data) {
		EList list = new EList(token, expressionContext);
		((EExpression) data).addStep(list);
		commonVisit(node, list);
		return list;
	}

	private void commonVisit(SimpleNode node, Object data) {
		if (node != null) {
			node.childrenAccept(this, data);
		}
	}

	/**
	 * Adds the function to its parent before visiting the arguments, so the argument expressions
	 * can reach the enclosing expression through getParentExpressionContainer, as
	 * calculateForwardStepContext and the reverse-step visitor do. Matching runs in the finally
	 * block, after all arguments are built, and also runs if visiting an argument throws.
	 */
	private Object templateFunction(QName qname, SimpleNode node, Object data) {
		EFunction function = new EFunction(node.getToken(), qname);
		try {
			addStepToParent(data, function);
			commonVisit(node, function);
			return function;
		} finally {
			FunctionMatchingStatus matchingStatus = calculateFunctionReturnType(function);
			// Without a match the function keeps no return object or description, and the error
			// below reports the reason that matching collected.
			if (matchingStatus.hasMatch()) {
				function.setReturnObject(matchingStatus.getMatchedFunctionReturnObject());
				function.setFunctionDescription(matchingStatus.getMatchedFunctionDescription());
			}
			// Null both when nothing matched and when the matched description has no return type;
			// either way the call gets an error.
			IContextObject eReturnObject = function.getContextObject();
			if (eReturnObject == null) {
				IParseException parseException = createParseExceptionForMissingFunctionRT(node, matchingStatus);
				addError(parseException);
			}
			// A deprecated match still works but adds a warning naming the function.
			if (function.getFunctionDescription() != null && function.getFunctionDescription().isDepricated()) {
				IParseException parseWarning = composeParseExceptionForDepricateFunction(node, function);
				addWarning(parseWarning);
			}
		}
	}

	private IParseException createParseExceptionForMissingFunctionRT(SimpleNode node,
			FunctionMatchingStatus matchingStatus) {
		IParseException error = createParseException(matchingStatus.getErrorMessage(), matchingStatus
				.getCompletionProposal(), node.getToken(), matchingStatus.getErrorCode());
		return error;
	}

	private IParseException composeParseExceptionForDepricateFunction(SimpleNode node, EFunction function) {
		String message = MessageFormat.format(
				DTModelValidationMessages.GlxExprParserVisitor_UsageOfDeprecatedFunction, function
				.getFunctionDescription().getQName());
		IParseException parseException = createParseException(message, null, node.getToken(),
				IValidationItem.ErrorCode.FUNCTION_DEPRICATED);
		return parseException;
	}

	/**
	 * The parent is EExpressionContainer or EExpression (means EStep to be
	 * added).
	 * 
	 * @param parent
	 * @param step
	 *            EStep to be added to the parent
	 */
	private void addStepToParent(Object parent, EStep step) {
		if (parent instanceof EExpression) {
			((EExpression) parent).addStep(step);
		} else {
			((EExpressionContainer) parent).addChild(new EExpression(step));
		}
	}

	/**
	 * Matches a function call against the function descriptions of the
	 * expression context
	 * 
	 * @return the matching status
	 */
	private FunctionMatchingStatus calculateFunctionReturnType(EFunction functionCall) {
		if (functionCall == null) {
			throw new NullPointerException("FATAL! function cannot be null.");
		}
		if (expressionContext == null) {
			return new FunctionMatchingStatus(
					DTModelValidationMessages.GlxExprParserVisitorImpl_15, IValidationItem.ErrorCode.NO_EXPRESSION_CONTEXT);
		}

		FunctionDescription[] functionDescriptions = expressionContext.getFunctionDescriptions();
		if (functionDescriptions == null || functionDescriptions.length == 0) {
			return new FunctionMatchingStatus(DTModelValidationMessages.GlxExprParserVisitorImpl_16,
					IValidationItem.ErrorCode.NO_FUNCTIONS);
		}		
		String defaultNS = expressionContext.getDefaultNS();
		QName fcQName = functionCall.getQName();
		// The argument checks of a candidate report type errors; a wrong argument list sets its own code.
		FunctionMatchingStatus status = new FunctionMatchingStatus(null, IValidationItem.ErrorCode.INCOMPATIBLE_TYPES);
		
		for (FunctionDescription functionDescription : functionDescriptions) {
			//When function call name space is empty, this means it is a built-in
			if (!isFuncCallNsEmptyOrFuncDescNsMatch(functionDescription, functionCall)) {
				// Then function call namespace and function description namespace have to match
				continue;
			}
			if (!isFuncDescBuildInOrNsToDefaultNsOrNsToFuncCallNsMatch(functionDescription, functionCall, defaultNS)) {
				// Then Function description namespace have to match
				continue;
			}
			
			//When the function description's name is built-in, which means the 
			//function description has symbol, the symbol name and function call 
			//name have to match
			if (!isBuildInAndHasSymbolMatch(functionDescription, functionCall)
					&& !hasNameMatch(functionDescription, functionCall)) {
				continue;
			}			
			// A null argument list counts as zero formal parameters, so such a description matches
			// only calls without arguments.
			int fdFormalParametersCount = functionDescription.getArgumentTypeList() != null ? 
					functionDescription.getArgumentTypeList().length : 0;			
			int fcActualParametersCount = functionCall.getChildren().size();
			// Because counts must be equal, defineMatchedFunction can read actual parameter i for
			// every formal index.
			if (fdFormalParametersCount != fcActualParametersCount) {
				if (status.getErrorMessage() == null) {
					String errorMessage = composeErrorMessageForWrongFunctionArgList(fcQName);
					status.setErrorMessage(errorMessage);
					status.setErrorCode(IValidationItem.ErrorCode.WRONG_ARGUMENT_LIST);
				}
				continue;
			} 
			
			defineMatchedFunction(status, functionDescription, functionCall);
		}

		// The not-found error is used only when no candidate got far enough to leave a message;
		// otherwise that more specific message is reported.
		if (!status.hasMatch() && status.getErrorMessage() == null) {
			String errorMessage = composeErrorMessageForUnknownFunction(fcQName); 
			FunctionMatchingStatus resultStatus = new FunctionMatchingStatus(errorMessage, IValidationItem.ErrorCode.FUNCTION_NOT_FOUND);
			return resultStatus;
		}
		
		return status;
	}

	/**
	 * True if the description has a symbol, or its namespace is the default namespace, or its
	 * namespace equals the call's namespace.
	 */
	private boolean isFuncDescBuildInOrNsToDefaultNsOrNsToFuncCallNsMatch(
			FunctionDescription functionDescription, EFunction functionCall, String defaultNS) {
		
		String fdSymbol = functionDescription.getSymbol();
		QName fdQName = functionDescription.getQName();
		String fdNS = fdQName.getNamespaceURI();
		QName fcQName = functionCall.getQName();
		String fcNS = fcQName.getNamespaceURI();
		
		return (fdSymbol != null)
			|| (fdNS.equals(defaultNS))
			|| (fdNS.equals(fcNS));
	}

	/**
	 * An unprefixed call has the empty namespace and passes this filter for any description; a
	 * prefixed call passes only for descriptions in its own namespace.
	 */
	private boolean isFuncCallNsEmptyOrFuncDescNsMatch(
			FunctionDescription functionDescription, EFunction functionCall) {

		QName fdQName = functionDescription.getQName();
		String fdNS = fdQName.getNamespaceURI();
		QName fcQName = functionCall.getQName();
		String fcNS = fcQName.getNamespaceURI();
		
		return ("".equals(fcNS)) || (fcNS.equals(fdNS));
	}

	/**
	 * Descriptions with a symbol are matched against the call's local name by that symbol;
	 * hasNameMatch is the fallback for all descriptions.
	 */
	private boolean isBuildInAndHasSymbolMatch(FunctionDescription functionDescription,
			EFunction functionCall) {

		QName fcQName = functionCall.getQName();
		String fcName = fcQName.getLocalPart();
		String fdSymbol = functionDescription.getSymbol();
		
		return (fdSymbol != null) && (fdSymbol.equals(fcName));
	}
	
	private boolean hasNameMatch(FunctionDescription functionDescription,
			EFunction functionCall) {

		QName fdQName = functionDescription.getQName();
		String fdName = fdQName.getLocalPart();
		QName fcQName = functionCall.getQName();
		String fcName = fcQName.getLocalPart();
		
		return fdName.equals(fcName);
	}
	
	private String composeErrorMessageForWrongFunctionArgList(QName fcQName) {
		return NLS.bind(DTModelValidationMessages.GlxExprParserVisitorImpl_17, fcQName);
	}

	private String composeErrorMessageForUnknownFunction(QName fcQName) {
		return NLS.bind(
				DTModelValidationMessages.GlxExprParserVisitorImpl_32, fcQName);
	}

	/**
	 * Computes the least compatible level over all parameters and compares it with the best level
	 * stored in status. Problems found along the way become the status message or, for
	 * cardinality, a separate error.
	 */
	private void defineMatchedFunction(FunctionMatchingStatus status, 
			FunctionDescription functionDescription, EFunction functionCall) {
		IContextObject currentFunctionReturnCtxObjAs = null;
		IContextObject[] fdFormalParameters = functionDescription.getArgumentTypeList();
		List<EExpression> fcActualParameters = functionCall.getChildren();
		TypesCompatibilityLevel leastCompatibleParamCL = TypesCompatibilityLevel.createSameTypesLevel();

		Map<IContextObject.TYPE, KeyValuePair<IContextObject.TYPE, Integer>> incompatibleParams = 
				new HashMap<IContextObject.TYPE, KeyValuePair<IContextObject.TYPE,Integer>>();
		
		// The loop stops at the first parameter whose return object or type is missing, or once
		// the level has become incompatible.
		for (int i = 0; fdFormalParameters != null && i < fdFormalParameters.length; i++) {
			EExpression fcActualParameter = fcActualParameters.get(i);
			IContextObject fdFormalParameter = fdFormalParameters[i];
			IContextObject fcActualParameterRO = fcActualParameter.getReturnObject();
			if (fcActualParameterRO == null) {
				leastCompatibleParamCL = TypesCompatibilityLevel.createUncompatibleTypesLevel();
				// The message numbers the parameter from 1, so index 0 is reported as parameter 1.
				String errorMessage = createErrorMessageForMissingFunctionParamRO(i);
				status.setErrorMessage(errorMessage);
				break;
			}
			
			IContextObject.TYPE fdFormalParameterType = fdFormalParameter.getType();
			IContextObject.TYPE fcActualParameterType = fcActualParameterRO.getType();
			if (fdFormalParameterType==null || fcActualParameterType==null) {
				leastCompatibleParamCL = TypesCompatibilityLevel.createUncompatibleTypesLevel();
				String errorMessage = createErrorMessageForMissingFunctionParameterTypes(functionCall,
						fdFormalParameterType, fcActualParameterType);
				status.setErrorMessage(errorMessage);
				break;
			}
			
			// A non-null result from a later parameter replaces one from an earlier parameter.
			IContextObject extractedFunctionReturnCtxObjFromAnnotation = 
				extractFunctionReturnCtxObjectByAnnotation(functionDescription,
						fdFormalParameter, fcActualParameterRO);
			if (extractedFunctionReturnCtxObjFromAnnotation != null) {
				currentFunctionReturnCtxObjAs = extractedFunctionReturnCtxObjFromAnnotation;
			}
			
			/**
			 * If the function call parameter's return object type is ANY_TYPE (xs:anyType)
			 * and the parameter is an empty list, its type is taken as the expected one,
			 *         e.g
			 *         if($send_not_app_visible = true(),(),'31.12.9999')
			 */
			if (CtxObjTypeXsd.TYPE_ANY_TYPE.equals(fcActualParameterType) &&
					fcActualParameter.getLastChildStep() instanceof EList &&
					((EList)fcActualParameter.getLastChildStep()).getChildren().isEmpty()) {
				// An empty "()" passed where a typed value is expected, as in the if(...) example,
				// takes the formal type so that it counts as compatible.
				fcActualParameterType = fdFormalParameterType;	
			}

			TypesCompatibilityLevel currentParamCL = ExpressionContext.getCompatibilityLevel(
					fcActualParameterType, fdFormalParameterType);
			// Keeps the worst level seen, so one incompatible parameter makes the whole candidate
			// incompatible.
			if (leastCompatibleParamCL.isMoreCompatibleThan(currentParamCL)) {
				leastCompatibleParamCL = currentParamCL;
			}
			if (currentParamCL.equals(TypesCompatibilityLevel.createUncompatibleTypesLevel())) {
				// Keyed by formal type, so a later incompatible parameter with the same formal
				// type replaces the earlier entry; the value holds the actual type and the 0-based
				// index.
				incompatibleParams.put(fdFormalParameter.getType(), new KeyValuePair<IContextObject.TYPE, Integer>
				(fcActualParameter.getContextObject().getType(), i));
			}
			
			/**
			 * Incompatible parameters: quick fix that appends a cast to the
			 * formal parameter type to the actual parameter
			 */
			if (leastCompatibleParamCL.equals(TypesCompatibilityLevel.createUncompatibleTypesLevel())) {
				// The quick fix casts this argument to the formal type; the loop then stops, so
				// later parameters are neither checked nor proposed.
				CompletionProposal completionProposal = composeProsalForFunctionParameterCastAs(
						fcActualParameter, fdFormalParameter);
				status.setCompletionProposal(completionProposal);
				break;
			}
			EStep fcActualParameterLastListStep = fcActualParameter.getLastStepWithCardinalityGreaterThanOne();
			boolean fcActualIsList = fcActualParameterLastListStep != null;
			boolean fdFormalIsList = ContextObjectUtils.hasCardinalityGreaterThanOne(fdFormalParameter);
			// A multi-valued argument for a single-valued parameter is added as an error directly,
			// even if this candidate does not end up as the match.
			if ((fcActualIsList) && !fdFormalIsList) {
				IParseException error = composeParseExceptionForArgumentCardinality(fcActualParameter,
						fdFormalParameterType, fcActualParameterType);
				addError(error);
			}
		}

		// Equal levels mean two candidates fit equally well: the ambiguity message is set but the
		// earlier match is kept. Only a strictly more compatible candidate replaces the match,
		// with the annotation-derived return object taking precedence over the declared return
		// type.
		if (leastCompatibleParamCL.areTypesCompatible()) {
			if (leastCompatibleParamCL.equals(status.getMatchedFunctionCompatibilityLevel())) {
				String errorMessage = createErrorMessageForAmbiguousFunctions(status, functionDescription,
						functionCall);
				status.setErrorMessage(errorMessage);
			}
			if (leastCompatibleParamCL.isMoreCompatibleThan(status
					.getMatchedFunctionCompatibilityLevel())) {
				status.setMatchedFunctionDescription(functionDescription);
				status.setMatchedFunctionCompatibilityLevel(leastCompatibleParamCL);
				status.setMatchedFunctionReturnObject(
						currentFunctionReturnCtxObjAs != null ? 
								currentFunctionReturnCtxObjAs : 
									functionDescription.getReturnType());
			}
		} else if (status.getErrorMessage() == null && incompatibleParams.size() > 0){
			String errorMessage = prepareIncopatibleParamsMessage(functionDescription, incompatibleParams);
			status.setErrorMessage(errorMessage);
		}
	}

	private String createErrorMessageForAmbiguousFunctions(FunctionMatchingStatus status,
			FunctionDescription functionDescription, EFunction functionCall) {
		QName fcQName = functionCall.getQName();
		String errorMessage = NLS.bind(DTModelValidationMessages.GlxExprParserVisitorImpl_26,
				new String[] {fcQName.toString(), String
				.valueOf(status.getMatchedFunctionDescription()), functionDescription.toString() });
		return errorMessage;
	}

	private IParseException composeParseExceptionForArgumentCardinality(EExpression fcActualParameter, 
			IContextObject.TYPE fdFormalParameterType, IContextObject.TYPE fcActualParameterType) {
		// The error is placed on the argument's last step, the one that makes it multi-valued or
		// not.
		Token token = fcActualParameter.getLastChildStep().getToken();
		String errorMessage = NLS
				.bind(DTModelValidationMessages.GlxExprParserVisitorImpl_25, new String[] {
						ContextObjectUtils.getQNameToString(IContextObject.KIND.ELEMENT, fdFormalParameterType
								.getQName(), localPref2Ns),
						StringUtils.LINE_SEPARATOR, ContextObjectUtils.getQNameToString(IContextObject.KIND.ELEMENT,
								fcActualParameterType.getQName(), localPref2Ns) });
		IParseException error = createParseException(errorMessage, token,
				IValidationItem.ErrorCode.LIST_TO_SINGLE_NODE);
		return error;
	}

	/**
	 * Replaces the whole argument with a parenthesised cast. For argument text /a/b the
	 * replacement is "(/a/b) cast as " followed by the formal type's rendered name.
	 */
	private CompletionProposal composeProsalForFunctionParameterCastAs(
			EExpression fcActualParameter, IContextObject fdFormalParameter) {
		Token replacedToken = createToken(fcActualParameter);
		String goalType = ContextObjectUtils.getQNameToString(
				IContextObject.KIND.ELEMENT, fdFormalParameter.getType()
				.getQName(), localPref2Ns);
		// The start index is decreased by 1 and the end used as is, the same conversion that
		// createCompletionProposal applies to the same token.
		String oldExpression = 
			stringExpression.substring(StringUtils.lineIndexToAbsolute(stringExpression,
					replacedToken.beginColumn, replacedToken.beginLine) - 1,
					StringUtils.lineIndexToAbsolute(stringExpression,
							replacedToken.endColumn, replacedToken.endLine));
		String fixedExpression = 
			"(" + oldExpression + ")" + " " + KEYWORD_CAST_AS + " " + goalType;
		CompletionProposal completionProposal = createCompletionProposal(
				KEYWORD_CAST_AS + " " + goalType, fixedExpression, replacedToken); 
		return completionProposal;
	}

	/**
	 * The annotation on the description's return type may name a formal parameter. When the
	 * current parameter has that name, the actual argument's object becomes the function's result.
	 * With forced cardinality, a copy of the argument's object is built with the description's
	 * maxOccurs and the same parent; otherwise the argument's object is used as is.
	 */
	private IContextObject extractFunctionReturnCtxObjectByAnnotation(
			FunctionDescription functionDescription, IContextObject fdFormalParameter,
			IContextObject fcActualParameterRO) {
		IContextObject currentFunctionReturnCtxObjAs = null;
		String currentFunctionResultTypeLike = null;
		boolean currentFunctionForceResultCardinality = false;
		IContextObject fdReturnedCtxObj = functionDescription.getReturnType();
		String annotation = null;
		if (fdReturnedCtxObj != null) {
			annotation = fdReturnedCtxObj.getAnnotation();
			currentFunctionResultTypeLike =
				ExpressionHelper.getResultLikeArgument(annotation);
			currentFunctionForceResultCardinality =
				ExpressionHelper.getForceResultCardinality(annotation);
		}
		// Returns null when there is no annotation or the named parameter is a different one, so
		// the declared return type is used.
		if (currentFunctionResultTypeLike != null && 
				currentFunctionResultTypeLike.equals(fdFormalParameter.getQName().getLocalPart())) {
			if (currentFunctionForceResultCardinality) {
				int maxOccurs = functionDescription.getReturnType().getMaxOccurs();
				currentFunctionReturnCtxObjAs = ContextObjectFactory.getInstance().createContextObject(
						fcActualParameterRO.getQName(),
				        fcActualParameterRO.getKind(),
						fcActualParameterRO.getType(),
				        fcActualParameterRO.getProperties(),
				        fcActualParameterRO.getMinOccurs(),
				        maxOccurs,
				        fcActualParameterRO.getDefaultValue());
				currentFunctionReturnCtxObjAs.setParent(fcActualParameterRO.getParent());
			} else {
				currentFunctionReturnCtxObjAs = fcActualParameterRO;
			}
		}
		return currentFunctionReturnCtxObjAs;
	}

	/**
	 * Picks the detail text for both types missing, only the formal type missing, or only the
	 * actual type missing, and wraps it with the call's name.
	 */
	private String createErrorMessageForMissingFunctionParameterTypes(
			EFunction functionCall, IContextObject.TYPE fdFormalParameterType,
			IContextObject.TYPE fcActualParameterType) {
		QName fcQName = functionCall.getQName();
		String fcQn2String = ContextObjectUtils.getQNameToString(
				IContextObject.KIND.ELEMENT, fcQName, localPref2Ns);
		String message = null;
		if (fdFormalParameterType == null && fcActualParameterType == null) {
			message = DTModelValidationMessages.GlxExprParserVisitorImpl_19;
		} else if (fdFormalParameterType == null) {
			message = DTModelValidationMessages.GlxExprParserVisitorImpl_20;
		} else {
			message = DTModelValidationMessages.GlxExprParserVisitorImpl_21;
		}
		return NLS.bind(DTModelValidationMessages.GlxExprParserVisitorImpl_14, fcQn2String, message);
	}

	private String createErrorMessageForMissingFunctionParamRO(int i) {
		return NLS.bind(DTModelValidationMessages.GlxExprParserVisitorImpl_13,
				Integer.valueOf(i + 1));
	}
	
	
	/**
	 * One line per entry, each followed by a line separator; parameter numbers are 1-based, so
	 * stored index 2 is reported as 3.
	 */
	private String prepareIncopatibleParamsMessage(FunctionDescription functionDescription, 
			Map<IContextObject.TYPE, KeyValuePair<IContextObject.TYPE, Integer>> incompatibleParams) {
		StringBuilder msgBuilder = new StringBuilder();
		for (Map.Entry<IContextObject.TYPE, KeyValuePair<IContextObject.TYPE, Integer>> problemParam : incompatibleParams.entrySet()) {
			IContextObject.TYPE expectedType = problemParam.getKey();
			IContextObject.TYPE actualType = problemParam.getValue().getKey();
			Integer paramNumber = problemParam.getValue().getValue() + 1;
			String errorMessage = NLS.bind(
					DTModelValidationMessages.GlxExprParserVisitorImpl_31, new Object[] {
							functionDescription.getQName().getLocalPart(),
							paramNumber,
							ContextObjectUtils.getQNameToString(IContextObject.KIND.ELEMENT, 
									expectedType.getQName(), localPref2Ns), 
							ContextObjectUtils.getQNameToString(IContextObject.KIND.ELEMENT, 
									actualType.getQName(), localPref2Ns)
									});
			msgBuilder.append(errorMessage + StringUtils.LINE_SEPARATOR);
		}
		return msgBuilder.toString();
	}

	/**
	 * Spans from the first step's token start to the last step's token end, which covers the whole
	 * argument when its steps are in source order; the argument must have at least one step.
	 */
	private Token createToken(EExpression actualParameter) {
		Token replacedToken = new Token();
		replacedToken.beginColumn = actualParameter.getSteps().get(0).getToken().beginColumn;
		replacedToken.beginLine = actualParameter.getSteps().get(0).getToken().beginLine;
		replacedToken.endColumn = actualParameter.getLastChildStep().getToken().endColumn;
		replacedToken.endLine = actualParameter.getLastChildStep().getToken().endLine;
		return replacedToken;
	}

	private Object addLiteral(EExpression expression, Token token, String value, IContextObject.TYPE type) {
		// Each literal gets its own context object named "literal" with cardinality 0..1 and the
		// literal text as its value.
		IContextObject contextObject = expressionContext.getContextFactory().createContextObject(
				new QName("literal"), IContextObject.KIND.ELEMENT,
				0, 1, value, type);
		EStep literalStep = new ELiteral(token, contextObject);
		expression.addStep(literalStep);
		return literalStep;
	}

	private IParseException createParseException(String errorMessage, Token token
			, IValidationItem.ErrorCode code) {
		IParseException parseException = new ParseException(errorMessage, token, code);
		return parseException;
	}
	
	private IParseException createParseException(String errorMessage, 
			CompletionProposal completionProposal, Token token, IValidationItem.ErrorCode code) {
		IParseException parseException = new ParseException(errorMessage,
				token, completionProposal, code);
		return parseException;
	}

	/**
	 * Removes the first and last characters, the quotes, so "'x'" gives "x". An empty string is
	 * returned unchanged and a one-character string yields "".
	 */
	private String stripString(String str) {
		if (str == null) {
			return null;
		}
		int strLength = str.length();
		if (strLength == 0) {
			return str;
		}
		return str.substring(1, strLength - 1);
	}

	@Override
	public Object visit(GlxExprRootSelector node, Object data) {
		Token token = node.getToken();
		// The error is reported, but the root step is still added.
		if (returnObject != null && returnObject.getKind().equals(IContextObject.KIND.TEXT_NODE)) {
			IParseException error = createParseException(
				"Cannot use root selector, when target node is text()",
				token, IValidationItem.ErrorCode.ROOT_TO_TEXT_NODE);
			addError(error);
		}
		EStep step = null;
		// Outside an EExpression nothing is added and null is returned.
		if (data instanceof EExpression) {
			EExpression expression = (EExpression) data;
			step = new ERootSelector(token, rootContextObject);
			expression.addStep(step);
		}
		return step;
	}
	
	/**
	 * XPath child:: axis (default step).
	 * 
	 * Resolves the step against the previous step of the expression, or, if it
	 * is the first step, against the enclosing expression or the parent context
	 * object. A step following a cast is reported as an error.
	 */
	@Override
	public Object visit(GlxExprForwardStep node, Object data) {
		IContextObject ctxObj = null;
		Token currentToken = node.getToken();
		String path = "";
		// Forward steps always arrive inside an expression; anything else means the tree and the
		// model are out of step.
		if (!(data instanceof EExpression)) {
			throw new IllegalStateException("It is expected EExpression as parent in this place.");
		}
		EExpression expression = (EExpression) data;
		EStep lastStep = expression.getLastChildStep();
		// Nothing is added after a cast, so the steps that follow are resolved against whatever
		// came before it.
		if (lastStep instanceof ECast) {
			/**
			 * (/*:a/*:b cast as T2)/c or 2*(/a/b cast as T4)/c
			 * A step cannot follow a cast
			 */
			IParseException error = createParseException(DTModelValidationMessages.GlxExprParserVisitorImpl_36,
					currentToken, IValidationItem.ErrorCode.CAST_AS_STEP);
			addError(error);
			return null;
		} else if (lastStep == null) {
			/**
			 * First step of the expression: resolve it in the enclosing
			 * expression or in the parent context object
			 */
			EExpression parentExpression = calculateForwardStepContext(expression);
			path = currentToken.image;
			if (parentExpression != null) {
				ctxObj = findContextObject(parentExpression.getSteps().get(parentExpression.getSteps().size() - 2).getContextObject().getProperties(), currentToken);
			} else if (parentContextObject != null) {
				ctxObj = findContextObject(parentContextObject.getProperties(), currentToken);
			}
		} else {
			IContextObject lastStepCtxObj = lastStep.getContextObject();
			/**
			 * /*:a/*:b
			 * Resolve the step among the properties of the previous step
			 */
			if (lastStepCtxObj != null) {
				ctxObj = findContextObject(lastStepCtxObj.getProperties(), currentToken);
			}
			if (lastStep instanceof ERootSelector) {
				ERootSelector rootRef = (ERootSelector)lastStep;
				// No separator is inserted after a root selector, unlike after a reference, where
				// a step "b" after a reference with XPath "/a" gives "/a/b".
				path = rootRef.getXPath() + currentToken.image;
			} else if (lastStep instanceof EReference) {
				EReference parentRef = (EReference)lastStep;
				path = parentRef.getXPath() + "/" + currentToken.image;
			} else {
				path = ContextObjectUtils.getContextObjectName(lastStepCtxObj) + "/" + currentToken.image;
			}
		}
		EStep step = null;
		if (ctxObj != null) {
			step = new EReference(currentToken, ctxObj, path);
		} else {
			IParseException error = composeParseExpressionForWrongExpressionReference(currentToken, path);
			addError(error);
			// The error itself becomes the step, so the expression keeps its position and the
			// following steps see a step without a context object.
			step = error;
		}
		expression.addStep(step);
		return step;
	}

	/**
	 * Climbs at least one level and continues while the enclosing expression has at most one step,
	 * that is, only the container. It returns null when the climb reaches the root, and otherwise
	 * an expression with at least two steps, which the caller relies on when reading the step
	 * before last.
	 */
	private EExpression calculateForwardStepContext(EExpression expression) {
		EExpression parentExpression = expression;
		do {
			parentExpression = parentExpression.getParentExpressionContainer().getParentExpression();
		} while (parentExpression != null && parentExpression.getSteps().size() <= 1);
		return parentExpression;
	}

	/**
	 * Returns the first property that matches the token image under the current prefix bindings,
	 * so property order decides between several matches.
	 */
	private IContextObject findContextObject(IContextObject[] children, Token token) {
        for (IContextObject currentContextObject : children) {
            IContextObject contextObject = ContextObjectUtils.getContextObject(token.image, localPref2Ns, currentContextObject);
            if (contextObject != null) {
                return contextObject;
            }
        }
		return null;
	}
	
	private IParseException composeParseExpressionForWrongExpressionReference(Token currentToken, String path) {
		String errorMessage = NLS.bind(
				DTModelValidationMessages.GlxExprParserVisitorImpl_27, path);
		IParseException error = createParseException(errorMessage, currentToken,
				IValidationItem.ErrorCode.REFERENCE_NOT_FOUND);
		return error;
	}

	/**
	 * Handles "..". It finds the step this parent step applies to, either the last step of its own
	 * expression or, when that expression is empty or only a container, the step before the
	 * container in an outer expression. After a reference it moves to the referenced object's
	 * parent; a literal keeps its own object. At top level with no prior step it uses the parent
	 * of parentContextObject.
	 */
	@Override
	public Object visit(GlxExprReverseStep node, Object data) {
		Token token = node.getToken();
		// The text-node check runs first and reports its error even when no step is added later.
		validateReverseStepAsParentToTextNode(token);
		if(!(data instanceof EExpression)) {
			return null;
		}
		String path = "";
		IContextObject contextObject = null;
		EExpression expression = (EExpression) data;
		EExpression goalExpression = expression;
		// Climbs out of expressions that are empty or only hold a container, until it reaches one
		// with real steps or the root.
		while (isStepRelatedToOuterExpr(goalExpression)) {
			goalExpression = goalExpression.getParentExpressionContainer().getParentExpression();
		}
		if (goalExpression != null) {
			EStep goalStep = goalExpression.getLastChildStep();
			boolean goalStepIsOutsideTheExpression = isStepRelatedToOuterExpr((EExpression)data);
			/**
			 * If the expression is empty or contains only a container, the goal
			 * step is the one before the container in the outer expression
			 */
			if (goalStepIsOutsideTheExpression) {
				// When this expression has no steps of its own, the last step of the outer
				// expression is the container that holds it, so the step before that container is
				// used.
				goalStep = goalStep.getPriorStep();	
			}
			if (goalStep instanceof EReference) {
				EReference reference = ((EReference) goalStep);
				path = reference.getXPath() + "/" + token.image;
				contextObject = reference.getContextObject().getParent();
			} else if (goalStep instanceof ELiteral) {
				path = goalStep.getContextObject().getQName().getLocalPart() + token.image;
				contextObject = goalStep.getContextObject();
			} else {
				contextObject = goalStep.getContextObject();
			}
			// A container, or a step without a context object, has no reachable parent; the error
			// is added both as a diagnostic and as the step.
			if (goalStep instanceof EExpressionContainer || contextObject == null) {
				IParseException error = composeParseExceptionForUnreachableParentStep(token);
				addError(error);
				expression.addStep(error);
				return null;
			}
		} else {
			IContextObject expessionScope = parentContextObject;
			if (expessionScope == null) {
				IParseException error = composeParseExceptionForWrongParentMapping(token);
				addError(error);
				return null;
			} else {
				contextObject = expessionScope.getParent();
				if (contextObject == null) {
					IParseException error = composeParseExceptionForMissingParentMapping(token);
					addError(error);
					return null;
				}
				// A top-level ".." takes its context object from the parent of parentContextObject
				// and is recorded with path "..".
				path = "..";
			}
		}
		EStep step = new EParent(token, contextObject, path);
		expression.addStep(step);
		return step;
	}

	private IParseException composeParseExceptionForMissingParentMapping(Token token) {
		IParseException error = createParseException(
				DTModelValidationMessages.GlxExprParserVisitorImpl_39, null, token,
				IValidationItem.ErrorCode.NO_PARENT_MAPPING);
		return error;
	}

	private IParseException composeParseExceptionForWrongParentMapping(Token token) {
		IParseException error = createParseException(
				DTModelValidationMessages.GlxExprParserVisitorImpl_38, null, token,
				IValidationItem.ErrorCode.ERROR_PARENT);
		return error;
	}

	private IParseException composeParseExceptionForUnreachableParentStep(
			Token token) {
		IParseException error = createParseException(DTModelValidationMessages.GlxExprParserVisitorImpl_6,
				token, IValidationItem.ErrorCode.OUT_OF_CONTEXT);
		return error;
	}

	private void validateReverseStepAsParentToTextNode(Token token) {
		if (returnObject != null && returnObject.getKind().equals(IContextObject.KIND.TEXT_NODE)) {
			IParseException error = createParseException("Cannot use parent selector, when target node is text()",
				token, IValidationItem.ErrorCode.PARENT_TO_TEXT_NODE);
			addError(error);
		}
	}
	
	/**
	 * True for a non-null expression with no steps or with a single container step, meaning that
	 * the expression's context comes from outside it.
	 */
	private boolean isStepRelatedToOuterExpr(EExpression goalExpression) {
		return (goalExpression != null
				&& (goalExpression.getSteps().size() == 0 || (goalExpression.getSteps().size() == 1 
						&& (goalExpression.getSteps().get(0) instanceof EExpressionContainer))));
	}

	/**
	 * Handles ".". In an expression that already has steps it is unnecessary and only produces a
	 * warning with a fix that removes it. Otherwise it takes the context of the step before the
	 * enclosing container, or parentContextObject at top level.
	 */
	@Override
	public Object visit(GlxExprContextItemExpr node, Object data) {
		/**
		 * 1.) ./a
		 */
		if (!(data instanceof EExpression)) {
			return null;
		}
		Token token = node.getToken();
		String xpath = "";
		EExpression expression = (EExpression) data;
		EExpression goalExpression = expression;
		while (isStepRelatedToOuterExpr(goalExpression)) {
			goalExpression = goalExpression.getParentExpressionContainer().getParentExpression();
		}
		IContextObject contextObject = null;
		if (goalExpression != null) {
			EStep goalStep = goalExpression.getLastChildStep();
			boolean goalStepIsOutsideTheExpression = isStepRelatedToOuterExpr((EExpression)data);
			// the context item is unnecessary if the expression already has steps
			if (!goalStepIsOutsideTheExpression) {
				IParseException parseWarning = createParseWarningForUnnecessaryContextItem(token);
				addWarning(parseWarning);
				return null;
			}
			// The outer expression's last step is the container holding this expression, so its
			// prior step is the real context.
			goalStep = goalStep.getPriorStep();
			if (goalStep instanceof EReference) {
				EReference reference = ((EReference) goalStep);
				xpath = reference.getXPath() + "/" + token.image;
			} else {
				xpath = goalStep.getContextObject().getQName().getLocalPart() + "/" + token.image;
			}
			contextObject = goalStep.getContextObject();
		} else {
			contextObject = parentContextObject;
			if (contextObject == null) {
				IParseException error = composeParseExceptionForWrongParentMapping(token);
				addError(error);
				// The error is returned to the caller but is not added as a step.
				return error;
			}
			xpath = token.image;
		}
		EStep step = new EContextItem(token, contextObject, xpath);
		expression.addStep(step);
		return step;
	}
	
	private IParseException createParseWarningForUnnecessaryContextItem(Token token) {
		CompletionProposal completionProposal = composeProposalForUnnecessaryContextItem(token);
		IParseException warning = createParseException(
				DTModelValidationMessages.GlxExprParserVisitorImpl_35,
				completionProposal, token, IValidationItem.ErrorCode.CONTEXT_ITEM_UNNECESSARILY_USAGE);
		return warning;
	}
	
	/**
	 * The empty replacement makes the proposal delete the unnecessary "." token.
	 */
	private CompletionProposal composeProposalForUnnecessaryContextItem(Token token) {
		String displayString = DTModelValidationMessages.GlxExprParserVisitorImpl_22;
		String fixed = "";
		CompletionProposal completionProposal = createCompletionProposal(displayString, fixed, token);
		return completionProposal;
	}

	/**
	 * Converts the token's line and column positions to absolute offsets in stringExpression,
	 * moving the begin back by 1 and keeping the end, so the replacement covers the token's last
	 * character. For example, absolute values 3 and 5 give start 2 and length 3.
	 */
	private CompletionProposal createCompletionProposal(String displayString, String replacementString,
			Token replacedToken) {
		int start = StringUtils.lineIndexToAbsolute(stringExpression, replacedToken.beginColumn,
				replacedToken.beginLine) - 1;
		int end = StringUtils.lineIndexToAbsolute(stringExpression, replacedToken.endColumn,
				replacedToken.endLine);
		int length = end - start;
		CompletionProposal completionProposal = new CompletionProposal(replacementString, start,
				length, replacementString.length(), displayString);
		return completionProposal;
	}

	/**
	 * Children are visited with the cast as data: the operand expression first, then the type
	 * node, which sets the cast's return object. If the type cannot be resolved, the return object
	 * stays null and the unnecessary-cast check is skipped.
	 */
	@Override
	public Object visit(GlxExprCastExpression node, Object data) {
		/**
		 * (/*:a/*:b cast as T2) or 2*(/a/b cast as T4)
		 */
		Token currentToken = node.getToken();
		ECast cast = new ECast(currentToken);
		addStepToParent(data, cast);
		commonVisit(node, cast);
		if (cast.getContextObject() != null) {
    		EStep castedExpressionLastStep = cast.getParamList().size() > 0 ? cast.getParamList().get(0).getLastChildStep() : null;
    		// Warn if the casted value already is an instance of the target type
    		if ((castedExpressionLastStep != null) && (castedExpressionLastStep.getContextObject() != null)) {
    			IContextObject.TYPE initialType = castedExpressionLastStep.getContextObject().getType();
    			IContextObject.TYPE targetType = cast.getContextObject().getType();
    			// A cast whose operand already satisfies targetType.isInstance is reported only as
    			// a warning, with a fix that removes the "cast as" part.
    			if (targetType.isInstance(initialType)) {
    				IParseException warning = composeParseWarningForUnnecessaryCastAs(node, currentToken, initialType, targetType);
    				addWarning(warning);
    			}
    		}
		}
		return cast;
	}

	private IParseException composeParseWarningForUnnecessaryCastAs(GlxExprCastExpression node,
			Token currentToken, IContextObject.TYPE oldType, IContextObject.TYPE newType) {
		Token qfToken = createTokenForUnnecessaryCastAs(currentToken);
		CompletionProposal completionProposal = createCompletionProposal(DTModelValidationMessages.GlxExprParserVisitorImpl_23, "", qfToken);
		IParseException warning = composeParseExceptionForUnnecessaryWarning(node, oldType, newType, completionProposal);
		return warning;
	}

	private IParseException composeParseExceptionForUnnecessaryWarning(GlxExprCastExpression node, 
			IContextObject.TYPE oldType, IContextObject.TYPE newType, CompletionProposal completionProposal) {
		IParseException warning = createParseException(NLS.bind(
				DTModelValidationMessages.GlxExprParserVisitorImpl_28, ContextObjectUtils
				.getQNameToString(IContextObject.KIND.ELEMENT, oldType.getQName(), localPref2Ns),
				ContextObjectUtils.getQNameToString(IContextObject.KIND.ELEMENT, newType
						.getQName(), localPref2Ns)), completionProposal, node.getToken(),
				IValidationItem.ErrorCode.CAST_UNNECESSARILY_USAGE);
		return warning;
	}

	/**
	 * The fix range starts at the last "cast as" text before the type token and ends at the type
	 * token's end, so applying the fix leaves only the operand.
	 */
	private Token createTokenForUnnecessaryCastAs(Token currentToken) {
		/**
		 * The quick fix range starts at the last "cast as" before the type
		 * token and ends with the type token
		 */
		int tokenStart = StringUtils.lineIndexToAbsolute(stringExpression,
				currentToken.beginColumn, currentToken.beginLine);
		// The search is limited to the text before the type token, so an earlier cast in the same
		// expression is not picked when a later one is nearer.
		int start = new StringBuilder(stringExpression.substring(0, tokenStart))
				.lastIndexOf(KEYWORD_CAST_AS);
		Token newToken = new Token();
		newToken.beginLine = StringUtils.getLineNumber(stringExpression, start);
		newToken.beginColumn = StringUtils.getOffsetOnLine(stringExpression, start);
		newToken.endColumn = currentToken.endColumn;
		newToken.endLine = currentToken.endLine;
		return newToken;
	}

	@Override
	public Object visit(GlxExprType node, Object data) {
		Token currentToken = node.getToken();
		QName typeQName = tokenToQName(currentToken);
		IContextObject.TYPE type = findCOTypeByQName(typeQName);
		// An unknown type leaves the cast without a return object and returns null.
		if (type == null) {
			IParseException error = createParseException(
					NLS.bind(DTModelValidationMessages.GlxExprParserVisitorImpl_29, currentToken.image),
					currentToken, IValidationItem.ErrorCode.TYPE_NOT_FOUND);
			addError(error);
			return null;
		} else {
			// Type nodes occur only inside a cast, so data is the enclosing ECast; anything else
			// fails with ClassCastException.
			ECast cast = (ECast)data;
			IContextObject castedExpressionContextObject =
				cast.getParamList().size() > 0 ?
				cast.getParamList().get(0).getContextObject() : null;
			
			// The cast result keeps the operand's cardinality, or 1..1 when the cast has no
			// operand, and has the looked-up type.
			IContextObject lReturnObject = expressionContext.getContextFactory().createContextObject(
					typeQName, IContextObject.KIND.ELEMENT, 
					castedExpressionContextObject != null ? castedExpressionContextObject.getMinOccurs() : 1, 
					castedExpressionContextObject != null ? castedExpressionContextObject.getMaxOccurs() : 1,
							null, type);
			// The return object is passed to createRootContextObject, which gives it a root
			// context object above it.
			ContextObjectFactory.getInstance().createRootContextObject(new IContextObject[] {lReturnObject});
			cast.setReturnObject(lReturnObject);
			return lReturnObject;
		}
	}


	/**
	 * Turns "xs:int" into the namespace bound to xs plus "int". An undefined prefix is reported,
	 * yet a QName is still built; an image that splits into more than two parts throws
	 * IllegalArgumentException.
	 */
	private QName tokenToQName(Token token) {
		String tokenImage = token.image;
		// A leading '@' is dropped, so "@x" and "x" give the same QName.
		if (tokenImage.startsWith("@")) {
			// Remove the leading '@' if such exist
			tokenImage = tokenImage.substring(1);
		}
		QName resultQName = null;
		String[] qnTokens = StringUtils.split(tokenImage, ":");
		if (qnTokens.length == 2) {
			String nsPrefix = qnTokens[0];
			String namespace = localPref2Ns.getNamespace(nsPrefix);
			if (namespace == null) {
				//The prefix is not defined
				IParseException error = composeParseExceptionForMissingNsDeclaration(token, nsPrefix);
				addError(error);
			}
			resultQName = new QName(namespace, qnTokens[1]);
		} else if (qnTokens.length == 1) {
			resultQName = new QName("", qnTokens[0]);
		} else {
			throw new IllegalArgumentException("Invalid QName.");
		}
		return resultQName;
	}

	/**
	 * Returns null when there is no expression context or no context factory, so callers treat the
	 * type as unknown.
	 */
	private IContextObject.TYPE findCOTypeByQName(QName qname){
		if (expressionContext == null)
			return null;
		IContextFactory typeResolver = expressionContext.getContextFactory();
		if (typeResolver == null)
			return null;
		return typeResolver.getType(qname);
	}
	
	/**
	 * A marked path produces only an error with a fix. Token images are collected from the current
	 * token through the closing "~" token, so the range spans the whole marked entry. The fix
	 * replaces it with the same text without its first and last characters, so an entry of three
	 * tokens "~", "a" and "~" becomes "a". No step is added.
	 */
	@Override
	public Object visit(GlxExprMarkedPathExpr node, Object data) {
		Token currentToken = node.getToken();
		StringBuilder deletedMarkEntryBuilder = new StringBuilder(currentToken.image);
		Token nextToken = currentToken.next;
		while(nextToken.image != "~") {
			deletedMarkEntryBuilder.append(nextToken.image);
			nextToken = nextToken.next;
		}
		deletedMarkEntryBuilder.append(nextToken.image);
		String deletedMarkEntryString = deletedMarkEntryBuilder.toString();
		
		Token markedPathExprToken = createTokenForDeletedMarkedEntry(currentToken,
				deletedMarkEntryString, nextToken);
		CompletionProposal completionProposal = composeProposalForDeletedMarkEntry(markedPathExprToken);
		IParseException parseException = composeParseExceptionForDeletedMarkEntry(
				deletedMarkEntryBuilder, markedPathExprToken, completionProposal);
		addError(parseException);
		return null;
	}
	
	private CompletionProposal composeProposalForDeletedMarkEntry(Token markedPathExprToken) {
		String fixed = markedPathExprToken.image.substring(1, markedPathExprToken.image.length() - 1);
		CompletionProposal completionProposal = createCompletionProposal(DTModelValidationMessages.GlxExprParserVisitorImpl_24,
				fixed, markedPathExprToken);
		return completionProposal;
	}

	private Token createTokenForDeletedMarkedEntry(Token currentToken, String imageString,
			Token nextToken) {
		Token markedPathExprToken = new Token();
		markedPathExprToken.image = imageString;
		markedPathExprToken.beginColumn = currentToken.beginColumn;
		markedPathExprToken.beginLine = currentToken.beginLine;
		markedPathExprToken.endColumn = nextToken.endColumn;
		markedPathExprToken.endLine = nextToken.endLine;
		return markedPathExprToken;
	}

	/**
	 * deleteCharAt changes the passed builder, which must not be reused afterwards; the message
	 * shows the entry without its first and last characters.
	 */
	private IParseException composeParseExceptionForDeletedMarkEntry(StringBuilder imageBuilder,
			Token markedPathExprToken, CompletionProposal completionProposal) {
		String errorMessage = NLS.bind(DTModelValidationMessages.GlxExprParserVisitorImpl_30,
					imageBuilder.deleteCharAt(0).deleteCharAt(imageBuilder.length() - 1).toString());
		IParseException parseException = createParseException(errorMessage, completionProposal,
				markedPathExprToken, IValidationItem.ErrorCode.DELETED_ENTRY);
		return parseException;
	}
	
	@Override
	public Object visit(GlxExprIfExpression node, Object data) {
		// The condition is added to the parent before its branches are visited, so they can reach
		// the enclosing expressions in the same way as function arguments.
		ECondition condition = new ECondition(node.getToken(), expressionContext);
		addStepToParent(data, condition);
		commonVisit(node, condition);
		EExpression conditionExpression = condition.getConditionExpression();
		// With no context object the condition already failed and has its own error, so the
		// boolean check is skipped rather than adding a second error.
		if (conditionExpression.getContextObject() != null) {
			if (!isExpressionReturnTypeBoolean(conditionExpression)) {
				IParseException error = composeParseExceptionForWrongConditionType(node);
				addError(error);
			}
		}
		return condition;
	}

	private IParseException composeParseExceptionForWrongConditionType(
			GlxExprIfExpression node) {
		IParseException error = createParseException(DTModelValidationMessages.GlxExprParserVisitorImpl_40,
				null, node.getToken(), IValidationItem.ErrorCode.CONDITION_TYPE_ERROR);
		return error;
	}

	/**
	 * Compares only the QName of the type with xs:boolean.
	 */
	private boolean isExpressionReturnTypeBoolean(EExpression expression) {
		return expression.getContextObject().getType().getQName().equals(CtxObjTypeXsd.TYPE_BOOLEAN.getQName());
	}
	
	/**
	 * Errors and warnings go to separate lists of the first top-level expression; when that
	 * expression does not exist yet, they are discarded.
	 */
	private void addError(IParseException error) {
		EExpression expr = getExpression();
		if (expr == null) return;

		expr.getParseExceptions().add(error);
	}

	private void addWarning(IParseException warning) {
		EExpression expr = getExpression();
		if (expr == null) return;

		expr.getParseWarnings().add(warning);
	}

}
