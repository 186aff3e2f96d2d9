/*
 * Value object pairing a service identifier with a WSDL operation and an exposed flag. The
 * constructor rejects a null identifier or operation, so equals and hashCode can use them without
 * null checks.
 */
package com.sap.glx.paradigmInterface.buildapi;

import com.sap.tc.esmp.mm.wsdl2.Operation;

public class InterfaceDescription {
	private String service_id;
	private Operation operation;
	private boolean exposed;

	public InterfaceDescription(String service_id, Operation operation, boolean exposed){
		if (service_id == null){
			throw new IllegalArgumentException("Service identifier must not be null.");
		}
		this.service_id = service_id;
		if (operation == null ){
			throw new IllegalArgumentException("Operation must not be null.");
		}
		this.operation = operation;
		this.exposed = exposed;
	}

	public String getServiceIdentifier(){
		return service_id;
	}

	public Operation getOperation(){
		return operation;
	}

	public boolean isExposed(){
		return exposed;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof InterfaceDescription) {
			InterfaceDescription desc = (InterfaceDescription) o;
			return service_id.equals(desc.getServiceIdentifier()) && operation.equals(desc.getOperation()) && exposed == desc.isExposed();
		}
		return false;
	}

	@Override
	public int hashCode() {
		// XORs the three parts, with exposed adding 1 or 0. Two descriptions that differ only in
		// exposed therefore get hashes that differ in the lowest bit.
		return service_id.hashCode() ^ operation.hashCode() ^ (exposed ? 1 : 0);
	}
}
