/*
 * Holds the source and target feature arrays of an expression together with a context factory and
 * an expression context. On first request, each feature array is turned into context objects
 * through the factory, and the result is cached in a field. The source side can be extended by one
 * extra text-node object, which is appended after the converted features. New configurations for
 * other source features are derived from an existing one and share its factory, global source
 * features, target features and expression context.
 */
package com.sap.mapping.dtmodel.persistency.context;

import com.sap.mapping.dtmodel.expression.ExpressionContext;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.tc.esmp.mm.xsd1.XsdFeature;

/**
 * An expression configuration provides the from and to context objects of an
 * expression.
 */
public class ExpressionConfiguration
{
  private final ContextFactory contextFactory;
  private final XsdFeature[] globalFromContext;
  private final XsdFeature[] fromContext;
  private final XsdFeature[] toContext;
  private final ExpressionContext expressionContext;
  /**
   * Optional extra source object; only the six-argument constructor sets it, and otherwise it
   * stays null.
   */
  private IContextObject sourceContextTextNode;
  /**
   * The three arrays start as null and are filled by their getters on first access. Later calls
   * return the same cached array without asking the factory again.
   */
  private IContextObject[] globalSourceContextObjects;
  private IContextObject[] sourceContextObjects;
  private IContextObject[] targetContextObjects;

  public ExpressionConfiguration(ContextFactory contextFactory,
      XsdFeature[] fromContext, XsdFeature[] toContext,
      ExpressionContext expressionContext)
  {
    super();
    this.contextFactory = contextFactory;
    this.fromContext = fromContext;
    this.toContext = toContext;
    this.expressionContext = expressionContext;
    // With this constructor the global source features are the very same array as the source
    // features.
    this.globalFromContext = fromContext;
  }

  public ExpressionConfiguration(ContextFactory contextFactory,
      XsdFeature[] fromContext, XsdFeature[] globalFromContext,
      XsdFeature[] toContext, ExpressionContext expressionContext,
      IContextObject sourceContextTextNode)
  {
    this.contextFactory = contextFactory;
    this.fromContext = fromContext;
    this.toContext = toContext;
    this.expressionContext = expressionContext;
    this.globalFromContext = globalFromContext;
    this.sourceContextTextNode = sourceContextTextNode;
  }

  public XsdFeature[] getGlobalFromContext()
  {
    return this.globalFromContext;
  }

  public XsdFeature[] getFromContext()
  {
    return fromContext;
  }

  public XsdFeature[] getToContext()
  {
    return toContext;
  }

  public ExpressionContext getExpressionContext()
  {
    return expressionContext;
  }

  public IContextObject[] getGlobalSourceContextObjects()
  {
    if (this.globalSourceContextObjects == null)
    {
      this.globalSourceContextObjects = this.contextFactory.createContextObjects(getGlobalFromContext());
    }
    return this.globalSourceContextObjects;
  }

  public IContextObject[] getSourceContextObjects()
  {
    if (this.sourceContextObjects == null)
    {
      this.sourceContextObjects = this.contextFactory.createContextObjects(getFromContext());
      if (this.sourceContextTextNode != null)
      {
        // Grows the converted array by one and copies the factory's objects first, so the text
        // node always comes last. For example, three converted objects become four, with the text
        // node at index 3.
        IContextObject[] newArray = new IContextObject[this.sourceContextObjects.length + 1];
        System.arraycopy(this.sourceContextObjects, 0, newArray, 0, this.sourceContextObjects.length);
        IContextObject[] textNodeArray = new IContextObject[]
        {
          this.sourceContextTextNode
        };
        System.arraycopy(textNodeArray, 0, newArray, this.sourceContextObjects.length, (textNodeArray.length));
        this.sourceContextObjects = newArray;
      }
    }
    return this.sourceContextObjects;
  }

  public IContextObject[] getTargetContextObjects()
  {
    if (this.targetContextObjects == null)
    {
      this.targetContextObjects = this.contextFactory.createContextObjects(getToContext());
    }
    return this.targetContextObjects;
  }

  public ContextFactory getContextFactory()
  {
    return this.contextFactory;
  }

  /**
   * Creates an expression configuration.  This routine reuses the context
   * factory, global from context, to context and expression context of this
   * expression configuration.
   *
   * @param fromContext
   *          The from context.
   * @param textNode
   *          An object that represents the text content.
   * @return A expression configuration.
   */
  public ExpressionConfiguration createExpressionConfiguration(XsdFeature[] fromContext, IContextObject textNode)
  {

    // The new configuration starts with empty caches, so its context objects are built afresh
    // through the shared factory rather than taken from this one.
    return new ExpressionConfiguration(this.contextFactory, fromContext,
        this.globalFromContext, this.toContext, this.expressionContext,
        textNode);
  }

  public ExpressionConfiguration createExpressionConfiguration(XsdFeature[] fromContext)
  {
    // Passing null as the text node means the source context objects are exactly what the factory
    // returns.
    return this.createExpressionConfiguration(fromContext, null);
  }
}
