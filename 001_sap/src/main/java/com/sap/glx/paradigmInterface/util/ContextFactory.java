package com.sap.glx.paradigmInterface.util;

import com.sap.glx.ide.model.galaxy.task.Task;
import com.sap.glx.ide.model.galaxy.workflow.ArtificialLoopScope;
import com.sap.glx.ide.model.galaxy.workflow.AutomatedActivity;
import com.sap.glx.ide.model.galaxy.workflow.BoundaryEvent;
import com.sap.glx.ide.model.galaxy.workflow.DataContainer;
import com.sap.glx.ide.model.galaxy.workflow.DataObject;
import com.sap.glx.ide.model.galaxy.workflow.HumanActivity;
import com.sap.glx.ide.model.galaxy.workflow.MappableObject;
import com.sap.glx.ide.model.galaxy.workflow.MultiInstanceLoopCharacteristics;
import com.sap.glx.ide.model.galaxy.workflow.ProcessRole;
import com.sap.glx.ide.model.galaxy.workflow.Scope;
import com.sap.glx.ide.model.galaxy.workflow.ScopeObject;
import com.sap.glx.ide.model.galaxy.workflow.TextVariable;
import com.sap.glx.ide.model.galaxy.workflow.ThrowEvent;
import com.sap.glx.ide.model.galaxy.workflow.View;
import com.sap.glx.paradigmInterface.util.exceptions.EmptyRequestException;
import com.sap.glx.paradigmInterface.util.exceptions.EmptyResponseException;
import com.sap.glx.paradigmInterface.util.exceptions.NoDataTypeAssociatedException;
import com.sap.glx.paradigmInterface.util.exceptions.NoOperationAssociatedException;
import com.sap.glx.paradigmInterface.util.exceptions.NoTaskAssociatedException;
import com.sap.glx.paradigmInterface.util.exceptions.NoUIAssociatedException;
import com.sap.glx.paradigmInterface.util.exceptions.OperationNoRequestException;
import com.sap.glx.paradigmInterface.util.exceptions.OperationNoResponseException;
import com.sap.mapping.dtmodel.expression.ExpressionContext;
import com.sap.mapping.dtmodel.mapping.ContextObjectFactory;
import com.sap.mapping.dtmodel.mapping.ContextObjectUtils;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.persistency.context.ContextFactory.TYPE_INFO;
import com.sap.mapping.dtmodel.persistency.context.ExpressionConfiguration;
import com.sap.mapping.dtmodel.util.ExpressionUtil;
import com.sap.mapping.dtmodel.util.MappingsUtil;
import com.sap.tc.esmp.mm.wsdl2.Interface;
import com.sap.tc.esmp.mm.wsdl2.MessageReference;
import com.sap.tc.esmp.mm.wsdl2.Operation;
import com.sap.tc.esmp.mm.xsd1.XsdElementDeclaration;
import com.sap.tc.esmp.mm.xsd1.XsdFeature;
import com.sap.tc.esmp.mm.xsd1.XsdTypeDefinition;
import com.sap.tc.moin.repository.Connection;
import com.sap.tc.moin.repository.Partitionable;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.xml.namespace.QName;

/**
 *
 * Context Factory simplifies creation of data types for Galaxy/Model
 * <p>
 * While implementing Mappings, Custom Expressions or conditions of any sort
 * Model will provide input data, which will be flexible in structure and scope.
 * The factory provided methods to create any kind of IContextObject required to
 * build a customised context.
 *
 *
 *
 */
public class ContextFactory {

  private final com.sap.mapping.dtmodel.persistency.context.ContextFactory mappingContextFactory;

  private final Connection connection;

  private ContextFactory(final Connection connection) {
    // The wrapped mapping factory shares this factory's connection and lives as long as the
    // instance.
    mappingContextFactory = new com.sap.mapping.dtmodel.persistency.context.ContextFactory(connection);
    this.connection = connection;
  }

  /**
   * Enum for erroneous Context Objects Values: error, warning, info
   */
  private enum ERROR_ICON {
    error, warning, info
  }

