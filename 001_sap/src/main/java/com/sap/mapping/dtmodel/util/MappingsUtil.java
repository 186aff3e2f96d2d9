package com.sap.mapping.dtmodel.util;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.mapping.MappingCategoryEnum;
import com.sap.glx.ide.model.galaxy.mapping.MappingExpanderEnum;
import com.sap.glx.ide.model.galaxy.mapping.MappingPackage;
import com.sap.glx.ide.model.galaxy.mapping.MappingPart;
import com.sap.glx.ide.model.galaxy.mapping.MappingTransformerEnum;
import com.sap.glx.ide.model.galaxy.mapping.Nsprefix;
import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.glx.ide.model.galaxy.rule.Reference;
import com.sap.glx.ide.model.galaxy.rule.RulePackage;
import com.sap.glx.ide.model.galaxy.rule.Step;
import com.sap.glx.ide.model.galaxy.workflow.Activity;
import com.sap.glx.ide.model.galaxy.workflow.CatchEvent;
import com.sap.glx.ide.model.galaxy.workflow.ErrorEventDefinition;
import com.sap.glx.ide.model.galaxy.workflow.Event;
import com.sap.glx.ide.model.galaxy.workflow.EventDefinition;
import com.sap.glx.ide.model.galaxy.workflow.MappableObject;
import com.sap.glx.ide.model.galaxy.workflow.MessageEventDefinition;
import com.sap.glx.ide.model.galaxy.workflow.ThrowEvent;
import com.sap.mapping.base.tools.IMoinUtils;
import com.sap.mapping.base.tools.IXsdUtils;
import com.sap.mapping.base.tools.ToolUtils;
import com.sap.mapping.dtmodel.expression.parser.ExpressionHelper;
import com.sap.mapping.dtmodel.mapping.CtxObjTypeXsd;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.mapping.IMappingExpression;
import com.sap.mapping.dtmodel.mapping.IMappingObject;
import com.sap.tc.esmp.mm.wsdl2.DirectionEnumEnum;
import com.sap.tc.esmp.mm.wsdl2.MessageReference;
import com.sap.tc.esmp.mm.wsdl2.Operation;
import com.sap.tc.esmp.mm.xsd1.XsdAttributeDeclaration;
import com.sap.tc.esmp.mm.xsd1.XsdComplexTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdElementDeclaration;
import com.sap.tc.esmp.mm.xsd1.XsdFeature;
import com.sap.tc.esmp.mm.xsd1.XsdParticle;
import com.sap.tc.esmp.mm.xsd1.XsdTypeDefinition;
import com.sap.tc.logging.Location;
import com.sap.tc.moin.repository.Connection;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.namespace.QName;

/**
 * This class is mainly a template of helpers to access glx XsdElements from the model.
 *
 */
public class MappingsUtil {
    private static final Location location = Location.getLocation(MappingsUtil.class);

    /**
     * These helpers are fetched once, when the class is loaded, and shared by all calls.
     */
    private static final IMoinUtils moinUtils = ToolUtils.getInstance().getMoinUtils();
    private static final IXsdUtils xsdUtils = ToolUtils.getInstance().getXsdUtils();

    /**
     * Input element for mappable object
     * @param mappableObject - catchEvent or activity
     * @return input xsd element
     */
    public static XsdElementDeclaration getInputElement(MappableObject mappableObject) {
        // For an error event, input and output resolve to the same element, taken from the error
        // definition.
        if (isExceptionEvent(mappableObject)) {
            ErrorEventDefinition cause = (ErrorEventDefinition) getEventType((Event) mappableObject);
            return getErrorElement(cause);
        } else {
            return getOperationRequest(mappableObject);
        }
    }

    /**
     * Output element for mappable object
     * @param mappableObject - throwEvent or activity
     * @return output xsd element
     */
    public static XsdElementDeclaration getOutputElement(MappableObject mappableObject) {
        if (isExceptionEvent(mappableObject)) {
            ErrorEventDefinition cause = (ErrorEventDefinition) getEventType((Event) mappableObject);
            return getErrorElement(cause);
        } else {
            return getOperationResponse(mappableObject);
        }
    }

    /**
     * Get the response element from the MappableObject operation
     * @param mappableObject catchEvent, throwEvent or activity
     * @return output xsd element or null if the mappableObject operation is null or the response is null
     */
    public static XsdElementDeclaration getOperationResponse(MappableObject mappableObject) {
        Operation operation = getOperation(mappableObject);
        return operation != null ? getOperationResponse(operation) : null;
    }

