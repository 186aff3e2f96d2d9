package com.sap.mapping.dtmodel.expression.parser;

import com.sap.mapping.dtmodel.expression.EExpression;
import com.sap.mapping.dtmodel.expression.EExpressionContainer;
import com.sap.mapping.dtmodel.expression.EFunction;
import com.sap.mapping.dtmodel.expression.EList;
import com.sap.mapping.dtmodel.expression.ELiteral;
import com.sap.mapping.dtmodel.expression.EReference;
import com.sap.mapping.dtmodel.expression.EStep;
import com.sap.mapping.dtmodel.expression.ExpressionContext;
import com.sap.mapping.dtmodel.expression.IParseException;
import com.sap.mapping.dtmodel.expression.grammar.ParseException;
import com.sap.mapping.dtmodel.expression.grammar.SimpleNode;
import com.sap.mapping.dtmodel.expression.grammar.TokenMgrError;
import com.sap.mapping.dtmodel.mapping.ContextObjectFactory;
import com.sap.mapping.dtmodel.mapping.ContextObjectUtils;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.mapping.IMappingEntry;
import com.sap.mapping.dtmodel.mapping.IMappingExpression;
import com.sap.mapping.dtmodel.util.KeyValuePair;
import com.sap.mapping.dtmodel.util.MappingHelper;
import com.sap.mapping.dtmodel.util.Prefix2Namespace;
import com.sap.mapping.dtmodel.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.xml.namespace.QName;

/**
 * Helper class which can be used to parse an expression and to decompile an expression. It also
 * offers other methods which helps to analyze an expression.
 */
public final class ExpressionHelper {

    /**
     * Special properties header format: #key=value;key2# followed by the expression source. A key
     * without '=' is read back as "true".
     */
    private static final String SPECIAL_PROPERTIES_MARKER = "#"; //$NON-NLS-1$

    private static final String SPECIAL_PROPERTIES_SEPARATOR = ";"; //$NON-NLS-1$

    private static final String SPECIAL_PROPERTIES_EQ = "="; //$NON-NLS-1$

    /**
     * Placed before and after a path to mark it, so "a/b" becomes "~a/b~".
     */
    public static final String DELETED_MAPPING_ENTRY = "~"; //$NON-NLS-1$

    /**
     * Writes an XPath 1.0 like expression into the (return) parameter <code>pathIntoRefObj</code>.
     */
    public static boolean decompileExpression(EExpression expression, StringBuilder pathIntoRefObj) {
        // Steps are joined by "/". A literal writes its default value, a reference writes its
        // name, and a function writes "name( p1, p2 )" followed by a line separator. Example:
        // references a and b give "a/b". Any other step type writes nothing but still triggers the
        // separator before the next step. Returns true only if some literal or reference was
        // written, including inside function parameters.
        boolean hasDecompiled = false;
        Iterable<EStep> steps = expression.getSteps();
        if (steps == null) {
            return hasDecompiled;
        }
        boolean addSlash = false;
        for (EStep step : steps) {
            if (addSlash) {
                pathIntoRefObj.append("/"); //$NON-NLS-1$
            } else {
                addSlash = true;
            }
            if (step instanceof ELiteral) {
                ELiteral literal = (ELiteral) step;
                pathIntoRefObj.append(literal.getContextObject().getDefaultValue());
                hasDecompiled = true;
            } else if (step instanceof EReference) {
                EReference reference = (EReference) step;
                pathIntoRefObj
                        .append(ContextObjectUtils.getContextObjectName(reference.getContextObject()));
                hasDecompiled = true;
            } else if (step instanceof EFunction) {
                EFunction function = (EFunction) step;
                QName qname = function.getQName();
                pathIntoRefObj.append(qname.getLocalPart() + "( "); //$NON-NLS-1$
                List<EExpression> fcActualParams = function.getParamList();
                if (fcActualParams != null && !fcActualParams.isEmpty()) {
                    boolean addComma = false;
                    for (EExpression param : fcActualParams) {
                        if (addComma) {
                            pathIntoRefObj.append(", "); //$NON-NLS-1$
                        } else {
                            addComma = true;
                        }
                        hasDecompiled |= ExpressionHelper.decompileExpression(param,
                                pathIntoRefObj);
                    }
                }
                pathIntoRefObj.append(" )" + StringUtils.LINE_SEPARATOR); //$NON-NLS-1$
            }
        }
        return hasDecompiled;
    }

