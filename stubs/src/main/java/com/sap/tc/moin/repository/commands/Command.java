/* Stand-in for the modelling host's model repository API (in-memory, see README). */
package com.sap.tc.moin.repository.commands;

import com.sap.tc.moin.repository.Connection;

import java.util.Collection;

public abstract class Command {
    private final Connection connection;

    protected Command(Connection connection) {
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }

    /** Runs the command through its connection's command stack. */
    public void execute() {
        connection.getCommandStack().execute(this);
    }

    public abstract boolean canExecute();

    public abstract void doExecute();

    public abstract Collection<PartitionOperation> getAffectedPartitions();
}
