package com.galletro.installer.ia.action.installregistry;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for componentsT complex type: the id and version of a feature's components.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "componentsT")
public class ComponentsT {

    /**
     * FIELD access binds the fields, so the getters and setters play no part in reading or writing
     * XML. An absent attribute leaves its field null.
     */
    @XmlAttribute(name = "id")
    protected String id;
    @XmlAttribute(name = "version")
    protected String version;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

}