    /**
     * Marks the parameter <code>path</code> in the expression source by surrounding it with
     * {@link #DELETED_MAPPING_ENTRY}. The method has no verification if any one uses the path, if
     * it's a valid path or not.
     *
     * @param path the path to mark
     * @return <code>path</code> is surrounded by the marked character, the marked path token
     */
    public static String getMarkedPathInExpression(String path) {
        // A null path produces "~null~", because StringBuilder appends "null".
        StringBuilder markedPathBuilder = new StringBuilder(DELETED_MAPPING_ENTRY);
        // mark the path by surrounding it with tokens
        markedPathBuilder.append(path);

        markedPathBuilder.append(DELETED_MAPPING_ENTRY);
        return markedPathBuilder.toString();
    }

    /**
     * Parses the given expression <code>source</code> and analyses it.
     *
     * @param returnObject the context object where the result of the expression is assigned to
     * @param source the expression which will be parsed next and analyzed, must not be null
     * @return the parse result, never null.
     */
    public static ParseResult parseExpression(IContextObject returnObject,
            IContextObject mappingExpressionContext, ExpressionContext expressionContext,
            String source) {
        // Same as the six-argument overload, with no prefix mapping and no root context object.
        return parseExpression(returnObject, mappingExpressionContext, expressionContext,
                source, null, null);
    }

    /**
     * Parses the given expression <code>source</code> and analyzes it.
     *
     * @param returnObject the context object where the result of the expression is assigned to,
     *            also called return ctx object
     * @param source the expression which will be parsed next, must not be null. Parse errors are
     *            reported through the ParseExceptions of the resulting expression.
     * @return the parse result, never null.
     */
    public static ParseResult parseExpression(IContextObject returnObject,
            IContextObject mappingExpressionContext, ExpressionContext expressionContext,
            String source, Prefix2Namespace prefix2NS,
            IContextObject rootContextObject) {
        // Fails fast with an explicit message instead of failing later inside the parser.
        if (source == null) {
            throw new NullPointerException("Expression source cannot be null."); //$NON-NLS-1$
        }
        EExpression result;
        try {
            // The visitor receives this same extended string, so token positions it reports match
            // the text the parser actually read.
            String sourceWithLS = source + StringUtils.LINE_SEPARATOR;
            SimpleNode initialNode = GlxExprVisitorHelper.parseExpression(sourceWithLS);
            GlxExprParserVisitorImpl visitor =
                    new GlxExprParserVisitorImpl(returnObject, mappingExpressionContext,
                            expressionContext, sourceWithLS, prefix2NS, rootContextObject);
            initialNode.jjtAccept(visitor, null);
            result = visitor.getExpression();
        } catch (ParseException pe) {
            result = new EExpression(new IParseException[] {pe}, null, pe);
        } catch (TokenMgrError error) {
            result = new EExpression(new IParseException[] {error}, null, error);
        }
        return new ParseResult(result);
    }

    /**
     * Returns the return ctx object of the expression or null if the expression can't return any
     * value.
     */
    public static IContextObject getReturnObject(EExpression expr) {
        // A null expression and an expression without steps both yield null.
        EStep step = null;
        if (expr != null) {
            step = expr.getLastChildStep();
        }
        return step != null ? step.getContextObject() : null;
    }

    /** Returns the mapping entry of the given EXPRESSION, or null if no mapping entry has matched. */
    public static IMappingEntry expressionToMappingEntry(EExpression expression) {
        List<EStep> steps = expression.getSteps();
        // Empty steps return null early.
        if (steps == null || steps.size() == 0) {
            return null;
        }
        List<IContextObject> pathSegments = calculatePathSegmentsFromExprSteps(steps);
        IMappingEntry entry = null;
        if (pathSegments.size() != 0) {
            entry =
                    ContextObjectFactory.getInstance().createMappingEntry(
                            pathSegments.toArray(IContextObject.EMPTY_CTX_ARRAY));
        }
        return entry;
    }

    private static List<IContextObject> calculatePathSegmentsFromExprSteps(List<EStep> steps) {
        // The leading references of the path, e.g. order/'x' gives [order].
        int i = 0;
        List<IContextObject> segments = new ArrayList<IContextObject>();
        while (i < steps.size() && steps.get(i) instanceof EReference) {
            segments.add(steps.get(i++).getContextObject());
        }
        return segments;
    }

