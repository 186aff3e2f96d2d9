/* Stand-in for the modelling host's model repository API (in-memory, see README). */
package com.sap.tc.moin.repository.commands;

import java.util.ArrayDeque;
import java.util.Deque;

/** Runs commands; groups bracket the commands that belong together. */
public class CommandStack {
    private final Deque<String> openGroups = new ArrayDeque<String>();

    public void openGroup(String description) {
        openGroups.push(description);
    }

    /** @throws java.util.NoSuchElementException when no group is open */
    public void closeGroup() {
        openGroups.pop();
    }

    void execute(Command command) {
        if (!command.canExecute()) {
            throw new IllegalStateException("Command cannot be executed: " + command);
        }
        command.doExecute();
    }
}
