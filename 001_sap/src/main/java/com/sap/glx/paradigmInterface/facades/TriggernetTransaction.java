/*
 * Runs one triggernet subnet compilation as a MOIN command on a connection. A subclass supplies
 * compileSubnet and may override useSubnet to turn the compiled subnet into another result.
 * process executes the command, rethrows any failure captured during doExecute, and finally either
 * saves or reverts the connection depending on the save flag.
 */
package com.sap.glx.paradigmInterface.facades;

import com.sap.glx.ide.model.triggernet.Subnet;
import com.sap.tc.moin.repository.Connection;
import com.sap.tc.moin.repository.commands.Command;
import com.sap.tc.moin.repository.commands.PartitionOperation;

import java.util.ArrayList;
import java.util.Collection;

public abstract class TriggernetTransaction extends Command {

	private Subnet subnet[] = new Subnet[1];

	private Exception ex[] = new Exception[1];

	private boolean save = false;

	public TriggernetTransaction(Connection connection, boolean save) {
		super(connection);
		this.save = save;
	}

	protected abstract Subnet compileSubnet() throws Exception;

	protected Object useSubnet(Subnet subnet) throws Exception {
		return subnet;
	}

	@Override
	public void doExecute() {
		try {
			// Exceptions are stored rather than thrown, so process can rethrow them after execute
			// returns.
			subnet[0] = compileSubnet();
		} catch (Exception e) {
			ex[0] = e;
		}

	}

	public Object process() throws Exception {
		Connection c = getConnection();
		boolean opened = false;
		// A command group is opened only when saving, and it is closed in the finally block before
		// the save or revert.
		if (save) {
			c.getCommandStack().openGroup("Compiling Triggernet");
			opened = true;
		}

		try {
			execute();
			if (ex[0] != null) {
				throw ex[0];
			}
			// useSubnet is skipped when compileSubnet returned null.
			return subnet[0] == null ? null : useSubnet(subnet[0]);
		} finally {
			if (opened) {
				c.getCommandStack().closeGroup();
			}
			// Runs even when compilation failed: with save set the connection is still saved,
			// otherwise all changes are reverted.
			if (save) {
				c.save();
			} else {
				c.revert();
			}
		}
	}

	@Override
	public boolean canExecute() {
		return true;
	}

	@Override
	public Collection<PartitionOperation> getAffectedPartitions() {
		return new ArrayList<PartitionOperation>(0);
	}

	protected void closeConnnectionIfOwnedByUs() {
		
	}
	
	public boolean willSave() {
		return save;
	}
}
