package com.sap.ds.nwdi.sdic.impl.repository;

import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.persistency.PersistencyType;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.nwdi.sdic.exceptions.ParseException;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class is for parsing the default root package names of the models from a
 * configuration file.
 */
public class DefaultPackageReader {

  /**
   * Model type name mapped to an ArrayList of package name strings. parse adds to this map and
   * does not replace it.
   */
  private HashMap defaultPackages = new HashMap();

  private InputStream stream = null;

  private static final RepositoryLogger logger = new RepositoryLogger(DefaultPackageReader.class.getName());
  
  /**
   * Constructor
   * 
   * @param location
   * @param fileName
   * @param persisencyType
   */
  public DefaultPackageReader(String location, String fileName, PersistencyType persisencyType){
    // A PersistencyException is only logged; the stream stays null, and parse then leaves the map
    // empty.
    try {
      if (persisencyType == PersistencyType.CONFIG_MANAGER) {
        IFileSystem vfs = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(
            location);
        VirtualFile vfile = (VirtualFile) vfs.getFile(fileName);
        if (vfile != null) {
          stream = vfile.getContentsasInputStream();
        }
      }else if (persisencyType == PersistencyType.OS_FILESYSTEM) {
        //TODO: File based persistency
      }
    }catch (PersistencyException e) {
      Object[] paramters = { e.getMessage() };
      logger.simpleLogError(e, "DS.ds_rep.000000",
          "PersistencyException occurred : Reason : {0}", paramters);
    }
  }

  /**
   * Constructor
   * 
   * @param stream
   */
  public DefaultPackageReader(InputStream stream) {
    // This reader only holds the stream; parse reads from it.
    this.stream = stream;

  }

  /**
   * Returns the HashMap containing the package names
   * 
   * @return Default packages
   */
  public HashMap getDefaultPackages() {
    // This is the live map, not a copy, so changes by callers are seen by this reader.
    return defaultPackages;
  }

  /**
   * Does the parsing of the file to find the package names
   * 
   * @throws ParseException
   */
  public void parse() throws ParseException {
    // Without a stream there is nothing to parse, and the map stays as it was.
    if (stream != null) {
      try {

        // get the ready to use DocumentBuilderFactory
        DocumentBuilderFactory builderfact = DocumentBuilderFactory.newInstance();
        builderfact.setIgnoringComments(true);
        builderfact.setIgnoringElementContentWhitespace(true);
        // do not resolve external entities
        builderfact.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builderfact.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

        // create the documentBuilder
        DocumentBuilder fact = builderfact.newDocumentBuilder();
        Document doc = fact.parse(stream);

        // The root name and the model-type name are lowercased with Locale.ENGLISH, so matching
        // ignores case independently of the default locale. Any other root adds nothing.
        Element elem = doc.getDocumentElement();
        NodeList list = elem.getChildNodes();

        // check if the root node is "default-packages"
        if (elem.getNodeName().toLowerCase(Locale.ENGLISH).equals(
            PackageDescriptorNodes.DEFAULT_PACKAGES_ROOT)) {
          for (int i = 0; i < list.getLength(); i++) {
            if (list.item(i).getNodeType() == 1) {
              String nodeName = list.item(i).getNodeName().toLowerCase(Locale.ENGLISH);
              // look for the model-type element
              if (nodeName.equals(PackageDescriptorNodes.MODEL_TYPE)) {
                // get the package names for the model type
                gatherPackageNames(list.item(i).getChildNodes());
              }
            }
          }
        }
      } catch (ParserConfigurationException e) {
        // Parser failures are logged and rethrown as ParseException.
        ParseException parseException = new ParseException(e);
        Object[] parameter = { e.getMessage() };
        logger.simpleLogError(e, "DS.ds_rep.000052",
            "ParserConfigurationException occurred while building a new documentbuilder. Reason: {0}",
            parameter);
        throw parseException;
      } catch (SAXException e) {
        ParseException parseException = new ParseException(e);
        Object[] parameter = { e.getMessage() };
        logger.simpleLogError(e, "DS.ds_rep.000053",
            "SAXException occurred while building a new documentbuilder. Reason: {0}", parameter);
        throw parseException;
      } catch (IOException e) {
        ParseException parseException = new ParseException(e);
        Object[] parameter = { e.getMessage() };
        logger.simpleLogError(e, "DS.ds_rep.000054",
            "IOException occurred while building a new documentbuilder. Reason: {0}", parameter);
        throw parseException;
      }
    }
  }

  /**
   * This method extracts the names of the packages
   * 
   * @param modelTypeDetails
   *          List of nodes which describe the details of the model type
   *          containing package names
   */
  private void gatherPackageNames(NodeList modelTypeDetails) {
    // A packagename must follow a name element inside the same model-type, because it is added to
    // that name's list. A repeated name starts a new empty list. modelName is reset for every
    // model-type.
    String modelName = "";
    for (int k = 0; k < modelTypeDetails.getLength(); k++) {
      if (modelTypeDetails.item(k).getNodeType() == 1) {
        String nodeName = modelTypeDetails.item(k).getNodeName().toLowerCase(Locale.ENGLISH);
        if (nodeName.equals(PackageDescriptorNodes.MODEL_TYPE_NAME)) {
          modelName = getNodeValue(modelTypeDetails.item(k));
          // Add the name and a new list to the map
          defaultPackages.put(modelName, new ArrayList());
        } else if (nodeName.equals(PackageDescriptorNodes.PACKAGE_NAME)) {
          // Get the corresponding value of the list
          ArrayList list = (ArrayList) defaultPackages.get(modelName);
          // Add the package name to the list
          list.add(getNodeValue(modelTypeDetails.item(k)));
        }
      }
    }
  }

  /**
   * This method extracts the value of a node
   * 
   * @param node
   *          Node whose value is to be extracted
   * @return Value of the node
   */
  private String getNodeValue(Node node) {
    // The last direct text child wins, and it is not trimmed. An element with no text, or only
    // CDATA, yields "".
    NodeList list = null;
    String nodeValue = "";

    list = node.getChildNodes();
    for (int j = 0; j < list.getLength(); j++) {
      // ensure that we are dealing with the text node
      if (list.item(j).getNodeType() == Node.TEXT_NODE) {
        nodeValue = list.item(j).getNodeValue();
        if (nodeValue == null) {
          nodeValue = "";
        }
      }
    }
    return nodeValue;
  }

  /**
   * This class contains the constants of the tag/attribute names, which are
   * used while parsing the default root package names
   */
  private static class PackageDescriptorNodes {

    /**
     * Element names are lowercased before comparison, so these values must stay lowercase.
     */
    private static final String DEFAULT_PACKAGES_ROOT = "default-packages";

    private static final String MODEL_TYPE = "model-type";

    private static final String MODEL_TYPE_NAME = "name";

    private static final String PACKAGE_NAME = "packagename";
  }
}
