/*
 * Translates a parsed expression tree into metamodel rule steps by acting as a visitor: each visit
 * appends steps to the one root Expression given at construction, so the order of the visits fixes
 * the order of the steps. References, functions, literals, root and parent selectors become
 * Reference, FunctionInvocation, Literal, Root and Parent steps, while lists, conditions and
 * function arguments are built into separate Expression objects through
 * ExpressionUtil.buildExpression. A reference is resolved against the step appended just before
 * it: getContext picks the candidate schema features from that last step or, for a first step,
 * from the context object's parent chain. Success is ANDed into resultStatus, and parse errors are
 * collected as messages for the caller to read after the walk.
 */
package com.sap.mapping.dtmodel.persistency.context;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.mapping.MappingCategoryEnum;
import com.sap.glx.ide.model.galaxy.mapping.MappingExpander;
import com.sap.glx.ide.model.galaxy.mapping.MappingExpanderEnum;
import com.sap.glx.ide.model.galaxy.mapping.MappingPart;
import com.sap.glx.ide.model.galaxy.mapping.MappingTransformerEnum;
import com.sap.glx.ide.model.galaxy.rule.Condition;
import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.glx.ide.model.galaxy.rule.FunctionInterface;
import com.sap.glx.ide.model.galaxy.rule.FunctionInvocation;
import com.sap.glx.ide.model.galaxy.rule.Literal;
import com.sap.glx.ide.model.galaxy.rule.Parent;
import com.sap.glx.ide.model.galaxy.rule.Reference;
import com.sap.glx.ide.model.galaxy.rule.Root;
import com.sap.glx.ide.model.galaxy.rule.RulePackage;
import com.sap.glx.ide.model.galaxy.rule.StaticList;
import com.sap.glx.ide.model.galaxy.rule.Step;
import com.sap.glx.ide.model.galaxy.rule.TypedStep;
import com.sap.mapping.base.tools.IXsdUtils;
import com.sap.mapping.base.tools.ToolUtils;
import com.sap.mapping.dtmodel.expression.ECast;
import com.sap.mapping.dtmodel.expression.ECondition;
import com.sap.mapping.dtmodel.expression.EContextItem;
import com.sap.mapping.dtmodel.expression.EExpression;
import com.sap.mapping.dtmodel.expression.EFunction;
import com.sap.mapping.dtmodel.expression.EList;
import com.sap.mapping.dtmodel.expression.ELiteral;
import com.sap.mapping.dtmodel.expression.EParent;
import com.sap.mapping.dtmodel.expression.EReference;
import com.sap.mapping.dtmodel.expression.ERootSelector;
import com.sap.mapping.dtmodel.expression.EStep;
import com.sap.mapping.dtmodel.expression.ExpressionVisitor;
import com.sap.mapping.dtmodel.expression.IParseException;
import com.sap.mapping.dtmodel.mapping.ContextObjectUtils;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.mapping.impl.FunctionDescription;
import com.sap.mapping.dtmodel.util.ExpressionUtil;
import com.sap.mapping.dtmodel.util.FunctionUtil;
import com.sap.mapping.dtmodel.util.MappingsUtil;
import com.sap.tc.esmp.mm.xsd1.XsdComplexTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdElementDeclaration;
import com.sap.tc.esmp.mm.xsd1.XsdFeature;
import com.sap.tc.esmp.mm.xsd1.XsdSimpleTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.key.Qname;
import com.sap.tc.logging.Location;
import com.sap.tc.moin.repository.Connection;
import com.sap.tc.moin.repository.mmi.reflect.RefClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * This expression visitor builds the object model on the top of expression
 */

public class ExpressionVisitorParsed2MM implements ExpressionVisitor {

	/**
	 * Logger for this class; used for unresolvable literal types and function descriptions without
	 * a FunctionInterface.
	 */
	private Location location;
	private final Connection connection;
	private final RulePackage rulePackage;
	/**
	 * The RefClass fields are filled lazily from rulePackage on first use by their getters and
	 * then reused; only their connections are used to create new steps.
	 */
	private RefClass literalClass;
	private RefClass referenceClass;
	private RefClass rootClass;
	private RefClass parentClass;
	private final ExpressionConfiguration expressionConfiguration;
	/**
	 * Starts true and is only ever ANDed, so one failing visit keeps it false for the rest of this
	 * visitor's life.
	 */
	private boolean resultStatus;
	/**
	 * Target of every step this visitor appends; sub-expressions go into new Expression objects
	 * instead.
	 */
	private final Expression expression;	

