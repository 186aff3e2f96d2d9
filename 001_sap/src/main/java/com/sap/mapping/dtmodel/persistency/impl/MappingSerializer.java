/*
 * Rebuilds the persisted mapping parts of a Mapping from the mapping objects of a
 * MappingDefinition. buildMappings first deletes the old enabled parts, except that a part whose
 * target type name equals a given root name only loses the enabled children named in a filter set.
 * It then replaces the namespace prefixes and walks each mapping object tree recursively, reusing
 * or creating one MappingPart per target node and nesting child parts in that part's child list.
 * For each part it parses or reuses the object's expression, converts it into meta-model
 * Expression steps, and picks category, expander and transformer from the object's type, its
 * target type and the expression result. Text node children are either folded into their parent's
 * part or given a SET part of their own. When one is folded in, the sibling parts' expressions are
 * prefixed with Parent steps.
 */
package com.sap.mapping.dtmodel.persistency.impl;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.mapping.MappingCategory;
import com.sap.glx.ide.model.galaxy.mapping.MappingCategoryEnum;
import com.sap.glx.ide.model.galaxy.mapping.MappingExpander;
import com.sap.glx.ide.model.galaxy.mapping.MappingExpanderEnum;
import com.sap.glx.ide.model.galaxy.mapping.MappingPart;
import com.sap.glx.ide.model.galaxy.mapping.MappingPartConfiguration;
import com.sap.glx.ide.model.galaxy.mapping.MappingTransformer;
import com.sap.glx.ide.model.galaxy.mapping.MappingTransformerEnum;
import com.sap.glx.ide.model.galaxy.mapping.Nsprefix;
import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.glx.ide.model.galaxy.rule.Parent;
import com.sap.glx.ide.model.galaxy.rule.Reference;
import com.sap.glx.ide.model.galaxy.rule.RulePackage;
import com.sap.glx.ide.model.galaxy.rule.Step;
import com.sap.mapping.base.tools.IMoinUtils;
import com.sap.mapping.base.tools.IXsdUtils;
import com.sap.mapping.base.tools.ToolUtils;
import com.sap.mapping.dtmodel.expression.ECast;
import com.sap.mapping.dtmodel.expression.EExpression;
import com.sap.mapping.dtmodel.expression.EFunction;
import com.sap.mapping.dtmodel.expression.EReference;
import com.sap.mapping.dtmodel.expression.EStep;
import com.sap.mapping.dtmodel.expression.parser.ExpressionHelper;
import com.sap.mapping.dtmodel.expression.parser.ParseResult;
import com.sap.mapping.dtmodel.mapping.ContextObjectFactory;
import com.sap.mapping.dtmodel.mapping.ContextObjectUtils;
import com.sap.mapping.dtmodel.mapping.CtxObjTypeXsd;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.mapping.IMappingEntry;
import com.sap.mapping.dtmodel.mapping.IMappingExpression;
import com.sap.mapping.dtmodel.mapping.IMappingObject;
import com.sap.mapping.dtmodel.mapping.MappingContext;
import com.sap.mapping.dtmodel.mapping.impl.MappingDefinition;
import com.sap.mapping.dtmodel.persistency.IMappingSerializer;
import com.sap.mapping.dtmodel.persistency.context.ExpressionConfiguration;
import com.sap.mapping.dtmodel.util.ExpressionUtil;
import com.sap.mapping.dtmodel.util.KeyValuePair;
import com.sap.mapping.dtmodel.util.MappingHelper;
import com.sap.mapping.dtmodel.util.MappingsUtil;
import com.sap.mapping.dtmodel.util.Prefix2Namespace;
import com.sap.tc.esmp.mm.xsd1.XsdComplexTypeContent;
import com.sap.tc.esmp.mm.xsd1.XsdComplexTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdFeature;
import com.sap.tc.esmp.mm.xsd1.XsdSimpleTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.key.Qname;
import com.sap.tc.moin.repository.Connection;
import com.sap.tc.moin.repository.mmi.reflect.RefClass;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

/**
 * Builds the mapping parts of a mapping from mapping objects
 */
@SuppressWarnings(value = { "PMD.LongVariable", "PMD.AvoidDuplicateLiterals" })
public class MappingSerializer implements IMappingSerializer {

  // Translates the mapping object's category into the persisted category enum for
  // getMappingCategory. A category missing from this map falls through there to MERGE or SET.
  private static final Map<IMappingObject.CATEGORY, MappingCategoryEnum> categoryToCEnumMap = new HashMap<>();

  static {
    categoryToCEnumMap.put(IMappingObject.CATEGORY.APPEND, MappingCategoryEnum.APPEND);
    categoryToCEnumMap.put(IMappingObject.CATEGORY.MERGE, MappingCategoryEnum.MERGE);
    categoryToCEnumMap.put(IMappingObject.CATEGORY.SET, MappingCategoryEnum.SET);
    categoryToCEnumMap.put(IMappingObject.CATEGORY.INITIALIZE, MappingCategoryEnum.INITIALIZE);
    categoryToCEnumMap.put(IMappingObject.CATEGORY.OVERLAY, MappingCategoryEnum.OVERLAY);
    categoryToCEnumMap.put(IMappingObject.CATEGORY.PREPEND, MappingCategoryEnum.PREPEND);
    categoryToCEnumMap.put(IMappingObject.CATEGORY.SUPERMERGE, MappingCategoryEnum.SUPERMERGE);
    categoryToCEnumMap.put(IMappingObject.CATEGORY.UNDERLAY, MappingCategoryEnum.UNDERLAY);
  }

