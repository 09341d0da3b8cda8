package com.sap.ds.core.services.search;

import java.util.ArrayList;
import java.util.List;

public class Details {
    private String type=null;

    private String text=null;

    private List details=null;

    /**
     * URN include list of URN values as text
     */
    public final static String URN = "urn";

    /**
     * Text show text to administrator (html tags are allowed for text)
     */
    public final static String TEXT = "text";

    /**
     * Smartform with additional parameters
     */
    public final static String SMARTFORM = "smartform";

    /**
     * @param type type of details result type can have one of values <code>Details.URN</code>, <code>Details.TEXT</code>, <code>Details.SMARTFORM</code>) 
     * if other type is used text is used as default value
     * @param text urn or text to show (please escape text)
     */
    public Details(String type, String text) {
        // A null type throws NullPointerException here; any unknown type becomes TEXT.
        if (type.equals(Details.URN) || type.equals(Details.TEXT) || type.equals(Details.SMARTFORM)) {
            this.type = type;
        } else {
            this.type = Details.TEXT;
        }
        this.text = text;
        // The list is created here, so getDetails never returns null for an instance built by
        // either constructor.
        this.details = new ArrayList();
    }

    /**
     * Add additional parameters for "smartform" details type.<br>
     * @param type type of details result see other Details constructor
     * @param text  text to show (please escape text)
     * @param details additional details to show in smartform
     */
    public Details(String type, String text, List details) {
        this(type, text);
        // A null list throws NullPointerException; the elements are copied, so later changes to
        // the caller's list do not show here.
        this.details.addAll(details);
    }

    /**
     * Would return additional details when details type is smartform. For other details main text would be shown.<br> 
     * @return return list of added AdditionalParam
     */
    public List getDetails() {
        // Returns the internal list itself; changes by the caller change this object.
        return details;
    }

    /**
     * Add list of details parameters when details type is smartform. First use some constructor than set the parameters.
     * @param details list of AdditionalParams to add
     */
    public void setDetails(List details) {
        // Appends to the existing list rather than replacing it, and unlike addDetailsParam it
        // adds for every type.
        this.details.addAll(details);
    }

    /**
     * add additional parameter when details type is smartform. For other details type method has no effect. Call other constructor first.
     * @param param AdditionalParameter to add
     */
    public void addDetailsParam(AdditionalParam param) {
        // Parameters for any type other than SMARTFORM are dropped without notice. After
        // setType(null) this line throws NullPointerException.
        if (type.equals(SMARTFORM)) {
            this.details.add(param);
        }
    }

    /**
     * Get type of details return
     * @return type (string)
     */
    public String getType() {
        return type;
    }

    /**
     * Set type of details return
     * @param type set type (string) must contain one of values <code>Details.URN</code>, <code>Details.TEXT</code>, <code>Details.SMARTFORM</code>) 
     */
    public void setType(String type) {
        // No check against URN, TEXT and SMARTFORM is made here, unlike in the constructor.
        this.type = type;
    }

    /**
     * Get text or urn of details
     * @return text
     */
    public String getText() {
        return text;
    }

    /**
     * Set text
     * @param text 
     */
    public void setText(String text) {
        this.text = text;
    }

}