	/**
	 * Looks up the Parent class from the rule package on the first call and caches it for later
	 * calls.
	 */
	public RefClass getParentClass() {
		if (parentClass == null) {
			parentClass = rulePackage.getParent();
		}
		return parentClass;
	}


	/**
	 * Looks up the Root class from the rule package on the first call and caches it for later
	 * calls.
	 */
	public RefClass getRootClass() {
		if (rootClass == null) {
			rootClass = rulePackage.getRoot();
		}
		return rootClass;
	}

	
	/**
	 * Collects only messages of IParseException nodes; reference, literal and function failures
	 * change resultStatus without adding a message.
	 */
	private final List<String> errorMessages = new ArrayList<String>();

	/**
	 * The rule package is fetched once here from the connection, and the lazy RefClass getters
	 * depend on it.
	 */
	public ExpressionVisitorParsed2MM(Connection connection, Expression rootExpression, ExpressionConfiguration expressionConfiguration) {
		location = Location.getLocation(this.getClass());
		this.connection = connection;
		rulePackage = (RulePackage) connection.getPackage(RulePackage.PACKAGE_DESCRIPTOR);
		this.resultStatus = true;
		this.expressionConfiguration = expressionConfiguration;
		expression = rootExpression;
	}

	/**
	 * visit literal
	 * 
	 * @see com.sap.mapping.dtmodel.expression.ExpressionVisitor#visit(com.sap.mapping.dtmodel.expression.ELiteral)
	 */
	@Override
	public void visit(ELiteral literal) {
		// Literals are appended to the root expression, never to a sub-expression.
		resultStatus &= buildLiteral(expression, literal);
	}

	/**
	 * visit reference
	 * 
	 * @see com.sap.mapping.dtmodel.expression.ExpressionVisitor#visit(com.sap.mapping.dtmodel.expression.EReference)
	 */
	@Override
	public void visit(EReference reference) {
		// The reference is resolved against the steps appended so far, so a preceding Root or
		// Parent step changes which features can match.
		resultStatus &= buildReference(expression, reference);
	}

	/**
	 * @see com.sap.mapping.dtmodel.expression.ExpressionVisitor#visit(com.sap.mapping.dtmodel.expression.EFunction)
	 */
	@Override
	public void visit(EFunction function) {
		// A null function (no description, or description data that is not a FunctionInterface)
		// makes resultStatus false, and buildFunction then appends no steps.
		FunctionInterface mmFunction = getFunction(
				function,
				expressionConfiguration.getExpressionContext().getFunctionDescriptions());
		if (mmFunction == null) {
			resultStatus &= false;
		}
		resultStatus &= buildFunction(mmFunction, function);
	}

	/**
	 * @see com.sap.mapping.dtmodel.expression.ExpressionVisitor#visit(com.sap.mapping.dtmodel.expression.ECast)
	 */
	@Override
	public void visit(ECast cast) {
		// A cast adds no step of its own: the steps of its first parameter are visited into this
		// same expression, so only that first parameter's steps are kept.
		List<EStep> steps = cast.getParamList().get(0).getSteps();
		for (EStep step : steps) {
			step.accept(this);
		}
	}

	/**
	 * @see
	 * com.sap.mapping.dtmodel.expression.ExpressionVisitor#visit(com.sap.mapping.dtmodel.expression.EList)
	 */
	@Override
	public void visit(EList list) {
		// Each list child becomes its own Expression inside the StaticList, so the children's
		// steps never mix with the root expression's steps.
		StaticList staticList = connection.createElement(StaticList.class);
		for (EExpression expression : list.getChildren()) {
			Expression mmExpression = connection.createElement(Expression.class);
			ExpressionUtil.buildExpression(connection, mmExpression, expressionConfiguration, expression);
			staticList.getElements().add(mmExpression);
		}
		// The list's context object gives the StaticList its element declaration, which
		// getExpander later reads through getStepXsdFeature.
		setTypedStepReturnType(list.getContextObject(), staticList );		
		expression.getSteps().add(staticList);		
	}

