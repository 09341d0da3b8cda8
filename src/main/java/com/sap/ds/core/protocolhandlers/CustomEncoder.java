package com.sap.ds.core.protocolhandlers;

import com.sap.ds.core.logging.Logger;
import com.sap.tc.logging.Location;

import java.beans.Introspector;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Utility class to generate the XML representation of a Java object. The 
 * serialized form of the object is returned as a String. This 
 * generates Java 1.4 XMLEncoder compatible serialized XML 
 */

public class CustomEncoder {
	private static final Location location = Location
			.getLocation(CustomEncoder.class.getName());//location for logging purpose

	//character to entity mapping 
	protected static final byte[] AMP = "&amp;".getBytes();
	protected static final byte[] QUOTE = "&quot;".getBytes();
	protected static final byte[] LESS = "&lt;".getBytes();
	protected static final byte[] GREATER = "&gt;".getBytes();
	/**
	 * An XML parser turns a literal CR into LF, so CR is written as a character reference to
	 * survive decoding.
	 */
	protected static final byte[] CR = "&#13;".getBytes();
	protected static final byte[] APOS = "&apos;".getBytes();
	protected static final String ENCODING = "UTF-8";
	/**
	 * Reset at the start of each encode and appended to by every helper, so one instance cannot
	 * serve overlapping encode calls.
	 */
	private StringBuffer xmlCode = new StringBuffer();

