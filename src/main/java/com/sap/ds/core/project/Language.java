package com.sap.ds.core.project;

import java.util.Hashtable;

/**
 * Class <code>Language</code> is a utility class that provides access to
 * language objects that have constant values. A language object cannot be
 * modified from outside the class, and language objects are managed by DE and
 * are accessible exclusively through the functions in this class. This assures
 * that only valid language objects can be used, thereby avoiding conflicts
 * caused by language object equality issues.
 */
public final class Language {

	/**
	 * The identifier passed to the constructor, also used as this instance's key in _languages.
	 */
	private String _language;

	/**
	 * Maps each identifier to its single shared instance; only the static block below fills it.
	 */
	private static Hashtable _languages;

	/**
	 * Constructor. A Language object that identifies the language is built
	 * based on the passed parameter.
	 * 
	 * @param language
	 *            The ISO code of the language, optionally followed by an
	 *            underscore and a country code
	 */
	private Language(String language) {
		// The constructor is private, so the constants below are the only instances and callers
		// may compare them with ==.
		_language = language;
	}

	/**
	 * Returns a string identifier that represents the language of this Language
	 * instance.
	 * 
	 * @return A String object that uniquely identifies this Language instance.
	 */
	public String getLanguageID() {
		return _language;
	}

	/**
	 * Checks previously registered languages to determine the validity of a
	 * given string.
	 * 
	 * @param lang
	 *            The string to be checked for validity.
	 * 
	 * @return A bool value that identifies the validity of the given string,
	 *         i.e., true if the string matches any of the pre-defined languages
	 *         and false otherwise.
	 */
	public static boolean isValidLanguage(String lang) {
		// Matching is exact and case-sensitive: "en_GB" is found, but "en-GB" and "en_gb" are not.
		// Hashtable throws NullPointerException for a null key.
		return _languages.containsKey(lang);
	}

	/**
	 * Returns the language object whose ISO code matches the given string.
	 * 
	 * @param lang
	 *            A String that provides the ISO representation of the language;
	 *            it is either 2 or 5 characters in length.
	 * @return The Language instance that identifies the same language as the
	 *         given string.
	 * 
	 */
	public static Language getLanguage(String lang) {
		// Returns null for an identifier that was never registered, and throws
		// NullPointerException for a null argument.
		return (Language) _languages.get(lang);
	}

	/**
	 * static object instances of Language to represent all languages that are
	 * supported by DE
	 */
	public static final Language ARABIC = new Language("ar");

	public static final Language BULGARIAN = new Language("bg");

	public static final Language CZECH = new Language("cs");

	public static final Language DANISH = new Language("da");

	public static final Language GERMAN = new Language("de");

	public static final Language GREEK = new Language("el");

	/**
	 * The bare "en" belongs to American English; ProjectProperties uses "en" as its default
	 * language.
	 */
	public static final Language AMERICAN_ENGLISH = new Language("en");

	public static final Language BRITISH_ENGLISH = new Language("en_GB");

	public static final Language CASTILIAN_SPANISH = new Language("es");

	public static final Language COLUMBIAN_SPANISH = new Language("es_CO");

	public static final Language FINNISH = new Language("fi");

	public static final Language FRENCH = new Language("fr");

	public static final Language CANADIAN_FRENCH = new Language("fr_CA");

	public static final Language HEBREW = new Language("he");

	public static final Language CROATIAN = new Language("hr");

	public static final Language HUNGARIAN = new Language("hu");

	public static final Language ITALIAN = new Language("it");

	/**
	 * This is a separate instance from HEBREW, so getLanguage("iw") and getLanguage("he") return
	 * objects that are not ==.
	 */
	public static final Language HEBREW_IW = new Language("iw");

	public static final Language HEBREW_IW_IL = new Language("iw_IL");

	public static final Language JAPANESE = new Language("ja");

	public static final Language KOREAN = new Language("ko");

	public static final Language DUTCH = new Language("nl");

	public static final Language NORWEGIAN = new Language("no");

	public static final Language POLISH = new Language("pl");

	/**
	 * The bare "pt" maps to BRASILIAN_PORTUGUESE, so Portuguese for Portugal needs "pt_PT".
	 */
	public static final Language PORTUGUESE = new Language("pt_PT");

	public static final Language BRASILIAN_PORTUGUESE = new Language("pt");