	/**
	 * visit parse exception
	 * 
	 * @see com.sap.mapping.dtmodel.expression.ExpressionVisitor#visit(com.sap.mapping.dtmodel.expression.IParseException)
	 */
	@Override
	public void visit(IParseException parseException) {
		// The message is recorded and the result forced to false; no step is appended for a parse
		// error.
		errorMessages.add(parseException.getErrorMessage());
		resultStatus &= false;
	}

	/**
	 * returns result status for parsing expression
	 * 
	 * @return status
	 */
	public boolean getResultStatus() {
		// Meaningful only after the whole tree has been visited; true means no visit reported a
		// failure.
		return resultStatus;
	}

	/**
	 * @return returns list with errorMessages
	 */
	public List<String> getErrorMessages() {
		// Returns the internal list itself, so callers see messages added by later visits.
		return errorMessages;
	}

	/**
	 * Returns null when the type's data is anything other than a simple type, including complex
	 * types and null data.
	 */
	private XsdSimpleTypeDefinition getSimpleTypeDefinition(IContextObject.TYPE type) {
		Object data = type.getData();
		if (data instanceof XsdSimpleTypeDefinition) {
			return (XsdSimpleTypeDefinition) data;
		}
		return null;
	}

	/**
	 * Builds a Literal whose value is the context object's default value and whose type must
	 * resolve to an XSD simple type.
	 */
	private boolean buildLiteral(Expression parentExpression, ELiteral pLiteral) {
		IContextObject contextObject = pLiteral.getContextObject();
		String value = contextObject.getDefaultValue();
		IContextObject.TYPE pType = contextObject.getType();

		// The literal is appended before its type is resolved, so when the type cannot be found it
		// stays in the steps without a simple type and only the false result signals it.
		Literal literal = (Literal) getLiteralClass().get___Connection().createElement(
						Literal.class);
		literal.setValue(value);
		parentExpression.getSteps().add(literal);
		XsdSimpleTypeDefinition typeDefinition = getSimpleTypeDefinition(pType);
		if (typeDefinition == null) {
			// If the type carries no simple type definition directly, it is looked up again by
			// QName through the context factory, which may return one that does.
			pType = expressionConfiguration.getContextFactory().getType( pType.getQName());
			typeDefinition = getSimpleTypeDefinition(pType);
		}
		literal.setSimpleDataType(typeDefinition);
		if (typeDefinition == null) {
			location.errorT(" illegal argument: bad type:" + pType);
			return false;
		}
		return true;
	}


	/**
	 * Appends a Reference to the first candidate feature whose namespace and name equal the
	 * reference's QName, or reports false when none match.
	 */
	private boolean buildReference(Expression parentExpression, EReference pReference) {
		// get last steps in mm expression
		List<Step> expressionSteps = parentExpression.getSteps();
		QName qName = pReference.getContextObject().getQName();
		// A text() node maps to no step at all and always counts as success.
		if (qName.getLocalPart().equals("text()")) {
			return true;
		}
		// Candidates depend on the last step already built, e.g. after a Root step they are the
		// global from-context features.
		XsdFeature[] fromContext = getContext(parentExpression, pReference.getContextObject());
		XsdFeature root = null;
		for (int i = 0; i < fromContext.length; i++) {
			// Element references are followed to the feature they point at; when there is none the
			// candidate itself is compared.
			XsdFeature currentStep = ToolUtils.getInstance().getReferencedFeature(fromContext[i]);
			if (currentStep == null) {
				currentStep = fromContext[i];
			}
			// Candidates without namespace or name are skipped, so they can never match.
			if (currentStep != null && currentStep.getNamespace()!=null && currentStep.getName()!=null){			
				QName cQName = new QName(currentStep.getNamespace(), currentStep.getName());
				// Example: a reference {urn:a}Order against candidates {urn:a}Header and
				// {urn:a}Order matches the second, which becomes a Reference with a new Qname
				// holding name Order and namespace urn:a; the loop stops at the first match.
				if (qName.equals(cQName)) {
					root = currentStep;
					Reference rootRef = (Reference)getReferenceClass().get___Connection().createElement(Reference.class);
					Qname mmQName = (Qname)getReferenceClass().get___Connection().createElement(Qname.CLASS_DESCRIPTOR);
					mmQName.setName(root.getName());
					mmQName.setNamespace(root.getNamespace());
					rootRef.setQName(mmQName);
					rootRef.setXsdFeature(root);													
					expressionSteps.add(rootRef);
					break;
				}
			}
		}
		// With no match the step list is passed to ToolUtils.removeRefObjectsFromList before false
		// is returned.
		if (root == null) {
			ToolUtils.getInstance().removeRefObjectsFromList(expressionSteps);
			return false;
		}
		return true;
	}
	