	/**
	 * Generate the XML for the Java Object passed.
	 *  
	 * @param o : Object for which the XML code should be generated
	 * @return : String with the generated XML
	 */
	public String encode(Object o) {

		xmlCode = new StringBuffer(4096);

		try {
			// A null object gives "<null/>" alone, without the header or the <java> wrapper.
			if (o == null) { return "<null/>"; }

			// The header names XMLDecoder as the reading class, as XMLEncoder output does; its
			// encoding must stay in step with ENCODING.
			String xmlheader = "<?xml version=\"1.0\" encoding=\"UTF-8\"?> \n<java version=\"1.4.2_07\" class=\"java.beans.XMLDecoder\"> ";
			String className = o.getClass().getName(); //get the name of class
			xmlCode.append(xmlheader); //appending header of XML

			//Array needs special handling in XML generation when the object itself is an array.
			//Array type attributes are handled by makeAttributeEntry
			if (o.getClass().isArray()) {
				Class componentClass = o.getClass().getComponentType();//get the component class of the array
				int arrLen = Array.getLength(o);//get the array entries count
				String attrTypeName = componentClass.getName();

				xmlCode.append("\n<array class=\"");
				xmlCode.append(attrTypeName);
				xmlCode.append("\" length=\"");
				xmlCode.append(arrLen);
				xmlCode.append("\">"); //xml equivalent of array

				for (int i = 0; i < arrLen; i++) {//for each entry in array
					xmlCode.append("\n<void index=\"");
					xmlCode.append(i);
					xmlCode.append("\">");

					// opening tags generated for each type of elements for the array    
					if (isPrimitiveType(attrTypeName)) {
						xmlCode.append("\n<");
						xmlCode.append(attrTypeName);
						xmlCode.append(">");

						xmlCode.append(Array.get(o, i));

						xmlCode.append("</");
						xmlCode.append(attrTypeName);
						xmlCode.append(">");
					} else if (isWrapperClass(attrTypeName)) {
						//here we need null handling for wrapper classes
						if (Array.get(o, i) == null) {
							xmlCode.append("\n<null/>");
						} else {
							xmlCode.append("\n<");
							xmlCode.append(getBasicFromWrapper(attrTypeName));
							xmlCode.append(">");

							xmlCode.append(Array.get(o, i).toString());

							xmlCode.append("</");
							xmlCode.append(getBasicFromWrapper(attrTypeName));
							xmlCode.append(">");
						}
					} else if (attrTypeName.compareTo("java.lang.String") == 0) {//if element type of array is String
						if (Array.get(o, i) == null) {
							xmlCode.append("\n<null/>");
						} else {
							//escape the special characters like , < > & for strings
							String temp_string = Array.get(o, i).toString();

							temp_string = quoteCharacters(temp_string);

							xmlCode.append("\n<string>");

							xmlCode.append(temp_string);

							xmlCode.append("</string>");
						}
					} else {
						// always generate the object only when the array element is NOT null, if null, just generate the <null/> entry          
						makeClassEntry(Array.get(o, i), o.getClass()
								.getComponentType(), attrTypeName, true);
					}
					xmlCode.append("\n</void>");
				}
				xmlCode.append("\n</array>");
				xmlCode.append("\n</java>");
				String result = "";
				try {
					// Any failure leaves result as the empty string, which is then returned;
					// string contents have already been reduced to ASCII by quoteCharacters.
					result = new String(xmlCode.toString().getBytes(ENCODING));
				} catch (UnsupportedEncodingException e) {
					if (Logger.beLogged(300))
						Logger.log(300,
								location,

								" Failed to Encode Class "
										+ className
										+ ". Error occured while writing to the ByteArrayOutputStream.",
								"", e);
				}
				return result;
			}

			//we have handled arrays
			//Now process other java objects 
			Class ModelClass;
			// Classes from the bootstrap loader have no class loader, hence Class.forName for
			// them.
			if (o.getClass().getClassLoader() != null)//if we have custom class loader
				ModelClass = (o.getClass().getClassLoader()).loadClass(className);
			else
				//bootstrap classloader
				ModelClass = Class.forName(className);

			//special handling of string class here
			//if Object itself is a String
			if (className.compareToIgnoreCase("java.lang.String") == 0) {
				//escape the entries
				String temp_string = o.toString();

				temp_string = quoteCharacters(temp_string);

				xmlCode.append("\n <string>");

				xmlCode.append(temp_string);

				xmlCode.append("</string> ");
				xmlCode.append("\n</java>");
				String result = "";
				try {
					result = new String(xmlCode.toString().getBytes(ENCODING));
				} catch (UnsupportedEncodingException e) {
					if (Logger.beLogged(300))
						Logger.log(300,
								location,

								" Failed to Encode Class "
										+ className
										+ ". Error occured while writing to the ByteArrayOutputStream.",
								"", e);
				}
				return result;

			}
			//if Object itself is a wrapper class
			else if (isWrapperClass(className)) {
				if (o == null) {
					xmlCode.append("\n<null/>");

				} else {
					xmlCode.append("\n<");
					xmlCode.append(getBasicFromWrapper(className));
					xmlCode.append(">");

					xmlCode.append(o.toString());

					xmlCode.append("</");
					xmlCode.append(getBasicFromWrapper(className));
					xmlCode.append(">");

				}
				xmlCode.append("\n</java>");
				String result = "";
				try {
					result = new String(xmlCode.toString().getBytes(ENCODING));
				} catch (UnsupportedEncodingException e) {
					if (Logger.beLogged(300))
						Logger.log(300,
								location,
								" Failed to Encode Class "
										+ className
										+ ". Error occured while writing to the ByteArrayOutputStream.",
								"", e);
				}
				return result;

			}

			//if the attribute itself is an object, generate the attribute entries 
			makeClassEntry(o, ModelClass, className, false);
			xmlCode.append("\n</java>");
			String result = "";
			try {
				result = new String(xmlCode.toString().getBytes(ENCODING));
			} catch (UnsupportedEncodingException e) {
				if (Logger.beLogged(300))
					Logger.log(300,
							location,
							" Failed to Encode Class "
									+ className
									+ ". Error occured while writing to the ByteArrayOutputStream.",
							"", e);
			}
			return result;
		} catch (ClassNotFoundException clsNFExc) {
			Logger.simpleLog(500, location,
					"ClassNot FoundException occurred Reason {0}", "",
					"DS.ds_api.000006", clsNFExc, new Object[] { clsNFExc
							.getMessage() });

			return null;

		} catch (IllegalAccessException IllAccExc) {
			return null;

		} catch (InstantiationException InstExc) {
			return null;

		}

	}

