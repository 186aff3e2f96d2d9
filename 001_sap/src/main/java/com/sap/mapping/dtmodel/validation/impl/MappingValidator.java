/*
 * Validates a mapping model object in two stages and returns the collected validation items.
 * First, structural checks run on the repository mapping: parts without a target, the expression
 * of every part, and the orphan check inherited from the base validator. Only when these report
 * nothing is the mapping definition loaded with the configured filter. Then each visible mapping
 * object's expression is parsed and checked depth-first, and the parsed expression is stored back
 * on the object. Parse errors are kept only for objects the helper marks erroneous, while warnings
 * are always kept.
 */
package com.sap.mapping.dtmodel.validation.impl;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.mapping.MappingPart;
import com.sap.mapping.dtmodel.expression.ExpressionContext;
import com.sap.mapping.dtmodel.i18n.DTModelValidationMessages;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.mapping.IMappingExpression;
import com.sap.mapping.dtmodel.mapping.IMappingObject;
import com.sap.mapping.dtmodel.mapping.IValidationItem;
import com.sap.mapping.dtmodel.mapping.MappingContext;
import com.sap.mapping.dtmodel.mapping.impl.MappingDefinition;
import com.sap.mapping.dtmodel.mapping.impl.ValidationItem;
import com.sap.mapping.dtmodel.persistency.IMappingObjectsFilter;
import com.sap.mapping.dtmodel.persistency.MappingPersistenceFactory;
import com.sap.mapping.dtmodel.util.ContractChecker;
import com.sap.mapping.dtmodel.util.MappingHelper;
import com.sap.mapping.dtmodel.util.Prefix2Namespace;
import com.sap.mapping.dtmodel.util.iterators.MappingPartsIterator;
import com.sap.mapping.dtmodel.util.iterators.MappingPartsWithoutTargetIterator;
import com.sap.mapping.dtmodel.validation.ITransformationContextProvider;
import com.sap.tc.moin.repository.Connection;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MappingValidator extends AbstractTransformationValidator<Mapping> {

  /**
   * Passed to the loader so that only the mapping objects it admits make up the definition that
   * gets validated.
   */
  private final IMappingObjectsFilter mappingObjectsFilter;
  private Logger logger = Logger.getLogger(getClass().getName());

  public MappingValidator(ITransformationContextProvider contextProvider, IMappingObjectsFilter mappingObjectsFilter) {
    super(contextProvider);
    this.mappingObjectsFilter = mappingObjectsFilter;
  }

  /**
   * Structural items short-circuit the expression stage: if validateMoinMapping returns even one
   * item, no definition is loaded and only those items are returned; an empty list means every
   * check passed.
   */
  @Override
  public List<IValidationItem<RefObject>> validate(Mapping mapping) {
    ContractChecker.nullCheckParam(mapping, "mapping");
    List<IValidationItem<RefObject>> result = new ArrayList<IValidationItem<RefObject>>();
    result.addAll(validateMoinMapping(mapping));
    if (result.isEmpty()) {
      MappingContext mappingContext = contextProvider.getMappingContext(mapping);
      logger.log(Level.FINE, "mapping MRI: " + mapping.get___Mri());
      Connection connection = mapping.get___Connection();
      // The loader is built with the default namespace of the connection's expression context, and
      // the expression context is requested from the provider again for the checks below.
      MappingDefinition mappingDefinition = MappingPersistenceFactory.getInstance()
      .createLoader(contextProvider.getExpressionContext(connection).getDefaultNS())
      .getMappingObjects(mapping, mappingContext, mappingObjectsFilter);
      result.addAll(validate(Arrays.asList(mappingDefinition.getMappingObjects()), mappingDefinition.getPrefix2NS(), contextProvider.getExpressionContext(connection), mappingContext.getSourceContextObject()));
    }
    return result;
  }

  /**
   * Walks the tree depth-first, checking each visible object before its children, so items come
   * out in pre-order. Recursion only descends from visible objects, so a hidden object's whole
   * subtree is skipped.
   */
  private List<IValidationItem<RefObject>> validate(Collection<IMappingObject> mappingObjects, Prefix2Namespace prefix2Namespace, ExpressionContext expressionContext, IContextObject rootContextObject) {
    List<IValidationItem<RefObject>> result = new ArrayList<IValidationItem<RefObject>>();
    for (IMappingObject mappingObject : visibleMappingObjects(mappingObjects)) {
      result.addAll(validateMappingObjectExpression(mappingObject, prefix2Namespace, expressionContext, rootContextObject));
      result.addAll(validate(mappingObject.getChildren(), prefix2Namespace, expressionContext, rootContextObject));
    }
    return result;
  }

  //sets the parsed expression on the mappingObject
  private Collection<IValidationItem<RefObject>> validateMappingObjectExpression(IMappingObject mappingObject, Prefix2Namespace prefix2Namespace, ExpressionContext expressionContext, IContextObject rootContextObject) {
    // The scope and the last segment of the target entry feed the inherited validateExpression.
    // The parsed expression, possibly null, replaces any earlier one on the object even when
    // errors were found.
    ValidationStatus<RefObject> validationStatus = validateExpression(expressionContext, MappingHelper.getMappingExpressionScope(mappingObject), mappingObject.getTargetEntry().getLastSegment(), mappingObject.getExpression(), prefix2Namespace, rootContextObject);
    IMappingExpression parsedExpression = validationStatus.getMappingExpression();
    mappingObject.setMappingExpression(parsedExpression);
    Collection<IValidationItem<RefObject>> result = new ArrayList<IValidationItem<RefObject>>();
    // A leaf object with expression text whose parse yields no expression gets one warning with no
    // model object attached; objects with children are exempt.
    if (!mappingObject.hasChildren() && mappingObject.getExpression() != null && parsedExpression == null) {
      result.add(new ValidationItem(
          DTModelValidationMessages.MappingValidator_ExpressionHasNoSteps,
          IValidationItem.Severity.WARNING,
          IValidationItem.ErrorCode.MOIN_EXPRESSION_NO_STEP,
          null));
    }
    // Warnings always pass through, errors pass only when the helper reports the object as
    // erroneous, and items of any other severity are dropped.
    boolean isErroneous = MappingHelper.isErroneous(mappingObject);
    for (IValidationItem<RefObject> item : validationStatus.getValidationErrors()) {
      if ((item.getSeverity() == IValidationItem.Severity.ERROR && isErroneous) || item.getSeverity() == IValidationItem.Severity.WARNING) {
        result.add(item);
      }
    }
    return result;
  }

  /**
   * Runs all three structural checks regardless of earlier results and concatenates their items in
   * this order.
   */
  private List<IValidationItem<RefObject>> validateMoinMapping(Mapping mapping) {
    List<IValidationItem<RefObject>> result = new ArrayList<IValidationItem<RefObject>>();
    result.addAll(validatePartsHaveTarget(mapping));
    result.addAll(validateExpressionsInParts(mapping));
    result.addAll(validateNotOrphanArtifact(mapping));
    return result;
  }

  private List<IValidationItem<RefObject>> validatePartsHaveTarget(Mapping mapping) {
    List<IValidationItem<RefObject>> result = new ArrayList<IValidationItem<RefObject>>();
    // Each next call happens inside the item constructor, so the iterator advances exactly once
    // per item, and every part it yields is attached as the object of an ERROR item.
    Iterator<MappingPart> unassignedPartsIterator = new MappingPartsWithoutTargetIterator().create(mapping);
    while (unassignedPartsIterator.hasNext()) {
      result.add(new ValidationItem(
          DTModelValidationMessages.MappingValidator_MappingPartHasNoTarget,
          IValidationItem.Severity.ERROR,
          IValidationItem.ErrorCode.MOIN_MAPPING_PART_NO_TARGET,
          unassignedPartsIterator.next()));
    }
    return result;
  }

  private List<IValidationItem<RefObject>> validateExpressionsInParts(Mapping mapping) {
    List<IValidationItem<RefObject>> result = new ArrayList<IValidationItem<RefObject>>();
    // Every part's expression is handed to the inherited reference check; a mapping with no parts
    // yields an empty list.
    Iterator<MappingPart> partsIterator = new MappingPartsIterator().create(mapping);
    while (partsIterator.hasNext()) {
      result.addAll(validateReferencesXsdFeatureSet(partsIterator.next().getExpression()));
    }
    return result;
  }

  /**
   * Copies the non-hidden objects into a new list in their original order, only reading the input
   * collection.
   */
  private List<IMappingObject> visibleMappingObjects(Collection<IMappingObject> mappingObjects) {
    List<IMappingObject> result = new ArrayList<IMappingObject>();
    for (IMappingObject mo : mappingObjects) {
      if (!mo.isHidden()) {
        result.add(mo);
      }
    }
    return result;
  }
}
