package com.sap.mapping.dtmodel.util;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.mapping.MappingPart;
import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.glx.ide.model.galaxy.rule.FunctionInterface;
import com.sap.glx.ide.model.galaxy.rule.FunctionInvocation;
import com.sap.glx.ide.model.galaxy.rule.Literal;
import com.sap.glx.ide.model.galaxy.rule.Parent;
import com.sap.glx.ide.model.galaxy.rule.Reference;
import com.sap.glx.ide.model.galaxy.rule.Step;
import com.sap.glx.ide.model.galaxy.rule.TypedStep;
import com.sap.mapping.base.tools.IFilter;
import com.sap.mapping.base.tools.ToolUtils;
import com.sap.mapping.dtmodel.expression.EExpression;
import com.sap.mapping.dtmodel.expression.EStep;
import com.sap.mapping.dtmodel.expression.ExpressionContext;
import com.sap.mapping.dtmodel.expression.parser.ExpressionHelper;
import com.sap.mapping.dtmodel.expression.parser.ParseResult;
import com.sap.mapping.dtmodel.mapping.ContextObjectFactory;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.mapping.impl.FunctionDescription;
import com.sap.mapping.dtmodel.persistency.IMappingLoader;
import com.sap.mapping.dtmodel.persistency.MappingPersistenceFactory;
import com.sap.mapping.dtmodel.persistency.context.ContextFactory;
import com.sap.mapping.dtmodel.persistency.context.ExpressionConfiguration;
import com.sap.mapping.dtmodel.persistency.context.ExpressionVisitorParsed2MM;
import com.sap.tc.esmp.mm.xsd1.XsdAnnotation;
import com.sap.tc.esmp.mm.xsd1.XsdComplexTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdFeature;
import com.sap.tc.esmp.mm.xsd1.XsdTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.dom.DomElement;
import com.sap.tc.esmp.mm.xsd1.dom.DomNode;
import com.sap.tc.esmp.mm.xsd1.dom.DomText;
import com.sap.tc.moin.repository.Connection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

/**
 * Helpers that turn expression source or parsed expressions into model steps, and that derive an
 * expression's return type from its steps.
 */
public final class ExpressionUtil
{

    /**
     * 
     * @param defaultNS
     *            defaults namespace
     * @param objectFactory
     *            factory that should be used to create target objects.
     * @return ExpressionContext
     */
    public static ExpressionContext getExpressionContext(String defaultNS, ContextFactory objectFactory)
    {
        FunctionDescription[] functionDescriptions;

        // Every function interface reachable through the factory's connection is made available,
        // because the filter accepts all.
        IMappingLoader loader = MappingPersistenceFactory.getInstance().createLoader(defaultNS);
        functionDescriptions = getFunctionDescriptions(loader, objectFactory, acceptAllFunctionsFilter());
        return new ExpressionContext(defaultNS, functionDescriptions, objectFactory);

    }

    /**
     * Parse expression and set its structure to rootExpression.
     * 
     * @param connection
     * @param rootExpression
     * @param expressionConfig
     * @param expressionSource
     */
    public static boolean buildExpression(Connection connection, Expression rootExpression,
            ExpressionConfiguration expressionConfig, String expressionSource)
    {
        
        // The source text is stored before parsing, so it stays on the expression even when
        // parsing yields nothing and false is returned.
        rootExpression.setStringExpression(expressionSource);
        IContextObject[] targets = expressionConfig.getTargetContextObjects();
        
        IContextObject returnObject;
        // A return object is used only when there is exactly one target. No targets or several
        // targets parse with null.
        if (targets != null && targets.length == 1)
        {
        	returnObject = targets[0];
        }
        else
        {
        	returnObject = null;
        }
        
    	ParseResult parseResult = ExpressionHelper.parseExpression(returnObject,
    															   ContextObjectFactory.getInstance()
    															       .createRootContextObject(expressionConfig.getSourceContextObjects()),
    															   expressionConfig.getExpressionContext(), expressionSource);

        // Delegates to the overload that first clears the existing steps.
        return buildExpression(connection, rootExpression, expressionConfig, parseResult.getExpression());
    }

