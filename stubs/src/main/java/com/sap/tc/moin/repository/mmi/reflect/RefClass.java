/* Stand-in for the modelling host's model repository API (in-memory, see README). */
package com.sap.tc.moin.repository.mmi.reflect;

public interface RefClass extends RefBaseObject {
}
