package com.sap.ds.nwdi.sdic.impl.repository;

import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.persistency.PersistencyType;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.env.model.ModelType;
import com.sap.ds.env.repository.services.Dependency;
import com.sap.ds.env.repository.services.RepositoryModel;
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
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class parses the default dependencies file
 */
class DefaultDependencyReader {

  /**
   * Keyed by model type name (default-dependencies file) or by the name element of a
   * development-component file; each value is an ArrayList of Dependency. parse replaces the whole
   * map.
   */
  private HashMap dependencyHashMap = new HashMap();
  /**
   * Stays null when the file is missing, when reading it fails, or for OS_FILESYSTEM; parse then
   * does nothing and the map stays empty.
   */
  private InputStream stream = null;

  private static final RepositoryLogger logger = new RepositoryLogger(DefaultDependencyReader.class.getName());
  
  /**
   * Constructor
   * @param location The directory in which the file resides
   * @param fileName The name of the file
   * @param persistencyType
   */
  DefaultDependencyReader(String location, String fileName, PersistencyType persistencyType) {
    // A PersistencyException is only logged, not thrown, so a failed read shows up later as an
    // empty result rather than as an error here.
    try {
      if (persistencyType == PersistencyType.CONFIG_MANAGER) {
        IFileSystem vfs = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(
            location);
        VirtualFile vfile = (VirtualFile) vfs.getFile(fileName);
        if (vfile != null) {
          stream = vfile.getContentsasInputStream();
        }
      }else if (persistencyType == PersistencyType.OS_FILESYSTEM) {
        //TODO: File based persistency
      }
    }catch (PersistencyException e) {
      Object[] paramters = { e.getMessage() };
      logger.simpleLogError(e, "DS.ds_rep.000000",
          "PersistencyException occurred : Reason : {0}", paramters);
    }
  }

  /** Constructor
   * @param stream
   */
  DefaultDependencyReader(InputStream stream) {
    this.stream = stream;
  }

