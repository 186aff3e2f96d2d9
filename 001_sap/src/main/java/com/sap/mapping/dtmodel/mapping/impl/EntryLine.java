package com.sap.mapping.dtmodel.mapping.impl;

/**
 * The line of a mapping entry.
 */
public class EntryLine {
}