  /**
   *
   * Creates a new ContextFactory.
   *
   * @param connection
   *          session connection in which context should be created.
   * @return a new context factory to work with.
   */
  public static ContextFactory getInstance(final Connection connection) {
    // Every call creates a new, unshared factory.
    return new ContextFactory(connection);
  }

  /**
   * Reads Request of a mappableObject and creates a Context out of this.
   *
   * @param mappableObject
   *          for which Context instances should be created.
   * @return request context for provide Mappable Object.
   * @throws NoDataTypeAssociatedException
   *           .
   * @throws OperationNoRequestException
   *           .
   * @throws EmptyRequestException
   *           .
   * @throws NoTaskAssociatedException
   *           .
   * @throws NoUIAssociatedException
   *           .
   * @throws NoOperationAssociatedException
   *           .
   */
  public IContextObject[] createRequestContextForMappableObject(final MappableObject mappableObject)
    throws NoDataTypeAssociatedException, OperationNoRequestException, EmptyRequestException,
    NoTaskAssociatedException, NoUIAssociatedException, NoOperationAssociatedException {
    // A null return means the object passed validation and context is built below; a non-null
    // return (the empty array for a null object) is handed straight back to the caller.
    IContextObject[] ctx = validateMappableObject(mappableObject);
    if (ctx != null) {
      return ctx;
    }

    // Only this path goes through the checked overload. It fails with
    // NoDataTypeAssociatedException when the element has no referenced feature or type definition.
    if (mappableObject instanceof ThrowEvent) {
      XsdElementDeclaration element = BaseMappingsUtil.getInputElement(mappableObject);
      return new IContextObject[] { createContextObject(mappableObject, element, TYPE_INFO.REQUEST) };
    }
    // Special handling for ArtificialLoopScope.
    else if (mappableObject instanceof ArtificialLoopScope) {
      ArtificialLoopScope loopScope = (ArtificialLoopScope) mappableObject;
      MultiInstanceLoopCharacteristics characteristics = (MultiInstanceLoopCharacteristics) loopScope
        .getLoopCharacteristics();
      characteristics.getCurrentCollectionItemDo();
      characteristics.getNumberOfCompletedIterationsDo();
    }

    /**
     * Create context for Request - Simple cases are straight forward :)
     */
    Operation operation = BaseMappingsUtil.getOperation(mappableObject);
    MessageReference messageRequest = MappingsUtil.getOperationRequestMessage(operation);
    if (messageRequest == null) {
      throw new OperationNoRequestException(mappableObject);
    }

    XsdElementDeclaration element = messageRequest.getElement();
    IContextObject elemCtx = null;
    if (element == null) {
      throw new EmptyRequestException(mappableObject);
    }

    elemCtx = createContextObject(element, TYPE_INFO.REQUEST);

    return new IContextObject[] { elemCtx };
  }

  /**
   * Reads Request of a task and creates a Context out of this.
   *
   * @param task
   *          for which Context instances should be created.
   * @return request context for provide Mappable Object.
   * @throws OperationNoRequestException
   *           .
   * @throws EmptyRequestException
   *           .
   */
  public IContextObject[] createRequestContext(final Task task)
    throws OperationNoRequestException, EmptyRequestException {
    // A task without an interface, or whose interface has no operations, yields an empty context
    // rather than an exception.
    Interface taskSi = task.getInsideOutInterface();
    if (taskSi == null) {
      return IContextObject.EMPTY_CTX_ARRAY;
    }
    Operation[] operations = taskSi.getOperations().toArray(new Operation[0]);
    if (operations.length == 0) {
      return IContextObject.EMPTY_CTX_ARRAY;
    }

    // Only the first operation of the interface is used, taken in the interface's collection
    // order. Any further operations are ignored.
    MessageReference messageRequest = MappingsUtil.getOperationRequestMessage(operations[0]);
    if (messageRequest == null) {
      throw new OperationNoRequestException(task);
    }

    XsdElementDeclaration element = messageRequest.getElement();
    IContextObject elemCtx = null;
    if (element == null) {
      throw new EmptyRequestException(task);
    }

    elemCtx = createContextObject(element, TYPE_INFO.REQUEST);

    return new IContextObject[] { elemCtx };
  }