  // Shared helper instances fetched once when the class loads. moinUtils clears repository objects
  // held in lists, and xsdUtils resolves XSD features, types and names.
  private static final IMoinUtils moinUtils = ToolUtils.getInstance().getMoinUtils();
  private static final IXsdUtils xsdUtils = ToolUtils.getInstance().getXsdUtils();

  // Convenience form with no root element name and no filter set, so deleteOldMappingParts removes
  // every enabled mapping part before rebuilding.
  @Override
  public void buildMappings(final Connection connection, final Mapping mapping, final MappingDefinition mappingDefinition,
      final ExpressionConfiguration exprCfg) {
    buildMappings(connection, mapping, mappingDefinition, exprCfg, null, null);
  }

  // Order matters here. Old parts are deleted before the null check on mapping objects, so a
  // definition without objects still leaves the mapping stripped of its enabled parts, while its
  // prefixes stay untouched.
  @Override
  public void buildMappings(final Connection connection, final Mapping mainMapping, final MappingDefinition mappingDefinition,
      final ExpressionConfiguration exprCfg, final String rootElementName2check, final Set<String> childrenElementNames2filter) {

    final List<MappingPart> mainMappingParts = mainMapping.getMappingParts();
    deleteOldMappingParts(mainMappingParts, rootElementName2check, childrenElementNames2filter);

    final IMappingObject[] mappingObjects = mappingDefinition.getMappingObjects();
    if (mappingObjects == null) {
      return;
    }

    final Collection<Nsprefix> nsPrefixes = mainMapping.getNsPrefixes();
    // Remove the existing prefixes before the current ones are added
    moinUtils.removeRefObjectsFromList((Collection) nsPrefixes);

    // The same Prefix2Namespace written into the mapping here is later handed to the expression
    // parser for every mapping object.
    final Prefix2Namespace prefix2NS = mappingDefinition.getPrefix2NS();
    convertPrefixes(connection, prefix2NS, nsPrefixes);

    // The MappingPart class and the rule package are looked up once and passed through every
    // recursive call.
    final RefClass mappingPartClass = connection.getClass(MappingPart.CLASS_DESCRIPTOR);
    final RulePackage rulePackage = connection.getPackage(RulePackage.PACKAGE_DESCRIPTOR);
    // Each top-level object is built into the mapping's own part list, and its descendants end up
    // in the child lists of the parts it creates.
    for (final IMappingObject mappingObject : mappingObjects) {
      buildMappingPart(connection, rulePackage, mappingPartClass, mainMappingParts, exprCfg, mappingObject, prefix2NS);
    }
  }

  // Removes enabled parts from the top-level list, and disabled parts are never touched. A part
  // with neither a target feature nor a stored target Qname is deleted outright, and any other
  // enabled part is deleted unless its target QName local part equals rootElementName2delete. Such
  // a root part instead loses only its enabled children whose feature names are in
  // enabledChildren. Example: root Order with children item and note and the set {item} loses item
  // only, and Order stays because note remains.
  private void deleteOldMappingParts(final List<MappingPart> mainMmappingParts, final String rootElementName2delete,
      final Set<String> enabledChildren) {
    // Iterates a snapshot array, so deleting parts inside the loop does not disturb the iteration
    // over the live list.
    final MappingPart[] mpAsArray = mainMmappingParts.toArray(new MappingPart[0]);
    for (final MappingPart currentMappingPart : mpAsArray) {
      if (!currentMappingPart.isEnabled()) {
        continue;
      }
      final XsdFeature target = currentMappingPart.getTarget();
      // If there is no target then just delete the mapping part
      if (currentMappingPart.getTarget() == null && currentMappingPart.getTargetQname() == null) {
        currentMappingPart.refDelete();
      }
      // Otherwise the checked root element only loses the enabled children whose names are given
      else {
        final QName targetQName = createTargetQName(currentMappingPart, target);
        // With a null root name this never matches, so every enabled part with a target falls into
        // the else branch and is deleted.
        if ((rootElementName2delete != null) && rootElementName2delete.equals(targetQName.getLocalPart())) {
          boolean isDirty = false;
          final List<MappingPart> childrenMappingParts = currentMappingPart.getChildren();
          final MappingPart[] childrenMPAsArray = childrenMappingParts.toArray(new MappingPart[0]);
          for (final MappingPart childMappingPart : childrenMPAsArray) {
            if (childMappingPart.isEnabled()) {
              final String childTargetName = xsdUtils.getFeatureName(childMappingPart.getTarget());
              // A null filter set deletes no children, and then isDirty stays false, so the root
              // part is kept as well.
              if ((enabledChildren != null) && (enabledChildren.contains(childTargetName))) {
                childMappingPart.refDelete();
                isDirty = true;
              }
            }
          }
          // Delete the parent if its left without children
          if (isDirty && currentMappingPart.getChildren().isEmpty()) {
            currentMappingPart.refDelete();
          }
        } else {
          currentMappingPart.refDelete();
        }
      }
    }
  }