    /**
     * Get the request element from the MappableObject operation
     * @param mappableObject catchEvent, throwEvent or activity
     * @return input xsd element or null if the mappableObject operation is null or the request is null
     */
    public static XsdElementDeclaration getOperationRequest(MappableObject mappableObject) {
        Operation operation = getOperation(mappableObject);
        return operation != null ? getOperationRequest(operation) : null;
    }

    /**
     * Get operation from a MappableObject
     * @param obj
     * @return operation
     */
    public static Operation getOperation(MappableObject obj) {
        // Activities are checked first. Events yield an operation only when they are message
        // events. All other objects give null.
        if (obj instanceof Activity) {
            return ((Activity) obj).getOperation();
        } else if (isMessageEvent(obj)) {
            return getMessageOperation((Event) obj);
        }
        return null;
    }

    /**
     * Get input element from an operation
     * If the operation is null - return null
     * @param operation
     * @return input xsd element
     */
    public static XsdElementDeclaration getOperationRequest(Operation operation) {
        if (operation == null) {
            return null;
        }

        MessageReference request = getOperationRequestMessage(operation);
        return request != null ? request.getElement() : null;
    }

    /**
     * Get input message from an operation
     * Get the one with direction IN
     *
     * @param operation which has the requested MessageReference
     * @return the message reference with direction IN
     */
    public static MessageReference getOperationRequestMessage(Operation operation) {
        if (operation == null) {
            return null;
        }
        for (MessageReference mr : operation.getMessages()) {
            // The first message with direction IN wins, and further IN messages are ignored.
            if (mr.getDirection().equals(DirectionEnumEnum.IN)) return mr;
        }
        return null;
    }

    /**
     * Get output element from an operation
     * If the operation is null - return null
     * @param operation
     * @return output xsd element
     */
    public static XsdElementDeclaration getOperationResponse(Operation operation) {
        if (operation == null) {
            return null;
        }
        MessageReference response = getOperationResponseMessage(operation);
        return response != null ? response.getElement() : null;
    }

    /**
     * Get output message from an operation
     * Get the one with direction OUT
     *
     * @param operation which has the requested MessageReference
     * @return the message reference with direction OUT
     */
    public static MessageReference getOperationResponseMessage(Operation operation) {
        if (operation == null) {
            return null;
        }
        for (MessageReference mr : operation.getMessages()) {
            // The first message with direction OUT wins.
            if (mr.getDirection().equals(DirectionEnumEnum.OUT)) return mr;
        }
        return null;
    }

    /**
     * Check if event object is exceptional event
     * @param obj - object to check
     * @return true if event is error event
     */
    private static boolean isExceptionEvent(RefObject obj) {
        if (obj instanceof Event) {
            return getEventType((Event) obj) instanceof ErrorEventDefinition;
        } else {
            return false;
        }
    }

    /**
     * Get event type definition for catch event or throw event
     * @param e
     * @return the trigger of a catch event, the result of a throw event, otherwise null
     */
    private static EventDefinition getEventType(Event e) {
        // Catch events use their trigger and throw events use their result. Any other event has no
        // definition.
        if(e instanceof CatchEvent) {
            return ((CatchEvent)e).getTrigger();
        } else if(e instanceof ThrowEvent) {
            return ((ThrowEvent)e).getResult();
        } else {
            return null;
        }
    }

    /**
     * Extract element from an error event
     * If the error or the event is null - return null
     * If the error event is not generated from wsdl - return the element that was bound by the user
     * @param error
     * @return error xsd element
     */
    private static XsdElementDeclaration getErrorElement(ErrorEventDefinition error) {
        if (error == null) {
            return null;
        }

        // An element from a WSDL fault takes precedence over the parameter bound by the user.
        if (error.getWsdlFault() != null) {
            // the error event is generate from wsdl fault
            return error.getWsdlFault().getElement();
        } else {
            // bind to user defined element
            return error.getParameter();
        }
    }

    /**
     * Check if event object is message event
     * @param obj - object to check
     * @return true if event is message event
     */
    private static boolean isMessageEvent(RefObject obj) {
        if (obj instanceof Event) {
            return getEventType((Event) obj) instanceof MessageEventDefinition;
        } else {
            return false;
        }
    }

