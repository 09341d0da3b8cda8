/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the names of the properties the client itself keeps on resources.
 */
package com.sap.di.sdic;

public interface DiPropertyNameList {

	enum DiSDICPropertyName {
		DISPLAY_NAME("displayname"), XCM_VCR_IS_SELFCHECKOUT("is-self-checkout"), HAS_FOREIGN_CHECKOUT(
				"has-foreign-checkout"), FOREIGN_CHECKOUTERS("foreign-checkouters"), LAST_MODIFIED("getlastmodified");

		private final String name;

		DiSDICPropertyName(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
