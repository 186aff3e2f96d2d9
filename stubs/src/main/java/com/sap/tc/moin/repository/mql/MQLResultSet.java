/* Stand-in for the modelling host's model repository API (in-memory, see README). */
package com.sap.tc.moin.repository.mql;

import com.sap.tc.moin.repository.MRI;

public interface MQLResultSet {
    int getSize();

    MRI getMri(int row, String alias);
}
