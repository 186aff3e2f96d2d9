package com.sap.mapping.dtmodel.mapping.impl;

import com.sap.mapping.dtmodel.mapping.IValidationItem;
import com.sap.mapping.dtmodel.util.ContractChecker;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;

/**
 * Class used for messages in validation
 */
public class ValidationItem implements IValidationItem<RefObject> {

	private final String      message;
	private final Severity    severity;
	private final ErrorCode   errorCode;
	private RefObject object;

	/**
	 * Message, severity and error code must not be null. Only the referenced object can change after
	 * construction, through setObject, and it may be null.
	 */
	public ValidationItem(String message, Severity severity, ErrorCode errorCode, RefObject object) {
		ContractChecker.nullCheckParam(message, "message");
		ContractChecker.nullCheckParam(severity, "severity");
		ContractChecker.nullCheckParam(errorCode, "error code");

		this.message   = message;
		this.severity  = severity;
		this.errorCode = errorCode;
		setObject(object);
	}

	public String getMessage() {
		return this.message;
	}

	public Severity getSeverity() {
		return this.severity;
	}

	public ErrorCode getErrorCode() {
		return this.errorCode;
	}

	public RefObject getObject() {
		return this.object;
	}

	public void setObject(RefObject object) {
		this.object = object;
	}
}
