package com.sap.mapping.dtmodel.validation;

import com.sap.mapping.dtmodel.mapping.IValidationItem;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;

import java.util.List;

/**
 * Items carry severity and error code; in the shown implementations an empty list means no
 * findings.
 */
public interface ITransformationValidator<T> {

    /**
     * Validate the given entity of type T
     * @param entity - the entity to validate
     * @return a List of validation items
     */
    List<IValidationItem<RefObject>> validate(T entity);
}
