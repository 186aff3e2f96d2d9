/*
 * Validates a single stored expression in two stages. First, model-level checks run: the
 * expression must have a parent, must have steps or a non-empty string form unless its mapping
 * part is disabled or has children, and every reference must carry an XSD feature. Only when these
 * checks report nothing is the string form parsed against contexts from the context provider, and
 * each resulting item is tied to the expression.
 */
package com.sap.mapping.dtmodel.validation.impl;

import com.sap.glx.ide.model.galaxy.mapping.MappingPackage;
import com.sap.glx.ide.model.galaxy.mapping.MappingPart;
import com.sap.glx.ide.model.galaxy.mapping.MappingPartContainsExpression;
import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.mapping.dtmodel.expression.parser.ExpressionHelper;
import com.sap.mapping.dtmodel.i18n.DTModelValidationMessages;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.mapping.IValidationItem;
import com.sap.mapping.dtmodel.mapping.impl.ValidationItem;
import com.sap.mapping.dtmodel.util.ContractChecker;
import com.sap.mapping.dtmodel.util.KeyValuePair;
import com.sap.mapping.dtmodel.validation.ITransformationContextProvider;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class ExpressionValidator extends AbstractTransformationValidator<Expression> {

    public ExpressionValidator(ITransformationContextProvider contextProvider) {
        super(contextProvider);
    }

    public List<IValidationItem<RefObject>> validate(Expression expression) {
        ContractChecker.nullCheckParam(expression, "expression");

        List<IValidationItem<RefObject>> result = new ArrayList<IValidationItem<RefObject>>();

        result.addAll(validateMoinExpression(expression));
        // Any item blocks parsing, warnings included, so a parentless expression yields only the
        // orphan warning even when its text would not parse.
        if (result.isEmpty()) {
            // only if the MOIN object is correct proceed with parsing
            IContextObject sourceContextObject = contextProvider.getSourceContextObject(expression);

            // The source context object serves both as the source and as the root context, and no
            // prefix-to-namespace map is passed. Only the items are kept from the status.
            List<IValidationItem<RefObject>> validationItems = validateExpression(
                    contextProvider.getExpressionContext(expression.get___Connection()),
                    sourceContextObject,
                    contextProvider.getExpectedReturnObject(expression),
                    getStringExpressionWithoutProperties(expression),
                    null,
                    sourceContextObject).getValidationErrors();
            // Parse items are created without an object, so the expression is attached here before
            // the items reach the caller.
            setExpressionToItems(expression, validationItems);

            result.addAll(validationItems);
        }

        return result;
    }

    private void setExpressionToItems(Expression expression, List<IValidationItem<RefObject>> validationItems) {
        for (IValidationItem<RefObject> item : validationItems) {
            item.setObject(expression);
        }
    }

    private Collection<IValidationItem<RefObject>> validateMoinExpression(Expression expression) {
        Collection<IValidationItem<RefObject>> result = new ArrayList<IValidationItem<RefObject>>();
        result.addAll(validateNotOrphanArtifact(expression));
        result.addAll(validateExpressionHasSteps(expression));
        result.addAll(validateReferencesXsdFeatureSet(expression));
        return result;
    }

    private Collection<IValidationItem<RefObject>> validateExpressionHasSteps(Expression expression) {
        String stringExpression = getStringExpressionWithoutProperties(expression);

        // An expression has content if it has model steps or a non-empty string once properties
        // are stripped.
        if (!expression.getSteps().isEmpty() || (stringExpression != null && !stringExpression.equals(""))) {
            return Collections.emptyList();
        }
        else {
            MappingPart expressionPart = mappingPartOf(expression);
            // An expression outside any mapping part always gets the warning.
            if (expressionPart == null) {
                return expressionWithoutStepsWarning(expression);
            }
            // Inside a part, the expression is flagged only when that part is enabled and has no
            // children; a disabled part, or a part with children, gets no warning.
            if (expressionPart.isEnabled() && expressionPart.getChildren().isEmpty()) {
                return expressionWithoutStepsWarning(expression);
            }
            return Collections.emptyList();
        }
    }

    private Collection<IValidationItem<RefObject>> expressionWithoutStepsWarning(Expression expression) {
        Collection<IValidationItem<RefObject>> result;
        result = new ArrayList<IValidationItem<RefObject>>();
        result.add(new ValidationItem(
                DTModelValidationMessages.ExpressionValidator_ExpressionHasNoSteps,
                IValidationItem.Severity.WARNING,
                IValidationItem.ErrorCode.MOIN_EXPRESSION_NO_STEP,
                expression
                ));
        return result;
    }

    /**
     * Looks up the containing part through the MappingPartContainsExpression association of the
     * expression's own connection; the caller treats a null result as an expression with no part.
     */
    private MappingPart mappingPartOf(Expression expression) {
        MappingPartContainsExpression association = ((MappingPackage)expression.get___Connection()
                .getPackage(MappingPackage.PACKAGE_DESCRIPTOR))
                .getMappingPartContainsExpression();
        return association.getMappingPartOfExpression(expression);
    }

    private String getStringExpressionWithoutProperties(Expression expression) {
        KeyValuePair<Properties, String> expressionSource = ExpressionHelper
                .getExpressionSource(expression.getStringExpression());
        // If the helper returns null, the raw string is used unchanged; otherwise only the pair's
        // String value is kept and its Properties key is dropped.
        return expressionSource == null ? expression.getStringExpression() : expressionSource.getValue();
    }
}