    /**
     * Will adapt the given EXPRESSION into <code>resultAdaptedExpression</code>, so that it will
     * match the source contexts defined in the parameter <code>rm</code>.
     */
    public static void adaptExpression(EExpression initialExpression,
            EExpression resultAdaptedExpression, Map<IMappingEntry, IContextObject> rm) {
        // With no expression or no mapping, resultAdaptedExpression is left untouched.
        if (initialExpression == null || rm == null || rm.size() == 0) {
            // nothing to do/no matching needed
            return;
        }

        IMappingEntry initialEntry = adaptExpressionToRM(initialExpression, resultAdaptedExpression,
                rm);
        // Steps already covered by the mapping entry are skipped. Example: an entry with 2
        // segments means copying resumes at step index 2.
        int initialNext = initialEntry == null ? 0 : initialEntry.getSegments().length;

        // Remaining steps are copied by type: references and literals shallowly (same token and
        // context object), functions and lists with their children adapted recursively. Steps of
        // any other type are dropped.
        for (int i = initialNext; i < initialExpression.getSteps().size(); i++) {
            EStep step = initialExpression.getSteps().get(i);

            if (step instanceof EReference) {
                adaptExpressionToTrailingReference(resultAdaptedExpression, (EReference) step);
            }
            if (step instanceof ELiteral) {
                adaptExpressionToTrailingLiteral(resultAdaptedExpression, (ELiteral) step);
            }
            if (step instanceof EFunction) {
                adaptFunctionToTrailingFunction(resultAdaptedExpression, (EFunction) step, rm);
            }
            if (step instanceof EList) {
                adaptFunctionToTrailingList(resultAdaptedExpression, (EList) step, rm);
            }
        }
    }

    private static void adaptExpressionToTrailingReference(EExpression resultAdaptedExpression,
            EReference initialReference) {
        EReference adaptedReference =
                new EReference(initialReference.getToken(), initialReference.getContextObject(),
                        initialReference.getXPath());
        resultAdaptedExpression.addStep(adaptedReference);
    }

    private static void adaptExpressionToTrailingLiteral(EExpression resultAdaptedExpression,
            ELiteral initialLiteral) {
        ELiteral adaptedLiteral =
                new ELiteral(initialLiteral.getToken(), initialLiteral.getContextObject());
        resultAdaptedExpression.addStep(adaptedLiteral);
    }

    /**
     * Each parameter is copied into a fresh EExpression and adapted recursively with the same
     * mapping.
     */
    private static void adaptFunctionToTrailingFunction(EExpression resultAdaptedExpression,
            EFunction srcFunction, Map<IMappingEntry, IContextObject> rm) {
        EFunction adaptedFunction =
                new EFunction(srcFunction.getToken(), srcFunction.getQName());
        resultAdaptedExpression.addStep(adaptedFunction);

        for (EExpression srcParam : srcFunction.getChildren()) {
            EExpression adaptedParam = new EExpression();
            adaptedFunction.addChild(adaptedParam);

            adaptExpression(srcParam, adaptedParam, rm);
        }
    }

    /**
     * Each element is copied into a fresh EExpression and adapted recursively with the same
     * mapping.
     */
    private static void adaptFunctionToTrailingList(EExpression resultAdaptedExpression,
            EList initialList, Map<IMappingEntry, IContextObject> rm) {
        EList adaptedList = new EList(initialList.getToken());
        resultAdaptedExpression.addStep(adaptedList);

        for (EExpression srcElement : initialList.getChildren()) {
            EExpression adaptedElement = new EExpression();
            adaptedList.addChild(adaptedElement);

            adaptExpression(srcElement, adaptedElement, rm);
        }
    }

    private static IMappingEntry adaptExpressionToRM(EExpression initialExpression,
            EExpression resultAdaptedExpression, Map<IMappingEntry, IContextObject> rm) {
        // The result is returned even when no key matched, so the caller skips the entry's steps
        // in either case.
        IMappingEntry initialEntry = expressionToMappingEntry(initialExpression);
        if (initialEntry != null && initialEntry.getSegments().length > 0) {
            // Every key that is a path prefix appends its own steps, in map iteration order; the
            // loop does not stop at the first match. The replacement reference has a null token.
            for (Map.Entry<IMappingEntry, IContextObject> entry : rm.entrySet()) {
                if (ContextObjectUtils.pathStartsWith(initialEntry, entry.getKey())) {
                    // this path section was matched --> set to the new adapted expression
                    resultAdaptedExpression.addStep(new EReference(null, entry.getValue(),
                            ContextObjectUtils.getContextObjectName(entry.getValue())));

                    // do the same to the other sections of the entry; adaptExpression copies
                    // the steps after it
                    for (int i = entry.getKey().getSegments().length; i < initialEntry
                            .getSegments().length; i++) {
                        EReference initialExprRef =
                                (EReference) initialExpression.getSteps().get(i);
                        EReference adaptedExprRef =
                                new EReference(initialExprRef.getToken(), initialExprRef
                                        .getContextObject(), initialExprRef.getXPath());
                        resultAdaptedExpression.addStep(adaptedExprRef);
                    }
                }
            }
        }
        return initialEntry;
    }