    /**
     * Clear the steps of rootExpression and set the structure of the parsed expression to it.
     * 
     * @param connection
     * @param rootExpression
     * @param expressionConfig
     * @param eExpression
     */
    public static boolean buildExpression(Connection connection, Expression rootExpression,
            ExpressionConfiguration expressionConfig, EExpression eExpression)
    {
        // Old steps are removed first so the rebuilt steps do not pile onto them. With a null
        // root, clearing is skipped but the root is still handed to the visitor.
        if (null != rootExpression)
        {
            List<Step> stepList = rootExpression.getSteps();
            ToolUtils.getInstance().removeRefObjectsFromList((Collection) stepList);
        }
        return internalBuildExpression(connection, rootExpression, expressionConfig, eExpression);
    }

    /**
     * 
     * @param connection
     * @param rootExpression
     * @param expressionConfig
     * @param eExpression
     *            source parsed expression
     * @return boolean computed status of operation
     */
    public static boolean internalBuildExpression(Connection connection, Expression rootExpression,
            ExpressionConfiguration expressionConfig, EExpression eExpression)
    {
        // Returns false without touching the root. Callers going through buildExpression have
        // already lost the old steps at this point.
        if (eExpression == null)
        {
            return false;
        }

        ExpressionVisitorParsed2MM visitor = new ExpressionVisitorParsed2MM(connection, rootExpression,
                expressionConfig);

        List<EStep> steps = eExpression.getSteps();
        // Steps are visited in parse order, and the result is the visitor's accumulated status.
        for (EStep step : steps)
        {
            step.accept(visitor);
        }
        return visitor.getResultStatus();
    }

    /**
     * Builds set of function description objects for context factory
     * 
     * @param loader
     */
    public static FunctionDescription[] getFunctionDescriptions(IMappingLoader loader,
            ContextFactory objectFactory, IFilter<FunctionInterface> functionInterfaceFilter)
    {
        @SuppressWarnings("unchecked")
        Collection<FunctionInterface> result = ToolUtils.getInstance().queryByType(objectFactory.getConnection(),
                                                                                        FunctionInterface.class,
                                                                                        FunctionInterface.CLASS_DESCRIPTOR.getQualifiedName(),
                                                                                        true);

        List<FunctionDescription> functions = new ArrayList<FunctionDescription>();

        for (FunctionInterface value : result)
        {
            FunctionInterface fi = value;

            // Only accepted interfaces are converted. The array keeps query order.
            if (functionInterfaceFilter.accept(fi))
            {
                functions.add(FunctionUtil.convertMMFunction2FunctionDescription(objectFactory, fi, loader));
            }
        }
        return functions.toArray(new FunctionDescription[0]);
    }

    /**
     * Returns the last step of expression's steps or null if steps are not defined.
     * 
     * @param expression
     */
    public static Step getLastExpressionStep(Expression expression)
    {
        // Unlike getExpressionReturnType, a null expression is an error here, not a null result.
        if (expression == null)
        {
            throw new NullPointerException("Expression cannot be null.");
        }

        List<Step> steps = expression.getSteps();

        if (steps == null || steps.isEmpty())
        {
            return null;
        }

        return steps.get(steps.size() - 1);
    }

