/*
 * Converts broadcast events to and from byte arrays for cluster messages. encode serializes the
 * event's parameter Properties, with the event name added under IDENTIFIER. decode reads back a
 * Properties object and resolves only java.* classes, primitive types and arrays of them. It
 * reports read failures inside the returned Properties instead of throwing them. For any message
 * type other than BROADCAST_EVENT_MESSAGE_TYPE, both methods return null.
 */
package com.sap.ds.core.processor.impl;

import com.sap.ds.core.eventing.IEvent;
import com.sap.ds.core.logging.Logger;
import com.sap.tc.logging.Location;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Properties;

public class Message {
	
	private static Location location = Location.getLocation(Message.class.getName());
	
	public static final int BROADCAST_EVENT_MESSAGE_TYPE = 1;

	public static final String IDENTIFIER = "DEVSERVER_EVENTNAME";

	Message() {

	}

	public static byte[] encode(int messageType, Object object)
			throws IOException {

		if (messageType == BROADCAST_EVENT_MESSAGE_TYPE) {

			// Write Properties into Bytematrix

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream outStream = new ObjectOutputStream(bos);
			Properties prop = ((IEvent) object).getParameters();

			// An event without parameters gets a fresh Properties that carries only its name.
			if (prop == null) {

				prop = new Properties();
			}

			// The name is written into the Properties object taken from the event; receivers
			// remove it again before they rebuild the event.
			prop.setProperty(IDENTIFIER, ((IEvent) object).getName());
			outStream.writeObject(prop);
			outStream.flush();
			// Closing the stream pushes all buffered serialization data into bos before its bytes
			// are taken.
			outStream.close();
			bos.flush();
			bos.close();

			byte[] message = bos.toByteArray();
			return message;

		}
		return null;

	}

	public static Object decode(int messageType, byte[] message, int headerOffset) throws IOException, ClassNotFoundException {

		if (messageType == BROADCAST_EVENT_MESSAGE_TYPE) {
			Properties prop = null;

			// Used only when the stream holds a null object; receivers treat the name "unknown" as
			// no event.
			String eventName = "unknown";

			try {

				ObjectInputStream istream = new ObjectInputStream(
						new ByteArrayInputStream(message)) {
					protected Class<?> resolveClass(ObjectStreamClass desc)
							throws IOException, ClassNotFoundException {
						// A rejected class throws InvalidClassException, which is an IOException,
						// so the catch below turns it into Properties holding only an "Exception"
						// entry.
						if (!isPlatformClass(desc.getName())) {
							throw new InvalidClassException(desc.getName(),
									"class not permitted in event message");
						}
						return super.resolveClass(desc);
					}

					protected Class<?> resolveProxyClass(String[] interfaces)
							throws IOException, ClassNotFoundException {
						// Dynamic proxy classes are refused in every case, whatever interfaces
						// they name.
						throw new InvalidClassException("proxy",
								"class not permitted in event message");
					}
				};
				// Any other object type raises ClassCastException, which is handled below just
				// like a read failure.
				prop = (Properties) istream.readObject();

				if (prop == null) {
					
					prop = new Properties();
					prop.put(IDENTIFIER, eventName);

				}

			} catch (IOException e) {
				
				Logger.simpleTrace(500, location, "{0}", "", "DS.ds_core.000035", e,
						new Object[] { e.getMessage() });

				// This result has no IDENTIFIER entry, so the listener fires no event for it.
				prop = new Properties();
				prop.put("Exception", e);

			} catch (ClassCastException e) {
				
				Logger.simpleTrace(500, location, "{0}", "", "DS.ds_core.000035", e,
						new Object[] { e.getMessage() });
				prop = new Properties();
				prop.put("Exception", e);

			}

			return prop;

		}
		return null;

	}

	private static boolean isPlatformClass(String className) {
		String name = className;
		// Strips array markers, so "[I" becomes "I", which has length 1 and is accepted as
		// primitive; "[Ljava.lang.String;" becomes "java.lang.String" and is accepted; "com.x.Foo"
		// is refused.
		while (name.startsWith("[")) {
			name = name.substring(1);
		}
		if (name.length() == 1) {
			return true;
		}
		if (name.startsWith("L") && name.endsWith(";")) {
			name = name.substring(1, name.length() - 1);
		}
		return name.startsWith("java.");
	}

}
