package com.sap.ds.utils;

/**
 * One cell of a {@link Row}: the name of its column, its value and the colour it is printed in.
 */
public class Field {

	/**
	 * Colours of the telnet shell, as terminal escape sequences.
	 */
	public enum COLOR {
		DEFAULT("\u001b[0m"), RED("\u001b[31m"), GREEN("\u001b[32m");

		private final String printString;

		private COLOR(String printString) {
			this.printString = printString;
		}

		/**
		 * @return the sequence that switches the terminal to this colour
		 */
		public String getPrintString() {
			return printString;
		}
	}

	private final String name;
	private final Object value;
	private final COLOR color;

	/**
	 * Cells built this way use DEFAULT, so Table prints them without escape sequences.
	 */
	public Field(String name, String value) {
		this(name, value, COLOR.DEFAULT);
	}

	public Field(String name, Object value, COLOR color) {
		this.name = name;
		this.value = value;
		this.color = color;
	}

	String getName() {
		return name;
	}

	/**
	 * A null value prints as "null" and gives a width of 4.
	 */
	String getText() {
		return String.valueOf(value);
	}

	COLOR getColor() {
		return color;
	}
}
