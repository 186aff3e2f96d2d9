/*
 * Chooses between two compile handler implementations: one that does nothing, and one that
 * validates and writes its findings to a summary the caller supplies.
 */
package com.sap.mapping.base.compiler.definition.implementation;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.mapping.base.compiler.IMappingCompiler;
import com.sap.mapping.dtmodel.validation.ITransformationValidator;

public class CompileHandlerFactory {
	
	public ICompileHandler createNonValidatingHandler() {
		
		return new NullCompileHandler();
	}	
	
	/**
	 * The summary passed in is the one the handler appends warnings and errors to, so the caller
	 * can read it after compilation succeeds or fails.
	 */
	public ICompileHandler createValidatingHandler(
			ITransformationValidator<Mapping> mappingValidator,
			ITransformationValidator<Expression> expressionValidator, 
			IMappingCompiler.Summary compilationSummary) {
		
		return new ValidatingHandler(mappingValidator, expressionValidator, compilationSummary);
	}
}
