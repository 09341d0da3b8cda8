/*
 * Replacement for SAP's S2X library (com.sap.s2x.core.types): the type lists of S2X that the
 * project reads, the text domains (SAP application areas) and the languages (XLIFF language
 * tag and one-character SAP language key).
 */
package com.sap.s2x.core.types;

import java.util.ArrayList;

public class S2XTypes {

	// XLIFF value, SAP internal value, description
	private static final String[][] DOMAINS = {
		{ "AP", "AP", "Application Platform" },
		{ "BC", "BC", "Basis Components" },
		{ "BW", "BW", "Business Information Warehouse" },
		{ "CA", "CA", "Cross-Application Components" },
		{ "CO", "CO", "Controlling" },
		{ "CRM", "CRM", "Customer Relationship Management" },
		{ "CS", "CS", "Customer Service" },
		{ "EC", "EC", "Enterprise Controlling" },
		{ "EHS", "EHS", "Environment, Health and Safety" },
		{ "EP", "EP", "Enterprise Portal" },
		{ "FI", "FI", "Financial Accounting" },
		{ "HR", "HR", "Human Resources" },
		{ "IM", "IM", "Investment Management" },
		{ "IS", "IS", "Industry Solutions" },
		{ "KM", "KM", "Knowledge Management" },
		{ "LE", "LE", "Logistics Execution" },
		{ "LO", "LO", "Logistics - General" },
		{ "MM", "MM", "Materials Management" },
		{ "PLM", "PLM", "Product Lifecycle Management" },
		{ "PM", "PM", "Plant Maintenance" },
		{ "PP", "PP", "Production Planning and Control" },
		{ "PS", "PS", "Project System" },
		{ "QM", "QM", "Quality Management" },
		{ "SCM", "SCM", "Supply Chain Management" },
		{ "SD", "SD", "Sales and Distribution" },
		{ "SRM", "SRM", "Supplier Relationship Management" },
		{ "TR", "TR", "Treasury" },
	};

	// XLIFF value, SAP internal value (language key), description
	private static final String[][] LANGUAGES = {
		{ "af", "a", "Afrikaans" },
		{ "ar", "A", "Arabic" },
		{ "bg", "W", "Bulgarian" },
		{ "ca", "c", "Catalan" },
		{ "zh-CN", "1", "Chinese" },
		{ "zh-TW", "M", "Chinese (traditional)" },
		{ "hr", "6", "Croatian" },
		{ "cs", "C", "Czech" },
		{ "da", "K", "Danish" },
		{ "nl", "N", "Dutch" },
		{ "en", "E", "English" },
		{ "et", "9", "Estonian" },
		{ "fi", "U", "Finnish" },
		{ "fr", "F", "French" },
		{ "de", "D", "German" },
		{ "el", "G", "Greek" },
		{ "he", "B", "Hebrew" },
		{ "hu", "H", "Hungarian" },
		{ "is", "b", "Icelandic" },
		{ "id", "i", "Indonesian" },
		{ "it", "I", "Italian" },
		{ "ja", "J", "Japanese" },
		{ "ko", "3", "Korean" },
		{ "lv", "Y", "Latvian" },
		{ "lt", "X", "Lithuanian" },
		{ "ms", "7", "Malay" },
		{ "no", "O", "Norwegian" },
		{ "pl", "L", "Polish" },
		{ "pt", "P", "Portuguese" },
		{ "ro", "4", "Romanian" },
		{ "ru", "R", "Russian" },
		{ "sr", "0", "Serbian" },
		{ "sh", "d", "Serbian (Latin)" },
		{ "sk", "Q", "Slovak" },
		{ "sl", "5", "Slovenian" },
		{ "es", "S", "Spanish" },
		{ "sv", "V", "Swedish" },
		{ "th", "2", "Thai" },
		{ "tr", "T", "Turkish" },
		{ "uk", "8", "Ukrainian" },
	};

	private final ArrayList<DomainType> domainTypes = new ArrayList<>();
	private final ArrayList<LangType> langTypes = new ArrayList<>();

	public S2XTypes() {
		for (String[] d : DOMAINS)
			domainTypes.add(new DomainType(d[0], d[1], d[2], d[2]));
		for (String[] l : LANGUAGES)
			langTypes.add(new LangType(l[0], l[1], l[2], l[2]));
	}

	public ArrayList<DomainType> getDomainTypes() {
		return domainTypes;
	}

	public ArrayList<LangType> getLangTypes() {
		return langTypes;
	}
}