	/**
	 * A function call becomes two steps: the FunctionInvocation and then a Reference to the
	 * function's return element, so later steps resolve against that return element.
	 */
	private boolean buildFunction(FunctionInterface mmFunction, EFunction function) {
		if (mmFunction == null) {
			return false;
		}
		Expression parentExpression = expression;
		FunctionInvocation functionInvocation = connection.createElement(FunctionInvocation.class);
		// Append to this function invocation to parentExpression
		List<Step> steps = parentExpression.getSteps();
		steps.add(functionInvocation);		
		functionInvocation.setFunctionInterface(mmFunction);

		// Arguments are carried as a Mapping whose parts map each actual argument expression onto
		// a formal parameter feature.
		Mapping parameterMapping = connection.createElement(Mapping.class);
		functionInvocation.setParameterMapping(parameterMapping);
		
		// get parameters is collection !!!
		parameterMapping.getMappingParts().addAll(buildFunctionParameters( mmFunction, function.getParamList()));		
		
		XsdFeature result = FunctionUtil.getReturnElementDeclaration(mmFunction);			
		Reference resultStep = connection.createElement(Reference.class);
		resultStep.setXsdFeature(result);
		steps.add(resultStep);
		
		return true;
	}

	/**
	 * Builds one enabled MERGE part with the GET_VALUE transformer whose target is the formal
	 * parameter.
	 */
	private MappingPart buildSingleFArg(EExpression eExpression, XsdFeature target) {
		MappingPart mappingPart = connection.createElement(MappingPart.class);
		mappingPart.setCategory( MappingCategoryEnum.MERGE );
		mappingPart.setEnabled(true);
		mappingPart.setTransformer( MappingTransformerEnum.GET_VALUE );			
		mappingPart.setTarget( target );		
		Expression mmExpression = createSubExpression( eExpression );
		
		mappingPart.setExpression(mmExpression);
		
		// The expander is chosen only after the sub-expression is built, because it inspects that
		// expression's last step.
		mappingPart.setExpander( getExpander( mmExpression, eExpression, mappingPart.getTarget() ) );
		
		return mappingPart;
	}
	
	/**
	 * Pairs formal and actual parameters by position: actual arguments past the last formal
	 * parameter are ignored, and fewer actual arguments than formals makes List.get throw
	 * IndexOutOfBoundsException.
	 */
	private Collection<MappingPart> buildFunctionParameters(FunctionInterface fInterface, List<EExpression> parameterExpressions) {
		Collection<MappingPart> result = new ArrayList<MappingPart>();
		XsdFeature[] fPArams = getFormalParameters(fInterface);
		for (int i = 0; i<fPArams.length; i++) {
			EExpression eExpression = parameterExpressions.get(i);
			// A nil argument produces no MappingPart, so its formal parameter is left unmapped.
			if (isNillExpression(eExpression)) {
				// skip NIL expressions/component mappings
			} else {
				result.add( buildSingleFArg(eExpression, fPArams[i]) );
			}
		}
		
		return result;		
	}

	//true for 'nil' sub-expressions, i.e. ending with an empty list
	private boolean isNillExpression(EExpression eExpression) {
		// Example: an argument whose last step is an empty list is nil; a list with one child or
		// an expression with no last step is not.
		EStep lastExpressionStep = eExpression.getLastChildStep();
		return ((lastExpressionStep instanceof EList) && ((EList)lastExpressionStep).getChildren().isEmpty());
	}
	
