/*
 * Runs a validator on each mapping or expression handed to the compiler, sorts the returned items
 * by severity, appends warnings and then errors to the shared compilation summary, and throws when
 * any error was found. The function callbacks unwrap their mapping or expression and then take the
 * same path as the plain callbacks. The caller owns the summary, and this class only ever appends
 * to it, so findings from earlier calls stay in it.
 */
package com.sap.mapping.base.compiler.definition.implementation;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.glx.ide.model.galaxy.rule.ExpressionFunction;
import com.sap.glx.ide.model.galaxy.rule.MappingFunction;
import com.sap.mapping.base.compiler.CompilationFailedException;
import com.sap.mapping.base.compiler.IMappingCompiler;
import com.sap.mapping.dtmodel.mapping.IValidationItem;
import com.sap.mapping.dtmodel.validation.ITransformationValidator;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Validating implementation of {@link ICompileHandler}. Validation errors and warnings are added to the compilation summary. In case of errors, compilation is aborted.
 * 
 */
class ValidatingHandler implements ICompileHandler {
	private final ITransformationValidator<Mapping> mappingValidator;
	private final ITransformationValidator<Expression> expressionValidator;
	private final IMappingCompiler.Summary compilationSummary;

	public ValidatingHandler(
			ITransformationValidator<Mapping> mappingValidator,
			ITransformationValidator<Expression> expressionValidator,
			IMappingCompiler.Summary compilationSummary) {
				
			this.mappingValidator = mappingValidator;
			this.expressionValidator = expressionValidator;
			this.compilationSummary = compilationSummary;
	}

	// handlers
	
	public void handleExpression(Expression expression) throws CompilationFailedException {
		validateExpression(expression);
	}

	public void handleExpressionFunction(ExpressionFunction expressionFunction) throws CompilationFailedException {
		// Validates only the wrapped expression, so a function and its bare expression give the
		// same result.
		validateExpression(expressionFunction.getExpression());
	}

	public void handleMapping(Mapping mapping)  throws CompilationFailedException {
		validateMapping(mapping);
	}

	public void handleMappingFunction(MappingFunction mappingFunction) throws CompilationFailedException {
		validateMapping(mappingFunction.getMapping());
	}
	
	// private API
	
	private void validateExpression(Expression expression) throws CompilationFailedException {
		processValidationResult(new ValidationResult(expressionValidator.validate(expression)));
	}

	private void validateMapping(Mapping mapping) throws CompilationFailedException {
		processValidationResult(new ValidationResult(mappingValidator.validate(mapping)));
	}
	
	/**
	 * Adds all validation items of processed mapping/expression to compilation summary.
	 * In case of errors, compilation is aborted.
	 */
	private void processValidationResult(ValidationResult validationResult) throws CompilationFailedException {
		// Both lists reach the summary before the error check, so a failed compilation still
		// leaves its errors and warnings there; for example, items [W1, E1] add W1 and then E1,
		// and the exception is thrown with [E1].
		addToSummary(validationResult.warnings);
		addToSummary(validationResult.errors);
		
		if (!validationResult.errors.isEmpty()) {
			throw new CompilationFailedException(validationResult.errors);
		}
	}
		
	private void addToSummary(List<IValidationItem<RefObject>> validationItems) {
		// Changes the list the summary returns in place, so that list must accept additions.
		compilationSummary.getValidationItems().addAll(validationItems);
	}

	/**
	 * Separates <code>IValidationItem</code>s according to their severity and holds them in two distinct lists.
	 */
	private class ValidationResult {
		
		/**
		 * Both lists keep the items in the order the validator returned them.
		 */
		final List<IValidationItem<RefObject>> errors = new ArrayList<IValidationItem<RefObject>>();
		final List<IValidationItem<RefObject>> warnings = new ArrayList<IValidationItem<RefObject>>();
		
		ValidationResult(List<IValidationItem<RefObject>> validationItems) {
			for (IValidationItem<RefObject> item : validationItems) {
				processItem(item);
			}
		}

		private void processItem(IValidationItem<RefObject> item) {
			// Items with any severity other than ERROR or WARNING go to the default branch and are
			// dropped, so they reach neither the summary nor the exception.
			switch (item.getSeverity()) {
			case ERROR:
				errors.add(item);
				break;
				
			case WARNING:
				warnings.add(item);
				break;

			default:
				break;
			}
		}		
	}
}
