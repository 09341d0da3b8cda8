/*
 * Creates an object from a class looked up by name, then fills it from a map of field values.
 * getCustomObject asks the development server runtime's object info for the class and builds it
 * with its public no-argument constructor. It then passes each map entry to a matching public
 * setter. Creation failures are logged and thrown; setter failures are only logged, and the object
 * is still returned.
 */
package com.sap.ds.core.types;

import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.exceptions.DevserverResourceAccessor;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.tc.logging.Location;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class CustomDataFactory {
    private static final Location location = Location.getLocation(CustomDataFactory.class
            .getName());

    public static Object getCustomObject(String objectClassName, String applicationName,
            HashMap Fields) throws ServiceException {
        Object obj = createObject(objectClassName, applicationName);
        modifyFields(obj, Fields);
        return obj;
    }

    private static Object createObject(String objectClassName, String applicationName)
    throws ServiceException {
        IObjectInfo objectInfo = DevelopmentServer.getInstance().getRuntime().getObjectInfo();
        // The lookup key joins application and class name, so class Order in application shop is
        // looked up as "shop::Order".
        Class objectClass = objectInfo.getClassForObject(applicationName + "::" + objectClassName);
        Constructor constr = null;
        try {
            // getConstructor() with no arguments matches only a public no-argument constructor.
            // Without one, the failure is logged and rethrown as an unchecked
            // IllegalStateException rather than a ServiceException.
            constr = objectClass.getConstructor();
        } catch (Exception e) {
            String message = DevserverResourceAccessor.getlocalizedString(
                    Constants.ServiceLayer.ERR_CUSTOMTYPE_CREATIONFAILED, new String[] {
                            objectClassName, applicationName });
            Logger.simpleLog(500, location, "{0}", "",
            "DS.ds_api.000013", e, new Object[] { message });
            throw new IllegalStateException(message, e);
        }

        objectClass.getDeclaredMethods();
        Object obj = null;
        try {
            obj = constr.newInstance();
        } catch (Exception e) {
            String message = DevserverResourceAccessor.getlocalizedString(
                    Constants.ServiceLayer.ERR_CUSTOMTYPE_CREATIONFAILED, new String[] {
                            objectClassName, applicationName });
            Logger.simpleLog(500, location, "{0}", "",
            "DS.ds_api.000013", e, new Object[] { message });
            throw new IllegalStateException(message, e);
        }
        return obj;

    }

    private static void modifyFields(Object obj, HashMap Fields) {
        // Each key is applied through the setter whose name matches "set" + key, ignoring case.
        Set keys = Fields.keySet();
        Iterator it = keys.iterator();
        Class objectClass = obj.getClass();
        while (it.hasNext()) {
            String key = (String) it.next();
            // The scan covers public methods, inherited ones included. A key with no matching
            // setter is skipped silently. A key that is not a String fails the cast above. The
            // first matching setter that succeeds ends the scan through break; one that throws is
            // logged, and the scan moves on to any later match.
            Method[] methods = objectClass.getMethods();
            for (int i = 0; i < methods.length; i++) {

                Method m = methods[i];
                if (m.getName().equalsIgnoreCase("set" + key)) {

                    // Only the first slot gets the map value, so any further setter parameters are
                    // passed as null.
                    Object[] args = new Object[m.getParameterTypes().length];
                    args[0] = Fields.get(key);
                    try {
                        m.invoke(obj, args);
                        break;
                    } catch (Exception e) {
                        String message = DevserverResourceAccessor.getlocalizedString(
                                Constants.ServiceLayer.ERR_CUSTOMTYPE_CREATIONFAILED, new String[] {
                                        obj.getClass().getName(), "" });
                        Logger.simpleLog(500, location, "{0}", "", "DS.ds_api.000013", e,
                                new Object[] { message });
                    }
                }
            }

        }

    }
}
