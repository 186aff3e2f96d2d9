/* Stand-in for the modelling host's model repository API (in-memory, see README). */
package com.sap.tc.moin.repository.mmi.reflect;

import com.sap.tc.moin.repository.Connection;

public interface RefBaseObject {
    String refMofId();

    boolean is___Alive();

    Connection get___Connection();
}
