/*
 * Holds the name, label and icon of one custom context-menu entry; the values are stored as given,
 * null included, and there are no setters.
 */
package com.sap.ds.core.services.search;

/**
 * Event (trigger) for custom context menu provider
 *
 */
public class Event {

    private String _name;
    private String _label;
    private String _icon;
    
    public Event(String name, String label, String icon) {
        _name = name;
        _label = label;
        _icon = icon;
    }
    
    public String getName() {
        return _name;
    }
    
    public String getLabel() {
        return _label;
    }

    public String getIcon() {
        return _icon;
    }
    
}