  /**
   * For a given MappableObject, get the declared Response and create a context.
   * <p>
   *
   * @param mappableObject
   *          An existing non-null Mappable Object
   * @return Context Object describing the Response.
   * @throws OperationNoResponseException
   *           .
   * @throws EmptyResponseException
   *           .
   * @throws NoTaskAssociatedException
   *           .
   * @throws NoUIAssociatedException
   *           .
   * @throws NoOperationAssociatedException
   *           .
   */
  public IContextObject[] createResponseContextForMappableObject(final MappableObject mappableObject)
    throws OperationNoResponseException, EmptyResponseException, NoTaskAssociatedException, NoUIAssociatedException,
    NoOperationAssociatedException {
    IContextObject[] ctx = validateMappableObject(mappableObject);
    if (ctx != null) {
      return ctx;
    }

    // Boundary events take their output element directly. Unlike the operation path below, there
    // is no null check or exception for the element.
    if (mappableObject instanceof BoundaryEvent) {
      XsdElementDeclaration element = BaseMappingsUtil.getOutputElement(mappableObject);
      return new IContextObject[] { createContextObject(element, TYPE_INFO.RESPONSE) };
    }
    Operation operation = BaseMappingsUtil.getOperation(mappableObject);

    MessageReference messageResponse = BaseMappingsUtil.getOperationResponseMessage(operation);
    if (messageResponse == null) {
      throw new OperationNoResponseException(mappableObject);
    }
    XsdElementDeclaration element = messageResponse.getElement();

    IContextObject elemCtx = null;
    if (element == null) {
      throw new EmptyResponseException(mappableObject);

    }

    elemCtx = createContextObject(element, TYPE_INFO.RESPONSE);

    return new IContextObject[] { elemCtx };
  }

  /**
   * Validation: Prevents query on invalid or undefined objects return valid data source, if valid or EMPTY CONTEXT
   * otherwise.
   *
   * @param mappableObject
   *          .
   * @return IContextObject[] representing validation error.
   * @throws NoTaskAssociatedException
   *           .
   * @throws NoUIAssociatedException
   *           .
   * @throws NoOperationAssociatedException
   *           .
   */

  private IContextObject[] validateMappableObject(final MappableObject mappableObject)
    throws NoTaskAssociatedException, NoUIAssociatedException, NoOperationAssociatedException {
    if (mappableObject == null) {
      return IContextObject.EMPTY_CTX_ARRAY;
    }

    /**
     * Exception if MappableObject within a Task is not valid.
     */
    Operation operation = BaseMappingsUtil.getOperation(mappableObject);

    if (mappableObject instanceof HumanActivity) {
      HumanActivity ha = (HumanActivity) mappableObject;
      // Checks for a missing task before a missing operation, so a human activity without a
      // referenced Task reports NoTaskAssociatedException even when its operation is also
      // missing.
      if (ha.getReferencedScope() == null || !(ha.getReferencedScope() instanceof Task)) {
        throw new NoTaskAssociatedException(mappableObject);
      } else if (operation == null) {
        // This exception carries the referenced scope, not the activity.
        throw new NoUIAssociatedException(ha.getReferencedScope());
      }
    } else if ((operation == null) && (mappableObject instanceof AutomatedActivity)) {
      throw new NoOperationAssociatedException(mappableObject);
    }

    return null;
  }

  /**
   * Context generation: Return data context at Global Scope so that Context of any MappableObject can be created. Pre
   * conditions: mappable object is valid (not deleted)
   * <p>
   *
   * @param mappableObject
   *          existing non-null Mappable Object
   *
   * @return active Context (Data types/Objects and Features) for provided Mappable Object.
   */
  public IContextObject[] createGlobalContextForMappableObject(final MappableObject mappableObject) {
    Scope scope = null;

    // Boundary events resolve their plain scope; every other object resolves its mapping scope.
    if (mappableObject instanceof BoundaryEvent) {
      scope = BaseMappingsUtil.getScope(mappableObject);
    } else {
      scope = BaseMappingsUtil.getMappingScope(mappableObject);
    }

    return createContextForScope(scope);
  }