    /**
     * Returns the last EReference step of the passed expression and of all expressions nested
     * inside its steps.
     */
    public static List<EReference> getLastReferences(EExpression expression) {
        // Order: results from nested containers come first, in step order, then this expression's
        // own last step if it is a reference.
        List<EReference> result = new ArrayList<EReference>();

        for (int i = 0; i < expression.getSteps().size(); i++) {
            EStep step = expression.getSteps().get(i);
            if (step instanceof EExpressionContainer) {
                EExpressionContainer expressionContainer = (EExpressionContainer) step;
                for (EExpression childExpression : expressionContainer.getChildren()) {
                    result.addAll(getLastReferences(childExpression));
                }
            }
        }

        EStep lastStep = expression.getLastChildStep();
        if (lastStep instanceof EReference) {
            result.add((EReference) lastStep);
        }

        return result;
    }

    /**
     * The first rm entry that shares a path with mappingEntry wins, in map iteration order.
     * Example: a/b/c with key a/b mapped to X gives X/c. With no match or a null rm, the same
     * mappingEntry instance is returned.
     */
    public static IMappingEntry adaptPath(IMappingEntry mappingEntry,
            Map<IMappingEntry, IContextObject> rm) {
        if (rm != null) {
            for (Map.Entry<IMappingEntry, IContextObject> rmEntry : rm.entrySet()) {
                IMappingEntry rmEntryKey = rmEntry.getKey();

                IMappingEntry sharedPathAsEntry = MappingHelper.getSharedPath(mappingEntry, rmEntryKey);

                if (sharedPathAsEntry != null) {
                    IMappingEntry trailingNotSharedPathAsEntry =
                            ContextObjectUtils.getSubPath(mappingEntry, sharedPathAsEntry
                                    .getSegments().length, mappingEntry.getSegments().length
                                    - sharedPathAsEntry.getSegments().length);

                    IMappingEntry resultMappingEntry = null;
                    // With no trailing part, the result is just the mapped context object.
                    if (trailingNotSharedPathAsEntry != null) {
                        IContextObject[] segments =
                                new IContextObject[trailingNotSharedPathAsEntry.getSegments().length + 1];

                        segments[0] = rmEntry.getValue();
                        System.arraycopy(trailingNotSharedPathAsEntry.getSegments(), 0, segments, 1,
                                trailingNotSharedPathAsEntry.getSegments().length);
                        resultMappingEntry =
                                ContextObjectFactory.getInstance().createMappingEntry(segments);
                    } else {
                        resultMappingEntry =
                                ContextObjectFactory.getInstance().createMappingEntry(
                                        rmEntry.getValue());
                    }
                    return resultMappingEntry;
                }
            }
        }
        return mappingEntry;
    }

    /**
     * Returns the value of the special property "result.type.arg", or the given argument if the
     * property isn't set.
     */
    public static String getResultLikeArgument(String expressionSource) {
        KeyValuePair<Properties, String> expressionAnalysis =
                ExpressionHelper.getExpressionSource(expressionSource);
        if (expressionAnalysis != null) {

            Properties props = expressionAnalysis.getKey();
            // The fallback is the full input, including any #...# header, not the stripped source.
            return props.getProperty("result.type.arg", expressionSource); //$NON-NLS-1$
        }
        // no special properties -> return with given argument
        return expressionSource;
    }

    /**
     * Returns whatever the result cardinality should be forced. That is a user's configuration from
     * special properties
     */
    public static boolean getForceResultCardinality(String expressionSource) {
        KeyValuePair<Properties, String> expressionAnalysis =
                ExpressionHelper.getExpressionSource(expressionSource);
        if (expressionAnalysis != null) {

            Properties props = expressionAnalysis.getKey();
            // Presence of the key alone counts, so "#force.result.cardinality=false#" also returns
            // true.
            return props.containsKey("force.result.cardinality"); //$NON-NLS-1$
        }
        return false;
    }

