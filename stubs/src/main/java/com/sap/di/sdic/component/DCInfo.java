/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the name, vendor and type of a DC as listed from the repository.
 */
package com.sap.di.sdic.component;

public class DCInfo {

	public String name;

	public String vendor;

	public String type;

	public DiDCTypeEnum diDCType;
}