	/**
	 * Checks are ordered Reference, FunctionInvocation, then TypedStep; Literal, Root and Parent
	 * steps yield null.
	 */
	private XsdFeature getStepXsdFeature(Step step) {
		if (step instanceof Reference){
			Reference resReference = (Reference)step; 
			return resReference.getXsdFeature();
		} else if (step instanceof FunctionInvocation) {
			FunctionInvocation resFunctionInvocation = (FunctionInvocation)step;
			FunctionInterface resFunction = resFunctionInvocation.getFunctionInterface();
			return FunctionUtil.getReturnElementDeclaration(resFunction);
		} else if (step instanceof TypedStep) {
			return ((TypedStep)step).getXsdFeature();
		}
			
		return null;
	}
	
	/**
	 * The formal parameter must be an element declaration with a complex type; its content
	 * features are the parameters, in the order buildFunctionParameters pairs them with arguments.
	 */
	private XsdFeature[] getFormalParameters(FunctionInterface fInterface) {

		XsdElementDeclaration formalParametersElmntDecl =
			(XsdElementDeclaration)fInterface.getFormalParameter();
		return ToolUtils.getInstance().getContent(
			(XsdComplexTypeDefinition)formalParametersElmntDecl.getTypeDefinition());
	}
	
	// MOVE_CORRESPONDING for complex results, CURRENT_NODE otherwise
	private MappingExpander getExpander(Expression mmExpression, EExpression eExpression, XsdFeature target) {
		// When the last built step has a feature, only MappingsUtil decides; the parsed context
		// item is consulted only when that step has no feature.
		Step lastExpressionStep = ExpressionUtil.getLastExpressionStep(mmExpression);
		XsdFeature xsdFeature = getStepXsdFeature(lastExpressionStep);
		EStep lastEStep = null;		
		if ( xsdFeature!=null ) {
			boolean performMoveCorresponding = MappingsUtil.canPerformMoveCorresponding( xsdFeature, target);
			if ( performMoveCorresponding ) {					
				return MappingExpanderEnum.MOVE_CORRESPONDING;				
			}		
		} else if ( (lastEStep = eExpression.getLastChildStep()) != null ) {
			if (lastEStep instanceof EContextItem) {
				if ( lastEStep.getContextObject().getType().isComplex() ) {
					return MappingExpanderEnum.MOVE_CORRESPONDING;
				}
			}
		}
		
		// Anything else, including an expression without steps or with a simple-typed context
		// item, gets CURRENT_NODE.
		return MappingExpanderEnum.CURRENT_NODE;
	}	

	/**
	 * Returns null for a missing function or description list, a function without a description,
	 * or description data that is not a FunctionInterface; only the last case is logged.
	 */
	private FunctionInterface getFunction(EFunction eFunction, FunctionDescription[] functionDescriptions) {
		if (eFunction == null || functionDescriptions == null) {
			return null;
		}
		FunctionDescription funcDescr = eFunction.getFunctionDescription();
		if (funcDescr == null) {
			return null;
		}
		Object eFunctionData = funcDescr.getData();

		if (eFunctionData != null && eFunctionData instanceof FunctionInterface) {
			return (FunctionInterface) eFunctionData;
		} else {
			location.errorT("ExpressionVIsitorparsed2MM#getFunction():"
							+ "This shall no happen.");
			return null;
		}
	}

	private RefClass getLiteralClass() {
		if (literalClass == null) {
			literalClass = rulePackage.getLiteral();
		}
		return literalClass;
	}

	private RefClass getReferenceClass() {
		if (referenceClass == null) {
			referenceClass = rulePackage.getReference();
		}
		return referenceClass;
	}

	/**
	 * A context object with no parent is treated as the root of its tree.
	 */
	private boolean isRootContextObject(IContextObject contextObject) {
		return contextObject.getParent() == null;
	}
	