    /**
     * Takes the expression's source code and analyses whatever special properties are included. The
     * result is a pair of the extracted properties (as a Properties instance) and the looked up
     * source code. The main idea is to parse the source code and provide any meta information
     * together with the source code, that means you just can parse <code>getValue()</code> to
     * <code>ExpressionHelper.parseExpression(...)</code>.<br/>
     * The properties are in the following format:<br/>
     * : #propertyKey=propertyValue# any. source code
     *
     * @return a KeyValuePair with the key: Properties and the value: source code
     */
    public static KeyValuePair<Properties, String> getExpressionSource(String expressionSource) {
        // Null or empty input returns null. Callers here treat that as "no properties".
        if (expressionSource == null || expressionSource.length() == 0) {
            return null;
        }
        String propString = null;
        String source = null;
        // Only the first two '#' characters matter. Text before the first '#' is dropped. Example:
        // "#a=1;b#x/y" gives {a=1, b=true} and "x/y". With a single '#', the whole string is the
        // source and the properties are empty.
        int startPos = expressionSource.indexOf(SPECIAL_PROPERTIES_MARKER);
        if (startPos == -1) {
            propString = null;
            source = expressionSource;
        } else {
            int endPos = expressionSource.indexOf(SPECIAL_PROPERTIES_MARKER, startPos + 1);
            if (endPos == -1) {
                propString = null;
                source = expressionSource;
            } else {
                propString = expressionSource.substring(startPos + 1, endPos);
                source = expressionSource.substring(endPos + 1);
            }
        }

        Properties properties = extractProperties(propString);

        return new KeyValuePair<Properties, String>(properties, source);
    }

    private static Properties extractProperties(String propertyString) {
        Properties resultProperties = new Properties();
        if (propertyString != null) {
            String[] propertyArray =
                    StringUtils.split(propertyString, SPECIAL_PROPERTIES_SEPARATOR);
            for (String currentProperty : propertyArray) {
                String[] currentPropertyParts =
                        StringUtils.split(currentProperty, SPECIAL_PROPERTIES_EQ);
                // A part with more than one '=' is ignored. For duplicate keys, the later value
                // wins.
                if (currentPropertyParts.length == 2) {
                    resultProperties.setProperty(currentPropertyParts[0], currentPropertyParts[1]);
                } else if (currentPropertyParts.length == 1) {
                    resultProperties.setProperty(currentPropertyParts[0], "true"); //$NON-NLS-1$
                }
            }
        }
        return resultProperties;
    }

    /**
     * Sets the given properties and the expressionSource into one String, see
     * getExpressionSource(String)
     *
     * @see #getExpressionSource(String)
     */
    public static String setExpressionSource(Properties properties, String expressionSource) {
        if (properties == null) {
            return expressionSource;
        }
        // Empty properties still produce "##", which getExpressionSource parses back to empty
        // properties. Keys or values containing '#', ';' or '=' do not survive that round trip.
        return buildProperties(properties) + expressionSource;
    }

    private static String buildProperties(Properties properties) {
        if (properties == null) {
            return ""; //$NON-NLS-1$
        }
        StringBuilder builder = new StringBuilder(512);
        builder.append(SPECIAL_PROPERTIES_MARKER);
        Set<Map.Entry<Object, Object>> entrySet = properties.entrySet();
        boolean addSemiColumn = false;
        // Properties iterates in hash order, so the header's key order need not match the order of
        // insertion.
        for (Map.Entry<Object, Object> entry : entrySet) {
            if (addSemiColumn) {
                builder.append(SPECIAL_PROPERTIES_SEPARATOR);
            } else {
                addSemiColumn = true;
            }
            Object entryKey = entry.getKey();

            builder.append(entryKey);
            Object entryValue = entry.getValue();
            if (entryValue != null) {
                builder.append(SPECIAL_PROPERTIES_EQ).append(entryValue);
            }
        }
        builder.append(SPECIAL_PROPERTIES_MARKER);

        return builder.toString();
    }

    /**
     * Can be used to check whatever the given mapping expression contains parse exceptions or not.
     */
    public static boolean hasParseExceptions(IMappingExpression mappingExpression) {
        // Null-safe: a null expression or a null exception list counts as having no parse
        // exceptions.
        return mappingExpression != null && mappingExpression.getParseExceptions() != null
                && !mappingExpression.getParseExceptions().isEmpty();
    }

}
