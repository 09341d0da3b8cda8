package com.sap.ds.env.repository.repositoryaccessor.databinders;

import com.sap.ds.core.logging.Logger;
import com.sap.tc.logging.Location;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Zip input stream that reads the properties stored under the ".properties" entry.
 * Here is the sample code:
 * 
 * [code]
 * InputStream is = new DsInputStream(inputStream);
 * if(is instanceof DsInputStream) {
 * 		final DsInputStream ctsIs = (DsInputStream) is;
 * 		properties = ctsIs.getProperties();
 * }
 * [/code]
 */
public class DsInputStream extends ZipInputStream {
	private Properties properties = null;
	private static Location location = Location.getLocation(DsInputStream.class.getName());
	
	public DsInputStream(InputStream in) {
		
		// buffered and marked, so that the entries are read again from the start after the search
		super(in = new BufferedInputStream(in));
		in.mark(Integer.MAX_VALUE);
		final ZipInputStream inputStream = new ZipInputStream(in);
		
		try {
			ZipEntry entry = inputStream.getNextEntry();
		
			// iterate over the entry to check if we have the properties file
			while(entry != null)  {
				final String entryName = entry.getName();
				if(".properties".equals(entryName)){
					ObjectInputStream objectIStream;
					boolean proceed = false;
					try {
						objectIStream = new ObjectInputStream(inputStream) {
							protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
								final String name = desc.getName();
								if (!Properties.class.getName().equals(name)
										&& !Hashtable.class.getName().equals(name)
										&& !String.class.getName().equals(name)) {
									throw new InvalidClassException(name, "Unexpected class in properties entry");
								}
								return super.resolveClass(desc);
							}
						};
						properties = (Properties) objectIStream.readObject();
					} catch (ClassNotFoundException e) {
						Logger.trace(100,location,"Properties file is corrupted " + e.getMessage(), "");
					} catch (IOException e) {
						Logger.trace(100,location,"Properties file is corrupted " + e.getMessage(), "");
						if(e instanceof StreamCorruptedException){
							proceed = true;	
						} else {
							throw e;
						}
					}
					
					if(proceed){
						// not a serialized object, read as plain properties
						properties = new Properties();
						properties.load(inputStream);	
					}
					break;
				}	
				entry = inputStream.getNextEntry();
			}
		} catch (IOException e1) {
			Logger.trace(100,location,"Properties file is corrupted " + e1.getMessage(), "");
		}
		try {
			in.reset();
		} catch (IOException e) {
			Logger.trace(100,location,"Stream cannot be read from the start " + e.getMessage(), "");
		}
	}
	
	/**
	 * 
	 * @return the properties from the properties file.
	 */
	public Properties getProperties(){
		return this.properties;
	}
}
