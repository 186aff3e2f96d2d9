/* Stand-in for the modelling host's model repository API (in-memory, see README). */
package com.sap.tc.moin.repository.mql;

import com.sap.tc.moin.repository.CRI;
import com.sap.tc.moin.repository.PRI;

public interface MQLProcessor {
    MQLResultSet execute(MQLQuery query);

    MQLResultSet execute(MQLQuery query, QueryScopeProvider scope);

    MQLResultSet execute(String query);

    MQLResultSet execute(String query, QueryScopeProvider scope);

    QueryScopeProvider getInclusivePartitionScopeProvider(PRI[] partitions);

    QueryScopeProvider getInclusiveQueryScopeProvider(PRI[] partitions, CRI[] containers);
}
