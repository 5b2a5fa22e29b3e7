package com.galletro.installer.ia.action.installregistry;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for uninstallerT complex type: where the product's uninstaller is and its name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "uninstallerT")
public class UninstallerT {

    /**
     * FIELD access binds the fields, so the getters and setters play no part in reading or writing
     * XML. An absent attribute leaves its field null.
     */
    @XmlAttribute(name = "location")
    protected String location;
    @XmlAttribute(name = "name")
    protected String name;

    public String getLocation() {
        return location;
    }

    public void setLocation(String value) {
        this.location = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

}