	//maps primitive array type to "long", "float", "int" etc
	private String getPrimitiveType(String dataType) {
		// Maps a one-dimensional primitive array name such as "[I" to its element tag "int"; any
		// other name gives "NOT_PRIMITIVE".
		if (dataType.compareTo("[B") == 0) {
			return "byte";
		} else if (dataType.compareTo("[S") == 0) {
			return "short";
		} else if (dataType.compareTo("[I") == 0) {
			return "int";
		} else if (dataType.compareTo("[J") == 0) {
			return "long";
		} else if (dataType.compareTo("[F") == 0) {
			return "float";
		} else if (dataType.compareTo("[D") == 0) {
			return "double";
		} else if (dataType.compareTo("[C") == 0) {
			return "char";
		} else if (dataType.compareTo("[Z") == 0) {
			return "boolean";
		} else if (dataType.compareTo("[java.lang.String") == 0) {
			return "string";
		} else {
			return "NOT_PRIMITIVE";
		}
	}

	/**
	 * Maps a wrapper class name to the primitive tag XMLDecoder expects, e.g. "java.lang.Integer"
	 * to "int"; every caller checks isWrapperClass first, so "NOT_WRAPPER" is never written.
	 */
	private String getBasicFromWrapper(String dataType) {
		if (dataType.compareTo("java.lang.Boolean") == 0) {
			return "boolean";
		} else if (dataType.compareTo("java.lang.Byte") == 0) {
			return "byte";
		} else if (dataType.compareTo("java.lang.Short") == 0) {
			return "short";
		}

		else if (dataType.compareTo("java.lang.Integer") == 0) {
			return "int";
		} else if (dataType.compareTo("java.lang.Long") == 0) {
			return "long";
		} else if (dataType.compareTo("java.lang.Float") == 0) {
			return "float";
		} else if (dataType.compareTo("java.lang.Double") == 0) {
			return "double";
		} else if (dataType.compareTo("java.lang.Character") == 0) {
			return "char";
		} else {
			return "NOT_WRAPPER";
		}
	}

