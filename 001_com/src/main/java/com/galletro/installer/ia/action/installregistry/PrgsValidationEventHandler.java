package com.galletro.installer.ia.action.installregistry;

import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventHandler;

/**
 * Reports each problem JAXB finds while reading or writing the install registry. A warning lets
 * the work go on; an error or fatal error stops it.
 */
public class PrgsValidationEventHandler implements ValidationEventHandler {

    public boolean handleEvent(ValidationEvent event) {
        // ERROR and FATAL_ERROR are both printed as "error".
        System.out.println("Install registry " + (event.getSeverity() == ValidationEvent.WARNING ? "warning" : "error")
                + ": " + event.getMessage());
        // True lets JAXB carry on; false makes it stop and throw.
        return event.getSeverity() == ValidationEvent.WARNING;
    }

}