  // Prefers the QName of the target feature's type definition, so the root check compares against
  // the type name. The stored target Qname is used only when there is no feature or the feature
  // has no type.
  private QName createTargetQName(final MappingPart mappingPart, final XsdFeature target) {
    return ((target != null) && xsdUtils.getTypeDefinition(target) != null)
        ? xsdUtils.getTypeDefinitionQName(xsdUtils.getTypeDefinition(target))
        : new QName(mappingPart.getTargetQname().getNamespace(), mappingPart.getTargetQname().getName());
  }

  // Adds one new Nsprefix element per prefix-to-namespace entry. A null or empty map adds nothing,
  // which leaves the collection empty after the removal in buildMappings.
  private void convertPrefixes(final Connection connection, final Prefix2Namespace prefix2NS, final Collection<Nsprefix> nsPrefixes) {
    final Collection<Nsprefix> nsprefixes = nsPrefixes;
    if ((prefix2NS != null) && !prefix2NS.isEmpty()) {
      for (final Map.Entry<String, String> nsprefix : prefix2NS.getPrefix2NsEntrySet()) {
        final Nsprefix element = connection.createElement(Nsprefix.class);
        element.setPrefix(nsprefix.getKey());
        element.setNamespace(nsprefix.getValue());
        nsprefixes.add(element);
      }
    }
  }

  // Entry point for one top-level mapping object. A fresh visited map is created for each object,
  // the target feature is located among the target context features, and the recursive build
  // starts on the given part list.
  private void buildMappingPart(final Connection connection, final RulePackage rulePackage, final RefClass mappingPartClass,
      final List<MappingPart> mappingParts, final ExpressionConfiguration exprCfg, final IMappingObject mappingObject,
      final Prefix2Namespace prefix2NS) {

    final Map<XsdTypeDefinition, MappingPart> visitedMappingParts = new HashMap<>();
    final XsdFeature parentElement = findMappingPartTargetFeature(exprCfg, mappingObject);
    buildSubMappingPart(connection, mappingPartClass, rulePackage, parentElement, visitedMappingParts, mappingParts, exprCfg,
        mappingObject, prefix2NS);
  }

  /**
   * Takes the target QName from the mapping object and tries to find a feature with the same QName:
   *
   * @param exprCfg
   * @param mappingObject
   * @return XsdFeature the parent element feature in mapping
   */
  private XsdFeature findMappingPartTargetFeature(final ExpressionConfiguration exprCfg, final IMappingObject mappingObject) {
    final XsdFeature[] toContext = exprCfg.getToContext();

    // With no target context features there is nothing to match, so the part is later created with
    // a null target feature.
    if ((toContext == null) || (toContext.length == 0)) {
      return null;
    }

    final IMappingEntry targetEntry = mappingObject.getTargetEntry();

    // A top-level target entry must be a single segment, and any other count throws before the
    // name and namespace are read.
    if (targetEntry.getSegments().length != 1) {
      throw new IllegalStateException("path tokens does not match expexted: 1, found " + targetEntry.getSegments().length);
    }

    final QName targetQName = targetEntry.getLastSegment().getQName();

    final String targetName = targetQName.getLocalPart();
    final String targetNamespace = targetQName.getNamespaceURI();
    if (targetName == null) {
      throw new IllegalArgumentException("target name cannot be null.");
    }
    if (targetNamespace == null) {
      throw new IllegalArgumentException("target namespace cannot be null.");
    }

    final XsdFeature parentElement = findMappingPartTargetFeature(toContext, targetName, targetNamespace);
    return parentElement;
  }

  // Resolves each context feature through getReferencedFeature, skipping those that resolve to
  // null, and returns the first one whose name matches and whose namespace matches. An empty
  // target namespace matches a feature in any namespace. Example: name Order with an empty
  // namespace matches the first resolved Order feature whatever its namespace. Returns null when
  // nothing matches.
  private XsdFeature findMappingPartTargetFeature(final XsdFeature[] toContext, final String targetName, final String targetNamespace) {
    XsdFeature parentElement = null;

    for (int i = 0; i < toContext.length; i++) {
      final XsdFeature elmntDclr = xsdUtils.getReferencedFeature(toContext[i]);
      if (elmntDclr == null) {
        continue;
      }

      final String currentName = elmntDclr.getName();
      final String currentNamespace = elmntDclr.getNamespace();

      if (targetName.equals(currentName) && ("".equals(targetNamespace) || targetNamespace.equals(currentNamespace))) {
        parentElement = elmntDclr;
        break;
      }
    }
    return parentElement;
  }

