package com.sap.ds.core.container.handler;

import com.sap.ds.core.container.handler.buildspace.BuildSpaceHandler;
import com.sap.ds.core.container.handler.compUnit.CuHandler;
import com.sap.ds.core.container.handler.resources.ResourceHandler;
import com.sap.ds.core.container.handler.services.ServiceHandler;
import com.sap.tc.logging.Location;

import java.util.Locale;

/**
 * A lookup maker for handlers. Make sure you are performing lookups by the
 * components file name, in order to determine the kind of the component.
 *
 */
public class HandlerLookup {

    private static HandlerLookup handlerLookup = null;

    private static final Location location = Location
            .getLocation(HandlerLookup.class.getName());

    private HandlerLookup() {
    }

    /**
     * Shared single instances: every lookup returns the same handler objects, in a fixed order.
     */
    private static IHandler serviceHandler = new ServiceHandler();
    private static IHandler resourceHandler = new ResourceHandler();
    private static IHandler buildSpaceHandler = new BuildSpaceHandler();
    private static IHandler cuHandler = new CuHandler();

    public static HandlerLookup getInstance() {
        if (handlerLookup == null) {
            handlerLookup = new HandlerLookup();
        }
        return handlerLookup;

    }

    /**
     * Lookup the suitable handlers for the component having the supplied name
     *
     * @param componentName the component file name
     * @return an array of IHandler objects, may be empty
     */
    public IHandler[] getHandlers(String componentName) {
        // Matching ignores surrounding spaces and case, so "APP.WAR " matches ".war".
        // Locale.ENGLISH keeps lowercasing independent of the default locale. A null name throws
        // NullPointerException. Unknown extensions get an empty array, never null.
        componentName = componentName.trim().toLowerCase(Locale.ENGLISH);
        if (componentName.endsWith(".wda")) {
            return new IHandler[] { buildSpaceHandler };
        } else if (componentName.endsWith(".var")
                || componentName.endsWith(".vca")) {
            return new IHandler[] { serviceHandler, resourceHandler,
                    buildSpaceHandler };
        } else if (componentName.endsWith(".war")) {
            return new IHandler[] { serviceHandler, buildSpaceHandler };
        } else if (componentName.endsWith(".cua")) {
            return new IHandler[] { cuHandler };
        } else {
            return new IHandler[0];
        }
    }

}