  /**
   * Determines which information should be included to scope context
   */
  public enum INCLUDE_SCOPE {
    PARENT_SCOPES, DATA_OBJECTS, FILTERED_TASK_DATA_OBJECTS, ROLES, TEXT_VARIABLES, OTHER_VIEWS
  }

  /**
   * Provides Context for a Data Type (ScopeObject) in Galaxy Model.
   * <p>
   * Requires an a Scope as a pre-condition to query the data context.
   * 
   * @param scope
   *          Existing non-null Scope Object from Galaxy Model
   * @param includes
   *          non-null array of Include_Scope options controlling which data types from specific scopes to include
   * @return IContextObject[] for provided list of include scopes
   */

  public IContextObject[] createContextForScope(Scope scope, INCLUDE_SCOPE[] includes) {
    XsdFeature[] elemDecls = getScopeContext(scope, includes);
    return createContextObjects(elemDecls, TYPE_INFO.DATA_OBJECT);
  }

  /**
   * Provides Context for a Data Type (ScopeObject) in Galaxy Model.
   * <p>
   * By default only data objects and parent scopes are provided.
   * <p>
   * Requires an a Scope as a pre-condition to query the data context.
   * 
   * @param scope
   *          Existing non-null Scope Object from Galaxy Model
   * @return IContextObject[] for provided list of include scopes
   */
  public IContextObject[] createContextForScope(Scope scope) {
    // The default includes are data objects and parent scopes only.
    return createContextForScope(scope, DEFAULT_SCOPE_INCLUDES);
  }

  /**
   * CONTEXT FACTORY: Interface to create XSD based Context Objects. Other XSD Context Factory Methods possible.
   *
   * @param mappableObject
   *          to generate context for, may not be null
   * @param xsdFeature
   *          definition with XSD Element Declaration
   */
  private IContextObject createContextObject(MappableObject mappableObject, XsdFeature xsdFeature, TYPE_INFO typeInfo)
    throws NoDataTypeAssociatedException {
    // Fails before any lookup, so a null object never reaches the type resolution.
    if (mappableObject == null) {
      throw new NullPointerException("MappableObject cannot be null.");

    }

    // Get The xsd Element and the typeDef.
    XsdFeature referencedFeature = ToolUtils.getInstance().getReferencedFeature(xsdFeature);
    XsdTypeDefinition typeDefinition = null;
    if (referencedFeature != null) {
      typeDefinition = ToolUtils.getInstance().getTypeDefinition(referencedFeature);

    }

    /**
     * Abort if no valid xsd element declaration or type definition can be found.
     */
    if ((typeDefinition == null) || (referencedFeature == null)) {
      throw new NoDataTypeAssociatedException(mappableObject);
    }

    return createContextObject(xsdFeature, typeInfo);
  }

  /**
   * Returns a Data Context for a scope based on included information elements.
   * <p>
   * To show entire context, use ALL_SCOPE_INCLUDES.
   *
   * @param scope
   *          For scope context.
   * @param includes
   *          Array of INCLUDE_SCOPE elements to incude in scope
   * @return array of XSD features describing the scope.
   */
  public static XsdFeature[] getScopeContext(Scope scope, INCLUDE_SCOPE[] includes) {
    // includes must be non-null. Collecting them into a set ignores duplicates and order.
    Set<INCLUDE_SCOPE> incl = new HashSet<INCLUDE_SCOPE>(includes.length);
    Collections.addAll(incl, includes);

    // Without PARENT_SCOPES, only the given scope contributes features.
    if (!incl.contains(INCLUDE_SCOPE.PARENT_SCOPES)) {
      return getSingleScopeContext(scope, incl);
    }

    Collection<XsdFeature> result = new Vector<XsdFeature>();
    Scope currentScope = scope;

    // Walks from the given scope outward, so inner features come before outer ones. For example,
    // scope A inside B inside top-level C yields A's features, then B's, then C's. Features are
    // not de-duplicated across scopes.
    while (currentScope != null) {
      Collections.addAll(result, getSingleScopeContext(currentScope, incl));

      // The walk stops at the first scope that is not a ScopeObject, or whose parent scope is
      // null.
      ScopeObject so = (currentScope instanceof ScopeObject) ? (ScopeObject) currentScope : null;
      currentScope = (so == null) ? null : so.getScope();
    }

    return result.toArray(new XsdFeature[result.size()]);
  }