  // Recursive core. It reuses a part in mappingParts that targets the same feature or QName, and
  // otherwise creates one. If no part results (no category, or a failed expression build), none of
  // the object's children are processed. Children are resolved against parentElement by QName.
  // Element children recurse into the part's child list with the scoped configuration, while a
  // text node child without a matching feature is handled at this level.
  private KeyValuePair<XsdFeature, IMappingObject> buildSubMappingPart(final Connection connection, final RefClass mappingPartClass,
      final RulePackage rulePackage, final XsdFeature parentElement, final Map<XsdTypeDefinition, MappingPart> visitedMappingParts,
      final List<MappingPart> mappingParts, final ExpressionConfiguration exprCfg, final IMappingObject mappingObject,
      final Prefix2Namespace prefix2NS) {

    if (mappingObject == null) {
      return null;
    }

    final IMappingEntry targetEntry = mappingObject.getTargetEntry();

    // parentElement may be null, in which case only the stored Qname comparison in findMappingPart
    // can match.
    MappingPart mappingPart = findMappingPart(targetEntry.getLastSegment().getQName(), parentElement, mappingParts);
    if (mappingPart == null) {
      mappingPart = createMappingPart4MappingObject(connection,
                                                    mappingPartClass,
                                                    rulePackage,
                                                    parentElement,
                                                    visitedMappingParts,
                                                    mappingParts,
                                                    exprCfg,
                                                    mappingObject,
                                                    null,
                                                    prefix2NS);
    }
    if (mappingPart == null) {
      return null;
    }

    final Collection<IMappingObject> children = mappingObject.getChildren();
    if ((children == null) || children.isEmpty()) {
      return null;
    }

    KeyValuePair<XsdFeature, IMappingObject> textNode = null;
    // When this part's expression yields a complex type, children are parsed in a scope derived
    // from that type rather than in the parent's configuration.
    final ExpressionConfiguration scopeExprCfg = getScopeExprConfigurationForChildren(exprCfg, mappingObject, mappingPart);
    for (final IMappingObject subMappingObject : children) {
      final IMappingEntry targetEntry1 = subMappingObject.getTargetEntry();
      final IContextObject lastStep = targetEntry1.getLastSegment();
      // A null subFeature that is not a text node still recurses, so it produces a part with a
      // null target feature.
      final XsdFeature subFeature = MappingsUtil.getFeatureByQName(parentElement, lastStep);
      if ((subFeature == null) && IContextObject.KIND.TEXT_NODE.equals(lastStep.getKind())) {

        // With several children and no parent expression, the text node gets a mapping part of its own
        if ((children.size() > 1) && (mappingObject.getExpression() == null)) {
          // The separate text node part goes into the same list as the current part, targets the
          // same parentElement, uses the unscoped exprCfg and is forced to SET.
          final MappingPart textNodeMappingPart = createMappingPart4MappingObject(connection,
                                                                                  mappingPartClass,
                                                                                  rulePackage,
                                                                                  parentElement,
                                                                                  visitedMappingParts,
                                                                                  mappingParts,
                                                                                  exprCfg,
                                                                                  subMappingObject,
                                                                                  MappingCategoryEnum.SET,
                                                                                  prefix2NS);
          if (textNodeMappingPart != null) {
            textNodeMappingPart.setTransformer(MappingTransformerEnum.GET_VALUE);
          }
        } else {
          // Otherwise the text node's expression is built into the current part itself, which
          // takes the child's category and GET_VALUE. A child whose category is null, for example
          // one with a fake target, is skipped.
          final MappingCategory mappingCategory = getMappingCategory(subMappingObject, null);
          if (mappingCategory == null) {
            continue;
          }
          mappingPart.setCategory(mappingCategory);
          mappingPart.setTransformer(MappingTransformerEnum.GET_VALUE);

          buildMappingPartExpression(connection,
                                     mappingPartClass,
                                     rulePackage,
                                     parentElement,
                                     visitedMappingParts,
                                     mappingParts,
                                     mappingPart,
                                     scopeExprCfg,
                                     subMappingObject,
                                     prefix2NS);

          // Only the last such text node is remembered. Its Parent selectors are applied once
          // after the loop, so child parts created later in the loop are adjusted too.
          textNode = new KeyValuePair<>(parentElement, subMappingObject);
        }
      } else {
        buildSubMappingPart(connection,
                            mappingPartClass,
                            rulePackage,
                            subFeature,
                            visitedMappingParts,
                            mappingPart.getChildren(),
                            scopeExprCfg,
                            subMappingObject,
                            prefix2NS);
      }
    }
    if (textNode != null) {
      updateSubMappingPartForTextNode(connection, mappingPart, textNode);
    }
    return null;
  }

