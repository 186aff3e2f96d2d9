package com.sap.mapping.lib.execution.api.exception;

import com.sap.mapping.lib.execution.api.rule.IRule;
import com.sap.mapping.lib.execution.api.rule.TraceElement;
import com.sap.mapping.lib.util.RecorderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a general exception that can occur during an invocation
 * of a transformation.
 */
public class TExecutionException extends Exception {
	private static final String TRACE_AT="at ";
	private static final String TRACE_SEPARATOR=": ";
	private static final TraceElement[] EMPTY_ARRAY = new TraceElement[0];

	private static final long serialVersionUID = 8420676839415667521L;


	/**
	 * Stores all trace elements to be traced. The first element specifies the
	 * top of the stack while the last element specifies the last rule executed.
	 */
	private final List<TraceElement> traceElements = new ArrayList<TraceElement>();

	/**
	 * This flag signals if the exception message is modified compared
	 * to the composed message already generated. It is given in contrast
	 * serving an up-to-date message.
	 */
	private boolean isDirty = true;

	/**
	 * The composed message cached until the next change.
	 */
	private String exceptionMessage;

	/**
	 * Create an <code>TExecutionException</code> wrapping the specified
	 * <code>Throwable</code> as a cause.
	 * 
	 * <p>
	 * The detail message is set to <code>null</code>.
	 * 
	 * @param cause
	 *            the cause, which is saved for later retrieval by the
	 *            {@link #getCause()} method. A <code>null</code> value is permitted and
	 *            indicates that the cause is nonexistent or unknown.
	 */
	public TExecutionException(Throwable cause) {
		this(null, cause);
	}


	public TExecutionException(String detailMessage, Throwable cause) {
		super(detailMessage, cause);
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Throwable#getMessage()
	 */
	@Override
	public String getMessage() {
		// The message is composed lazily and cached. isDirty starts true, so the first call always
		// builds it, and only addTraceElement sets it again.
		if ( isDirty ) {
			StringBuilder buffer = new StringBuilder();
			buildStackTrace(buffer);
			exceptionMessage = buffer.toString();
			isDirty = false;
		}
		return exceptionMessage;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Throwable#toString()
	 */
	@Override
	public String toString() {
		// Returns the full composed trace without the usual class-name prefix, since getMessage
		// already begins with the causes and class name.
		return getMessage();
	}

	/**
	 * Record the specified rule in this Exception.
	 * 
	 * @param rule
	 *            the <code>Rule</code> to trace. Cannot be <code>null</code>.
	 */
	public void traceRule(IRule rule) {
		if (rule == null) {
			throw new NullPointerException("Rule cannot be null.");
		}

		// Rule-only trace: no data, and the rule's own text serves as the info shown after the
		// class name.
		addTraceElement(new TraceElement(rule, null, rule.toString()));
	}

	/**
	 * This method adds one trace element. The new element will be the new last element of the trace.
	 * @param element The trace element describing the rule, location, etc. This parameter shall not be null.
	 * The caller shall ensure that one specific particular trace element cannot be added twice.
	 */
	public void addTraceElement(TraceElement element) {
		traceElements.add(element);
		// Without this, getMessage would keep returning a cached text that lacks the new element.
		isDirty = true;
	}

	/**
	 * Get all the trace elements recorded in this exception.
	 * 
	 * @return all the trace elements or an empty array. (Never
	 *         <code>null</code>.)
	 */
	public TraceElement[] getTraceElements() {
		// A zero-length array can't be changed, so one shared instance is reused. toArray
		// allocates a correctly sized array whenever elements exist.
		return traceElements.toArray(EMPTY_ARRAY);
	}

	/**
	 * Returns the last rule executed before this Exception was thrown.
	 * 
	 * @return the last <code>Rule</code> executed. If no rule was traced, returns <code>null</code>.
	 */
	public IRule getLastRule() {
		if (traceElements.isEmpty()) {
			return null;
		}

		int size = traceElements.size();
		// The most recently added element holds the last rule.
		return traceElements.get(size - 1).getRule();
	}
	
	/**
	 * Recurses down to the deepest cause before appending, so output starts with the root cause
	 * and ends with this exception. For the chain E -> IOException -> NullPointerException, the
	 * NullPointerException line comes first. Each link in the chain adds one level of recursion.
	 */
	private void reverseCause(Throwable cause, StringBuilder buffer) {
		if (cause == null) {
			return;
		}
		if (cause instanceof TExecutionException) {
			// Its composed message already starts with its own causes, so the recursion ends here.
			buffer.append(cause.getLocalizedMessage()).append(RecorderUtils.LINE_SEPARATOR);
		} else {
			reverseCause(cause.getCause(), buffer);
			buffer.append(cause.getClass().getName());
			String message = cause.getLocalizedMessage();
			if (message != null) {
				buffer.append(TRACE_SEPARATOR).append(message);
			}
			// Ends each foreign cause with a separator, so the next entry starts on its own line.
			buffer.append(RecorderUtils.LINE_SEPARATOR);
		}
	}

	/**
	 * In peculiar format writes the pieces of information to be describing what
	 * problem has occurred.
	 * 
	 * @param buffer
	 *            the StringBuilder object used to assemble the string. Cannot be
	 *            <code>null</code>.
	 */
	private void buildStackTrace(StringBuilder buffer) {
		reverseCause(getCause(), buffer);

		// The superclass getter returns the raw detail message. Calling the overridden getMessage
		// here would recurse into this method.
		String localization = super.getMessage();
		buffer.append(this.getClass().getName());
		if (localization != null) {
			buffer.append(TRACE_SEPARATOR).append(localization);
		}
		
		for (TraceElement element : traceElements) {
			// Every element needs a non-null rule, since its class name is read here. traceRule
			// ensures this, but addTraceElement does not check it.
			String module = element.getRule().getClass().getSimpleName();
			String ambit = element.getInfo();
			Object detail = element.getData();
			// Each element forms one line, "at <data>( <RuleClass>:<info> )". For data null, rule
			// class R and info "x", the line is "at ( R:x )".
			buffer.append(RecorderUtils.LINE_SEPARATOR).
				   append(TRACE_AT);
			if (detail != null) {
				buffer.append(detail);
			}
			buffer.append("( ").
				   append(module);
			// A null or empty info leaves out the colon, giving "( R )".
			if ( (ambit == null) || (ambit.length() <= 0) ) {
			} else {
				buffer.append(':').
					   append(ambit);				
			}
			buffer.append(" )");
		}
	}
}