  /**
   * Default scope include filter
   */
  public final static INCLUDE_SCOPE[] DEFAULT_SCOPE_INCLUDES = { INCLUDE_SCOPE.DATA_OBJECTS,
    INCLUDE_SCOPE.PARENT_SCOPES };

  /**
   * Scope includes all supported elements except filtered task data objects
   */
  public final static INCLUDE_SCOPE[] ALL_SCOPE_INCLUDES = { INCLUDE_SCOPE.DATA_OBJECTS, INCLUDE_SCOPE.ROLES,
    INCLUDE_SCOPE.TEXT_VARIABLES, INCLUDE_SCOPE.OTHER_VIEWS, INCLUDE_SCOPE.PARENT_SCOPES };

  /**
   * Scope includes elements relevant for assignments within user rules. Complete task context is filtered to
   * UIRequest, TaskAttributes and TaskInputExtension data objects.
   */
  public final static INCLUDE_SCOPE[] USER_RELEVANT_TASK_SCOPE_INCLUDES = { INCLUDE_SCOPE.FILTERED_TASK_DATA_OBJECTS };

  /**
   * Uses DEFAULT_SCOPE_INCLUDES, so parent scopes are walked and only data objects are collected.
   */
  public static XsdFeature[] getScopeContext(Scope scope) {
    return getScopeContext(scope, DEFAULT_SCOPE_INCLUDES);
  }

  /**
   * Does NOT resolve parent scopes. Returns an empty array for a null scope.
   */
  private static XsdFeature[] getSingleScopeContext(final Scope scope, final Set<INCLUDE_SCOPE> incl) {
    if (scope == null) {
      return new XsdFeature[0];
    }

    Vector<XsdFeature> result = new Vector<XsdFeature>();
    // Fetches every DataContainer whose "scope" is this scope, using the scope's own connection
    // rather than the factory's connection. The scope must be Partitionable, or the cast fails.
    Collection<DataContainer> scopeObjects = ToolUtils.getInstance().queryByTypeAndJoinCondition(
      ((Partitionable) scope).get___Connection(), DataContainer.class,
      DataContainer.CLASS_DESCRIPTOR.getQualifiedName(), true, scope, "scope", scope);

    for (DataContainer element : scopeObjects) {
      // A container is added for at most one of these three includes. The DataObject check below
      // is separate and is not part of this chain.
      if ((element instanceof TextVariable) && incl.contains(INCLUDE_SCOPE.TEXT_VARIABLES)) {
        result.add(element.getXsdElementDeclaration());
      } else if ((element instanceof ProcessRole) && incl.contains(INCLUDE_SCOPE.ROLES)) {
        result.add(element.getXsdElementDeclaration());
      } else if ((element instanceof View) && incl.contains(INCLUDE_SCOPE.OTHER_VIEWS)) {
        result.add(element.getXsdElementDeclaration());
      }

      if (element instanceof DataObject) {
        // FILTERED_TASK_DATA_OBJECTS takes precedence over DATA_OBJECTS. When both are requested,
        // only the three named data objects are added. The name match is exact and case-sensitive,
        // and putting the literal first tolerates a null name.
        if (incl.contains(INCLUDE_SCOPE.FILTERED_TASK_DATA_OBJECTS)) {
          String elementName = element.getXsdElementDeclaration().getName();
          if ("UIRequest".equals(elementName) || "TaskAttributes".equals(elementName)
            || "TaskInputExtension".equals(elementName)) {
            result.add(element.getXsdElementDeclaration());
          }
        } else {
          if (incl.contains(INCLUDE_SCOPE.DATA_OBJECTS)) {
            result.add(element.getXsdElementDeclaration());
          }
        }
      }
    }

    // Yields an empty array when no container matches the includes.
    return result.toArray(new XsdFeature[result.size()]);
  }

