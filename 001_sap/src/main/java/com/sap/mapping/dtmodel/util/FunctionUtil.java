/*
 * Classifies rule-model functions and turns a function interface into a FunctionDescription for
 * the mapping tool. The FunctionType enum links each implementation class to a description TYPE,
 * and its lookups work in both directions; a ruleset function that carries the flow marker
 * property is reported as FLOWRULESET. convertMMFunction2FunctionDescription turns the interface's
 * result element and formal parameter into context objects through the given ContextFactory. It
 * then uses the implementation from getImplementation to choose the TYPE and the id, and a mapping
 * function gets a description that loads its mapping object lazily through the loader. The
 * remaining helpers build the function-argument namespace, read the generated EJB location from
 * properties, and build the wrapping "response" element for a function result.
 */
package com.sap.mapping.dtmodel.util;

import com.sap.glx.ide.model.galaxy.rule.EjbFunction;
import com.sap.glx.ide.model.galaxy.rule.ExpressionFunction;
import com.sap.glx.ide.model.galaxy.rule.Function;
import com.sap.glx.ide.model.galaxy.rule.FunctionInterface;
import com.sap.glx.ide.model.galaxy.rule.JavaFunction;
import com.sap.glx.ide.model.galaxy.rule.MappingFunction;
import com.sap.glx.ide.model.galaxy.rule.RulesetFunction;
import com.sap.mapping.base.tools.IXsdUtils;
import com.sap.mapping.base.tools.ToolUtils;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.mapping.IMappingObject;
import com.sap.mapping.dtmodel.mapping.MappingContext;
import com.sap.mapping.dtmodel.mapping.impl.FunctionDescription;
import com.sap.mapping.dtmodel.mapping.impl.FunctionDescription.TYPE;
import com.sap.mapping.dtmodel.mapping.impl.MappingFunctionDescription;
import com.sap.mapping.dtmodel.persistency.IMappingLoader;
import com.sap.mapping.dtmodel.persistency.context.ContextFactory;
import com.sap.tc.esmp.mm.xsd1.Xsd1Package;
import com.sap.tc.esmp.mm.xsd1.XsdComplexTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdElementDeclaration;
import com.sap.tc.esmp.mm.xsd1.XsdFeature;
import com.sap.tc.esmp.mm.xsd1.XsdParticle;
import com.sap.tc.esmp.mm.xsd1.XsdTypeDefinition;
import com.sap.tc.moin.repository.ModelPartition;
import com.sap.tc.moin.repository.mmi.reflect.RefClass;
import com.sap.tc.moin.util.properties.Property;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * Utility class for functions.
 */
public class FunctionUtil {

    /**
     * Local name of the outer element and complex type built by createReturnElementDeclaration,
     * and of CHECK_RESULT.
     */
    public static final String NAME_RESPONSE = "response"; //$NON-NLS-1$
    public static final String NAME_RESULT = "result"; //$NON-NLS-1$
    public static final String NAME_REQUEST = "request"; //$NON-NLS-1$
    /**
     * QName of Function check result
     */
    public static final QName CHECK_RESULT = new QName(NAME_RESPONSE);

    /**
     * Property key that getGenEJBFunctionLocation reads; its value becomes the value of the
     * returned pair.
     */
    public static String KEY_FUNCTION_IMPL_PATH = "function.impl.path"; //$NON-NLS-1$
    /**
     * Property key that getGenEJBFunctionLocation reads; its value becomes the key of the returned
     * pair.
     */
    public static String KEY_FUNCTION_HOST_PROJECT = "function.host.project"; //$NON-NLS-1$

    /** Name of flow-ruleset based property, used as key. */
    public static final String FLOWRULESET_PROPERTY_NAME = "FLOWRULESET_PROPERTY_NAME"; //$NON-NLS-1$
    /** Value of flow-ruleset based property, used as value. */
    public static final String FLOWRULESET_PROPERTY_VALUE = "FLOWRULESET_PROPERTY_VALUE"; //$NON-NLS-1$

