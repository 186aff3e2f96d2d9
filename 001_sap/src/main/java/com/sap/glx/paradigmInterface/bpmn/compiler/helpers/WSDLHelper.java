package com.sap.glx.paradigmInterface.bpmn.compiler.helpers;

import com.sap.tc.esmp.mm.wsdl2.DirectionEnumEnum;
import com.sap.tc.esmp.mm.wsdl2.MessageReference;
import com.sap.tc.esmp.mm.wsdl2.Operation;
import com.sap.tc.esmp.mm.wsdl2.OperationStyle;
import com.sap.tc.esmp.mm.wsdl2.PredefinedMessageExchangePatternEnumEnum;
import com.sap.tc.esmp.mm.wsdl2.PredefinedOperationStyleEnumEnum;
import com.sap.tc.esmp.mm.xsd1.XsdAttributeDeclaration;
import com.sap.tc.esmp.mm.xsd1.XsdElementDeclaration;
import com.sap.tc.esmp.mm.xsd1.XsdFeature;
import com.sap.tc.esmp.mm.xsd1.XsdTypeDefinition;

import java.util.ArrayList;
import java.util.List;

/**
 * Utilty class with helpful methods for dealing with WSDL artifacts.
 *
 */
public class WSDLHelper {

    /**
     * msg needs two %s placeholders: first the operation name, then the interface as
     * "{namespace}name", for example "{urn:x}Svc".
     */
    private static IllegalArgumentException error(String msg, Operation operation) {
        String qopname = '{' + operation.getServiceInterface().getNamespace() + '}' + operation.getServiceInterface().getName();
        String payload = String.format(msg, operation.getName(), qopname);
        return new IllegalArgumentException(payload);
    }

    private static List<MessageReference> getInputMessages(Operation operation) {
        List<MessageReference> inputMessages = new ArrayList<MessageReference>(1);
        for (MessageReference messageReference : operation.getMessages()) {
            // Only messages with direction IN count; messages with direction OUT are collected
            // separately below.
            if (messageReference.getDirection().equals(DirectionEnumEnum.IN)) {
                inputMessages.add(messageReference);
            }
        }
        return inputMessages;
    }

    private static List<MessageReference> getOutputMessages(Operation operation) {
        List<MessageReference> outputMessages = new ArrayList<MessageReference>(1);
        for (MessageReference messageReference : operation.getMessages()) {
            if (messageReference.getDirection().equals(DirectionEnumEnum.OUT)) {
                outputMessages.add(messageReference);
            }
        }
        return outputMessages;
    }

    /**
     * Returns the support status of the message exchange pattern of the given operation.
     *
     * @param operation Operation to check.
     * @return True if the pattern is supported.
     */
    private static boolean isSupportedPattern(Operation operation) {
        // Only in-out, robust-in-only and in-only are accepted; every other pattern is rejected by
        // validateOperation.
        return (operation.getPattern().getKind() == PredefinedMessageExchangePatternEnumEnum.IN_OUT) ||
               (operation.getPattern().getKind() == PredefinedMessageExchangePatternEnumEnum.ROBUST_IN_ONLY) ||
               (operation.getPattern().getKind() == PredefinedMessageExchangePatternEnumEnum.IN_ONLY);
    }

    /**
     * Returns the element declaration of the request.
     *
     * @param operation Operation to check.
     * @return Element declaration or reference.
     * @throws IllegalArgumentException In case no or multiple input message parts exist.
     */
    public static XsdElementDeclaration getRequestElement(Operation operation) throws IllegalArgumentException {
        List<MessageReference> in = getInputMessages(operation);
        // Zero input messages and several input messages are both rejected.
        if (in.size() != 1) {
            throw error("Operation '%s' of service interface '%s' must contain exactly one input message.", operation);
        }
        XsdElementDeclaration parameter = in.get(0).getElement();
        if (parameter == null) {
            throw error("Input message of operation '%s' of service interface '%s' must contain at least one part.", operation);
        }
        return parameter;
    }

    /**
     * Returns the element declaration of the response.
     *
     * @param operation Operation to check.
     * @return Element declaration or reference.
     * @throws IllegalArgumentException In case more than one output messages exist or in case no output message parts exist for the single message.
     */
    public static XsdElementDeclaration getResponseElement(Operation operation) throws IllegalArgumentException {
        List<MessageReference> out = getOutputMessages(operation);
        // No output message is allowed and gives null; one output must carry an element; more than
        // one is rejected.
        if (out.size() == 1) {
            XsdElementDeclaration parameter = out.get(0).getElement();
            if (parameter == null) {
                throw error("Output message of operation '%s' of service interface '%s' must contain at least one part.", operation);
            }
            return parameter;
        } else if (out.size() > 1) {
            throw error("Operation '%s' of service interface '%s' must not contain more than one output message.", operation);
        } else {
            return null;
        }
    }

    /**
     * Checks whether the pattern of the given operation is synchronous.
     *
     * @param operation Operation to check.
     * @return True if synchronous, false otherwise.
     */
    public static boolean isSynchronous(Operation operation) {
        // Synchronous means a response element exists. This also throws for several outputs or an
        // output without an element.
        if (getResponseElement(operation) == null) {
            // asynchronous
            return false;
        }
        // synchronous
        return true;
    }

    /**
     * Checks that the given operation is supported by our service call stubs regarding
     * pattern, request part multiplicity, and response part multiplicity.
     *
     * @param operation Operation selected for usage.
     * @throws IllegalArgumentException In case the operation contains unsupported elements.
     */
    public static void validateOperation(Operation operation) throws IllegalArgumentException {
        // The pattern is checked first; the two calls after it run only for their checks, and
        // their results are dropped.
        if (!isSupportedPattern(operation)) {
            throw error("Operation '%s' of service interface '%s' has an unsupported message exchange pattern.", operation);
        }
        getRequestElement(operation);
        getResponseElement(operation);
    }

    /**
     * Returns the operation rpc style support status of the given operation.
     *
     * @param operation Operation to check.
     * @return True if the operation has an RPC style.
     */
    public static boolean isRpcStyle(Operation operation) {
        boolean rpcStylePresent = false;
        // One RPC style among several is enough.
        for (OperationStyle operationStyle : operation.getStyles()) {
            if (operationStyle.getKind().equals(PredefinedOperationStyleEnumEnum.RPC)) {
                rpcStylePresent = true;
                break;
            }
        }
        return rpcStylePresent;
    }

    /**
     * Returns the type of the declaration, or of the declaration it references. Anything that is
     * not an element declaration is cast to an attribute declaration, so any other kind of feature
     * throws ClassCastException.
     */
    public static XsdTypeDefinition getElementType(XsdFeature element) {

        if(element instanceof XsdElementDeclaration) {
            XsdElementDeclaration elementDeclaration = (XsdElementDeclaration)element;
            if(elementDeclaration.getReferencedElementDeclaration() != null) {
                return elementDeclaration.getReferencedElementDeclaration().getTypeDefinition();
            }
            return elementDeclaration.getTypeDefinition();
        }

        XsdAttributeDeclaration attributeDeclaration = (XsdAttributeDeclaration)element;
        if(attributeDeclaration.getReferencedAttributeDeclaration() != null) {
            return  attributeDeclaration.getReferencedAttributeDeclaration().getTypeDefinition();
        } else {
            return attributeDeclaration.getTypeDefinition();
        }
   }


}