  /**
   * See scopeContext for ScopeObject.
   *
   * @param scopeObject
   *          Scope Object to get context for.
   * @return list of all context elements for scope.
   */
  public static XsdFeature[] getScopeContext(ScopeObject scopeObject) {
    // A null scope object yields an empty array instead of failing.
    if (scopeObject == null) {
      return new XsdFeature[0];
    }

    // Uses the mapping scope of the object, then the default includes: data objects plus parent
    // scopes.
    Scope scope = BaseMappingsUtil.getMappingScope(scopeObject);

    return getScopeContext(scope);
  }

  /**
   * Returns null when no simple type definition exists for xsdTypeQName; callers must check for
   * this.
   */
  public IContextObject createContextObject(QName xsdTypeQName, QName objQName) {
    XsdTypeDefinition xsdTD = ToolUtils.getInstance().findSimpleTypeDefinition(connection, xsdTypeQName);
    if (xsdTD == null) {
      return null;
    }
    return mappingContextFactory.createContextObject(xsdTD, objQName);
  }

  /**
   * Create a erroneous Context Object for the Mappings Pane.
   *
   * @param decorationIcon
   *          Icon to be used X.
   * @param errorMessage
   *          Error Message to be displayed, e.g Incompatible Types.
   */
  protected static IContextObject createErroneousContextObject(final ERROR_ICON decorationIcon,
    final String errorMessage) {
    IContextObject.TYPE type;
    // Switching on a null icon throws NullPointerException. Any value other than info or warning
    // falls to the error type.
    switch (decorationIcon) {
    case info:
      type = ContextObjectUtils.TYPE_INFO;
      break;

    case warning:
      type = ContextObjectUtils.TYPE_WARNING;
      break;

    default:
      type = ContextObjectUtils.TYPE_ERROR;
    }

    // The message text becomes the local part of a QName with an empty namespace.
    return ContextObjectFactory.getInstance().createContextObject(new QName(errorMessage), type);
  }

  /**
   * CONTEXT FACTORY MAPPING DEFAULTS: Interface to create XSD based Context Objects.
   *
   * @param xsdFeature
   *          definition with XSD Element Declaration
   */
  private IContextObject createContextObject(XsdFeature xsdFeature, TYPE_INFO typeInfo) {
    return mappingsContextFactory().createContextObject(xsdFeature, typeInfo);
  }

  /**
   * CONTEXT FACTORY MAPPING DEFAULTS BULK: Interface to create XSD based Context Objects.
   *
   * @param xsdFeatures
   *          definiton of XSD Element Declaration
   */
  private IContextObject[] createContextObjects(XsdFeature[] xsdFeatures, TYPE_INFO typeInfo) {
    return mappingsContextFactory().createContextObjects(xsdFeatures, typeInfo);
  }

  public com.sap.mapping.dtmodel.persistency.context.ContextFactory mappingsContextFactory() {
    return mappingContextFactory;
  }

  /**
   * Provides the expression configuration for Custom Expressions. Context is based on the scope-objects for XSD
   * features.
   * <p>
   *
   * @return Expression Config.
   */
  public static ExpressionConfiguration getExpressionConfigurationFor(ScopeObject scopeObject, String defaultNamespace) {
    // A fresh mapping factory is created on every call, bound to the scope object's connection.
    // This is a static method, so it is never tied to an instance.
    com.sap.mapping.dtmodel.persistency.context.ContextFactory ctxFactory = new com.sap.mapping.dtmodel.persistency.context.ContextFactory(
      scopeObject.get___Connection());
    XsdFeature[] dataContext = getScopeContext(scopeObject);

    ExpressionContext context = ExpressionUtil.getExpressionContext(defaultNamespace, ctxFactory);
    // no persistency config
    ExpressionConfiguration ec = new ExpressionConfiguration(ctxFactory, dataContext, null, context);
    return ec;
  }
}