    /**
     * Get Operation from messageEvent
     * @param event - Message event
     * @return opoeration
     */
    private static Operation getMessageOperation(Event event) {
        // The check is repeated so that a non-message event gives null here instead of a
        // ClassCastException.
        if (isMessageEvent(event)) {
            return ((MessageEventDefinition) getEventType(event)).getOperation();
        }
        return null;
    }

    /**
     * Return mapping expression scope of the mapping object.
     *
     * @param mappingObject
     * @return
     */
    public static IContextObject getMappingExpressionScope(final IMappingObject mappingObject) {
    	// A null mapping object is rejected with an IllegalArgumentException instead of returning
    	// null.
    	if (mappingObject == null) {
    		throw new IllegalArgumentException("Mapping object must not be null");
    	}

    	IMappingObject currentMappingObject = mappingObject;
    	IMappingExpression mappingExpression = null;

    	// if the mapping object has a parent, then start searching from the top
    	if (mappingObject.getParent() != null) {
        	// the context object will be the context object of the first mapping object that has mapping expression
	        while ((currentMappingObject = currentMappingObject.getParent()) != null) {
	        	mappingExpression = currentMappingObject.getMappingExpression();
	    		// check to see if this is a mapping context object;
	    		if (currentMappingObject.getExpression() != null) {
	    			break;
	    		}
	    	}
    	} else {
    		// we only need to check for the mapping expression
    		mappingExpression = mappingObject.getMappingExpression();
    	}

    	if (mappingExpression != null) {
    		IContextObject mappingExpressionScope = mappingExpression.getContextObject();
    		return mappingExpressionScope;
    	}

    	// There is no scope when no mapping expression was found.
    	return null;
    }

    /**
     * Initialize and fill the namespace prefixes
     *
     * @param mapping
     * @param prefix2Namespace
     * @return
     */
    public static Prefix2Namespace getPrefix2NS(final Mapping mapping,
                                                      Prefix2Namespace prefix2Namespace) {
    	// A null map is replaced by a new one. Otherwise the prefixes of the mapping are added to
    	// the map passed in, and that same map is returned.
    	if (prefix2Namespace == null) {
    		prefix2Namespace = new Prefix2Namespace();
    	}
	    for (Nsprefix nsprefix : mapping.getNsPrefixes()) {
	        prefix2Namespace.addNamespace(nsprefix.getPrefix(), nsprefix.getNamespace());
	    }
	    return prefix2Namespace;
	}

    //TODO: this method needs to be moved on the javaTypeDef level
    public static boolean canPerformMoveCorresponding(XsdFeature source, XsdFeature target) {
        // Null features can never be moved correspondingly.
        if (source == null || target == null) return false;

        //extract the actual XsdFeatures
        XsdTypeDefinition sourceTD = xsdUtils.getTypeDefinition(xsdUtils.getReferencedFeature(source));
        XsdTypeDefinition targetTD = xsdUtils.getTypeDefinition(xsdUtils.getReferencedFeature(target));

        QName sourceTypeQName = xsdUtils.getTypeDefinitionQName(sourceTD);
        QName targetTypeQName = xsdUtils.getTypeDefinitionQName(targetTD);

        boolean sourceIsComplex = sourceTD instanceof XsdComplexTypeDefinition;
        boolean targetIsComplex = targetTD instanceof XsdComplexTypeDefinition;

        // Equal complex types are accepted at once. Equal simple types fall through and pass only
        // through the anyType cases below.
        if (areEqualXsdTypeDefinitions(sourceTD, targetTD)) {
            //source and target are the same. If it is a complex act correspondingly
            if (targetIsComplex) {
                return true;
            }
        }


        //retrieve informtation about the targetTD
        boolean sourceIsAnyType = CtxObjTypeXsd.TYPE_ANY_TYPE.getQName().equals(sourceTypeQName);
        boolean targetIsAnyType = CtxObjTypeXsd.TYPE_ANY_TYPE.getQName().equals(targetTypeQName);

        //perform a check if at least one of the XsdTypeDefinitions is anyType. If this is the case
        //the other should be complex
        if (sourceIsAnyType && targetIsAnyType) {
            //handle anyType - anyType case if both source and target are anyTypes. The case should
            //act correspondingly.
            return true;
        } else if (sourceIsAnyType && targetIsComplex) {
            //if the source is anyType and the target complex
            return true;
        } else if (sourceIsComplex && targetIsAnyType) {
            //if the source is complex and the target anyType
            return true;
        }


        //if nothing is triggered. Exit and return false
        return false;
    }

