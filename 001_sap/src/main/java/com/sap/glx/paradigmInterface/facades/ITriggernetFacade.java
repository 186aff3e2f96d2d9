package com.sap.glx.paradigmInterface.facades;

import com.sap.glx.ide.model.actions.ActionsPackage;
import com.sap.glx.ide.model.classes.ClassesPackage;
import com.sap.glx.ide.model.classes.SimpleType;
import com.sap.glx.ide.model.classes.SimpleTypesEnum;
import com.sap.glx.ide.model.configuration.ConfigurationPackage;
import com.sap.glx.ide.model.triggernet.Network;
import com.sap.glx.ide.model.triggernet.Subnet;
import com.sap.glx.ide.model.triggernet.TriggernetPackage;

/**
 * The Network, Subnet and SimpleType getters create the element when it is missing instead of
 * returning null. Only they throw TriggernetModelException.
 */
public interface ITriggernetFacade {

	/**
	 * return the Network contained in the Triggernet PRI
	 */
	public Network getNetwork() throws TriggernetModelException;

	/**
	 * Return (create if not existing) the Subnet for the given Subnet name
	 * 
	 * @param subnetName
	 * @return
	 */
    public Subnet getSubnet(String subnetName, String subnetId) throws TriggernetModelException;
    
    /**
     * create a new subnet for the named rule whereby the existing Subnet should be removed
     * 
     * @param subnetName
     * @param subnetId
     * @return
     * @throws TriggernetModelException
     */
    public Subnet createSubnet(String subnetName, String subnetId) throws TriggernetModelException;
	
	/**
	 * return a simple type from the list of simple types present in a network
	 * creates a simple type if not present
	 * 
	 * @return
	 */
	public SimpleType getSimpleType(SimpleTypesEnum enumSimpleType)  throws TriggernetModelException;
	
	/**
	 * Package accessors only look up metamodel packages and throw no checked exception.
	 */
	public TriggernetPackage getTriggernetPackage();
	
	public ClassesPackage getClassesPackage();
	
	public ActionsPackage getActionsPackage();
	
	public ConfigurationPackage getConfigurationPackage();
}
