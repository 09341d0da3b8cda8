/*
 * Reads the name attribute of the root element of a package.xml stream. load must be called before
 * getPackageName: without it, or with a null stream, the name stays null; after load it is "" when
 * parsing fails or the attribute is missing, or else the attribute value.
 */
package com.sap.ds.core.container.handler.resources;

import com.sap.ds.core.logging.Logger;
import com.sap.tc.logging.Location;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class PackageDescriptor {
	private static final Location location = Location.getLocation(PackageDescriptor.class.getName());
	
	private boolean isResourceAvailable = false;
	private String packageName;
	/**
	 * The stream is read during parse but never closed here; closing it is left to the caller.
	 */
	private InputStream packageFileContents;
	
	
	public PackageDescriptor(InputStream packageDescriptor){
		this.packageFileContents = packageDescriptor;
	}
	
	/**
	 * A null stream skips both steps, so packageName remains null rather than "".
	 */
	public void load(){
		if (packageFileContents != null){
			init();
			parse();
		}
	}
	
	public String getPackageName(){
		return packageName;
	}
	
	/**
	 * Parse errors are logged and swallowed, so callers only see the effect through an empty
	 * package name.
	 */
	private void parse(){
	  DocumentBuilderFactory builderfact = DocumentBuilderFactory.newInstance();
	  
	  builderfact.setIgnoringComments(true);
	  builderfact.setIgnoringElementContentWhitespace(true);
	  // Entity references are left unexpanded, which goes with the external-entity features
	  // disabled below.
	  builderfact.setExpandEntityReferences(false);
	  
	  DocumentBuilder fact = null;
	  Document doc = null;

		  try{					
				// no external entities or DTDs are resolved
				builderfact.setFeature("http://xml.org/sax/features/external-general-entities", false);
				builderfact.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				builderfact.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				fact = builderfact.newDocumentBuilder();				
				doc = fact.parse(packageFileContents);				
				// For example, a root element <package name="com.x.res"> yields "com.x.res"; a
				// root without that attribute yields "" by DOM's getAttribute rule.
				Element elem = doc.getDocumentElement();		
				
				packageName = elem.getAttribute("name");			
				
			}catch(ParserConfigurationException e){
				Object[] param = new Object[]{e.getMessage()};
			    Logger.simpleLog( 500, location,"Parser Configuration Exception caught while parsing contents. {0}", "", "DS.ds_core.000008", e,param);	
			}
			catch(SAXException e){
				Object[] param = new Object[]{e.getMessage()};
			    Logger.simpleLog( 500, location,"Sax Exception caught while parsing contents. {0}", "", "DS.ds_core.000009", e,param);	
				}
			catch(IOException e){
				Object[] param = new Object[]{e.getMessage()};
			    Logger.simpleLog( 500, location,"IO Exception caught while parsing contents. {0}", "", "DS.ds_core.000010", e,param);	
			}				
	}
	
	/**
	 * Sets "" before parsing so a failed parse leaves an empty name rather than null.
	 */
	private void init(){
		packageName = "";
	}
}