    private static boolean areEqualXsdTypeDefinitions(final XsdTypeDefinition sourceTD,
                                                      final XsdTypeDefinition targetTD) {
        // Identical objects are equal. Otherwise both the name and the namespace must match. A
        // source type with a null name or a null namespace never matches unless it is the same
        // object.
        if(sourceTD.equals(targetTD)) {
            return true;
        }

        boolean areEqualNames = false;
        if (sourceTD.getName() != null) {
            areEqualNames = sourceTD.getName().equals(targetTD.getName());
        }

        boolean areEqualNamespaces = false;
        if (sourceTD.getNamespace() != null) {
            areEqualNamespaces = sourceTD.getNamespace().equals(targetTD.getNamespace());
        }

        boolean areEqualXsdTypesDefinitions = areEqualNames && areEqualNamespaces;
        return  areEqualXsdTypesDefinitions;
    }

    public static XsdFeature getFeatureByQName(XsdFeature xsdFeature, IContextObject contextObject) {
        if(contextObject == null) {
            return null;
        }

        XsdTypeDefinition typeDef = extractTypeDefinition(xsdFeature);
        if (typeDef == null) {
            return null;
        }

        String coName = contextObject.getQName().getLocalPart();
        String coNamespace = contextObject.getQName().getNamespaceURI();

        // Only complex types have child features. Simple types and unresolved features give null.
        if(typeDef instanceof XsdComplexTypeDefinition) {
            XsdComplexTypeDefinition complexTypeDef = (XsdComplexTypeDefinition) typeDef;

            boolean isAttribute = IContextObject.KIND.ATTRIBUTE.equals(contextObject.getKind());

            return findXsdFeatureByQName(complexTypeDef, isAttribute, coName, coNamespace);

        } else {
            // feature type definition is not complex; cannot find child feature
            return null;
        }
    }