  // Scans the whole list without stopping, so when several parts match, the last one wins. A part
  // matches either by the identical target feature or by an equal name and namespace in its stored
  // target Qname. Returns null for an empty list or when nothing matches.
  private MappingPart findMappingPart(final QName qName, final XsdFeature xsdFeature, final List<MappingPart> mappingParts) {
    MappingPart mappingPart = null;
    if (mappingParts.isEmpty()) {
      return mappingPart;
    }

    for (final MappingPart currentMappingPart : mappingParts) {
      final Qname targetQname = currentMappingPart.getTargetQname();
      if (equalXsdFeatures(xsdFeature, currentMappingPart) || equalQNames(qName, targetQname)) {
        mappingPart = currentMappingPart;
      }
    }
    return mappingPart;
  }

  /**
   * Compares two xsd features for equality
   *
   * @param xsdFeature
   * @param currentMappingPart
   * @return true if both not null and are equal, otherwise false
   */
  private boolean equalXsdFeatures(final XsdFeature xsdFeature, final MappingPart currentMappingPart) {
    return (xsdFeature != null) && (xsdFeature == currentMappingPart.getTarget());
  }

  // Compares name and namespace as exact strings. Unlike the feature lookup, an empty namespace
  // here matches only an empty namespace. qName itself must be non-null.
  private boolean equalQNames(final QName qName, final Qname targetQname) {
    return (targetQname != null) && qName.getLocalPart().equals(targetQname.getName()) &&
        qName.getNamespaceURI().equals(targetQname.getNamespace());
  }

  // Adjusts the other child parts after the text node's expression was built into this part. The
  // last step of the text expression sets the count. A function adds two Parent steps, and a step
  // that is not a text node adds one Parent step per step of the text expression. A text node step
  // or a missing step adds none. For a cast, the last step of its first parameter is examined
  // instead. Example: a three-step path ending in an element reference prefixes each sibling
  // expression with three Parent steps.
  private void updateSubMappingPartForTextNode(final Connection connection, final MappingPart mappingPart,
      final KeyValuePair<XsdFeature, IMappingObject> textNode) {
    final IMappingObject textMO = textNode.getValue();
    final XsdFeature textFeature = textNode.getKey();
    final EExpression textMOExpression = (EExpression) textMO.getMappingExpression();
    EStep lastStepOfTextMO = textMOExpression.getLastChildStep();
    if (lastStepOfTextMO instanceof ECast) {
      final ECast ecast = (ECast) lastStepOfTextMO;
      lastStepOfTextMO = ecast.getParamList().get(0).getLastChildStep();
    }
    for (final MappingPart childMappingPart : mappingPart.getChildren()) {
      // Children targeting the same feature as the recorded parent element are left unchanged.
      if (textFeature != childMappingPart.getTarget()) {
        final Expression childMappingPartExpression = childMappingPart.getExpression();
        if (lastStepOfTextMO instanceof EFunction) {
          prependParentSelectorsToExpression(childMappingPartExpression, 2, connection);
        } else if (lastStepOfTextMO != null) {
          if (!lastStepOfTextMO.getContextObject().getKind().equals(IContextObject.KIND.TEXT_NODE)) {
            prependParentSelectorsToExpression(childMappingPartExpression, textMOExpression.getSteps().size(), connection);
          }
        }

      }
    }
  }

  // When the part's expression yields a complex type, children are scoped to that type. Its
  // content features become the secondary source context, plus a text() context object when the
  // content is simple. Otherwise the incoming configuration is reused unchanged.
  private ExpressionConfiguration getScopeExprConfigurationForChildren(final ExpressionConfiguration exprCfg,
      final IMappingObject mappingObject, final MappingPart mappingPart) {
    ExpressionConfiguration scopeExprCfg = exprCfg;
    XsdTypeDefinition expressionReturnType = getExpressionReturnType(mappingObject, mappingPart);
    if (expressionReturnType instanceof XsdComplexTypeDefinition) {
      final XsdComplexTypeDefinition expressionReturnComplexTD = (XsdComplexTypeDefinition) expressionReturnType;

      final XsdFeature[] secondaryFromContext = xsdUtils.getContent(expressionReturnComplexTD);
      final IContextObject sourceContextTextNode = createSourceContextTextNode(exprCfg, expressionReturnType, expressionReturnComplexTD);
      scopeExprCfg = exprCfg.createExpressionConfiguration(secondaryFromContext, sourceContextTextNode);
    }
    return scopeExprCfg;
  }

  // Prefers the type derived from the already built meta-model expression. It falls back to the
  // type data of the parsed expression's result context object when that data is an XSD type
  // definition, and returns null when neither yields a type.
  private XsdTypeDefinition getExpressionReturnType(final IMappingObject mappingObject, final MappingPart mappingPart) {
    XsdTypeDefinition expressionReturnType = ExpressionUtil.getExpressionReturnType(mappingPart.getExpression());
    Object typeData = null;
    if (mappingObject.getMappingExpression() != null) {
      typeData = mappingObject.getMappingExpression().getContextObject().getType().getData();

      if ((expressionReturnType == null) && (typeData instanceof XsdTypeDefinition)) {
        expressionReturnType = (XsdTypeDefinition) typeData;
      }
    }
    return expressionReturnType;
  }

