/*
 * Reads an XML operation call from the HTTP request body, turns it into a ServiceOperation with
 * typed input parameters, and writes the operation's result back as XML text. processRequest
 * parses the body and then walks the DOM with visitAllNodes. visitAllNodes recurses through nested
 * operation, parameter, value and val elements and converts each one to a Java value. It builds
 * custom objects through CustomDataFactory and arrays through getArray. Each parameter's value
 * goes into the instance list objectsToSend, which processRequest copies into the operation and
 * then replaces with an empty list. processResponse encodes the output value and strips its XML
 * envelope before writing it.
 */
package com.sap.ds.core.protocolhandlers;

import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.exceptions.DevserverResourceAccessor;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.types.CustomDataFactory;
import com.sap.ds.core.types.IObjectInfo;
import com.sap.ds.core.types.Parameter;
import com.sap.ds.core.types.ServiceOperation;
import com.sap.tc.logging.Location;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Both processing methods read the servlet request or response from the inherited _Request, so it
 * has to be set before either runs.
 */
public class DefaultProtocolHandler extends AbstractProtocolHandler {
    private static final Location location = Location.getLocation(DefaultProtocolHandler.class.getName());

    @Override
    public ServiceOperation processRequest() {
        String applicationName = "";
        HttpServletRequest req = _Request.getRequest();
        InputStream stream = null;
        String service = "";
        Document doc = null;
        ServiceOperation operation = null;
        try {
            // If reading fails, stream stays null, so builder.parse throws
            // IllegalArgumentException, which the outer catch logs.
            stream = req.getInputStream();
        } catch (IOException e) {
            Logger.simpleLog(500, location, "IOException occurred Reason :{0}", "",
                    "DS.ds_api.000007", e, new Object[] { e.getMessage() });
        }
        try {
            DocumentBuilderFactory fact = DocumentBuilderFactory.newInstance();
            fact.setNamespaceAware(false);
            fact.setIgnoringComments(true);
            fact.setIgnoringElementContentWhitespace(true);
            // request XML comes from the client, so external entities and DTDs are not resolved
            fact.setFeature("http://xml.org/sax/features/external-general-entities", false);
            fact.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            fact.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            fact.setExpandEntityReferences(false);
            DocumentBuilder builder = fact.newDocumentBuilder();
            doc = builder.parse(stream); // THIS LINE WILL PARSE XML REQUEST

            if (doc.getDocumentElement().getNodeName().equalsIgnoreCase("operation")) {
                operation = new ServiceOperation();
                String opname = doc.getDocumentElement().getAttribute("name");
                String sname = doc.getDocumentElement().getAttribute("service");
                operation.setName(opname);
                operation.setServiceName(sname);
                // The application name qualifies custom class names when objects and arrays are
                // built. If this lookup throws, the outer catch logs it and the operation is
                // returned without parameters.
                applicationName = DevelopmentServer.getInstance().getRuntime().getServiceLocator().getService(sname)
                        .getServiceDescription().getApplicationName();
                NodeList listofparams = doc.getDocumentElement().getChildNodes();
                if (listofparams != null) {
                    Parameter[] params = new Parameter[listofparams.getLength()];
                    try {
                        // The walk starts at the document node rather than the root, so the root
                        // element goes through the operation branch and each of its parameter
                        // children appends one value to objectsToSend. A ServiceException is
                        // logged and the values gathered so far are still used.
                        visitAllNodes(doc, 0, applicationName);
                    } catch (ServiceException e) {
                        Logger.simpleLog(500, location, "ServiceNotFoundException occurred Reason (0)", "",
                                "DS.ds_api.000001", e, new Object[] { e.getMessage() });
                        if (doc != null) {
                            Logger.simpleTrace(100, location, "-----Debug Info------\n"
                                    + "Document : " + doc.getNodeValue(), "", null);
                        }
                    }
                    // Builds one Parameter per collected value, in the document order of the
                    // parameter elements.
                    params = new Parameter[objectsToSend.size()];
                    for (int i = 0; i < objectsToSend.size(); i++) {
                        params[i] = new Parameter();
                        if (doc.getDocumentElement().getNodeName().equalsIgnoreCase("operation")) {
                        }
                        params[i].setValue(objectsToSend.get(i));
                    }

                    // Replaces the shared list so that values from this request are not carried
                    // into the next call on the same instance.
                    objectsToSend = new ArrayList();
                    operation.setInputParameters(params);
                }
            }
        } catch (Exception e) {
            Logger.simpleLog(500, location, "Reason {0}", "", "DS.ds_api.000003", e, new Object[] { e.getMessage() });
            if (doc != null) {
                Logger.simpleTrace(100, location, "-----Debug Info------\n" + "XML : " + doc.getNodeValue(), "", null);
            }
        }
        return operation;
    }