    private  static XsdFeature findXsdFeatureByQName(XsdComplexTypeDefinition complexTypeDef,
                                            boolean isAttribute,
                                            String coName,
                                            String coNamespace) {
        //get the content of the type and try to extract the correct XsdFeature from it
        XsdFeature[] items = xsdUtils.getContent(complexTypeDef);

        // finding the source particle for the context object
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                boolean isCurrentAttribute = items[i] instanceof XsdAttributeDeclaration;

                // the current child must have the same type as required (children vs. attributes)
                if (isAttribute == isCurrentAttribute) {
                    //retrieve the referencedFeature (This should handle the case of referenced items)
                    XsdFeature currentFeature = xsdUtils.getReferencedFeature(items[i]);

                    // compare full qualified name
                    if (currentFeature != null) {
                        // Both the local name and the namespace must match. The first feature that
                        // matches in content order is returned.
                        if (coName.equals(currentFeature.getName()) && coNamespace.equals(currentFeature.getNamespace())) {
                            return currentFeature;
                        }
                    }
                }
            }
        }

        return null;
    }

    private static XsdTypeDefinition extractTypeDefinition(XsdFeature xsdFeature) {
        XsdFeature actualParentElement = xsdUtils.getReferencedFeature(xsdFeature);
        if (actualParentElement == null) {
            //if the actual element could not be determined return null
            return null;
        }

        XsdTypeDefinition typeDef = xsdUtils.getTypeDefinition(actualParentElement);

        return typeDef;
    }

    /**
     * Get the feature's property cardinality. Can be one2one or foreach
     * @param feature
     * @return
     */
    public static String determinePropKey(XsdFeature feature) {
        // This is the default for attributes, non-element features and elements without a
        // particle.
        String key = "one2one";
        if (feature instanceof XsdElementDeclaration) {
            XsdParticle p = ((XsdElementDeclaration) feature).getParticle();
            if (p != null) {
                int maxOccurs = p.getMaxOccurs();
                // A maxOccurs above 1 is treated as repeating, and so is -1. For example,
                // maxOccurs 1 gives "one2one", while 5 or -1 gives "foreach".
                if (maxOccurs > 1 || maxOccurs == -1) {
                    key = "foreach";
                }
            }

        }
        return key;
    }

    /**
     * The new part is attached to the mapping and left marked for expansion. It is expanded later
     * by expandMoveCorresponding.
     */
    public static void createMoveCorrespondingMappingPart(Connection conn, XsdElementDeclaration srcElement, XsdElementDeclaration targetElement, Mapping mapping) {
        MappingPackage mappingPackage = (MappingPackage) conn.getPackage(MappingPackage.PACKAGE_DESCRIPTOR);
        RulePackage rulePackage = (RulePackage) conn.getPackage(RulePackage.PACKAGE_DESCRIPTOR);

        //Prepare a MappingPart that represents the MoveCorresponding mapping
        MappingPart mappingPart = createMappingPartForMoveCorresponding(mappingPackage, rulePackage, srcElement, targetElement);
        mapping.getMappingParts().add(mappingPart);

        //mark the mappingPart for move corresponding expansion
        mappingPart.setExpander(MappingExpanderEnum.MOVE_CORRESPONDING);
    }

    private static MappingPart createMappingPartForMoveCorresponding(MappingPackage mappingPackage, RulePackage rulePackage, XsdElementDeclaration srcElement, XsdElementDeclaration targetElement) {
        //setting up mapping part
        MappingPart mappingPart = (MappingPart) mappingPackage.get___Connection().createElement(MappingPart.class);
        // The top part uses MERGE. Parts generated during expansion use SET.
        mappingPart.setCategory(MappingCategoryEnum.MERGE);
        mappingPart.setEnabled(true);
        mappingPart.setExpander(MappingExpanderEnum.MOVE_CORRESPONDING);
        mappingPart.setTransformer(MappingTransformerEnum.GET_VALUE);


        //setup expression.
        Expression stepExpression = createSrcExpressionForMoveCorresponding(srcElement);
        mappingPart.setExpression(stepExpression);

        //setting target element
        mappingPart.setTarget(targetElement);

        return mappingPart;
    }

    private static Expression createSrcExpressionForMoveCorresponding(XsdElementDeclaration srcElement) {

        Connection connection = moinUtils.getConnection(srcElement);

        Expression stepExpression = (Expression) connection.createElement(Expression.class);

        //configure the expression step
        String srcName = srcElement.getName();

        Properties props = new Properties();
        props.setProperty("sources", srcName);
        //we set this type of properties here to differentiate that this expression is not only a normal "one2one".
        //TODO: Build a constant for "move_corresponding"
        props.setProperty("move_corresponding", "true");
        //set the expression
        String stringExpression = ExpressionHelper.setExpressionSource(props, srcName);
        stepExpression.setStringExpression(stringExpression);

        //create and setup the referenceStep
        Reference referenceStep = (Reference) connection.createElement(Reference.class);
        // The single Reference step is what extractSourceXsdFeature reads back during expansion.
        referenceStep.setXsdFeature(srcElement);
        stepExpression.getSteps().add(referenceStep);

        return stepExpression;
    }

    public static boolean expandMoveCorresponding(MappingPart mappingPart) {
        // Only parts marked MOVE_CORRESPONDING are expanded. Every other part is left untouched
        // and reported as false.
        if (!MappingExpanderEnum.MOVE_CORRESPONDING.equals(mappingPart.getExpander())) {
            //if the mappingPart is not MoveCorresponding
            return false;
        }

        //initialize the visitedMappingParts
        Map<XsdTypeDefinition, MappingPart> visitedMappingParts = new HashMap<XsdTypeDefinition, MappingPart>();

        //retrieve the source XsdTypeDefinition. This check ensures the source is complex
        XsdFeature srcFeature = extractSourceXsdFeature(mappingPart);

        XsdTypeDefinition srcTD = xsdUtils.getTypeDefinition(srcFeature);
        // Both sides must be complex types, otherwise an IllegalArgumentException is thrown. The
        // later casts depend on this check.
        if(!(srcTD instanceof XsdComplexTypeDefinition)) {
            throw new IllegalArgumentException("Source is not a complex type.");
        }

        //retrieve the target XsdTypeDefinition. This check ensures the target is complex
        XsdTypeDefinition targetTD = xsdUtils.getTypeDefinition(mappingPart.getTarget());
        if (!(targetTD instanceof XsdComplexTypeDefinition)) {
            throw new IllegalArgumentException("Target is not a complex type.");
        }

        //the check to see MoveCorresponding is passed. Now it is expanded.
        //set the mappingPart expansion to current node
        mappingPart.setExpander(MappingExpanderEnum.CURRENT_NODE);

        //prepare the mmExpression configure it correspondingly
        Expression mmExpression = mappingPart.getExpression();

        //retrieve the stringExpression
        String stringExpression = mmExpression.getStringExpression();

        KeyValuePair<Properties, String> analysis = ExpressionHelper.getExpressionSource(stringExpression);
        // If the expression string cannot be parsed, it is left unchanged and the expansion still
        // runs.
        if (analysis != null) {
            Properties props = analysis.getKey();

            //remove properties "move_corresponding". This one is just to add more info about the type of Mapping part
            //but does not have real functionality
            if (props.getProperty("move_corresponding") == null) {
                //if the mappingPart has no expression which is set as move corresponding.
                mappingPart.setExpander(MappingExpanderEnum.MOVE_CORRESPONDING);
                return false;
            }
            // The marker property is replaced by the cardinality key of the source. The rewritten
            // expression therefore carries "one2one" or "foreach" instead.
            props.remove("move_corresponding");

            String key = determinePropKey(srcFeature);
            props.setProperty(key, "true");

            //update the expression
            String configuredStringExpression = ExpressionHelper.setExpressionSource(props, analysis.getValue());
            mmExpression.setStringExpression(configuredStringExpression);
        }

        //perform the actual expansion
        expandMoveCorresponding(visitedMappingParts, mappingPart, (XsdComplexTypeDefinition) srcTD, (XsdComplexTypeDefinition)targetTD);
        
        return true;
    }
    
   private static void expandMoveCorresponding(Map<XsdTypeDefinition, MappingPart> visitedMappingParts,
                                               MappingPart  parentMappingPart,
                                               XsdComplexTypeDefinition sourceTypeDefinition,
                                               XsdComplexTypeDefinition targetTypeDefinition) {
        //as this is a special situation if the source and the target types are not equal quit the method
       if(!sourceTypeDefinition.equals(targetTypeDefinition)) {
           //exit the method
           return;
       }

       Connection connection = moinUtils.getConnection(parentMappingPart);

       //retrieve the source and target leafes
       XsdFeature [] sourceFields = xsdUtils.getContent(sourceTypeDefinition);
       XsdFeature [] targetFields = xsdUtils.getContent(targetTypeDefinition);

       List<MappingPart> children = parentMappingPart.getChildren();

        //as the source and the target are equals, iterate through the content and try to perform the "match" strategy
       //on the different sub fields
       for (int i = 0; i < sourceFields.length && i < targetFields.length; i++) {
            //retrieve the actual fields if the one in the array is referenced feature
            XsdFeature sourceField = xsdUtils.getReferencedFeature(sourceFields[i]);
            XsdFeature targetField = xsdUtils.getReferencedFeature(targetFields[i]);

            String sourceName = sourceField.getName();
            String targetName = targetField.getName();

            //Check if we do have names of the source or the target
            if (sourceName == null) {
                location.errorT("source name is null during performMoveCorresponding");
            } else if (sourceName.equals(targetName)) {
                //if source and target matches.

                //find the targetField TypeDefinition
                XsdTypeDefinition targetRefTypeDefinition = xsdUtils.getTypeDefinition(targetField);

                //find the sourceField TypeDefinition
                XsdTypeDefinition sourceRefTypeDefinition = xsdUtils.getTypeDefinition(sourceField);

                //it is a special case if set copy of the sourceRefTypeDefinition to copy from the source to src
                boolean isComplex2ComplexMC = canPerformComplex2ComplexMC(targetRefTypeDefinition, sourceRefTypeDefinition);
                if (isComplex2ComplexMC) {
                    //if we do have the same complex types try to perform the expansion Of the
                    //move corresponding on them

                    //try to find visited mapping parts
                    MappingPart visitedMappingPart = visitedMappingParts.get(targetRefTypeDefinition);
                    if(visitedMappingPart != null) {
                        //check if we should create "Cyclic" mapping part
                        if (canCreateCyclicMappingPart(visitedMappingPart, sourceField, targetField)) {
                            //if so

                            //create the new MappingPart (the Cyclic one)
                            MappingPart cycleMappingPart = createCyclicMappingPartForExpandMC(connection, visitedMappingPart);

                            //set the child
                            children.add(cycleMappingPart);

                            //continue with the for loop.
                            continue;
                        }
                    }
                }

                //for all other not "Cyclic" references perform:

                //check should we copy the complex element as a whole or only the sub fields
                if (targetRefTypeDefinition instanceof XsdComplexTypeDefinition && !isComplex2ComplexMC) {
                    //if the element is complex type don't fill the target element
                    //skip this one
                    continue;
                }

                //perform normal source copy to target if the TargetRefTypeDefinition is not ComplexType or the source
                //and the target are the same complex Type
                Expression mmExpression = createNormalMappingPartMmExprForExpandMC(connection, sourceField, isComplex2ComplexMC);

                //prepare the mappingPart based on the given expression
                MappingPart mappingPart = createNormalMappingPartForExpandMC(connection, targetField, mmExpression);

                //set the new generated mappingPart as a children to the parent one
                children.add(mappingPart);

                //perform expansion on all sub elements
                if (isComplex2ComplexMC) {
                    //we do have the same complex type. Perform a complete check
                    visitedMappingParts.put(targetRefTypeDefinition, mappingPart);
                    // The type is put into the visited map only while its subtree is being
                    // expanded and is removed afterwards. The map therefore holds just the
                    // ancestors on the current path. Without the removal, a sibling field of the
                    // same complex type would be treated as a cycle instead of being expanded
                    // again.
                    expandMoveCorresponding(visitedMappingParts,
                                            mappingPart,
                                            (XsdComplexTypeDefinition) sourceRefTypeDefinition,
                                            (XsdComplexTypeDefinition) targetRefTypeDefinition);

                    //remove the target from visited map
                    visitedMappingParts.remove(targetRefTypeDefinition);
                }
            }
        }
    }

   private static XsdFeature extractSourceXsdFeature(MappingPart mappingPart) {
       //This check is need as the source is needed
       Step lastStep = ExpressionUtil.getLastExpressionStep(mappingPart.getExpression());
       // The source feature is taken from the last step of the expression. Any other step kind
       // raises an IllegalStateException.
       if (!(lastStep instanceof Reference)) {
           throw new IllegalStateException("Expression's last step is not a reference.");
       }      

       XsdFeature srcFeature = ((Reference) lastStep).getXsdFeature();

       return srcFeature;
   }

    /**
     * This uses equals() only, which is stricter than the name-and-namespace comparison in
     * areEqualXsdTypeDefinitions.
     */
    private static boolean canPerformComplex2ComplexMC(XsdTypeDefinition targetRefTypeDefinition, XsdTypeDefinition sourceRefTypeDefinition) {
        boolean isComplex2Complex = (targetRefTypeDefinition instanceof XsdComplexTypeDefinition) &&
                                    targetRefTypeDefinition.equals(sourceRefTypeDefinition);
        return isComplex2Complex;
    }

    private static boolean canCreateCyclicMappingPart(MappingPart visitedMappingPart, XsdFeature actualSourceField, XsdFeature actualTargetField) {
        //if the targetFeature and the visitedTargetFeature are directly connected a "Cyclic" mapping switch on
        boolean isCyclicPart = false;

        //check if the other mapping contains only one step - the parent
        List<Step> visitedExprSteps = visitedMappingPart.getExpression().getSteps();

        //if the visited target equal the current target.
        if (visitedMappingPart.getTarget().equals(actualTargetField) && visitedExprSteps.size() == 1) {
             //the case should be analyzed further

            //as the size is equal to one the only available step is the element
            Step visitedExprStep = visitedExprSteps.iterator().next();

            //the visitedExprStep should be Reference (as this is move corresponding generated one)
            //and be connected directly to the sourceFeature
            // this is the case when the structure looks like this
            //    A -- A(parent element)           <- source
            //    |
            //    A -- A(cycle the context)        <- target
            if (visitedExprStep instanceof Reference) {
                if (actualSourceField.equals(((Reference) visitedExprStep).getXsdFeature())) {
                    //if the target and the source elements are directly connected and the other mappingPart is a reference -Cyclic
                    isCyclicPart = true;
                }
            }
       }

       return isCyclicPart;
   }

    /**
     * The cyclic part gets no expression and no target of its own. It only points back to the
     * visited part and copies that part's category and enabled flag, so the recursion stops here.
     */
    private static MappingPart createCyclicMappingPartForExpandMC(Connection connection, MappingPart visitedMappingPart) {
        MappingPart cycleMappingPart = (MappingPart) connection.createElement(MappingPart.class);

        cycleMappingPart.setCategory(visitedMappingPart.getCategory());
        cycleMappingPart.setEnabled(visitedMappingPart.isEnabled());
        cycleMappingPart.setExpander(MappingExpanderEnum.CURRENT_NODE);
        cycleMappingPart.setTransformer(MappingTransformerEnum.GET_VALUE);

        //setup cyclic connection
        cycleMappingPart.setReferencedMappingPart(visitedMappingPart);

        return cycleMappingPart;
    }

    /**
     * Each generated part gets its own Reference to the source field. The expression string names
     * that field as its source.
     */
    private static Expression createNormalMappingPartMmExprForExpandMC(Connection connection, XsdFeature sourceField, boolean isComplex2Complex) {
        //setup source properties needed for the source reference
        Reference reference = (Reference) connection.createElement(Reference.class);
        reference.setXsdFeature(sourceField);

        //set the properties.Prepare the expression
        Properties props = new Properties();

        // The cardinality key is added only for complex-to-complex parts. Simple leaf copies carry
        // just the "sources" property.
        if (isComplex2Complex) {
            String key = determinePropKey(sourceField);
            props.setProperty(key, "true");
        }

        //TODO:Build receive the SourceName from the expression
         props.setProperty("sources", sourceField.getName());

        //setup the expression
        Expression mmExpression = (Expression) connection.createElement(Expression.class);
        mmExpression.setStringExpression(ExpressionHelper.setExpressionSource(props, sourceField.getName()));
        mmExpression.getSteps().add(reference);

        return mmExpression;
    }

    private static MappingPart createNormalMappingPartForExpandMC(Connection connection, XsdFeature targetField, Expression mmExpression) {
        //prepare the target of the mappingPart
        MappingPart mappingPart = (MappingPart) connection.createElement(MappingPart.class);
        
        //set up the mapping part
        mappingPart.setCategory(MappingCategoryEnum.SET);
        // Generated leaf and nested parts are enabled SET parts that copy the value of the current
        // node.
        mappingPart.setEnabled(true);
        mappingPart.setExpander(MappingExpanderEnum.CURRENT_NODE);
        mappingPart.setTransformer(MappingTransformerEnum.GET_VALUE);
        mappingPart.setTarget(targetField);
        mappingPart.setExpression(mmExpression);

        return mappingPart;
    }
   

    public static MappingPart createdNestedMappingPart(MappingPart parentMappingPart,
                                                       String featureName,
                                                       MappingCategoryEnum mappingCategory,
                                                       boolean moveCorresponding) {
        Connection connection =  moinUtils.getConnection(parentMappingPart);

        MappingPart newMappingPart = (MappingPart) connection.createElement(MappingPart.class);
        newMappingPart.setCategory(mappingCategory);
        newMappingPart.setEnabled(true);
        newMappingPart.setExpander(MappingExpanderEnum.CURRENT_NODE);
        newMappingPart.setTransformer(MappingTransformerEnum.GET_VALUE);
        // The new part is attached to the parent before its target is resolved.
        parentMappingPart.getChildren().add(newMappingPart);

        //retrieve the target feature and find nested feature
        XsdElementDeclaration parentTarget = (XsdElementDeclaration) parentMappingPart.getTarget();
        XsdFeature nestedFeature = xsdUtils.getFeatureByName(parentTarget, featureName);
        newMappingPart.setTarget(nestedFeature);

        Expression expression = (Expression) connection.createElement(Expression.class);
        newMappingPart.setExpression(expression);

        // Without move corresponding, the new expression stays empty, with no string and no steps.
        if (moveCorresponding) {
            //if we should perform move corresponding set the needed info for it
            Reference ref = (Reference) connection.createElement(Reference.class);
            ref.setXsdFeature(nestedFeature);

            expression = newMappingPart.getExpression();
            Properties props = new Properties();
            // This marks the expression as generated rather than as a move corresponding source.
            props.setProperty("generated", "true");

            String exprSource2set = ExpressionHelper.setExpressionSource(props, featureName);
            expression.setStringExpression(exprSource2set);

            expression.getSteps().add(ref);
        }

        return newMappingPart;
    }
}
