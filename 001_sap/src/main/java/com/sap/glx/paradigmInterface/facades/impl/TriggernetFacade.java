/*
 * Finds or creates triggernet model elements on a MOIN connection: the Network, its per-rule
 * Subnets and the network's simple types. Each lookup resolves a partition by name through getPRI
 * and getPartition, takes the first matching element there, and otherwise creates one and assigns
 * it to that partition when a partition exists. Partitions are created only when the facade holds
 * a transaction that will save. createSubnet differs from getSubnet only in clearing the partition
 * first, so a fresh subnet is built.
 */
package com.sap.glx.paradigmInterface.facades.impl;

import com.sap.glx.ide.model.actions.ActionsPackage;
import com.sap.glx.ide.model.classes.ClassesPackage;
import com.sap.glx.ide.model.classes.GalaxyClass;
import com.sap.glx.ide.model.classes.SimpleType;
import com.sap.glx.ide.model.classes.SimpleTypesEnum;
import com.sap.glx.ide.model.configuration.ConfigurationPackage;
import com.sap.glx.ide.model.triggernet.Network;
import com.sap.glx.ide.model.triggernet.Subnet;
import com.sap.glx.ide.model.triggernet.TriggernetPackage;
import com.sap.glx.paradigmInterface.facades.ITriggernetFacade;
import com.sap.glx.paradigmInterface.facades.TriggernetModelException;
import com.sap.glx.paradigmInterface.facades.TriggernetTransaction;
import com.sap.tc.moin.repository.Connection;
import com.sap.tc.moin.repository.ModelPartition;
import com.sap.tc.moin.repository.PRI;
import com.sap.tc.moin.repository.PartitionCreatingNotPossibleException;
import com.sap.tc.moin.repository.Partitionable;

import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

public class TriggernetFacade implements ITriggernetFacade {
	public static final String PARTITION_NAME_GLX_TRIGGERNET = "Network";

    private Connection connection;
	/**
	 * Set only by the transaction constructor; getPartition reads it to decide whether a missing
	 * partition may be created.
	 */
	private TriggernetTransaction tx = null;

	public final static String TNET_EXTENSION = ".triggernet";

	public TriggernetFacade(TriggernetTransaction tx) {
		this(tx.getConnection());
		this.tx = tx;
	}

	public TriggernetFacade(Connection connection) {
        // Checked only when assertions are enabled.
        assert(connection != null);
        this.connection = connection;
    }
	
    /**
     * Static variants let code that holds only a connection reach the model packages.
     */
    public static TriggernetPackage getTriggernetPackage(Connection connection) {
        return (TriggernetPackage) connection.getPackage(TriggernetPackage.PACKAGE_DESCRIPTOR);
    }

    @Override
	public TriggernetPackage getTriggernetPackage() {
		return getTriggernetPackage(connection);
	}

	public static ClassesPackage getClassesPackage(Connection connection) {
        return (ClassesPackage) connection.getPackage(ClassesPackage.PACKAGE_DESCRIPTOR);
	}
	
    @Override
	public ClassesPackage getClassesPackage() {
		return getClassesPackage(connection);
	}

	public static ActionsPackage getActionsPackage(Connection connection) {
        return (ActionsPackage) connection.getPackage(ActionsPackage.PACKAGE_DESCRIPTOR);
	}
	
    @Override
	public ActionsPackage getActionsPackage() {
		return getActionsPackage(connection);
	}

    @Override
	public Network getNetwork() throws TriggernetModelException {
        try {
            ModelPartition mp = getPartition(PARTITION_NAME_GLX_TRIGGERNET);
            // When no partition is resolved, each call creates a new Network that is not assigned
            // to any partition.
            Network net = getNetwork(getTriggernetPackage(connection), mp);
            return net;
        } catch (PartitionCreatingNotPossibleException e) {
            throw new TriggernetModelException(e);
        }
	}

    @Override
	public SimpleType getSimpleType(SimpleTypesEnum enumSimpleType)  throws TriggernetModelException{
		return getSimpleType(getNetwork(), enumSimpleType);
	}
	
    @Override
	public Subnet getSubnet(String subnetName, String subnetId) throws TriggernetModelException {
		Network n = getNetwork();
        try {
            // Each subnet gets its own partition named name_id, so name "Order" and id "42" give
            // "Order_42".
            ModelPartition mp = getPartition(subnetName + "_" + subnetId);
            Subnet subnet = getSubnet(getTriggernetPackage(connection), mp, n, subnetName, subnetId);
            return subnet;
        } catch (PartitionCreatingNotPossibleException e) {
            throw new TriggernetModelException(e);
        }
	}

    @Override
    public Subnet createSubnet(String subnetName, String subnetId) throws TriggernetModelException {
        Network n = getNetwork();
        try {
            ModelPartition mp = getPartition(subnetName + "_" + subnetId);
            if (mp != null) {
                // Clearing the partition makes the following getSubnet find nothing and build a
                // new subnet with the given name and id.
                mp.deleteElements();
            }
            Subnet subnet = getSubnet(getTriggernetPackage(connection), mp, n, subnetName, subnetId);
            return subnet;
        } catch (PartitionCreatingNotPossibleException e) {
            throw new TriggernetModelException(e);
        }
    }
	