  // Only a complex type whose content is a simple type gets a text node context object. That
  // object is typed by the simple type's root definition and named text() in the complex type's
  // namespace. Any other content yields null, so no text node is offered to the children.
  private IContextObject createSourceContextTextNode(final ExpressionConfiguration exprCfg, final XsdTypeDefinition expressionReturnType,
      final XsdComplexTypeDefinition expressionReturnComplexTD) {
    IContextObject sourceContextTextNode = null;
    final XsdComplexTypeContent content = expressionReturnComplexTD.getContent();
    if (content instanceof XsdSimpleTypeDefinition) {
      final XsdSimpleTypeDefinition baseTypeDefinitioin = ((XsdSimpleTypeDefinition) content).getRootTypeDefinition();
      sourceContextTextNode = exprCfg.getContextFactory()
          .createContextObject(baseTypeDefinitioin,
                               new QName(expressionReturnType.getNamespace(), "text()"),
                               IContextObject.KIND.TEXT_NODE,
                               1,
                               1,
                               "",
                               null);
    }
    return sourceContextTextNode;
  }

  // Each Parent element is inserted at index 0, so n iterations place n Parent steps ahead of the
  // existing steps. A count of zero or less changes nothing.
  private void prependParentSelectorsToExpression(final Expression expression, final int numberOfParentSelectors, final Connection connection) {
    for (int i = 1; i <= numberOfParentSelectors; i++) {
      expression.getSteps().add(0, connection.createElement(Parent.class));
    }
  }

  // Creates, configures and appends a new part, and returns null without creating anything when no
  // category can be determined. The transformer starts as DISCARD_VALUE for a complex target and
  // GET_VALUE for a simple one. buildMappingPartSingleExpression may switch it later.
  private MappingPart createMappingPart4MappingObject(final Connection connection, final RefClass mappingPartClass,
      final RulePackage rulePackage, final XsdFeature parentFeature, final Map<XsdTypeDefinition, MappingPart> visitedMappingParts,
      final List<MappingPart> mappingParts, final ExpressionConfiguration exprCfg, final IMappingObject mappingObject,
      final MappingCategory forceCategory, final Prefix2Namespace prefix2NS) {

    final MappingCategory mappingCategory = getMappingCategory(mappingObject, forceCategory);
    if (mappingCategory == null) {
      return null;
    }

    final MappingExpander mappingExpander = getMappingExpander(mappingObject);
    if (mappingExpander == null) {
      return null;
    }

    MappingTransformer mappingTransformer = MappingTransformerEnum.DISCARD_VALUE;
    final IContextObject target = mappingObject.getTargetEntry().getLastSegment();
    if (!target.getType().isComplex()) {
      mappingTransformer = MappingTransformerEnum.GET_VALUE;
    }

    // Create Mapping Part
    final MappingPart mappingPart = connection.createElement(MappingPart.class);
    mappingPart.setCategory(mappingCategory);
    mappingPart.setEnabled(true);
    mappingPart.setExpander(mappingExpander);
    mappingPart.setTransformer(mappingTransformer);
    mappingPart.setTarget(parentFeature);
    updateMappingPartTargetQname(connection, target, mappingPart);

    // The part is added to the list before its expression is built, so when the build fails the
    // caller receives null while the part remains in the list.
    mappingParts.add(mappingPart);

    final boolean success = buildMappingPartExpression(connection,
                                                       mappingPartClass,
                                                       rulePackage,
                                                       parentFeature,
                                                       visitedMappingParts,
                                                       mappingParts,
                                                       mappingPart,
                                                       exprCfg,
                                                       mappingObject,
                                                       prefix2NS);
    return success ? mappingPart : null;
  }

  // Stores the target's name and namespace as a repository Qname. findMappingPart and
  // createTargetQName rely on it when no target feature is set.
  private void updateMappingPartTargetQname(final Connection connection, final IContextObject target, final MappingPart mappingPart) {
    final Qname qName = connection.createElement(Qname.CLASS_DESCRIPTOR);
    qName.setName(ContextObjectUtils.getContextObjectName(target));
    qName.setNamespace(target.getQName().getNamespaceURI());
    mappingPart.setTargetQname(qName);
  }

