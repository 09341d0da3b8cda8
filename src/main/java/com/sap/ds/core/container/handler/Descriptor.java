/*
 * Holds a descriptor's file name together with its content buffered in an in-memory stream. The
 * stream is rewound to its start on every read, so the same content can be read more than once.
 */
package com.sap.ds.core.container.handler;

import com.sap.ds.core.container.impl.StreamHelper;
import com.sap.ds.core.logging.Logger;
import com.sap.tc.logging.Location;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Descriptor {

    private String descriptorName;
    private ByteArrayInputStream descriptorContent;
    private static Location location = Location.getLocation(Descriptor.class
            .getName());

    public InputStream getDescriptorContent() {
        // reset returns to the mark, which for a ByteArrayInputStream with no mark set is position
        // zero.
        if (descriptorContent != null)
            descriptorContent.reset();
        return descriptorContent;
    }

    public String getDescriptorName() {
        return descriptorName;
    }

    public Descriptor(final String descriptorName,
            final ByteArrayInputStream content) {
        this.descriptorName = descriptorName;
        this.descriptorContent = content;
    }

    public Descriptor(final String descriptorName, final InputStream content) {
        this.descriptorName = descriptorName;

        // If reading the source stream fails, the error is only logged and the content stays null,
        // so getDescriptorContent then returns null.
        try {
            descriptorContent = new ByteArrayInputStream(StreamHelper
                    .getBytes(content));
        } catch (IOException e) {
            Logger.log(400, location,
                    "Failed to reset descriptor content.", ""
                            );
        }

    }
}
