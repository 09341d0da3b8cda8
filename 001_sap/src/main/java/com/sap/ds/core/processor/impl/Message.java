/*
 * Turns a broadcast event into a byte array with Java serialization and back into a Properties
 * table. encode stores the event's name among the event's parameters under IDENTIFIER and
 * serializes the whole Properties. decode reads that table back, so the receiver finds the event
 * name and its parameters in one place. Both methods act only on BROADCAST_EVENT_MESSAGE_TYPE and
 * return null for any other type.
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
import java.util.Hashtable;
import java.util.Properties;

/**
 * Message Class enabling serialization of events
 * 
 *  
 */
public class Message {
	/**
	 * Trace location for the read failures logged in decode.
	 */
	private static Location location = Location.getLocation(Message.class.getName());
	
	/**
	 * Broadcast message type
	 * 
	 */
	public static final int BROADCAST_EVENT_MESSAGE_TYPE = 1;
	
	/**
	 * Identifier for the Name of the Broadcast
	 *  
	 */
	public static final String IDENTIFIER = "DEVSERVER_EVENTNAME";

	/**
	 * Package-private and empty; the class is used through its static methods.
	 */
	Message() {

	}

	/**
	 * Method for encoding the message
	 * 
	 * @param messageType
	 * @param object
	 * @return
	 * @throws IOException
	 */
	public static byte[] encode(int messageType, Object object) throws IOException {
		
		byte[] message;
		// For any other type null is returned without touching object. For this type object must
		// be an IEvent, or the cast throws ClassCastException.
		if (messageType == BROADCAST_EVENT_MESSAGE_TYPE) {
		
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream outStream = new ObjectOutputStream(bos);
			Properties prop = ((IEvent)object).getParameters();
			if(prop == null)
				prop = new Properties();
			
			// The name goes into the same table as the parameters, so a parameter already stored
			// under IDENTIFIER is replaced by the event name.
			prop.setProperty(IDENTIFIER,((IEvent)object).getName());

			outStream.writeObject(prop);
			outStream.flush();
			// Closing the object stream drains its buffered block data into bos before the bytes
			// are taken.
			outStream.close();
			bos.flush();
			bos.close();
			message = bos.toByteArray();
			return message;
		}
		return null;
	}

	/**
	 * Decode the message
	 * 
	 * @param messageType
	 * @param message
	 * @param headerOffset
	 * @return
	 * @throws IOException
	 * @throws ClassNotFoundException 
	 */
	public static Object decode(int messageType, byte[] message, int headerOffset) throws IOException, ClassNotFoundException {
		
		if (messageType == BROADCAST_EVENT_MESSAGE_TYPE) {
			Properties prop;
			// Name used only when the stream holds a serialized null.
			String eventName = "unknown";
			try{
				// Only Properties and its superclass Hashtable may be resolved. Any other class
				// named in the stream fails with InvalidClassException, which is an IOException
				// and so lands in the first catch below.
				ObjectInputStream istream = new ObjectInputStream(new ByteArrayInputStream(message)) {
					protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						String name = desc.getName();
						if (!Properties.class.getName().equals(name)
								&& !Hashtable.class.getName().equals(name)) {
							throw new InvalidClassException(name, "Unexpected class in event message");
						}
						return super.resolveClass(desc);
					}
				};
			
				// A stream holding a plain Hashtable passes resolveClass but fails this cast,
				// which reaches the ClassCastException handler.
				prop = (Properties)istream.readObject();
				// A serialized null decodes to a table whose only entry is IDENTIFIER mapped to
				// "unknown".
				if(prop == null){
					prop = new Properties();
					prop.put(IDENTIFIER,eventName);
				}
			}
			catch(IOException e){
				Logger.simpleTrace(500, location, "IOEXception occurred Reason :{0}", "",
    						"DS.vds_core.000053", e, new Object[]{e.getMessage()});	
				
				// Read failures are not rethrown. The caller gets a table holding the exception
				// under the key "Exception" and no IDENTIFIER entry. ClassNotFoundException is not
				// caught here and propagates to the caller.
				prop = new Properties();
				prop.put("Exception",e);
			}
			catch(ClassCastException e)
			{
				Logger.simpleTrace(500, location, "ClassCastException occurred Reason :{0}", "",
	    						"DS.vds_core.000054", e, new Object[]{e.getMessage()});
				prop = new Properties();
				prop.put("Exception",e);
			}

			return prop;
		}
		return null;
	
	}
}
