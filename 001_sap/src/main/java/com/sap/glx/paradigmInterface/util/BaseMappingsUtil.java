package com.sap.glx.paradigmInterface.util;

import com.sap.glx.ide.model.galaxy.workflow.Activity;
import com.sap.glx.ide.model.galaxy.workflow.ArtificialLoopScope;
import com.sap.glx.ide.model.galaxy.workflow.BoundaryEvent;
import com.sap.glx.ide.model.galaxy.workflow.CatchEvent;
import com.sap.glx.ide.model.galaxy.workflow.ErrorEventDefinition;
import com.sap.glx.ide.model.galaxy.workflow.Event;
import com.sap.glx.ide.model.galaxy.workflow.EventDefinition;
import com.sap.glx.ide.model.galaxy.workflow.MappableObject;
import com.sap.glx.ide.model.galaxy.workflow.MessageEventDefinition;
import com.sap.glx.ide.model.galaxy.workflow.Scope;
import com.sap.glx.ide.model.galaxy.workflow.ScopeObject;
import com.sap.glx.ide.model.galaxy.workflow.ThrowEvent;
import com.sap.tc.esmp.mm.wsdl2.DirectionEnumEnum;
import com.sap.tc.esmp.mm.wsdl2.MessageReference;
import com.sap.tc.esmp.mm.wsdl2.Operation;
import com.sap.tc.esmp.mm.xsd1.XsdElementDeclaration;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;

/**
 * This class provides functionality to resolve the elements and scopes used by mappings.
 * 
 */
public class BaseMappingsUtil {

	/**
	 * @param mappableObject
	 *            {@link Activity} or exceptional {@link Event} which refine a
	 *            scope
	 * @return {@link XsdElementDeclaration} of the request message of the
	 *         operation of the {@link Activity} or the fault element or
	 *         parameter of the {@link ErrorEventDefinition} of the
	 *         {@link Event}.
	 */
	public static XsdElementDeclaration getInputElement(MappableObject mappableObject) {
		// The cast is sound because isExceptionEvent only returns true for an Event whose
		// definition is an ErrorEventDefinition.
		if (isExceptionEvent(mappableObject)) {
			ErrorEventDefinition cause = (ErrorEventDefinition) getEventType((Event) mappableObject);
			return getErrorElement(cause);
		} else {
			return getOperationRequest(mappableObject);
		}
	}

	/**
	 * @param mappableObject
	 *            {@link Activity} or message {@link Event} which refine a scope
	 * @return {@link XsdElementDeclaration} of the request message of the
	 *         operation of the given object.
	 */
	public static XsdElementDeclaration getOperationRequest(MappableObject mappableObject) {
		Operation operation = getOperation(mappableObject);
		// Returns null when the object has no operation, meaning it is neither an Activity nor a
		// message event.
		return ((operation != null) ? getOperationRequest(operation) : null);
	}

	/**
	 * @param operation
	 *            {@link Operation} which belongs to an {@link Activity} or to
	 *            an {@link Event} which fires or wait for a message.
	 * @return the {@link XsdElementDeclaration} of the incoming message of the
	 *         operation
	 */
	public static XsdElementDeclaration getOperationRequest(Operation operation) {
		if (operation == null) {
			return null;
		}
		MessageReference request = getOperationRequestMessage(operation);
		return ((request != null) ? request.getElement() : null);
	}

	public static MessageReference getOperationRequestMessage(Operation operation) {
		if (operation == null) {
			return null;
		}
		// Returns the first IN message only; any later IN messages are ignored.
		for (MessageReference mr : operation.getMessages()) {
			if (mr.getDirection().equals(DirectionEnumEnum.IN)) {
				return mr;
			}
		}
		return null;
	}

	public static XsdElementDeclaration getOperationResponse(Operation operation) {
		if (operation == null) {
			return null;
		}
		MessageReference response = getOperationResponseMessage(operation);
		return ((response != null) ? response.getElement() : null);
	}

	public static XsdElementDeclaration getOperationResponse(MappableObject mappableObject) {
		Operation operation = getOperation(mappableObject);
		return ((operation != null) ? getOperationResponse(operation) : null);
	}

	/**
	 * For error events the output element is the same fault element or parameter that
	 * getInputElement returns.
	 */
	public static XsdElementDeclaration getOutputElement(MappableObject mappableObject) {
		if (isExceptionEvent(mappableObject)) {
			ErrorEventDefinition cause = (ErrorEventDefinition) getEventType((Event) mappableObject);
			return getErrorElement(cause);
		} else {
			return getOperationResponse(mappableObject);
		}
	}

	/**
	 * Activity is checked before events. Any other object, including non-message events, yields
	 * null.
	 */
	public static Operation getOperation(MappableObject obj) {
		if (obj instanceof Activity) {
			return ((Activity) obj).getOperation();
		} else {
			if (isMessageEvent(obj))
				return getMessageOperation((Event) obj);
		}
		return null;
	}

	private static boolean isMessageEvent(RefObject obj) {
		if (obj instanceof Event) {
			return (getEventType((Event) obj) instanceof MessageEventDefinition);
		}
		return false;
	}

	/**
	 * The check is repeated so that the cast below is guarded even for callers that did not check
	 * first.
	 */
	private static Operation getMessageOperation(Event event) {
		if (isMessageEvent(event)) {
			return ((MessageEventDefinition) getEventType(event)).getOperation();
		}
		return null;
	}

	public static MessageReference getOperationResponseMessage(Operation operation) {
		if (operation == null) {
			return null;
		}
		for (MessageReference mr : operation.getMessages()) {
			if (mr.getDirection().equals(DirectionEnumEnum.OUT)) {
				return mr;
			}
		}
		return null;
	}

	private static boolean isExceptionEvent(RefObject obj) {
		if (obj instanceof Event) {
			return (getEventType((Event) obj) instanceof ErrorEventDefinition);
		}
		return false;
	}

	/**
	 * CatchEvent is tested before ThrowEvent, so an object of both kinds reports its trigger.
	 */
	private static EventDefinition getEventType(Event e) {
		if (e instanceof CatchEvent) {
			return ((CatchEvent) e).getTrigger();
		} else if (e instanceof ThrowEvent) {
			return ((ThrowEvent) e).getResult();
		}
		return null; // events that neither catch nor throw have no definition
	}

	private static XsdElementDeclaration getErrorElement(ErrorEventDefinition error) {
		if (error == null) {
			return null;
		}
		// The WSDL fault element takes precedence. The parameter is used only when there is no
		// fault.
		if (error.getWsdlFault() != null) {
			return error.getWsdlFault().getElement();
		} else {
			return error.getParameter();
		}
	}

	/**
	 * @param scopeObject
	 *            Object which refines scope
	 * @return {@link Scope} which refines the given scope object
	 */
	public static Scope getScope(ScopeObject scopeObject) {
		// Goes up only one level. If the enclosing scope of an ArtificialLoopScope is itself
		// artificial, it is returned as is.
		Scope scope = getMappingScope(scopeObject);
		if (scope != null && scope instanceof ArtificialLoopScope) {
			// get loop scope
			scope = ((ScopeObject) scope).getScope();
		}
		return scope;
	}

	public static Scope getMappingScope(ScopeObject scopeObject) {
		// Throws NullPointerException on a null scopeObject. The boundary event fallback applies
		// only when its own scope is null.
		Scope scope = scopeObject.getScope();
		if (scope == null && scopeObject instanceof BoundaryEvent) {
			// a boundary event without scope reference takes the scope of
			// its activity
			scope = ((BoundaryEvent) scopeObject).getActivity().getScope();
		}
		return scope;
	}

}
