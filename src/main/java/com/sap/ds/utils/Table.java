/*
 * Collects rows and prints them as left-aligned columns: draw first sizes each column from the
 * first row's field names and every row's cell texts, then prints a header line and one line per
 * row, wrapping cells of non-default colour in escape sequences.
 */
package com.sap.ds.utils;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rows printed as aligned columns, headed by the field names of the first row.
 */
public class Table {

	private final List<Row> rows = new ArrayList<Row>();

	public Table() {
	}

	public Table(Row[] rows) {
		this.rows.addAll(Arrays.asList(rows));
	}

	public void addRow(Row row) {
		rows.add(row);
	}

	public Row[] getRows() {
		return rows.toArray(new Row[0]);
	}

	/**
	 * Prints the header and the rows, each column as wide as its widest cell.
	 */
	public void draw(PrintStream out) {
		if (rows.isEmpty())
			return;
		List<Field> header = rows.get(0).getFields();
		int[] widths = new int[header.size()];
		for (int i = 0; i < widths.length; i++)
			widths[i] = String.valueOf(header.get(i).getName()).length();
		for (Row row : rows) {
			List<Field> fields = row.getFields();
			// Cells beyond the first row's column count widen no column; e.g. headers "id" and
			// "name" with the row "7", "alpha" give widths 2 and 5.
			for (int i = 0; i < fields.size() && i < widths.length; i++)
				widths[i] = Math.max(widths[i], fields.get(i).getText().length());
		}
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < widths.length; i++)
			line.append(pad(String.valueOf(header.get(i).getName()), widths[i]));
		out.println(line.toString().trim());
		for (Row row : rows) {
			line.setLength(0);
			List<Field> fields = row.getFields();
			for (int i = 0; i < fields.size(); i++) {
				Field field = fields.get(i);
				// Cells past the header's columns get width 0, so pad only appends two spaces to
				// them.
				String text = pad(field.getText(), i < widths.length ? widths[i] : 0);
				if (field.getColor() == Field.COLOR.DEFAULT)
					line.append(text);
				else
					line.append(field.getColor().getPrintString()).append(text)
							.append(Field.COLOR.DEFAULT.getPrintString());
			}
			out.println(line.toString().trim());
		}
	}

	private static String pad(String text, int width) {
		StringBuilder padded = new StringBuilder(text);
		// Every cell gets at least two trailing spaces as a column gap; trim removes them at the
		// end of the line.
		while (padded.length() < width + 2)
			padded.append(' ');
		return padded.toString();
	}
}