	/**
	 * The last step built so far decides the candidate features. After a Literal there are none.
	 * After a Root the global from-context is used. After a Parent the type is searched through
	 * the parent chain (the global from-context when the parent is the root). Otherwise the
	 * expression's return type is used.
	 */
	private XsdFeature[] getContext(Expression expression, IContextObject contextObject) {		
		// Only the last appended step is examined; steps before it do not affect the candidates.
		List<Step> expressionSteps = expression.getSteps();
		XsdTypeDefinition typeDefinition = null;
		
		if (expressionSteps != null && !expressionSteps.isEmpty()) {
			int size = expressionSteps.size();
			Step parentMMStep = expressionSteps.get(size - 1);
			// the last step is context for new reference element
			if (parentMMStep instanceof Literal) {
				return IXsdUtils.EMPTY_XSD_FEATURE_ARRAY;
			} else if (parentMMStep instanceof Root) {
				return expressionConfiguration.getGlobalFromContext();
			} else if (parentMMStep instanceof Parent) {
				// A parent step up to the root: the reference is one of the global features
				if (isRootContextObject(contextObject.getParent())) {
					return expressionConfiguration.getGlobalFromContext();
				}
				typeDefinition = findTypeDefinition(contextObject);
			} else {		
				typeDefinition = ExpressionUtil.getExpressionReturnType(expression);
				// When the expression's return type is unknown, a type held directly by the
				// context object's parent is used instead.
				if ( typeDefinition==null && contextObject.getParent().getType().getData()  instanceof XsdTypeDefinition ) {
					typeDefinition = (XsdTypeDefinition)contextObject.getParent().getType().getData();
				}
			}
		} else {			
			// For a first step, a root object or a direct child of the root resolves against
			// getFromContext, not the global from-context used after Root and Parent steps.
			if (isRootContextObject(contextObject) || isRootContextObject(contextObject.getParent())) {
				return expressionConfiguration.getFromContext();
			}
			typeDefinition = findTypeDefinition(contextObject);		

		}
		// Only complex types have child features; a simple or unresolved type gives an empty
		// array, so the reference then fails to match.
		if (typeDefinition != null && typeDefinition instanceof XsdComplexTypeDefinition) {
			return ToolUtils.getInstance().getContent(
					(XsdComplexTypeDefinition) typeDefinition);
		}
		return IXsdUtils.EMPTY_XSD_FEATURE_ARRAY;
	}

	
	
	/** Search TypeDefinition in expressionConfiguration.globalContext***/
	private XsdTypeDefinition findTypeDefinition(IContextObject contextObject) {
		// First searches the full parent chain through the global from-context, then falls back to
		// the parent type's QName.
		XsdTypeDefinition typeDefinition = findTypeDefinition(
			ContextObjectUtils.getParentChain(contextObject), expressionConfiguration.getGlobalFromContext());
		if (typeDefinition==null){
			typeDefinition = findTypeDefinitionByQName(contextObject);
		}
		// Unlike buildReference, which reports false, this path throws when no type is found, so
		// the exception leaves the visit.
		if (typeDefinition == null) {
			throw new IllegalStateException( 
				"Cannot find corresponding XsdFeature for ContextObject: " + 
					ContextObjectUtils.getContextObjectQNameToString(contextObject, null));
		}
		return typeDefinition;
	}

	/**
	 * Walks the chain one level per recursion, matching each chain entry by QName against the
	 * referenced features at that level.
	 */
	private XsdTypeDefinition findTypeDefinition(IContextObject[] contextObjectParentChain, XsdFeature[] sourceFeatures) {
		IContextObject firstContextObject = contextObjectParentChain[0];
		for (XsdFeature feature : sourceFeatures) {
			XsdFeature refFeature = ToolUtils.getInstance().getReferencedFeature( feature );				
			if (equalByQName(refFeature, firstContextObject)) {
				XsdTypeDefinition typeDefinition = ToolUtils.getInstance().getTypeDefinition(refFeature);
				// Example: for a chain of three objects the first is matched here, the call
				// recurses with the last two, and the type of the feature matching the second is
				// returned without looking at the third.
				if (contextObjectParentChain.length <= 2)
					return typeDefinition;

				// The type matched at this level is cast to a complex type so its content becomes
				// the next level's candidates.
				return findTypeDefinition(Arrays.copyOfRange(contextObjectParentChain, 1,
								  contextObjectParentChain.length), ToolUtils.getInstance().getContent((XsdComplexTypeDefinition)typeDefinition));
			}
		}
		return null;
	}	
	