    /**
     * Determines the return type of the expression. If expression is null or steps are not defined the null reference is
     * returned.
     * 
     * 
     * @param expression
     */
    public static XsdTypeDefinition getExpressionReturnType(Expression expression)
    {
        if (expression == null || expression.getSteps() == null || expression.getSteps().isEmpty())
        {
            return null;
        }

        List<Step> steps = expression.getSteps();

        int stepCount = steps.size();

        // With at least two steps, a function invocation in the last-but-one place decides the
        // type, and the last step is then not looked at.
        if (stepCount > 1)
        {
            // return in case if last but one step is function that returns actually last step
            Step lastButOne = steps.get(stepCount - 2);
            if (lastButOne instanceof FunctionInvocation)
            {
                return getFunctionInvocationReturnTypeDefinition((FunctionInvocation) lastButOne);
            }
        }

        Step step = steps.get(stepCount - 1);

        if (step instanceof Literal)
        {
            Object simpleDataTypeOrTypedStep = ((Literal) step).getSimpleDataType();
            // The literal's simple data type is cast directly, so anything other than an
            // XsdTypeDefinition fails with ClassCastException.
            return (XsdTypeDefinition) simpleDataTypeOrTypedStep;
        }

        if (step instanceof Reference)
        {
            Reference ref = (Reference) step;
            XsdFeature feature = ref.getXsdFeature();
            return ToolUtils.getInstance().getTypeDefinition(feature);
        }

        // a parent step has no type of its own
        if ((Object) step instanceof Parent)
        {
            return null;
        }
        
        // This is checked after Reference and Parent, so those keep their own handling if they are
        // also typed steps.
        if (step instanceof TypedStep)
        {
        	return ToolUtils.getInstance().getTypeDefinition(((TypedStep)step).getXsdFeature());
        }

        // Some steps cannot be used in expression, so this exception will appear after
        // some changes in expression editor. If this exception appears several times and other steps should also be
        // supported this code
        // should be changed.
        throw new UnsupportedOperationException("The last step shall be either Literal or Reference. Step :" + step);
    }

    /**
     * If Function is generic it has elements in it return element annotation. Return element above will be generics in form
     * {@<args>arg1value</args>} where arg1value is the name of a function parameter that determines a return type.
     * 
     *
     * @param function function invocation
     */
    private static boolean isFunctionGeneric(FunctionInvocation function)
    {
        boolean result;

        XsdFeature returnFeature = FunctionUtil.getReturnElementDeclaration(function.getFunctionInterface());

        // A return element without an annotation, or with no application information, is not
        // generic.
        XsdAnnotation annotation = returnFeature.getAnnotation();

        Collection<DomElement> domElements = (annotation != null) ? annotation.getApplicationInformation() : null;

        result = (domElements != null && !domElements.isEmpty());

        return result;
    }

    /**
     * Return the name of function parameter that determines the return type.
     *
     * @param functionInvocation function invocation
     */
    public static String getGenericFunctionReturnTypeArgumentName(FunctionInvocation functionInvocation)
    {
        String resultLikeArgumentName;
        if (!isFunctionGeneric(functionInvocation))
        {
            return null;
        }

        XsdAnnotation annotation = FunctionUtil.getReturnElementDeclaration(
                functionInvocation.getFunctionInterface()).getAnnotation();

        // Only the first application-info element is read, and its first child must be a text
        // node, otherwise IllegalStateException.
        DomElement domElement = (DomElement) annotation.getApplicationInformation().iterator().next();
        List<DomNode> domNodes = domElement.getChildren();
        DomText domText = null;

        if (domNodes.isEmpty())
        {
            throw new IllegalStateException("DomElement must have at least one DomNode.");
        }

        if (domNodes.get(0) instanceof DomText)
        {
            domText = (DomText) domNodes.get(0);
        }
        else
        {
            throw new IllegalStateException("DomElement must contain TextNode.");
        }

        // The text is split into a property list and a plain value; exactly one of the two is used
        // below.
        KeyValuePair<Properties, String> source = ExpressionHelper.getExpressionSource(domText.getData());

        Properties properties = source.getKey();

        resultLikeArgumentName = null;

        if (properties.isEmpty())
        {
            // It is possible that plain value is used instead of property list,
            // e.g. {@String}
            resultLikeArgumentName = source.getValue();
        }
        else
        {
            // This may be null when the property is absent, and callers then take the non-generic
            // path.
            resultLikeArgumentName = properties.getProperty("result.type.arg");
        }

        return resultLikeArgumentName;
    }

