/* Stand-in for the modelling host's model repository API (in-memory, see README). */
package com.sap.tc.moin.repository;

import java.util.Collection;

public interface Session {
    Collection<PRI> getInnerPartitions(CRI container);
}