    /**
     * Returns the text of the element's first child, or an empty string when the element is null
     * or has no children; for <val>12</val> it returns "12". Only the first child is read, so for
     * text followed by a CDATA section, e.g. 12<![CDATA[3]]>, only "12" is returned.
     */
    private String getNodeValue(Node childNode) {

        if (childNode == null) {
            return new String("");
        }
        if (childNode.getFirstChild() == null) {
            return new String("");
        }
        return new String(childNode.getFirstChild().getNodeValue());
    }

    /**
     * Holds the values of parameter elements collected by visitAllNodes during the current
     * request; processRequest drains it and then replaces it.
     */
    ArrayList objectsToSend = new ArrayList();

    /**
     * Returns a single converted value when the node has a value child, or otherwise a map from
     * val names to converted values. Only the first value child is read, because its branch
     * returns at once and ends the loop. Elements with other names add nothing, and the results of
     * operation children are discarded. A missing type, name, classname, arrtype or size attribute
     * causes a NullPointerException that propagates to the caller.
     */
    public Object visitAllNodes(Node node, int level, String applicationName) throws ServiceException {
        HashMap retValue = new HashMap();
        NodeList list = node.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {

            Node childNode = list.item(i);

            if (childNode != null && (childNode.getNodeType() == Node.ELEMENT_NODE || childNode.getNodeType() == Node.CDATA_SECTION_NODE)) {
                if (childNode.getNodeName().equalsIgnoreCase("value")) {
                    NamedNodeMap objectAttributes = childNode.getAttributes();
                    String valueType = objectAttributes.getNamedItem("type").getNodeValue();
                    Object objToSend = null;

                    if (valueType.equalsIgnoreCase("object")) {
                        String objectClassName = objectAttributes.getNamedItem("classname").getNodeValue();
                        level++;
                        // The object's fields come from its val children as a name-to-value map;
                        // classname HASHMAP (in any case) returns that map itself instead of a
                        // built object.
                        HashMap objectHashMap = (HashMap) visitAllNodes(childNode, level, applicationName);

                        if (objectClassName.equalsIgnoreCase("HASHMAP")) {
                            return objectHashMap;
                        }

                        // Builds an instance of the named class for this application from the
                        // field map.
                        objToSend = CustomDataFactory.getCustomObject(objectClassName, applicationName, objectHashMap);
                    } else if (valueType.equalsIgnoreCase("string")) {
                        objToSend = getNodeValue(childNode);
                    } else if (valueType.equalsIgnoreCase("int")) {
                        // The text is parsed with the Integer or Float constructor, so malformed
                        // text throws NumberFormatException. Boolean text other than "true" (in
                        // any case) gives false, and type number is treated exactly like int.
                        objToSend = new Integer(getNodeValue(childNode));
                    } else if (valueType.equalsIgnoreCase("float")) {
                        objToSend = new Float(getNodeValue(childNode));
                    } else if (valueType.equalsIgnoreCase("boolean")) {
                        objToSend = new Boolean(getNodeValue(childNode));
                    } else if (valueType.equalsIgnoreCase("number")) {
                        objToSend = new Integer(getNodeValue(childNode));
                    } else if (valueType.equalsIgnoreCase("array")) {
                        // The array elements are this value's val children, collected into a map
                        // and packed by getArray under the fixed name DEFAULT, which is read
                        // straight back.
                        String arrayType = objectAttributes.getNamedItem("arrtype").getNodeValue();
                        new Integer(objectAttributes.getNamedItem("size").getNodeValue()).intValue();
                        level++;
                        HashMap objectHashMap = (HashMap) visitAllNodes(childNode, level, applicationName);
                        String arrayName = "DEFAULT";
                        objToSend = this.getArray(arrayType, objectHashMap, arrayName, applicationName).get(arrayName);
                    }
                    // A type string that is not recognised returns null.
                    return objToSend;
                } else if (childNode.getNodeName().equalsIgnoreCase("val")) {
                    NamedNodeMap objectAttributes = childNode.getAttributes();
                    String valueType = objectAttributes.getNamedItem("type").getNodeValue();
                    String valueName = objectAttributes.getNamedItem("name").getNodeValue();
                    String suffix1 = "::" + valueType;
                    String suffix = "";
                    if ((valueType.equalsIgnoreCase("int"))) {
                        // Keys are the bare name attribute because suffix is empty, so a repeated
                        // name overwrites the earlier entry.
                        retValue.put(valueName + suffix, new Integer(getNodeValue(childNode)));
                    } else if (valueType.equalsIgnoreCase("number")) {
                        retValue.put(valueName + suffix, new Integer(getNodeValue(childNode)));
                    } else if (valueType.equalsIgnoreCase("string")) {
                        retValue.put(valueName + suffix, getNodeValue(childNode));
                    } else if (valueType.equalsIgnoreCase("float")) {
                        retValue.put(valueName + suffix, new Float(getNodeValue(childNode)));
                    } else if (valueType.equalsIgnoreCase("boolean")) {
                        retValue.put(valueName + suffix, new Boolean(getNodeValue(childNode)));
                    } else if (valueType.equalsIgnoreCase("array")) {
                        objectAttributes.getNamedItem("type").getNodeValue();
                        String arrayType = objectAttributes.getNamedItem("arrtype").getNodeValue();
                        String arrayName = objectAttributes.getNamedItem("name").getNodeValue();
                        new Integer(objectAttributes.getNamedItem("size").getNodeValue()).intValue();
                        HashMap objectHashMap = new HashMap();
                        level++;
                        objectHashMap = (HashMap) visitAllNodes(childNode, level, applicationName);
                        objectHashMap.size();
                        // getArray packs the child vals and stores the array under this val's
                        // name; the children must be named 0, 1, 2 and so on for getArray to find
                        // them.
                        retValue.putAll(this.getArray(arrayType, objectHashMap, arrayName, applicationName));
                    } else if (valueType.equalsIgnoreCase("hashmap") || valueType.equalsIgnoreCase("function")) {

                    } else {
                        // Types hashmap and function fall into the empty branch above and store
                        // nothing. Any other type is taken as a custom class name: type="Address"
                        // name="home" builds an Address from the nested vals and stores it under
                        // home, or stores null if the factory throws IllegalArgumentException.
                        String objectClassName = objectAttributes.getNamedItem("type").getNodeValue();
                        String objectName = objectAttributes.getNamedItem("name").getNodeValue();
                        HashMap objectHashMap = new HashMap();
                        level++;
                        objectHashMap = (HashMap) visitAllNodes(childNode, level, applicationName);
                        Object obj = null;
                        try {
                            obj = CustomDataFactory.getCustomObject(objectClassName, applicationName, objectHashMap);
                        } catch (IllegalArgumentException e) {
                            Logger.simpleLog(500, location, "IllegalArgumentException occurred Reason {0}", "",
                                    "DS.ds_api.000008", e, new Object[] { e.getMessage() });
                        }
                        retValue.put(objectName, obj);
                    }
                } else if (childNode.getNodeName().equalsIgnoreCase("operation")) {
                    // A nested operation is walked only so that its parameter children fill
                    // objectsToSend; the map it returns is dropped.
                    visitAllNodes(childNode, level + 1, applicationName);
                } else if (childNode.getNodeName().equalsIgnoreCase("parameter")) {
                    // Each parameter adds the result of its walk: the value of its first value
                    // child, or the map of its val children if it has no value child.
                    objectsToSend.add(visitAllNodes(childNode, level + 1, applicationName));
                }
            }
        }
        return retValue;
    }