  // Returns false only when converting a parsed expression into meta-model steps fails. An object
  // without expression source still succeeds and keeps an empty Expression on the part. With
  // source, the configuration and the string form are stored before conversion, so they remain set
  // even if conversion fails.
  private boolean buildMappingPartExpression(final Connection connection, final RefClass mappingPartClass, final RulePackage rulePackage,
      final XsdFeature parentFeature, final Map<XsdTypeDefinition, MappingPart> visitedMappingParts, final List<MappingPart> mappingParts,
      final MappingPart mappingPart, final ExpressionConfiguration exprCfg, final IMappingObject mappingObject, final Prefix2Namespace prefix2NS) {

    final IContextObject target = mappingObject.getTargetEntry().getLastSegment();
    final boolean isTextNode = (target.getKind() == IContextObject.KIND.TEXT_NODE);

    // Steps of an existing expression are removed first, unless the target is a text node. That is
    // the case in which buildSubMappingPart builds the text node's expression into the parent's
    // existing part.
    final Expression mmExpression = prepareMmExpressionForMappingPart(connection, mappingPart, isTextNode);

    final String expressionSource = mappingObject.getExpression();
    if (expressionSource != null) {

      final boolean considerExpectedReturnObject = ableToConsiderExpectedReturnObject(mappingObject);
      final IMappingExpression mappingExpression = mappingObject.getMappingExpression();
      final EExpression eExpression = extractEExpression(exprCfg,
                                                         mappingObject,
                                                         prefix2NS,
                                                         expressionSource,
                                                         considerExpectedReturnObject,
                                                         mappingExpression);
      mappingPart.setConfiguration(createConfiguration(mappingObject, connection));

      mmExpression.setStringExpression(expressionSource);

      if (eExpression == null) {
        return true;
      }

      final boolean resultStatus = buildMappingPartSingleExpression(connection,
                                                                    parentFeature,
                                                                    mappingPart,
                                                                    mmExpression,
                                                                    exprCfg,
                                                                    mappingObject,
                                                                    eExpression,
                                                                    visitedMappingParts);
      return resultStatus;
    }
    return true;
  }

  // For a text node target, the configuration records the flag and, when present, the parent
  // object's expression string, which requires the text node object to have a parent. The hidden
  // flag is copied for every target kind.
  private MappingPartConfiguration createConfiguration(final IMappingObject mappingObject, final Connection connection) {
    final MappingPartConfiguration configuration = connection.createElement(MappingPartConfiguration.CLASS_DESCRIPTOR);

    if (mappingObject.getTargetEntry().getLastSegment().getKind() == IContextObject.KIND.TEXT_NODE) {
      configuration.setTargetTextNode(true);

      final IMappingObject parent = mappingObject.getParent();
      final String parentExpression = parent.getExpression();
      if (parentExpression != null) {
        configuration.setParentTextNodeExpression(parentExpression);
      }
    }

    configuration.setHidden(mappingObject.isHidden());

    return configuration;
  }

  private Expression prepareMmExpressionForMappingPart(final Connection connection, final MappingPart mappingPart, final boolean isTextNode) {
    Expression mmExpression = mappingPart.getExpression();
    if (mmExpression == null) {
      mmExpression = connection.createElement(Expression.class);
      mappingPart.setExpression(mmExpression);
    } else {
      if (!isTextNode) {
        moinUtils.removeRefObjectsFromList(mmExpression.getSteps());
      }
    }
    return mmExpression;
  }

  // we can't consider the expected XSD type for 'foreach' and '11' mapping objects
  private boolean ableToConsiderExpectedReturnObject(final IMappingObject mappingObject) {
    boolean considerExpectedReturnObject = true;
    final IMappingObject.TYPE moType = mappingObject.getType();
    if (IMappingObject.TYPE.FOREACH.equals(moType)) {
      considerExpectedReturnObject = false;
    } else if (IMappingObject.TYPE.ONE2ONE.equals(moType)) {
      considerExpectedReturnObject = false;
    }
    return considerExpectedReturnObject;
  }

  // Reuses an expression that is already an EExpression. Otherwise it parses the source string and
  // caches the result on the mapping object, marking it erroneous exactly when the parse reported
  // exceptions. Later builds of the same object therefore skip parsing.
  private EExpression extractEExpression(final ExpressionConfiguration exprCfg, final IMappingObject mappingObject,
      final Prefix2Namespace prefix2NS, final String expressionSource, final boolean considerExpectedReturnObject,
      final IMappingExpression mappingExpression) {
    EExpression eExpression = null;
    if ((mappingExpression != null) && (mappingExpression instanceof EExpression)) {
      eExpression = (EExpression) mappingExpression;
    } else {
      IContextObject returnObject = null;
      // The target's last segment is passed as the expected return object only when the object
      // type allows it, and otherwise the parser gets null.
      if (considerExpectedReturnObject) {
        returnObject = mappingObject.getTargetEntry().getLastSegment();
      }
      // The parser receives two roots: one built from the configuration's source context objects,
      // and one from a MappingContext over the global source and target context objects.
      final MappingContext mappingContext = new MappingContext(exprCfg.getGlobalSourceContextObjects(), exprCfg.getTargetContextObjects());
      final IContextObject rootContextObject = mappingContext.getSourceContextObject();
      final ParseResult parseResult = ExpressionHelper.parseExpression(
                                                                       returnObject,
                                                                       ContextObjectFactory.getInstance()
                                                                           .createRootContextObject(exprCfg.getSourceContextObjects()),
                                                                       exprCfg.getExpressionContext(),
                                                                       expressionSource,
                                                                       prefix2NS,
                                                                       rootContextObject);
      eExpression = parseResult.getExpression();
      mappingObject.setMappingExpression(eExpression);
      mappingObject.setErroneous(!eExpression.getParseExceptions().isEmpty());
    }
    return eExpression;
  }

