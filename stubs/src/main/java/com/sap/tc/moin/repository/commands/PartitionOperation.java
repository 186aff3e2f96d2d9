/* Stand-in for the modelling host's model repository API (in-memory, see README). */
package com.sap.tc.moin.repository.commands;

/** A partition that a command changes (type only). */
public class PartitionOperation {
}
