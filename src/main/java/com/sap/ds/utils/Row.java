/*
 * Keeps a row's cells in insertion order in one list, and getFields hands out that list itself for
 * Table to read by column index.
 */
package com.sap.ds.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One line of a {@link Table}.
 */
public class Row {

	private final List<Field> fields = new ArrayList<Field>();

	public Row() {
	}

	public Row(Field[] fields) {
		this.fields.addAll(Arrays.asList(fields));
	}

	public void addField(Field field) {
		fields.add(field);
	}

	List<Field> getFields() {
		return fields;
	}
}
