/*
 * Shared base for validators that turn problems in transformation artifacts into IValidationItem
 * lists. Subclasses get a context provider that is checked to be non-null, plus three helpers. One
 * parses an expression string and converts its parse errors and warnings into items. Another
 * checks that no reference in a stored expression lacks an XSD feature, and the third checks that
 * an artifact has a containing parent. Each helper reports a found problem as an item rather than
 * an exception, and subclasses such as ExpressionValidator choose the order in which to run them.
 */
package com.sap.mapping.dtmodel.validation.impl;

import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.glx.ide.model.galaxy.rule.Reference;
import com.sap.mapping.dtmodel.expression.ExpressionContext;
import com.sap.mapping.dtmodel.expression.IParseException;
import com.sap.mapping.dtmodel.expression.parser.ExpressionHelper;
import com.sap.mapping.dtmodel.expression.parser.ParseResult;
import com.sap.mapping.dtmodel.i18n.DTModelValidationMessages;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.mapping.IMappingExpression;
import com.sap.mapping.dtmodel.mapping.IValidationItem;
import com.sap.mapping.dtmodel.mapping.impl.ValidationItem;
import com.sap.mapping.dtmodel.util.ContractChecker;
import com.sap.mapping.dtmodel.util.Prefix2Namespace;
import com.sap.mapping.dtmodel.util.iterators.ExprReferencesWithoutXsdFeatureIterator;
import com.sap.mapping.dtmodel.validation.ITransformationContextProvider;
import com.sap.mapping.dtmodel.validation.ITransformationValidator;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractTransformationValidator<T> implements ITransformationValidator<T> {
    /**
     * Non-final and protected, so subclasses read it directly; the constructor rejects null.
     */
    protected ITransformationContextProvider contextProvider;

    /**
     * Pairs the parsed expression with the items produced while parsing it; the expression is null
     * when nothing was parsed.
     */
    protected static class ValidationStatus<T> {
        private final IMappingExpression mappingExpression;
        private final List<IValidationItem<T>> validationErrors;

        public ValidationStatus(IMappingExpression mappingExpression, List<IValidationItem<T>> validationErrors) {
            this.mappingExpression = mappingExpression;
            this.validationErrors = validationErrors;
        }

        public IMappingExpression getMappingExpression() {
            return mappingExpression;
        }

        public List<IValidationItem<T>> getValidationErrors() {
            return validationErrors;
        }
    }

    public AbstractTransformationValidator(ITransformationContextProvider contextProvider) {
        super();
        ContractChecker.nullCheckParam(contextProvider, "contextProvider");
        this.contextProvider = contextProvider;
    }

    protected ValidationStatus<RefObject> validateExpression(ExpressionContext expressionContext, IContextObject sourceContextObject,
            IContextObject expected, String stringExpression, Prefix2Namespace prefix2Namespace,
            IContextObject rootContextObject) {
        // Null or empty input is not parsed: the status carries a null expression and an immutable
        // empty list, so callers must not add to that list.
        if (stringExpression == null || stringExpression.length() == 0) {
            return new ValidationStatus<RefObject>(null, noValidationItems());
        }
        else {
            ParseResult parseResult = ExpressionHelper.parseExpression(
                    expected, sourceContextObject, expressionContext, stringExpression,
                    prefix2Namespace, rootContextObject);

            IParseException[] parseExceptions = parseResult.getParseExceptions();
            IParseException[] parseWarnings = parseResult.getParseWarnings();

            // Sized for the exact item count, so 2 errors and 1 warning give capacity 3. Errors
            // are added before warnings, and the items keep that order.
            List<IValidationItem<RefObject>> items = new ArrayList<IValidationItem<RefObject>>(parseExceptions.length + parseWarnings.length);

            for (IParseException parseException : parseExceptions) {
                // The affected object is left null here; ExpressionValidator sets it afterwards.
                items.add(new ValidationItem(
                        parseException.getErrorMessage(),
                        IValidationItem.Severity.ERROR,
                        parseException.getErrorCode(),
                        null
                        ));
            }

            for (IParseException parseWarning : parseWarnings) {
                items.add(new ValidationItem(
                        parseWarning.getErrorMessage(),
                        IValidationItem.Severity.WARNING,
                        parseWarning.getErrorCode(),
                        null
                        ));
            }

            // The parse result's expression becomes the status's mapping expression.
            ValidationStatus<RefObject> validationStatus = new ValidationStatus<RefObject>(parseResult.getExpression(), items);
            return validationStatus;
        }
    }

    protected Collection<IValidationItem<RefObject>> validateReferencesXsdFeatureSet(Expression expression) {
        Collection<IValidationItem<RefObject>> result = new ArrayList<IValidationItem<RefObject>>();
        Iterator<Reference> unassignedRefsIterator = new ExprReferencesWithoutXsdFeatureIterator().create(expression);
        // One error is reported per expression whether one or many references lack a feature, and
        // it points at the whole expression rather than at the individual references.
        if (unassignedRefsIterator.hasNext()) {
            result.add(new ValidationItem(
                    DTModelValidationMessages.ExpressionValidator_ReferenceHasNoXsdFeatureSet,
                    IValidationItem.Severity.ERROR,
                    IValidationItem.ErrorCode.MOIN_REFERENCE_NO_FEATURE,
                    expression
                    ));
        }
        return result;
    }

    protected Collection<IValidationItem<RefObject>> validateNotOrphanArtifact(RefObject artifact) {
        Collection<IValidationItem<RefObject>> result = new ArrayList<IValidationItem<RefObject>>();
        // An artifact with no immediate composite is reported as a warning, not an error.
        if (artifact.refImmediateComposite() == null) {
            result.add(new ValidationItem(
                    DTModelValidationMessages.AbstractValidator_OrphanArtifact,
                    IValidationItem.Severity.WARNING,
                    IValidationItem.ErrorCode.MOIN_ARTIFAT_NO_PARENT,
                    artifact
                    ));
        }

        return result;
    }

    private List<IValidationItem<RefObject>> noValidationItems() {
        return Collections.emptyList();
    }
}