  // Converts the parsed expression into meta-model steps and may upgrade the part to
  // move-corresponding. FOREACH and ONE2ONE objects stop after conversion, as does an expression
  // ending in a reference to a text node. Otherwise, if the last meta-model step is a Reference
  // whose resolved feature allows move-corresponding onto parentFeature, and the part still
  // discards its value, the expander becomes MOVE_CORRESPONDING and the transformer GET_VALUE.
  private boolean buildMappingPartSingleExpression(final Connection connection, final XsdFeature parentFeature, final MappingPart mappingPart,
      final Expression mmExpression, final ExpressionConfiguration exprCfg, final IMappingObject mappingObject, final EExpression eexpression,
      final Map<XsdTypeDefinition, MappingPart> visitedMappingParts) {

    boolean isSuccesful = ExpressionUtil.internalBuildExpression(connection, mmExpression, exprCfg, eexpression);
    if (!isSuccesful) {
      return false;
    }

    final IMappingObject.TYPE moType = mappingObject.getType();
    if (IMappingObject.TYPE.FOREACH.equals(moType) || IMappingObject.TYPE.ONE2ONE.equals(moType)) {
      return true;
    }

    final Step lastExpressionStep = ExpressionUtil.getLastExpressionStep(mmExpression);
    if (lastExpressionStep instanceof Reference) {
      final EStep lastEStep = eexpression.getLastChildStep();
      if (lastEStep instanceof EReference) {
        final EReference eref = (EReference) lastEStep;
        if (IContextObject.KIND.TEXT_NODE.equals(eref.getContextObject().getKind())) {
          return true;
        }
      }
      final Reference reference = (Reference) lastExpressionStep;
      final XsdFeature rt_elementDeclaration = xsdUtils.getReferencedFeature(reference.getXsdFeature());

      if (MappingsUtil.canPerformMoveCorresponding(rt_elementDeclaration, parentFeature) &&
          (mappingPart.getTransformer() == MappingTransformerEnum.DISCARD_VALUE)) {
        mappingPart.setExpander(MappingExpanderEnum.MOVE_CORRESPONDING);
        mappingPart.setTransformer(MappingTransformerEnum.GET_VALUE);
      }

    }
    return true;
  }

  @SuppressWarnings(value = { "PMD.AvoidDeeplyNestedIfStmts" })
  private MappingExpander getMappingExpander(final IMappingObject mappingObject) {
    if (mappingObject == null) {
      return null;
    }

    final IMappingEntry targetEntry = mappingObject.getTargetEntry();
    if (CtxObjTypeXsd.TYPE_ANY_TYPE.equals(targetEntry.getLastSegment().getType())) {
      return MappingExpanderEnum.MOVE_CORRESPONDING;
    }

    if (!mappingObject.hasChildren()) {
      final IMappingExpression me = mappingObject.getMappingExpression();
      if (me != null) {

        final IContextObject expressionResult = me.getContextObject();
        if ((expressionResult != null) && CtxObjTypeXsd.TYPE_ANY_TYPE.equals(expressionResult.getType())) {
          return MappingExpanderEnum.MOVE_CORRESPONDING;
        }

        if (me instanceof EExpression) {
          final EStep lastStep = ((EExpression) me).getLastChildStep();
          if (lastStep instanceof ECast) {
            final ECast eCast = (ECast) lastStep;
            if (CtxObjTypeXsd.TYPE_ANY_TYPE.equals(eCast.getParamList().get(0).getContextObject().getType())) {
              return MappingExpanderEnum.MOVE_CORRESPONDING;
            }
          }

          if ((lastStep != null) && (lastStep.getContextObject() != null)) {
            if (targetEntry.getLastSegment().getType().isComplex() &&
                lastStep.getContextObject().getType().equals(targetEntry.getLastSegment().getType())) {
              return MappingExpanderEnum.MOVE_CORRESPONDING;
            }
          }
        }
      }
    }

    //for 'collapsed move_corr'
    final IMappingObject.TYPE moType = mappingObject.getType();
    // Objects of type MC_COLLAPSED get MOVE_CORRESPONDING even when they have children.
    return (IMappingObject.TYPE.MC_COLLAPSED.equals(moType))
          ? MappingExpanderEnum.MOVE_CORRESPONDING
          : MappingExpanderEnum.CURRENT_NODE;
  }

  // Returns null, which suppresses the part, for a null object or a fake target, even when a
  // category is forced. Otherwise a forced category wins, then the object's own category through
  // the map, then MERGE for a direct child of the root mapping object, and SET for everything
  // else.
  private MappingCategory getMappingCategory(final IMappingObject mappingObject, final MappingCategory forceMappingCategory) {
    if (mappingObject == null) {
      return null;
    }
    if (mappingObject.isTargetFake()) {
      return null;
    }

    if (forceMappingCategory != null) {
      return forceMappingCategory;
    }

    final MappingCategory mappingCategory = categoryToCEnumMap.get(mappingObject.getCategory());
    if (mappingCategory != null) {
      return mappingCategory;
    }

    final IMappingObject parent = mappingObject.getParent();
    if ((parent != null) && MappingHelper.isRootMappingObject(parent)) {
      return MappingCategoryEnum.MERGE;
    }

    return MappingCategoryEnum.SET;
  }

}
