/* Stand-in for the modelling host's model repository (in-memory, see README). */
package com.sap.tc.moin.repository.core;

import com.sap.tc.moin.repository.ModelPartition;
import com.sap.tc.moin.repository.PRI;
import com.sap.tc.moin.repository.Partitionable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class Partition implements ModelPartition {
    final Set<Element> elements = new LinkedHashSet<Element>();
    private final MemoryConnection connection;
    private final PRI pri;

    Partition(MemoryConnection connection, PRI pri) {
        this.connection = connection;
        this.pri = pri;
    }

    public PRI getPri() {
        return pri;
    }

    public Collection<Partitionable> getElements() {
        List<Partitionable> result = new ArrayList<Partitionable>();
        for (Element element : elements) {
            result.add((Partitionable) element.proxy);
        }
        return result;
    }

    public void assignElement(Partitionable element) {
        connection.assign(Element.of(element), this, false);
    }

    public void deleteElements() {
        for (Element element : new ArrayList<Element>(elements)) {
            connection.delete(element);
        }
    }

    @Override
    public String toString() {
        return pri.toString();
    }
}