	private boolean equalByQName(XsdFeature xsdFeature, IContextObject contextObject) {
		// javax QName equality compares namespace URI and local part only, so prefixes do not
		// matter.
		return contextObject.getQName().equals(new QName(xsdFeature.getNamespace(), xsdFeature.getName()));
	}
	

	/** If not found by FullPath *****/	
	private XsdTypeDefinition findTypeDefinitionByQName(IContextObject contextObject) {
		// A root has no parent type to look up, so null is returned and the caller throws.
		if (isRootContextObject(contextObject)) {
			return null;
		}
		// The type is found by the parent's type QName through the XSD utilities, independent of
		// the global context.
		QName parentQName = contextObject.getParent().getType().getQName();
		if (parentQName == null) {
			return null;
		}
		return ToolUtils.getInstance().getXsdUtils().findTypeDefinition(connection, 
			XsdTypeDefinition.CLASS_DESCRIPTOR, parentQName);
	}
	
	
	/**
	 * visit root selector
	 * 
	 * @see com.sap.mapping.dtmodel.expression.ExpressionVisitor#visit(com.sap.mapping.dtmodel.expression.ERootSelector)
	 */
	@Override
	public void visit(ERootSelector rootSelector) {
		// The Root step only steers the next reference lookup to the global from-context.
		List<Step> expressionSteps = expression.getSteps();
		Root root = (Root) getRootClass().get___Connection().createElement(
				Root.class);
		expressionSteps.add(root);
	}

	/**
	 * visit parent
	 * 
	 * @see com.sap.mapping.dtmodel.expression.ExpressionVisitor#visit(com.sap.mapping.dtmodel.expression.EParent)
	 */
	@Override
	public void visit(EParent parent) {
		// The Parent step makes the next reference resolve through the context object's parent
		// chain.
		List<Step> expressionSteps = expression.getSteps();
		Parent parentStep = (Parent)getParentClass().get___Connection().createElement(Parent.class);
		expressionSteps.add(parentStep);

	}

	/**
	 * @see com.sap.mapping.dtmodel.expression.ExpressionVisitor#visit(com.sap.mapping.dtmodel.expression.EContextItem)
	 */
	@Override
	public void visit( EContextItem contextItem) {				
	}

	/**
	 * @see com.sap.mapping.dtmodel.expression.ExpressionVisitor#visit(com.sap.mapping.dtmodel.expression.ECondition)
	 */
	@Override
	public void visit(ECondition condition) {		
		// The condition, then and else parts are each built as independent sub-expressions, so
		// none of their steps land in the root expression.
		Condition mmCondition = connection.createElement( Condition.class );
		mmCondition.setConditionExpression( createSubExpression( condition.getConditionExpression() ) );
		mmCondition.setConditionPositiveExpression( createSubExpression( condition.getThenExpression() ) );
		mmCondition.setConditionNegativeExpression( createSubExpression( condition.getElseExpression() ) );

		// The condition's context object gives the step its return element, which getExpander
		// reads for later arguments.
		setTypedStepReturnType(condition.getContextObject(), mmCondition );
				
		expression.getSteps().add(mmCondition);
	}
	
	/**
	 * Finds the type by the context object's type QName and creates a new element declaration
	 * named by the context object's QName with that type, attached as the step's feature.
	 */
	private void setTypedStepReturnType( IContextObject returnContextObject, TypedStep typedStep ) {
		XsdTypeDefinition returnType = 
			ToolUtils.getInstance().findTypeDefinition(connection, XsdTypeDefinition.CLASS_DESCRIPTOR, returnContextObject.getType().getQName() );
		
		XsdElementDeclaration returnElement = ToolUtils.getInstance().createElementDeclaration(
			connection, 
			returnContextObject.getQName().getLocalPart(), 
			returnContextObject.getQName().getNamespaceURI(), 
			returnType);
		
		typedStep.setXsdFeature(returnElement);					
	}
	
	/**
	 * Builds into a fresh Expression; buildExpression's result is not read here, so resultStatus
	 * covers only steps built on the root expression.
	 */
	private Expression createSubExpression( EExpression eExpression ) {
		Expression mmExpression = connection.createElement( Expression.class );
		ExpressionUtil.buildExpression( connection, mmExpression, expressionConfiguration, eExpression );
		
		return mmExpression;
	}
	
}