	private boolean isPrimitiveType(String dataType) {
		if ((dataType.compareTo("byte") == 0)
				|| (dataType.compareTo("short") == 0)
				|| (dataType.compareTo("int") == 0)
				|| (dataType.compareTo("long") == 0)
				|| (dataType.compareTo("float") == 0)
				|| (dataType.compareTo("double") == 0)
				|| (dataType.compareTo("char") == 0)
				|| (dataType.compareTo("boolean") == 0)) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isPrimitiveArrayType(String dataType) {
		if ((dataType.compareTo("[B") == 0) || (dataType.compareTo("[S") == 0)
				|| (dataType.compareTo("[I") == 0)
				|| (dataType.compareTo("[J") == 0)
				|| (dataType.compareTo("[F") == 0)
				|| (dataType.compareTo("[D") == 0)
				|| (dataType.compareTo("[C") == 0)
				|| (dataType.compareTo("[Z") == 0)
				|| (dataType.compareTo("[java.lang.String") == 0)) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isWrapperClass(String dataType) {
		if ((dataType.compareTo("java.lang.Boolean") == 0)
				|| (dataType.compareTo("java.lang.Byte") == 0)
				|| (dataType.compareTo("java.lang.Short") == 0)
				|| (dataType.compareTo("java.lang.Integer") == 0)
				|| (dataType.compareTo("java.lang.Long") == 0)
				|| (dataType.compareTo("java.lang.Float") == 0)
				|| (dataType.compareTo("java.lang.Double") == 0)
				|| (dataType.compareTo("java.lang.Character") == 0)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only fields declared by modelClass itself are examined, so inherited fields are skipped. A
	 * field is written only when that class also declares a getter ("get" + name, or "is" + name
	 * for a primitive boolean) and a "set" + name method, both matched without case; method order
	 * does not matter. Fields lacking either are left out without notice.
	 */
	private void makeClassEntry(Object obj, Class modelClass, String className,
			boolean isParentArray) throws IllegalAccessException,
			InstantiationException, SecurityException {
		//don't create entries for null objects
		if (obj == null) {
			xmlCode.append("\n<null/>");
			return;
		}
		xmlCode.append("\n<object class=\"");
		xmlCode.append(className);
		xmlCode.append("\">");

		Field[] allfields = modelClass.getDeclaredFields();
		for (int i = 0; i < allfields.length; i++) {

			Method getterMethod = null;
			String attrTypeName = allfields[i].getType().getName();
			String attrName = allfields[i].getName();
			boolean foundGet = false;
			boolean foundSet = false;
			// invoke is the first step of makeAttributeEntry, so a getter that throws writes
			// nothing and only that field is skipped.
			try {

				String actualAttrNameIs = new StringBuilder(attrName.length()
						+ "is".length()).append("is").append(attrName)
						.toString();
				String actualAttrNameGet = new StringBuilder(attrName.length()
						+ "get".length()).append("get").append(attrName)
						.toString();
				String actualAttrNameSet = new StringBuilder(attrName.length()
						+ "set".length()).append("set").append(attrName)
						.toString();

				//getting the getter method for the attribute
				Method[] methods = modelClass.getDeclaredMethods();
				
				for (int j = 0; j < methods.length; j++) {
					Method temp = methods[j];
					String methodName = temp.getName();

					if (attrTypeName.equalsIgnoreCase("boolean")) {
						if (methodName.equalsIgnoreCase(actualAttrNameIs)) {
							getterMethod = temp;
							foundGet = true;
						} else if (methodName.equalsIgnoreCase(actualAttrNameSet)) {
							foundSet = true;
						}
					} else if (methodName.equalsIgnoreCase(actualAttrNameGet)) {
						getterMethod = temp;
						foundGet = true;
					} else if (methodName.equalsIgnoreCase(actualAttrNameSet)) {
						foundSet = true;
					}
					if (foundGet && foundSet) { //found all necessary info, so make the xml code
						makeAttributeEntry(obj, allfields[i], getterMethod,
								attrTypeName, attrName);
						break;
					}
				}

			} catch (InvocationTargetException invTgtExc) {
			}
		}
		xmlCode.append("\n</object>");
	}

	private void makeAttributeEntry(Object obj, Field classAttr,
			Method getterMethod, String attrTypeName, String attrName)
			throws IllegalAccessException, InstantiationException,
			InvocationTargetException {

		Object fieldObj = getterMethod.invoke(obj, null);
		// a property holding a subtype of its declared type is written as the type it holds
		if (fieldObj != null && !isPrimitiveType(attrTypeName))
			attrTypeName = fieldObj.getClass().getName();

		//here we remove the get/is from method name and decapitalize
		String methodNameToBeAppended = "";
		// Only a primitive boolean field has the type name "boolean", matching the "is" prefix
		// chosen in makeClassEntry; e.g. "isActive" gives "Active" and "getCount" gives "Count".
		if (attrTypeName.equalsIgnoreCase("boolean")) {
			methodNameToBeAppended = getterMethod.getName().substring(2);
		} else {
			methodNameToBeAppended = getterMethod.getName().substring(3);
		}
		methodNameToBeAppended = getProperName(methodNameToBeAppended);
		// The property name comes from the getter, not the field, e.g. field "url" with getter
		// "getURL" is written as "URL".
		attrName = methodNameToBeAppended;

		//now construct the xml element for the attribute depending on its data type
		//This is primitive data type attribute
		if (isPrimitiveType(attrTypeName)) {
			xmlCode.append("\n<void property=\"");
			xmlCode.append(attrName);
			xmlCode.append("\">");
			//null handling in xml
			if (fieldObj == null) {
				xmlCode.append("\n<null/>");
			} else {
				xmlCode.append("\n<");
				xmlCode.append(attrTypeName);
				xmlCode.append(">");

				xmlCode.append(fieldObj.toString());

				xmlCode.append("</");
				xmlCode.append(attrTypeName);
				xmlCode.append(">");
			}

			xmlCode.append("\n</void>");
		} else if (attrTypeName.compareTo("java.lang.String") == 0) {//if the attribute is a string
			xmlCode.append("\n<void property=\"");
			xmlCode.append(methodNameToBeAppended);
			xmlCode.append("\">");
			if (fieldObj == null) {
				xmlCode.append("\n<null/>");

			} else {
				String temp_string = fieldObj.toString();

				temp_string = quoteCharacters(temp_string);

				xmlCode.append("\n<string>");

				xmlCode.append(temp_string);
				xmlCode.append("</string>");
			}

			xmlCode.append("\n</void>");
		} else if (isWrapperClass(attrTypeName)) {
			//The attribute itself is a wrapper class
			xmlCode.append("\n<void property=\"");
			xmlCode.append(attrName);
			xmlCode.append("\">");
			if (fieldObj == null) {
				xmlCode.append("\n<null/>");
			} else {
				xmlCode.append("\n<");
				xmlCode.append(getBasicFromWrapper(attrTypeName));
				xmlCode.append(">");

				xmlCode.append(fieldObj.toString());

				xmlCode.append("</");
				xmlCode.append(getBasicFromWrapper(attrTypeName));
				xmlCode.append(">");

			}
			xmlCode.append("\n</void>");
		}
		else if (attrTypeName.startsWith("[")) {
			// e.g. "[Lcom.x.Item;" becomes "com.x.Item"; primitive array names such as "[I" have
			// no ';' and stay as they are for getPrimitiveType.
			if (attrTypeName.endsWith(";"))
				attrTypeName = attrTypeName.substring(2, attrTypeName.length() - 1);//for object arrays like [Lpkg.Type; , this strips the leading "[L" and trailing ";"
			//The attribute is an array type

			//add the property opening
			xmlCode.append("\n<void property=\"");
			xmlCode.append(attrName);
			xmlCode.append("\">");

			if (fieldObj == null) {
				xmlCode.append("\n<null/>");
				xmlCode.append("\n</void>");

				return;
			}

			int arrLen = Array.getLength(fieldObj);//calling for any data type of array object

			if (isPrimitiveArrayType(attrTypeName)) {//class="int" like value
				xmlCode.append("\n<array class=\"");
				xmlCode.append(getPrimitiveType(attrTypeName));
				xmlCode.append("\" length=\"");
				xmlCode.append(arrLen);
				xmlCode.append("\">");
			} else {//its an array with elements of object type
				xmlCode.append("\n<array class=\"");
				xmlCode.append(attrTypeName);
				xmlCode.append("\" length=\"");
				xmlCode.append(arrLen);
				xmlCode.append("\">");
			}

			for (int i = 0; i < arrLen; i++) {

				xmlCode.append("\n<void index=\"");
				xmlCode.append(i);
				xmlCode.append("\">");

				// opening tags generated for each type of elements for the array    
				Object elemObj = Array.get(fieldObj, i);
				// Non-null elements are typed by their runtime class, so Integer or String values
				// in an Object[] still get the wrapper or string form; null elements keep the
				// declared name.
				String elemTypeName = (elemObj == null) ? attrTypeName : elemObj.getClass().getName();
				if (isPrimitiveArrayType(attrTypeName)) {
					xmlCode.append("\n<");
					xmlCode.append(getPrimitiveType(attrTypeName));
					xmlCode.append(">");

					xmlCode.append(Array.get(fieldObj, i));

					xmlCode.append("</");
					xmlCode.append(getPrimitiveType(attrTypeName));
					xmlCode.append(">");
				} else if (isWrapperClass(elemTypeName)) {
					//null handling for wrapper classes
					if (Array.get(fieldObj, i) == null) {
						xmlCode.append("\n<null/>");
					} else {
						xmlCode.append("\n<");
						xmlCode.append(getBasicFromWrapper(elemTypeName));
						xmlCode.append(">");

						xmlCode.append(Array.get(fieldObj, i).toString());

						xmlCode.append("</");
						xmlCode.append(getBasicFromWrapper(elemTypeName));
						xmlCode.append(">");
					}
				} else if (elemTypeName.compareToIgnoreCase("java.lang.String") == 0) {
					if (Array.get(fieldObj, i) == null) {
						xmlCode.append("\n<null/>");
					} else {
						String temp_string = Array.get(fieldObj, i).toString();
						temp_string = quoteCharacters(temp_string);
						xmlCode.append("\n <string>");

						xmlCode.append(temp_string);

						xmlCode.append("</string> ");
					}
				} else {
					// always generate the object only when the array element is NOT null, if null, just generate 
					// the <null/> entry          
					xmlCode.append("\n");
					// Fields come from the element's runtime class when it is non-null; a null
					// element only produces <null/>.
					makeClassEntry(elemObj, (elemObj == null) ? fieldObj.getClass()
							.getComponentType() : elemObj.getClass(), elemTypeName, true);
				}
				xmlCode.append("\n</void>");
			}
			xmlCode.append("\n</array>");
			xmlCode.append("\n</void>");
		} else {
			//The attribute itself is an Object.
			xmlCode.append("\n<void property=\"");
			xmlCode.append(attrName);
			xmlCode.append("\">");
			xmlCode.append("\n");
			// A null property value becomes <null/> inside the property element.
			makeClassEntry(fieldObj, (fieldObj == null) ? classAttr.getType() : fieldObj.getClass(),
					attrTypeName, false);
			xmlCode.append("\n</void>");
		}
	}

	/**
	 * decapitalize lowers the first character unless the first two are both upper case: "Count"
	 * gives "count", "URL" stays "URL".
	 */
	private String getProperName(String methodName) {
		return Introspector.decapitalize(methodName);
	}

	/*
	 * Utility method to find and replace the characters that cannot be used directly in the xml
	 */
	private String quoteCharacters(String stringToBeConverted) {

		// The result is ASCII only: characters below 128 are written as single bytes and all
		// others as hexadecimal references, e.g. 'é' becomes "&#xe9;". Each UTF-16 char is handled
		// on its own.
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		char[] characters = stringToBeConverted.toCharArray();
		char character;
		try {
			for (int i = 0; i < characters.length; i++) {
				character = characters[i];
				switch (character) {
				case '"':
					out.write(QUOTE);
					break;
				case '<':
					out.write(LESS);
					break;
				case '>':
					out.write(GREATER);
					break;
				case '&':
					out.write(AMP);
					break;
				case '\r':
					out.write(CR);
					break;
				case '\'':
					out.write(APOS);
					break;
				default:
					if (character < 128) {
						out.write(character);
					} else // convert non-ASCII characters to hex character references
					{
						String str = "&#x" + Integer.toHexString(character)
								+ ";";

						int len = str.length();
						for (int j = 0; j < len; j++) {
							out.write(str.charAt(j));
						}
					}

				}
			}
			return out.toString();

		} catch (Exception e) {
			if (Logger.beLogged(500)) {
				Logger.simpleLog(500, location,

				"Reason {0}", "", "DS.ds_api.000003", e, new Object[] { e
						.getMessage() });
			}
			// write(byte[]) is inherited from OutputStream and declared to throw IOException; any
			// failure gives null instead of the escaped text.
			return null;
		}

		finally {
			try {
				// Closing a ByteArrayOutputStream has no effect; the catch only meets the declared
				// IOException.
				out.close();
			} catch (IOException e) {
				if (Logger.beLogged(300)) {
					Logger
							.log(
									300,
									location,
									" Failed to close the ByteArrayOutputStream Reason "
											+ e.getMessage(), "", e);
				}
			}
		}

	}
}