    /**
     * Packs the map's values into an array of the given element type and returns a one-entry map
     * from arrayName to that array. The length is the map size, and elements are fetched by the
     * keys "0" to "length-1": vals 0→5 and 1→7 with type int give int[]{5, 7}. For primitive
     * types, a missing index throws NullPointerException and a value of the wrong type throws
     * ClassCastException to the caller.
     */
    private HashMap getArray(String arrayType, HashMap objectHashMap, String arrayName, String applicationName) {
        HashMap retValue = new HashMap();
        int length = objectHashMap.size();
        if (arrayType.equalsIgnoreCase("int")) {
            int arrint[] = new int[length];
            for (int count = 0; count < length; count++) {
                arrint[count] = (Integer) objectHashMap.get(count + "");
            }
            retValue.put(arrayName, arrint);
        } else if (arrayType.equalsIgnoreCase("number")) {
            int arrint[] = new int[length];
            for (int count = 0; count < length; count++) {
                arrint[count] = (Integer) objectHashMap.get(count + "");
            }
            retValue.put(arrayName, arrint);
        } else if (arrayType.equalsIgnoreCase("string")) {
            String arrstr[] = new String[length];
            for (int count = 0; count < length; count++) {
                arrstr[count] = (String) objectHashMap.get(count + "");
            }
            retValue.put(arrayName, arrstr);
        } else if (arrayType.equalsIgnoreCase("float")) {
            float arrfloat[] = new float[length];
            for (int count = 0; count < length; count++) {
                arrfloat[count] = (Float) objectHashMap.get(count + "");
            }
            retValue.put(arrayName, arrfloat);
        } else if (arrayType.equalsIgnoreCase("boolean")) {
            boolean arrboolean[] = new boolean[length];
            for (int count = 0; count < length; count++) {
                arrboolean[count] = (Boolean) objectHashMap.get(count + "");
            }
            retValue.put(arrayName, arrboolean);
        } else {
            // Other element types are resolved to the class registered under
            // applicationName::arrayType, e.g. myapp::Address. If the lookup fails, cls stays null
            // and Array.newInstance throws NullPointerException, which propagates because only
            // IllegalArgumentException is caught below.
            IObjectInfo objectInfo = DevelopmentServer.getInstance().getRuntime().getObjectInfo();
            Class cls = null;
            try {
                cls = objectInfo.getClassForObject(applicationName + "::" + arrayType);
            } catch (com.sap.ds.core.exceptions.ServiceException e) {
                Logger.simpleLog(500, location, "ServiceNotFoundException occurred Reason (0)", "",
                        "DS.ds_api.000001", e, new Object[] { e.getMessage() });
            }
            // If an element does not fit the array's class, Array.set throws
            // IllegalArgumentException, which is logged. No entry is stored, so callers then get
            // null for arrayName.
            try {
                Object arr = null;
                arr = Array.newInstance(cls, length);
                for (int count = 0; count < length; count++) {
                    Array.set(arr, count, objectHashMap.get("" + count));
                }
                retValue.put(arrayName, arr);
            } catch (IllegalArgumentException e) {
                Logger.simpleLog(500, location, "IllegalArgumentException occurred Reason {0}", "",
                        "DS.ds_api.000008", e, new Object[] { e.getMessage() });
            }

        }
        return retValue;
    }

