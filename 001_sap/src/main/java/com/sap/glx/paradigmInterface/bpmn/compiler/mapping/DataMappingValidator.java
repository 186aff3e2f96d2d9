/*
 * Validates the mappings and expressions found in the partitions nested under a changed container,
 * then hands the findings to a reporter. validate asks the session for the inner partitions of the
 * given CRI and lets a finder built around the adviser pick the validatable mappings and
 * expressions. It stops early if both sets are empty. Otherwise one caching context provider,
 * scoped to the CRI's container name, is shared by the mapping validator and the expression
 * validator. The items collected for each kind are passed to a fresh ValidationResultProcessor
 * wrapping the reporter.
 */
package com.sap.glx.paradigmInterface.bpmn.compiler.mapping;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.glx.paradigmInterface.bpmn.compiler.mapping.impl.ModelInspector;
import com.sap.glx.paradigmInterface.bpmn.compiler.mapping.impl.ValidationResultProcessor;
import com.sap.glx.paradigmInterface.mappings.GlxMappingObjectsFilter;
import com.sap.glx.paradigmInterface.mappings.TransformationContextProvider;
import com.sap.mapping.dtmodel.mapping.IValidationItem;
import com.sap.mapping.dtmodel.persistency.IMappingObjectsFilter;
import com.sap.mapping.dtmodel.validation.CachingContextProvider;
import com.sap.mapping.dtmodel.validation.ITransformationContextProvider;
import com.sap.mapping.dtmodel.validation.ITransformationValidator;
import com.sap.mapping.dtmodel.validation.IValidatablesFinder;
import com.sap.mapping.dtmodel.validation.IValidationAdviser;
import com.sap.mapping.dtmodel.validation.ValidationFactory;
import com.sap.mapping.dtmodel.validation.impl.ValidatablesFinder;
import com.sap.tc.moin.repository.CRI;
import com.sap.tc.moin.repository.Connection;
import com.sap.tc.moin.repository.PRI;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;

import java.util.Collection;
import java.util.LinkedList;

/**
 * Facade to mtm validation
 */
public class DataMappingValidator
{
	/**
	 * Decides, through the finder, which mappings and expressions count as validatable; an adviser
	 * that accepts nothing makes validate return before any context provider or validator is
	 * built.
	 */
	private final IValidationAdviser validationAdviser;
	private final IValidationResultReporter validationReporter;

	public DataMappingValidator(IValidationAdviser adviser, IValidationResultReporter reporter)
	{
		this.validationAdviser = adviser;
		this.validationReporter = reporter;
	}

	/**
	 * Triggers the validation of the artifacts contained in the given/changed partition
	 * @param conn
	 * @param folderCri - the cri contained in the changed partition
	 */
	public void validate(Connection conn, CRI folderCri)
	{
		IValidatablesFinder validatablesFinder = finder();

		Collection<PRI> changedPartitions = getPris(conn, folderCri);
		Collection<Mapping> validatableMappings = validatablesFinder.findValidatableMappings(conn, changedPartitions);
		Collection<Expression> validatableExpressions = validatablesFinder.findValidatableExpressions(conn, changedPartitions);

		// Returning here skips building the context provider and both validators when the changed
		// partitions hold nothing validatable.
		if (nothingToValidate(validatableMappings, validatableExpressions)) {
			return;
		}

		// The same provider instance is handed to both validators, so whatever it keeps is shared
		// by the mappings and the expressions of this call.
		ITransformationContextProvider transfContextProvider = createContextProvider(folderCri);
		validateMappings(validatableMappings, transfContextProvider);
		validateExpressions(validatableExpressions, transfContextProvider);
	}

	/**
	 * Returns true only when every given collection is empty, and also when called with no
	 * collections at all.
	 */
	private boolean nothingToValidate(Collection<?>...thingsToValidate) {
		for (int idx = 0; idx < thingsToValidate.length; idx++) {
			if (!thingsToValidate[idx].isEmpty()) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Validates the given mappings
	 */
	private void validateMappings(Collection<Mapping> validatableMappings, ITransformationContextProvider contextProvider)
	{
		validate(validatableMappings, mappingValidator(contextProvider));
	}

	private void validateExpressions(Collection<Expression> validatableExpressions,	ITransformationContextProvider contextProvider) {
		validate(validatableExpressions, expressionValidator(contextProvider));
	}

	/**
	 * Validates and reports the given objects
	 * @param validatables - the objects which have to be validated
	 * @param validator - the specific validator for the given type
	 */
	private <T extends RefObject> void validate(Collection<T> validatables, ITransformationValidator<T> validator)
	{
		Collection<IValidationItem<RefObject>> validationResult = new LinkedList<IValidationItem<RefObject>>();

		for (T validatable : validatables) {
			validationResult.addAll(validate(validatable, validator));
		}

		// Reporting happens once per kind: all mappings go in one batch and all expressions in a
		// second, each through a new processor over the same reporter, even when the list is
		// empty.
		new ValidationResultProcessor(validationReporter).report(validationResult);
	}

	/**
	 * Validates the given object
	 * @return the validation result
	 */
	private <T extends RefObject> Collection<IValidationItem<RefObject>> validate(T validatable, ITransformationValidator<T> validator)
	{
		Collection<IValidationItem<RefObject>> result = new LinkedList<IValidationItem<RefObject>>();

		// Copies the validator's items into a new list so the caller can merge them into its batch
		// with addAll.
		for (IValidationItem<RefObject> item : validator.validate(validatable)) {
			result.add(item);
		}

		return result;
	}

	// --- factory methods ---

	private IValidatablesFinder finder()
	{
		return new ValidatablesFinder(validationAdviser, new ModelInspector());
	}

	private ITransformationContextProvider createContextProvider(CRI folderCri)
	{
		ITransformationContextProvider contextProvider = new CachingContextProvider(new TransformationContextProvider());
		// Scopes the provider to the container name taken from the changed folder's CRI.
		contextProvider.setProjectNamespace(folderCri.getContainerName());
		return contextProvider;
	}

	/**
	 * Returns all nested partitions of the changedPartition
	 */
	private Collection<PRI> getPris(Connection conn, CRI changedPartition)
	{
		return conn.getSession().getInnerPartitions(changedPartition);
	}

	private IMappingObjectsFilter moFilter()
	{
		return new GlxMappingObjectsFilter();
	}

	private ITransformationValidator<Mapping> mappingValidator(ITransformationContextProvider contextProvider)
	{
		// Only the mapping validator gets the mapping-object filter; the expression validator is
		// created from the context provider alone.
		return ValidationFactory.getInstance().createMappingValidator(contextProvider, moFilter());
	}

	private ITransformationValidator<Expression> expressionValidator(ITransformationContextProvider contextProvider)
	{
		return ValidationFactory.getInstance().createExpressionValidator(contextProvider);
	}
}
