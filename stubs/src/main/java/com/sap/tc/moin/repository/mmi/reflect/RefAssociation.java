/* Stand-in for the modelling host's model repository API (in-memory, see README). */
package com.sap.tc.moin.repository.mmi.reflect;

/** An association; its methods return the element linked to the argument. */
public interface RefAssociation extends RefBaseObject {
}
