package com.sap.mapping.dtmodel.persistency.context;

import com.sap.mapping.base.tools.ToolUtils;
import com.sap.mapping.dtmodel.i18n.DTModelValidationMessages;
import com.sap.mapping.dtmodel.mapping.ContextObjectUtils;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.util.Prefix2Namespace;
import com.sap.tc.esmp.mm.wsdl2.MessageReference;
import com.sap.tc.esmp.mm.wsdl2.Operation;
import com.sap.tc.esmp.mm.xsd1.XsdComplexTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdElementDeclaration;
import com.sap.tc.esmp.mm.xsd1.XsdFeature;
import com.sap.tc.esmp.mm.xsd1.XsdSimpleTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdTypeDefinition;

import javax.xml.namespace.QName;

/**
 * Provides diagnostics for context objects: features and type definitions.
 */
public class ContextFactoryDiagnostic
{
  /**
   * Returned if the specified object must have a type.
   */
  static final String ContextFactory_0 = "does not have an associated data type."; //$NON-NLS-1$

  /**
   * Returned if the specified object has no type definition.
   */
  static final String ContextFactory_1 = "does not have an associated type definition."; //$NON-NLS-1$

  /**
   * Returned if the specified object must have a valid type.
   */
  static final String ContextFactory_2 = "does not have a valid type definition associated with it."; //$NON-NLS-1$

  /**
   * Provides diagnostic information.
   *
   */
  public static class Status
  {
    public static enum Severity
    {
      OK, INFO, WARNING, ERROR;
    }

    public static final Status OK_STATUS = new Status(Severity.OK, null);

    private final String message;
    private final Severity severity;

    public Status(Severity severity, String message)
    {
      this.severity = severity;
      this.message = message;
    }

    public Severity getSeverity()
    {
      return severity;
    }

    public String getMessage()
    {
      return message;
    }

    public boolean isOK()
    {
      return severity == Severity.OK;
    }
  }

  /**
   * Creates a diagnostic message.
   *
   * @param obj
   *          The specified object.
   * @param msg
   *          The message content minus the name of the specified object.
   * @param name
   *          The name of the specified object.
   * @return A diagnostic message.
   */
  public String getObjectDiagnose(Object obj, String msg, String name)
  {
    String diagnoseMsg = getDiagnoseTemplateMessage(obj, msg);

    return DTModelValidationMessages.bind(diagnoseMsg, name);
  }

  /**
   * Retrieves the appropriate diagnosis template message based upon the given
   * object and message.
   *
   * @param obj
   *          The specified object.
   * @param msg
   *          The message content minus the name of the specified object.
   *
   * @return A diagnosis message.
   */
  private String getDiagnoseTemplateMessage(Object obj, String msg)
  {
    // The message is matched by equals against the three ContextFactory_ constants, so callers
    // must pass one of them. For any other text the template is null.
    if (msg.equals(ContextFactory_0))
    {
      // Within each message kind, an Operation gets its own template, then a MessageReference, and
      // any other object falls through to the generic template.
      if (obj instanceof Operation)
      {
        return DTModelValidationMessages.ContextFactory_6;
      }
      if (obj instanceof MessageReference)
      {
        return DTModelValidationMessages.ContextFactory_7;
      }
      return DTModelValidationMessages.ContextFactory_8;
    }
    else if (msg.equals(ContextFactory_1))
    {
      if (obj instanceof Operation)
      {
        return DTModelValidationMessages.ContextFactory_9;
      }
      if (obj instanceof MessageReference)
      {
        return DTModelValidationMessages.ContextFactory_10;
      }
      return DTModelValidationMessages.ContextFactory_11;
    }
    else if (msg.equals(ContextFactory_2))
    {
      if (obj instanceof Operation)
      {
        return DTModelValidationMessages.ContextFactory_12;
      }
      if (obj instanceof MessageReference)
      {
        return DTModelValidationMessages.ContextFactory_13;
      }
      return DTModelValidationMessages.ContextFactory_14;
    }
    return null;
  }