    /**
     * Returns an expression corresponding to the parameter name to whom the function invocation result type is like.
     * 
     * @param paramName
     *            parameter name to whom the function return type is like.
     * @param functionInvocation
     */
    public static Expression getActualExpressionForParameter(String paramName, FunctionInvocation functionInvocation)
    {
        XsdTypeDefinition formalParameterTypeDefinition;

        ToolUtils toolUtils = ToolUtils.getInstance();

        // the formal parameter is used as the feature
        XsdFeature feature = functionInvocation.getFunctionInterface().getFormalParameter();
        formalParameterTypeDefinition = toolUtils.getTypeDefinition(feature);

        Mapping paramsMapping;

        // A non-complex formal parameter is rejected. Parameters are matched by name only.
        if (formalParameterTypeDefinition instanceof XsdComplexTypeDefinition)
        {
            XsdFeature[] params = toolUtils.getContent((XsdComplexTypeDefinition) formalParameterTypeDefinition);

            // iterate over function parameters
            for (XsdFeature param : params)
            {
                // if the function parameters's name is equal name of the element that determines the type of the
                // function generic result
                if (param.getName().equals(paramName))
                {
                    paramsMapping = functionInvocation.getParameterMapping();
                    MappingPart mappingPart = getMappingPartForTarget(paramsMapping.getMappingParts(), param);

                    return (mappingPart != null) ? mappingPart.getExpression() : null;
                }

            }
        }
        else
        {
            throw new IllegalStateException("The formal parameter of function must be complex");
        }

        // Reached when the formal parameter is complex but no element carries the requested name.
        throw new IllegalStateException("The function '"
                + functionInvocation.getFunctionInterface().getName().getOriginalText()
                + "' is generic but matching parameter is not found");
    }

    /**
     * Returns the return type definition of the function invocation.
     */
    private static XsdTypeDefinition getFunctionInvocationReturnTypeDefinition(FunctionInvocation functionInvocation)
    {
        String paramName = getGenericFunctionReturnTypeArgumentName(functionInvocation);

        // A null name means not generic, including a generic annotation that lacks the
        // result.type.arg property.
        if (paramName == null)
        {
            // not generic - return type is defined by the return element type
            XsdFeature returnFeature = FunctionUtil.getReturnElementDeclaration(functionInvocation.getFunctionInterface());
            return ToolUtils.getInstance().getTypeDefinition(returnFeature);
        }
        else
        {
            // A generic result takes the type of the expression mapped to the named parameter.
            // This recurses through getExpressionReturnType, so nested generic calls are resolved
            // in turn.
            Expression expression = getActualExpressionForParameter(paramName, functionInvocation);

            return getExpressionReturnType(expression);
        }
    }

    /**
     * Returns the mapping part (searched recursively) whose target matches given XSD Feature.
     */
    private static MappingPart getMappingPartForTarget(List<MappingPart> mappingParts, XsdFeature targetFeature)
    {
        // A null or empty list, or a null target, gives null. Leaves of the recursion end here.
        if (mappingParts == null || mappingParts.isEmpty())
        {
            return null;
        }

        if (targetFeature == null)
        {
            return null;
        }

        for (MappingPart mappingPart : mappingParts)
        {
            XsdFeature mappingPartTargetFeature = mappingPart.getTarget();

            // Matching uses name plus namespace, not identity. The search is depth-first: a part's
            // children are searched before its next sibling, and the first match wins.
            if (mappingPartTargetFeature.getName().equals(targetFeature.getName())
                    && mappingPartTargetFeature.getNamespace().equals(targetFeature.getNamespace()))
            {
                return mappingPart;
            }
            else
            {
                MappingPart resultMappingPart = getMappingPartForTarget(mappingPart.getChildren(), targetFeature);
                
                if (resultMappingPart != null)
                {
                    return resultMappingPart;
                }
            }
        }

        return null;
    }
    
    /**
     * Accepts every function interface, and getExpressionContext uses it to load all functions.
     */
    public static IFilter<FunctionInterface> acceptAllFunctionsFilter()
    {
        return new IFilter<FunctionInterface>()
        {
            public boolean accept(FunctionInterface t)
            {
                return true;
            }
        };
    }
}