    /**
     * Enum for function types
     */
    public enum FunctionType {

        EXPRESSION(ExpressionFunction.class, TYPE.expression, "Expression function"), //$NON-NLS-1$
        MAPPING_RULE(MappingFunction.class, TYPE.mapping, "Mapping function"), //$NON-NLS-1$
        JAVA(JavaFunction.class, TYPE.java, "Java function"), //$NON-NLS-1$
        EJB(EjbFunction.class, TYPE.ejb, "EJB function"), //$NON-NLS-1$
        RULESET(RulesetFunction.class, TYPE.ruleset, "Ruleset function"), //$NON-NLS-1$
        /**
         * FLOWRULESET uses the same class as RULESET. The class scan in getFunctionType(Function)
         * stops at RULESET first, so this constant is reached only through the property check
         * there or through getFunctionType(TYPE) with TYPE.flowruleset.
         */
        FLOWRULESET(RulesetFunction.class, TYPE.flowruleset, "Flow Ruleset function"); //$NON-NLS-1$


        /**
         * Implementation class that isInstance tests against; it is also the source of
         * getTypeName.
         */
        private final Class<? extends Function> fClass;
        private final String description;
        private final TYPE functionType;

        private FunctionType(Class<? extends Function> fClass, TYPE functionType, String desc) {
            this.fClass = fClass;
            this.functionType = functionType;
            this.description = desc;
        }

        /**
         * Returns the function type for the given function.
         *
         * @param function2check
         * @return matching function type
         * @throws IllegalArgumentException for unknown function type
         */
        public static FunctionType getFunctionType(Function function2check) {
            // Constants are scanned in declaration order and the first one whose class accepts the
            // function wins. A null argument matches none, because Class.isInstance returns false
            // for null, so it ends in the IllegalArgumentException below.
            for (FunctionType fType : FunctionType.values()) {
                if (fType.isInstance(function2check)) {

                    // A ruleset function whose properties include FLOWRULESET_PROPERTY_NAME with
                    // the value FLOWRULESET_PROPERTY_VALUE is reported as FLOWRULESET instead of
                    // the matched RULESET.
                    if (function2check instanceof RulesetFunction) {
                        RulesetFunction rulesetFunction = (RulesetFunction) function2check;
                        if (hasProperty(rulesetFunction,
                            FunctionUtil.FLOWRULESET_PROPERTY_NAME,
                            FunctionUtil.FLOWRULESET_PROPERTY_VALUE)) {
                            return FLOWRULESET;
                        }
                    }

                    return fType;
                }
            }
            throw new IllegalArgumentException(
                "Unsupported function:" + function2check); //$NON-NLS-1$
        }

        public boolean isInstance(Function function2check) {
            return this.fClass.isInstance(function2check);
        }

        public Class<? extends Function> getFunctionClass() {
            return this.fClass;
        }

        /**
         * Simple class name, so RULESET and FLOWRULESET both give "RulesetFunction".
         */
        public String getTypeName() {
            return this.fClass.getSimpleName();
        }

        public TYPE getFunctionType() {
            return this.functionType;
        }

        public String getDescription() {
            return this.description;
        }
    }

    /**
     * Returns the first content feature of the complex type of a function result.
     *
     * @param function
     * @return first content feature, or null if there is none
     */
    public static XsdFeature getReturnElementDeclaration(final FunctionInterface function) {
        // The result type is cast directly, so a result type that is not an element declaration
        // throws ClassCastException here instead of returning null.
        XsdElementDeclaration elementDeclaration =
            (XsdElementDeclaration) function.getResultType();
        if (elementDeclaration == null)
            return null;

        XsdTypeDefinition typeDefinition = elementDeclaration.getTypeDefinition();
        // Simple types and missing types both return null; only a complex type has content to
        // read.
        if (typeDefinition == null || !(typeDefinition instanceof XsdComplexTypeDefinition)) {
            return null;
        } else {
            XsdComplexTypeDefinition xsdComplexTypeDefinition =
                (XsdComplexTypeDefinition) typeDefinition;
            XsdFeature[] content =
                ToolUtils.getInstance().getContent(xsdComplexTypeDefinition);
            // Only the first content feature is returned; for example, content [result, extra]
            // yields result, and empty or null content yields null.
            return (content == null || content.length == 0) ? null : content[0];
        }
    }