	public static final Language ROMANIAN = new Language("ro");

	public static final Language RUSSIAN = new Language("ru");

	public static final Language SLOVAKIAN = new Language("sk");

	public static final Language SERBO_CROATIAN_YU = new Language("sh");

	public static final Language SLOVENE = new Language("sl");

	public static final Language SERBIAN = new Language("sr");

	public static final Language SWEDISH = new Language("sv");

	public static final Language THAI = new Language("th");

	public static final Language TURKISH = new Language("tr");

	public static final Language CHINESE_TRAD_TAIWAN = new Language("zh_TW");

	public static final Language CHINESE_TRAD_HONGKONG = new Language("zh_HK");

	/**
	 * No bare "zh" is registered; every Chinese variant needs its country suffix.
	 */
	public static final Language CHINESE = new Language("zh_CN");

	static {
		// Static initialisers run in textual order, so this block must stay below the constants;
		// above them, the puts would dereference null fields. Each new constant must also be put
		// here or lookups will not find it, and a repeated identifier replaces the earlier entry.
		_languages = new Hashtable();

		_languages.put(ARABIC.getLanguageID(), ARABIC);

		_languages.put(BULGARIAN.getLanguageID(), BULGARIAN);

		_languages.put(CZECH.getLanguageID(), CZECH);

		_languages.put(DANISH.getLanguageID(), DANISH);

		_languages.put(GERMAN.getLanguageID(), GERMAN);

		_languages.put(GREEK.getLanguageID(), GREEK);

		_languages.put(AMERICAN_ENGLISH.getLanguageID(), AMERICAN_ENGLISH);

		_languages.put(BRITISH_ENGLISH.getLanguageID(), BRITISH_ENGLISH);

		_languages.put(CASTILIAN_SPANISH.getLanguageID(), CASTILIAN_SPANISH);

		_languages.put(COLUMBIAN_SPANISH.getLanguageID(), COLUMBIAN_SPANISH);

		_languages.put(FINNISH.getLanguageID(), FINNISH);

		_languages.put(FRENCH.getLanguageID(), FRENCH);

		_languages.put(CANADIAN_FRENCH.getLanguageID(), CANADIAN_FRENCH);

		_languages.put(HEBREW.getLanguageID(), HEBREW);

		_languages.put(CROATIAN.getLanguageID(), CROATIAN);

		_languages.put(HUNGARIAN.getLanguageID(), HUNGARIAN);

		_languages.put(ITALIAN.getLanguageID(), ITALIAN);

		_languages.put(HEBREW_IW.getLanguageID(), HEBREW_IW);

		_languages.put(HEBREW_IW_IL.getLanguageID(), HEBREW_IW_IL);

		_languages.put(JAPANESE.getLanguageID(), JAPANESE);

		_languages.put(KOREAN.getLanguageID(), KOREAN);

		_languages.put(DUTCH.getLanguageID(), DUTCH);

		_languages.put(NORWEGIAN.getLanguageID(), NORWEGIAN);

		_languages.put(POLISH.getLanguageID(), POLISH);

		_languages.put(PORTUGUESE.getLanguageID(), PORTUGUESE);

		_languages.put(BRASILIAN_PORTUGUESE.getLanguageID(),
				BRASILIAN_PORTUGUESE);

		_languages.put(ROMANIAN.getLanguageID(), ROMANIAN);

		_languages.put(RUSSIAN.getLanguageID(), RUSSIAN);

		_languages.put(SLOVAKIAN.getLanguageID(), SLOVAKIAN);

		_languages.put(SERBO_CROATIAN_YU.getLanguageID(), SERBO_CROATIAN_YU);

		_languages.put(SLOVENE.getLanguageID(), SLOVENE);

		_languages.put(SERBIAN.getLanguageID(), SERBIAN);

		_languages.put(SWEDISH.getLanguageID(), SWEDISH);

		_languages.put(THAI.getLanguageID(), THAI);

		_languages.put(TURKISH.getLanguageID(), TURKISH);

		_languages.put(CHINESE_TRAD_TAIWAN.getLanguageID(),
				CHINESE_TRAD_TAIWAN);

		_languages.put(CHINESE_TRAD_HONGKONG.getLanguageID(),
				CHINESE_TRAD_HONGKONG);

		_languages.put(CHINESE.getLanguageID(), CHINESE);

	}
}
