/*
 * Checks WSDL operations for the message shapes accepted here and pulls out their request and
 * response elements. The request and response getters filter the operation's messages by direction
 * and enforce how many there may be. isSynchronous and validateOperation build on those getters,
 * and error formats each rejection with the operation and interface name. getElementType resolves
 * the XSD type of an element or attribute, following references.
 */
package com.sap.mapping.base.compiler.helpers;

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

public class WSDLHelper
{
  /**
   * The message needs two %s slots, filled with the operation name and then the interface written
   * as {namespace}name.
   */
  private static IllegalArgumentException error(String message, Operation operation)
  {
    String interfaceName = '{' + operation.getServiceInterface().getNamespace() + '}' 
          + operation.getServiceInterface().getName();
    String text = String.format(message, operation.getName(), interfaceName);
    return new IllegalArgumentException(text);
}

  private static List<MessageReference> getInputMessages(Operation operation)
  {
    List<MessageReference>inputMessages = new ArrayList<MessageReference>(1);
    
    for (MessageReference message : operation.getMessages())
    {
      if(message.getDirection().equals(DirectionEnumEnum.IN)) 
      {
        inputMessages.add(message);
      }
    }
    
    return inputMessages;
  }
  
  private static List<MessageReference> getOutputMessages(Operation operation)
  {
    List<MessageReference>outputMessages = new ArrayList<MessageReference>(1);
    
    for (MessageReference message : operation.getMessages())
    {
      if (message.getDirection().equals(DirectionEnumEnum.OUT))
      {
        outputMessages.add(message);
      }
    }
    
    return outputMessages;
  }
  
  /**
   * Only the in-out, robust in-only and in-only patterns pass, and any other kind is rejected.
   */
  private static boolean isSupportedPattern(Operation operation)
  {
    if ((operation.getPattern().getKind() != PredefinedMessageExchangePatternEnumEnum.IN_OUT)
      && (operation.getPattern().getKind() != PredefinedMessageExchangePatternEnumEnum.ROBUST_IN_ONLY)
      && (operation.getPattern().getKind() != PredefinedMessageExchangePatternEnumEnum.IN_ONLY))
    {
      return false;
    }

    return true;
  }
  
  /**
   * Exactly one input message is required, and it must reference an element. Zero or several input
   * messages fail with the same error.
   */
  public static XsdElementDeclaration getRequestElement(Operation operation) throws IllegalArgumentException
  {
    List<MessageReference> messages = getInputMessages(operation);
    if (messages.size() == 1)
    {
      XsdElementDeclaration requestElement = messages.get(0).getElement();
      
      if (requestElement != null)
      {
        return requestElement;
      }
      else
      {
        throw error("Input message of operation '%s' of service interface '%s' must contain at least one part.", operation);
      }
    }
    else
    {
      throw error("Operation '%s' of service interface '%s' must contain exactly one input message.", operation);
    }    
  }
  
  /**
   * No output message is valid and yields null. A single one must reference an element, and two or
   * more fail.
   */
  public static XsdElementDeclaration getResponseElement(Operation operation) throws IllegalArgumentException
  {
    List<MessageReference> messages = getOutputMessages(operation);
    if (messages.size() == 1)
    {
      XsdElementDeclaration responseElement = messages.get(0).getElement();
      
      if (responseElement != null)
      {
        return responseElement;
      }
      else
      {
        throw error("Output message of operation '%s' of service interface '%s' must contain at least one part.", operation);
      }
    }
    else if (messages.size() > 1)
    {
      throw error("Operation '%s' of service interface '%s' must not contain more than one output message.", operation);
    }    

    return null;
  }
  
  /**
   * True only when there is exactly one output message with an element. Malformed outputs throw
   * rather than return false.
   */
  public static boolean isSynchronous(Operation operation)
  {
    if (getResponseElement(operation) == null)
    {
      return false;
    }
    
    return true;
  }

  /**
   * The pattern is checked first. The two getter calls are made only for their exceptions, and
   * their results are discarded.
   */
  public static void validateOperation(Operation operation) throws IllegalArgumentException
  {
    if (! isSupportedPattern(operation))
    {
      throw error("Operation '%s' of service interface '%s' has an unsupported message exchange pattern.", operation);
    }

    getRequestElement(operation);
    getResponseElement(operation);
  }
  
  /**
   * True when any declared style is RPC. An operation with no styles gives false.
   */
  public static boolean isRpcStyle(Operation operation)
  {
    boolean isRPC= false;
    for (OperationStyle style : operation.getStyles())
    {
      if (style.getKind().equals(PredefinedOperationStyleEnumEnum.RPC))
      {
        isRPC= true;
        break;
      }
    }
    return isRPC;
  }
  
  public static XsdTypeDefinition getElementType(XsdFeature feature)
  {
    if (feature instanceof XsdElementDeclaration)
    {
      XsdElementDeclaration element= (XsdElementDeclaration) feature;      
      // For a ref, the type is taken from the referenced declaration.
      if (element.getReferencedElementDeclaration() != null)
      {
        return element.getReferencedElementDeclaration().getTypeDefinition();
      }
      else
      {
        return element.getTypeDefinition();
      }    
    }
    else
    {
      // Any feature that is not an element is cast to an attribute, so other feature kinds fail
      // with ClassCastException.
      XsdAttributeDeclaration attribute= (XsdAttributeDeclaration) feature;      
      if (attribute.getReferencedAttributeDeclaration() != null)
      {
        return attribute.getReferencedAttributeDeclaration().getTypeDefinition();
      }
      else
      {
        return attribute.getTypeDefinition();
      }
    }
  }
}