    public static FunctionDescription convertMMFunction2FunctionDescription(
        ContextFactory contextFactory, FunctionInterface functionInterface,
        final IMappingLoader loader) {
        // The QName's local part is the default id unless a Java class name overrides it below.
        QName qname = new QName(functionInterface.getNamespace(), functionInterface
            .getOriginalName());

        // This may be null when the result is not a complex type with content; it is passed to
        // createContextObject as is.
        XsdFeature returnElementDeclaration = getReturnElementDeclaration(functionInterface);
        final IContextObject returnType = contextFactory
            .createContextObject(returnElementDeclaration);

        XsdFeature feature = functionInterface
            .getFormalParameter();
        // The formal parameter is resolved through its referenced feature before wrapping, and the
        // wrapper's properties become the description's parameters.
        XsdFeature formalParameterElementDeclaration =
            ToolUtils.getInstance().getReferencedFeature(feature);
        final IContextObject formalParameter = contextFactory
            .createContextObject(formalParameterElementDeclaration);

        FunctionDescription functionDescription = null;
        // Use functionInterface name as default ID for function.
        // But for java functions use the simple class name.
        String fID = qname.getLocalPart();
        // The first implementation of the interface, or null when it has none; null falls through
        // to TYPE.unknown with deprecated false.
        Function functionImpl = getImplementation(functionInterface);
        TYPE type;
        if (functionImpl instanceof JavaFunction) {
            type = TYPE.java;
            String className = ((JavaFunction) functionImpl).getClassName();
            if (className != null) {
                // The id becomes the text after the last dot: "a.b.ToUpper" gives pos 3 and fID
                // "ToUpper". A name without a dot gives pos -1, so the whole name is kept.
                int pos = className.lastIndexOf("."); //$NON-NLS-1$
                fID = className.substring(pos + 1);
            }
        } else if (functionImpl instanceof EjbFunction) {
            type = TYPE.ejb;
        } else if (functionImpl instanceof ExpressionFunction) {
            type = TYPE.expression;
        } else if (functionImpl instanceof MappingFunction) {
            type = TYPE.mapping;
            // Mapping functions get an anonymous subclass whose mapping object is resolved lazily
            // on first request instead of at conversion time.
            functionDescription =
                new MappingFunctionDescription(qname, functionInterface.getSymbol(), returnType,
                    formalParameter.getProperties(), functionInterface.getDocumentation()
                        .getOriginalText(), functionImpl.isDeprecated(), functionInterface) {

                    // Cache for the loaded mapping object. It stays null until a load returns
                    // exactly one object, so an unsuccessful load is tried again on the next call.
                    private IMappingObject mappingRule;

                    @Override
                    public IMappingObject getMappingObject() {
                        if (this.mappingRule == null) {
                            // The implementation is looked up again from the interface held as the
                            // description's data, instead of using the captured functionImpl.
                            final MappingFunction mappingFunction =
                                (MappingFunction) getImplementation((FunctionInterface) super
                                    .getData());
                            // The context pairs the captured parameter properties with the return
                            // type as its only target object.
                            final MappingContext mappingContext =
                                new MappingContext(formalParameter.getProperties(),
                                    (new IContextObject[] {returnType }));
                            final IMappingObject[] mappings =
                                loader.getMappingObjects(mappingFunction
                                    .getMapping(), mappingContext).getMappingObjects();
                            // Zero or several loaded mapping objects leave the cache empty, and
                            // the method returns null.
                            if (mappings != null && mappings.length == 1) {
                                this.mappingRule = mappings[0];
                            }
                        }
                        return this.mappingRule;
                    }

                    @Override
                    public int hashCode() {
                        return super.hashCode();
                    }

                    @Override
                    public boolean equals(Object obj) {
                        return super.equals(obj);
                    }

                };
        } else if (functionImpl instanceof RulesetFunction){
            type = TYPE.ruleset;
        } else {
            type = TYPE.unknown;
        }
        // Every branch except the mapping one lands here, including unknown. The deprecated flag
        // is guarded because functionImpl may be null in the unknown case.
        if (null == functionDescription) {
            functionDescription =
                new FunctionDescription(fID, qname, type, functionInterface.getSymbol(),
                    returnType, formalParameter.getProperties(), functionInterface
                        .getDocumentation().getOriginalText(),
                    functionImpl != null && functionImpl.isDeprecated(),
                    functionInterface);
        }
        return functionDescription;
    }