    @Override
	public ConfigurationPackage getConfigurationPackage() {
		return (ConfigurationPackage) connection.getPackage(ConfigurationPackage.PACKAGE_DESCRIPTOR);
	}

	/*
	 * helper methods
	 */
    private static Network getNetwork(TriggernetPackage triggernetPackage, ModelPartition mp) {
        Network n = null;
        if (mp != null) {
            
            Collection<Partitionable> elements = mp.getElements();
            for (Partitionable cp : elements) {
                if (cp instanceof Network) {
                    n = (Network) cp;
                    break;
                }
            }
        }
        
        if (n == null) {
            // No triggernet found, we create one.
			n = (Network) triggernetPackage.getNetwork().get___Connection()
					.createElement(Network.class);
            if (mp != null) {
                mp.assignElement(n);
            }
        }

        return n;
    }

	/**
	 * The first Subnet in the partition is reused as it is, without checking or updating its name
	 * or id. Only a newly created subnet is assigned to the partition. Either way it is linked
	 * into the network once.
	 */
	private static Subnet getSubnet(TriggernetPackage triggernetPackage, ModelPartition mp, Network n, String name, String id) {
		Subnet subnet = null;
		if (mp != null) {
			Collection<Partitionable> elements = mp.getElements();
			for (Partitionable cp : elements) {
				if (cp instanceof Subnet) {
					subnet = (Subnet) cp;
					break;
				}
			}
		}
		boolean assign = false;
		if (subnet == null) {
			subnet = (Subnet) triggernetPackage.getSubnet().get___Connection().createElement(Subnet.class);
			subnet.setName(name);
			subnet.setId(id);
			assign = true;
		}
		// The contains check keeps a reused subnet from being added to the network twice.
		if (!n.getSubnet().contains(subnet)) {
			n.getSubnet().add(subnet);
		}
		if (assign && mp != null) {
			mp.assignElement(subnet);
		}
		return subnet;
	}

	/**
	 * Returns null when there is no PRI, or when the partition is missing and no saving
	 * transaction is present; callers then create elements without assigning them.
	 */
	private ModelPartition getPartition(String partitionName) throws PartitionCreatingNotPossibleException {
        ModelPartition mp = null;
        PRI pri = getPRI(partitionName);
		if (pri != null) {
			mp = connection.getPartition(pri);
			if (mp == null && tx != null && tx.willSave()) {
                mp = connection.createPartition(pri);
            }
        }
        return mp;
    }

    /**
     * Protected so that a subclass can map a relative path to a PRI. This implementation yields
     * null, which makes getPartition return null.
     */
    protected PRI getPRI(String relativePath) {
        return null;
    }
    
	/**
	 * Linear search by enum value. A missing type is created, given the enum, and added to the
	 * network, so repeated calls return the same element.
	 */
	public static SimpleType getSimpleType(Network n, SimpleTypesEnum enumSimpleType) {
		Collection<SimpleType> types = n.getSimpleType();
		SimpleType simpleType = null;
		for (SimpleType t : types) {
			if (enumSimpleType.equals(t.getType())) {
				simpleType = t;
				break;
			}
		}
		if (simpleType == null) {
			simpleType = (SimpleType) n.get___Connection().createElement(SimpleType.class);
			simpleType.setName("");
			simpleType.setType(enumSimpleType);
			n.getSimpleType().add(simpleType);
		}

		return simpleType;
	}
	public static GalaxyClass getGalaxyClassByName(Subnet subnet, String gClassName) {
		// A null or empty name returns null without scanning.
		if (gClassName==null || gClassName.equals(""))
			return null;
		GalaxyClass theClass = null;
		Collection<GalaxyClass> classes = subnet.getGalaxyClass();
		for (GalaxyClass c : classes) {
			// Returns the first class whose name matches, or null when none matches.
			if (gClassName.equals(c.getName())) {
				theClass = c;
				break;
			}
		}
		return theClass;
	}
	
	/**
	 * Returns all galaxy class names found in a subnet.
	 * @param subnet
	 * @return
	 */
	public static String[] getGalaxyClassNames(Subnet subnet) {
		// TreeSet sorts the names and drops duplicates, so the result is in natural order. Because
		// it uses natural ordering, a class with a null name makes add throw.
		Set<String> classSet = new TreeSet<String>();
		Collection<GalaxyClass> classes = subnet.getGalaxyClass();
		for (GalaxyClass o : classes) {
			classSet.add(o.getName());
		}
		return classSet.toArray(new String[classSet.size()]);
	}

    /**
     * Exposes the connection that the facade was built with.
     */
    protected Connection getConnection() {
        return connection;
    }
}