    @Override
    public void processResponse(ServiceOperation operation) {

        HttpServletResponse resp = _Request.getResponse();
        Object result = new Object();

        if (operation.getOutputParameter() != null && operation.getOutputParameter().getValue() != null) {
            result = operation.getOutputParameter().getValue();
        }

        CustomEncoder custEncoder = new CustomEncoder();
        String encoded = custEncoder.encode(result);
        // Keeps only the encoder's body: the text that starts two characters after the
        // java.beans.XMLDecoder marker and ends before </java>, which drops the declaration and
        // the root element.
        int index = encoded.indexOf("java.beans.XMLDecoder");
        index = index + new String("java.beans.XMLDecoder").length() + 2;
        encoded = encoded.substring(index);
        index = encoded.indexOf("</java>");
        encoded = encoded.substring(0, index);

        try {
            resp.setContentType("text/xml");

            Logger.simpleTrace(100, location, "-----Debug Info----\n" + "Respose : " + encoded, "", null);

            // getBytes uses the platform default charset. A body whose byte length is a multiple
            // of 4092, e.g. 8184 bytes, gets a trailing space and becomes 8185 bytes; an empty
            // body becomes a single space.
            byte[] stringBytes = encoded.getBytes();
            if (stringBytes.length % 4092 == 0) {
                encoded = encoded + " ";
                stringBytes = encoded.getBytes();
            }
            resp.getOutputStream().write(stringBytes);
            resp.getOutputStream().flush();
        } catch (IOException e) {
            // A failed write is logged with a localized message naming service.operation, and
            // nothing further is sent to the client.
            String errorMessage = DevserverResourceAccessor.getlocalizedString(
                    Constants.ServiceLayer.ERR_SERIALIZATION_FAILED, new String[] { operation.getServiceName() + "."
                            + operation.getName() });
            Logger.simpleLog(500, location, "{0}", "", "DS.ds_api.000013", e, new Object[] { errorMessage });
        }
    }
}