  /**
   * Method to parse the default dependencies file

   * @throws ParseException In case of any parsing problem
   * @throws PersistencyException 
   */
  void parse() throws ParseException, PersistencyException {
    // A null stream is not an error: the method returns and the map stays as it was.
    if (stream != null) {
      try {
        DocumentBuilderFactory builderfact = DocumentBuilderFactory.newInstance();
        builderfact.setIgnoringComments(true);
        builderfact.setIgnoringElementContentWhitespace(true);
        // do not resolve external entities
        builderfact.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builderfact.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder fact = builderfact.newDocumentBuilder();
        Document doc = fact.parse(stream);
        // The root name is lowercased with Locale.ENGLISH, so the root match ignores case and does
        // not depend on the default locale. Any other root leaves the map unchanged.
        Element elem = doc.getDocumentElement();
        NodeList list = elem.getChildNodes();
        int modelTypes = 0;
        // check if the root node is default-dependencies
        if (elem.getNodeName().toLowerCase(Locale.ENGLISH).equals(
            DependencyNodes.DEFAULT_DEPENDENCIES_ROOT)) {
          dependencyHashMap = parseDefaultDependencies(list);
        } else if (elem.getNodeName().toLowerCase(Locale.ENGLISH).equals(
            DependencyNodes.DC_DEF_ROOT)) {
          // Parse the dependencies of the dc from the dc file
          dependencyHashMap = parseDcDefFile(list);
        }
      } catch (ParserConfigurationException e) {
        // All three parser failures are logged and rethrown as ParseException; the map is not
        // replaced in that case.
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
   * Gets the default dependencies for models of the given type
   * @param modelType
   * @return Default dependencies
   */
  Dependency[] getDefaultDependencies(ModelType modelType) {
    // Returns null, not an empty array, when the type has no entry. A type listed without
    // dependencies gives a zero-length array.
    Dependency[] dependencies = null;
    ArrayList list = (ArrayList) dependencyHashMap.get(modelType.getType());
    if (list != null) {
      dependencies = new Dependency[list.size()];
      list.toArray(dependencies);
    }
    return dependencies;
  }

  /**
   * The HashMap containing data on default dependencies for models and
   * dependencies explicitly defined from dc.def files
   * 
   * @return The dependencyHashMap
   */
  HashMap getAllDefaultDependencies() {
    // This is the live map, not a copy, so changes by callers are seen by this reader.
    return dependencyHashMap;
  }

  /**
   * Method to get the dependencies specified in the development component
   * definition file corresponding to the given development component
   * 
   * @param dcName
   *          The name of the development component for which dependencies have
   *          to be fetched
   * @return The dependencies specified in the development component definition
   *         files
   */
  Dependency[] getDependencies(String dcName) {
    Dependency[] dependencies = null;
    // Keyed by the name element of a development-component file, so this finds entries only after
    // such a file was parsed.
    ArrayList list = (ArrayList) dependencyHashMap.get(dcName);
    if (list != null) {
      dependencies = new Dependency[list.size()];
      list.toArray(dependencies);
    }
    return dependencies;
  }

  /**
   * This method parses the dcdef file and makes a list of the dependencies
   * specified in it
   * 
   * @param list
   *          List of nodes below the root node of the xml
   * @return The temp HashMap containing the dependencies list and the references of the dc
   */
  private HashMap parseDcDefFile(NodeList list) {
    // Dependencies are appended to the list of the most recent name element, so name must come
    // first. A repeated name starts a new empty list and drops what was collected under it.
    HashMap temp = new HashMap();
    String modelName = "";
    for (int i = 0; i < list.getLength(); i++) {
      // 1 is Node.ELEMENT_NODE; text, including whitespace between tags, is skipped.
      if (list.item(i).getNodeType() == 1) {
        String nodeName = list.item(i).getNodeName().toLowerCase(Locale.ENGLISH);
        if (nodeName.equals(DependencyNodes.MODEL_NAME)) {
          modelName = getNodeValue(list.item(i));
          temp.put(modelName, new ArrayList());
        } else if (nodeName.equals(DependencyNodes.DEPENDENCIES)) {
          // Gets all the dependency data for the dc
          temp.put(modelName, getModelDependencies(list.item(i), (ArrayList) temp.get(modelName)));
        }
      }
    }
    return temp;
  }

  /**
   * This method parses the default dependencies file and makes a list of the default dependencies
   * specified in it
   * @param list - List of nodes below the root node of the xml
   * @return Parsed default dependencies
   */
  private HashMap parseDefaultDependencies(NodeList list) {
    // Each model-type element contributes one entry. A later model-type with the same name
    // replaces the earlier list.
    HashMap temp = new HashMap();
    
    for (int i = 0; i < list.getLength(); i++) {
      if (list.item(i).getNodeType() == 1) {
        // Validate the node name
        if (list.item(i).getNodeName().toLowerCase(Locale.ENGLISH).equals(
            DependencyNodes.MODEL_TYPE)) {
          // set the value of the nodes at the next level
          NodeList modelDetails = list.item(i).getChildNodes();
          // Reset for every model-type, so a dependencies element is never filed under the name of
          // a previous model-type.
          String modelName = "";
          for (int k = 0; k < modelDetails.getLength(); k++) {
            // Validate the node name
            if ((modelDetails.item(k).getNodeType() == 1)
                && (modelDetails.item(k).getNodeName().toLowerCase(Locale.ENGLISH).equals(
                    DependencyNodes.MODEL_TYPE_NAME))) {
              // name of the model type
              modelName = getNodeValue(modelDetails.item(k));
              temp.put(modelName, new ArrayList());
            } else if ((modelDetails.item(k).getNodeType() == 1)
                && (modelDetails.item(k).getNodeName().toLowerCase(Locale.ENGLISH).equals(
                    DependencyNodes.DEPENDENCIES))) {
              // Gets all the dependency data for a model type
              temp.put(modelName, getModelDependencies(modelDetails.item(k),
                  (ArrayList) temp.get(modelName)));
            }
          }
        }
      }
    }
    return temp; 

  }

  /**
   * Gets all the dependency data for a model type from the dependencies node
   * 
   * @param dependenciesNode
   *          "Dependencies" node which contains the dependency information for
   *          a model type
   * @param temp 
   * @return Parsed dependencies
   */
  private ArrayList getModelDependencies(Node dependenciesNode, ArrayList temp) {
    // Appends to the given list in place and returns that same list.
    NodeList list = dependenciesNode.getChildNodes();
    for (int i = 0; i < list.getLength(); i++) {
      // check if the node is a valid dependency node
      if (list.item(i).getNodeType() == 1) {
        // Get the dependency from the node
        temp.add(getModelDependency(list.item(i)));
      }
    }
    return temp;
  }

  /**
   * Gets the development component dependency information corresponding to a
   * single dependency tag from the default dependencies or the dependency
   * definition file.
   * 
   * @param dependencyNode
   *          The dependency node
   * @return Repository dependency
   */
  private Dependency getModelDependency(Node dependencyNode) {
    // Unlike the outer elements, child names here are compared case-sensitively, so at-build-time
    // must be written exactly as in DependencyNodes.
    NodeList list = dependencyNode.getChildNodes();
    Dependency dependency = null;

    // Default values for the dependency
    String dcName = "";
    String dcVendor = "";
    String publipartName = "";
    boolean isBuildTimeDependency = false;
    // Design time is the only kind on by default. An at-design-time element turns it off, while
    // the other three at- elements turn their kind on.
    boolean isDesignTimeDependency = true;
    boolean isDeployTimeDependency = false;
    boolean isRunTimeDependency = false;
    // Stays null unless at-runtime carries a qualifier attribute.
    String runtimeQualifier = null;

    // Iterate through the child nodes of the dependency (dc-ref, pp-ref, at-...)
    for (int i = 0; i < list.getLength(); i++) {
      // Validate the node
      if (list.item(i).getNodeType() == 1) {
        // Get the name of the node
        String nodeName = list.item(i).getNodeName();
        if (nodeName.equals(DependencyNodes.DC_REFERENCE)) {
          // A missing dc-ref, or a missing name or vendor inside it, leaves the empty string as
          // the value.
          NodeList dcDetails = list.item(i).getChildNodes();
          for (int j = 0; j < dcDetails.getLength(); j++) {
            if (dcDetails.item(j).getNodeType() == 1) {
              if (dcDetails.item(j).getNodeName().equals(DependencyNodes.DC_NAME))
                dcName = getNodeValue(dcDetails.item(j));
              else if (dcDetails.item(j).getNodeName().equals(DependencyNodes.DC_VENDOR))
                dcVendor = getNodeValue(dcDetails.item(j));
            }
          }
        } else if (nodeName.equals(DependencyNodes.PUBLICPART_REFRENCE)) {
          publipartName = getNodeValue(list.item(i));
        } else if (nodeName.equals(DependencyNodes.DEPLOY_TIME_DEPENDENCY)) {
          isDeployTimeDependency = true;
        } else if (nodeName.equals(DependencyNodes.BUILD_TIME_DEPENDENCY)) {
          isBuildTimeDependency = true;
        } else if (nodeName.equals(DependencyNodes.DESIGN_TIME_DEPENDENCY)) {
          isDesignTimeDependency = false;
        } else if (nodeName.equals(DependencyNodes.RUN_TIME_DEPENDENCY)) {
          isRunTimeDependency = true;
          NamedNodeMap attributes = list.item(i).getAttributes();
          if (attributes != null && attributes.getNamedItem(DependencyNodes.QUALIFIER) != null) {
            runtimeQualifier = attributes.getNamedItem(DependencyNodes.QUALIFIER).getNodeValue();
          }
        }
      }
    }
    RepositoryModel repositoryModel = new RepositoryModel(dcName, dcVendor);
    // An absent, empty or whitespace-only pp-ref selects the constructor without a public part.
    if (publipartName == null || publipartName.trim().equals("")) { // $JL-NULL$
      dependency = new Dependency(repositoryModel.getScName(), repositoryModel.getScVendor(),
          repositoryModel.getName(), repositoryModel.getDcVendor());
    } else {
      dependency = new Dependency(repositoryModel.getScName(), repositoryModel.getScVendor(),
          repositoryModel.getName(), repositoryModel.getDcVendor(), publipartName);
    }
    dependency.setDependencyKind(isBuildTimeDependency, isDeployTimeDependency, isDesignTimeDependency,isRunTimeDependency);
    dependency.setRuntimequalifier(runtimeQualifier);
    return dependency;
  }

  /**
   * Method to get the value of a node
   * 
   * @param node
   *          Node whose value is required
   * @return Value contained in the node
   */
  private String getNodeValue(Node node) {
    NodeList list = null;
    // The last direct text child wins, and it is not trimmed. CDATA sections have another node
    // type and are ignored, so an element holding only CDATA yields "".
    String nodeValue = "";

    list = node.getChildNodes();
    for (int j = 0; j < list.getLength(); j++) {
      // Go for the nodes, which have a text node as the child node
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
   * This class contains the constants of the tag names, which are used while
   * parsing the dependencies information
   */
  private static class DependencyNodes {

    /**
     * Constants compared with lowercased names (root, model-type, name, dependencies) must stay
     * lowercase or they never match. The three "name" constants are told apart only by where the
     * element is nested.
     */
    private static final String DEFAULT_DEPENDENCIES_ROOT = "default-dependencies";

    private static final String MODEL_TYPE = "model-type";

    private static final String MODEL_TYPE_NAME = "name";

    private static final String DEPENDENCY = "dependency";

    private static final String DC_REFERENCE = "dc-ref";

    private static final String DC_NAME = "name";

    private static final String DC_VENDOR = "vendor";

    private static final String PUBLICPART_REFRENCE = "pp-ref";
    
    private final static String DESIGN_TIME_DEPENDENCY = "at-design-time";

    private final static String BUILD_TIME_DEPENDENCY = "at-build-time";

    private final static String DEPLOY_TIME_DEPENDENCY = "at-deploy-time";

    private final static String RUN_TIME_DEPENDENCY = "at-runtime";
    
    private final static String QUALIFIER = "qualifier";

    private final static String DEPENDENCIES = "dependencies";

    private final static String MODEL_NAME = "name";

    private final static String DC_DEF_ROOT = "development-component";

  }
}
