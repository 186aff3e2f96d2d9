/* Stand-in for the modelling host's model repository API (in-memory, see README). */
package com.sap.tc.moin.repository.mql;

import com.sap.tc.moin.repository.CRI;
import com.sap.tc.moin.repository.PRI;

import java.util.Set;

/** The partitions a query sees: the given ones and all of the given containers. */
public class QueryScopeProvider {
    public final Set<PRI> partitions;
    public final Set<CRI> containers;

    public QueryScopeProvider(Set<PRI> partitions, Set<CRI> containers) {
        this.partitions = partitions;
        this.containers = containers;
    }
}