    /**
     * Returns the single implementation of a function.
     *
     * @param functionInterface
     * @return MMFunction implementation
     */
    public static Function getImplementation(FunctionInterface functionInterface) {
        // Size is checked before iterating so that an empty collection yields null rather than
        // NoSuchElementException; "first" follows the collection's iteration order.
        if (functionInterface != null && functionInterface.getFunctions().size() > 0) {
            return functionInterface.getFunctions().iterator().next();
        }
        return null;
    }

    /**
     * @param functionDescription
     *            FunctionDescription
     * @param mmFunction
     *            MMFunctionInterface
     * @return namespace for functionArgument
     */
    public static String getFArgNamespace(FunctionDescription functionDescription,
        FunctionInterface mmFunction) {
        // The id is resolved first, so when both arguments are null the NullPointerException comes
        // from getFunctionId.
        String fId = getFunctionId(functionDescription, mmFunction);

        String ns;
        // The interface's namespace takes precedence over the namespace in the description's
        // QName.
        if (null != mmFunction) {
            ns = mmFunction.getNamespace();
        } else if (null != functionDescription) {
            ns = functionDescription.getQName().getNamespaceURI();
        } else {
            throw new NullPointerException(
                "Both mmFunction and functionDescription are null which is not allowed at this point."); //$NON-NLS-1$
        }
        // Exactly one slash joins the two parts: "urn:a" with id "calc" gives "urn:a/calc", and
        // "urn:a/" gives the same result.
        return ns.endsWith("/") ? ns + fId : ns + "/" + fId; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * @param functionDescription
     *            FunctionDescription
     * @param mmFunction
     *            MMFunction
     * @return function ID
     */
    private static String getFunctionId(FunctionDescription functionDescription,
        FunctionInterface mmFunction) {
        // The description's id is preferred; the model element's MOF id is the fallback when that
        // id is missing.
        String fId = null;
        if (null != functionDescription) {
            fId = functionDescription.getId();
        }

        if (null == fId) {
            if (null != mmFunction) {
                fId = mmFunction.refMofId();
            } else {
                throw new NullPointerException("mmFunction cannot be null at this point."); //$NON-NLS-1$
            }
        }

        return fId;
    }

    /**
     * Returns the function type for the given function description type.
     *
     * @param type
     *            function description type.
     * @return matching function type
     * @throws IllegalArgumentException
     *             for unknown function type
     */
    public static FunctionType getFunctionType(TYPE type) {
        // Returns the first constant whose TYPE is equal. TYPE.unknown and null have no constant,
        // so they throw.
        for (FunctionType functionType : FunctionType.values()) {
            if (functionType.getFunctionType().equals(type)) {
                return functionType;
            }
        }
        throw new IllegalArgumentException(
            "Unsupported function description type '" + type + "'"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Checks if the given {@link RulesetFunction function} contains a KV property with specific name
     * and value.
     *
     * @param function
     *            to inspect for having a property with specific name and value.
     * @param propertyName
     *            name for a property to search for.
     * @param propertyValue
     *            value for a specific property, if any.
     * @return true if the property exists for a given property name and value, false otherwise.
     */
    public static boolean hasProperty(RulesetFunction function, String propertyName,
        Object propertyValue) {
        // A null name or value returns false without reading the function's properties.
        if (propertyName == null || propertyValue == null)
            return false;

        for (Property property : function.getProperties()) {
            // Key and value must both be equal for a match; the first match ends the scan.
            if (propertyName.equals(property.getKey()) && propertyValue.equals(property.getValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns project as the key and path as the value. It returns null when the list is empty or
     * null, or when either property is absent; a later duplicate key overwrites an earlier one.
     */
    public static KeyValuePair<String, String> getGenEJBFunctionLocation(Function function) {
        List<Property> properties = function.getProperties();
        if (properties != null && properties.size() > 0) {
            String path = null;
            String project = null;
            for (Property property : properties) {
                if (KEY_FUNCTION_HOST_PROJECT.equals(property.getKey())) {
                    project = property.getValue();
                } else if (KEY_FUNCTION_IMPL_PATH.equals(property.getKey())) {
                    path = property.getValue();
                }
            }
            if (path != null && project != null) {
                return new KeyValuePair<String, String>(project, path);
            }
        }
        return null;
    }

    public static XsdElementDeclaration createReturnElementDeclaration(Xsd1Package xsd1Package,
        FunctionInterface function, String fArgNamespace, String returnElementName,
        XsdTypeDefinition typeDefinition, boolean isMultiple) {
        // The function's partition receives the newly created response complex type below.
        ModelPartition modelPartition = ToolUtils.getInstance().getModelPartition(function);
        RefClass xsdElementDeclarationClass = xsd1Package.getXsdElementDeclaration();
        RefClass xsdParticleClass = xsd1Package.getXsdParticle();

        // Inner element carrying the caller's element name and type; it becomes the single
        // particle of the response type.
        XsdElementDeclaration returnValue =
            ToolUtils.getInstance().createElementDeclaration(xsdElementDeclarationClass,
                returnElementName, fArgNamespace, typeDefinition);

        XsdComplexTypeDefinition responseComplexTypeDefinition =
            ToolUtils.getInstance().createComplexTypeDefinition(xsd1Package,
                new QName(fArgNamespace, NAME_RESPONSE));
        // Only the complex type is assigned to the partition here.
        ToolUtils.getInstance().assignPartitionable2Partition(modelPartition,
            responseComplexTypeDefinition);
        // Both marker attributes are set with empty values on the response type.
        ToolUtils.getInstance().setAttributeValue(
            xsd1Package, responseComplexTypeDefinition,
            IXsdUtils.QNAME_HIDDEN_IN_TREE, ""); //$NON-NLS-1$
        ToolUtils.getInstance().setAttributeValue(
            xsd1Package, responseComplexTypeDefinition,
            IXsdUtils.QNAME_HIDDEN_IN_DATA_CHOOSER, ""); //$NON-NLS-1$
        List<XsdParticle> responseContent =
            ToolUtils.getInstance().getElementsContent(responseComplexTypeDefinition);
        // The particle has a minimum of 1, and a maximum of -1 when isMultiple is set or 1
        // otherwise.
        responseContent
            .add(ToolUtils.getInstance().createXsdParticle(xsdParticleClass, returnValue, 1, ( isMultiple )? -1:1));

        // The outer element is named "response" and typed by the new complex type, which holds
        // returnValue as its only particle.
        XsdElementDeclaration outerElement =
            ToolUtils.getInstance().createElementDeclaration(xsdElementDeclarationClass,
                FunctionUtil.NAME_RESPONSE, fArgNamespace, responseComplexTypeDefinition);
        return outerElement;
    }
}