  /**
   * Performs basic validation on the inputted context objects.
   *
   * @param feature
   *          The specified input context object.
   *
   * @param typeInfo
   * @return The diagnosis associated with the specified input.
   */
  Status contextObjectDiagnostics(XsdFeature feature, ContextFactory.TYPE_INFO typeInfo)
  {
    XsdTypeDefinition _type = null;

    // A reference feature is resolved first, so the type is looked up on the feature it points to
    // rather than on the reference itself.
    XsdFeature _resolvedFeature = ToolUtils.getInstance().getReferencedFeature(
        feature);
    if (_resolvedFeature != null)
    {
      _type = ToolUtils.getInstance().getTypeDefinition(_resolvedFeature);
    }

    if ((_type != null) && (_resolvedFeature != null))
    {
      return Status.OK_STATUS;
    }

    // The error names the resolved feature when there is one and otherwise the feature as passed
    // in.
    return new Status(Status.Severity.ERROR, getErroneousMessage(
        _resolvedFeature != null ? _resolvedFeature : feature, ContextFactory_0));
  }

  /**
   * Performs basic syntactical validation.
   *
   * <p>
   * Checks whether a type is present and whether it is a simple or complex
   * type definition.
   *
   * @param type
   *          The specified type.
   * @param elementName
   *          The specified QName.
   * @param kind
   *          The specified KIND.
   * @param minOccurs
   *          The specified minimum occurs.
   * @param maxOccurs
   *          The specified maximum occurs.
   * @return The diagnostic associated with the input parameters.
   */
  final Status contextObjectDiagnostics(XsdTypeDefinition type, QName elementName,
      IContextObject.KIND kind, int minOccurs, int maxOccurs, String expression, ContextFactory.TYPE_INFO typeInfo)

  {
    if (type == null)
    {

      // The reported name is always formatted from elementName with KIND.ELEMENT and an empty
      // prefix map, whatever kind is passed.
      return new Status(Status.Severity.ERROR, getErroneousMessage(
          ContextObjectUtils.getQNameToString(IContextObject.KIND.ELEMENT, elementName,
              new Prefix2Namespace()), ContextFactory_1));
    }

    // Only simple and complex type definitions pass. Any other type definition subtype is reported
    // as not valid.
    if (!(type instanceof XsdSimpleTypeDefinition)
        && !(type instanceof XsdComplexTypeDefinition))
    {
      return new Status(Status.Severity.ERROR, getErroneousMessage(
          ContextObjectUtils.getQNameToString(IContextObject.KIND.ELEMENT, elementName,
              new Prefix2Namespace()), ContextFactory_2));
    }

    return Status.OK_STATUS;
  }

  /**
   * Retrieves a message that identifies the appropriate object.
   *
   * @param obj
   * @param msg
   * @return An object's unique identifier.
   */
  private String getErroneousMessage(Object obj, String msg)
  {
    if (obj == null)
    {
      return msg;
    }

    String nameStr = null;
    if (obj instanceof XsdComplexTypeDefinition)
    {
      XsdComplexTypeDefinition xsdCtd = (XsdComplexTypeDefinition)obj;
      if (xsdCtd.getName() != null)
      {
        nameStr = xsdCtd.getName();
      }
    }
    else if (obj instanceof XsdElementDeclaration)
    {
      XsdElementDeclaration xsdElementDeclaration = (XsdElementDeclaration)obj;
      if (xsdElementDeclaration.getName() != null)
      {
        nameStr = xsdElementDeclaration.getName();
      }
    }

    // safe guard for anonymous complex type object being resolved to a MRI hash
    if (nameStr == null)
    {
      nameStr = String.valueOf(obj);
    }

    String id = null;

    // Long names are cut down to the part between the first '#' and ", MRI of type". For example,
    // "x#ABC, MRI of type T..." gives "ABC". With no '#', indexOf gives -1 and the cut starts at
    // 0.
    if (nameStr.length() > 50)
    {
      try
      {
        id = nameStr.substring(nameStr.indexOf('#') + 1, nameStr
            .indexOf(", MRI of type")); //$NON-NLS-1$
      }
      catch (IndexOutOfBoundsException e)
      {
        id = nameStr.substring(0, 50);
      }
    }
    else
    {
      id = nameStr;
    }

    // The template is chosen by the class of obj, not by the shortened id.
    return getObjectDiagnose(obj, msg, id);
  }

}
