package com.galletro.installer.ia.action.installregistry;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FeatureT complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="FeatureT">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}details"/>
 *         &lt;element ref="{}components"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="short_name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="uninstall" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FeatureT", propOrder = { "details", "components" })
public class FeatureT {

    // Element order in the XML follows propOrder, so details must come before components.
    @XmlElement(required = true)
    protected DetailsT details;
    // Required only at the schema level; the field stays null until it is set or unmarshalled.
    @XmlElement(required = true)
    protected ComponentsT components;
    // With FIELD access, JAXB reads and writes these fields directly, so renaming a field does not
    // change the XML as long as the annotation name is kept.
    @XmlAttribute(name = "name", required = true)
    protected String name;
    // Maps the underscored XML name short_name to the Java field shortName.
    @XmlAttribute(name = "short_name", required = true)
    protected String shortName;
    // Boxed Boolean so an absent attribute reads as null, distinct from false; callers must
    // null-check before unboxing.
    @XmlAttribute(name = "uninstall")
    protected Boolean uninstall;

    /**
     * Gets the value of the details property.
     * 
     * @return
     *     possible object is
     *     {@link DetailsT }
     *     
     */
    public DetailsT getDetails() {
        return details;
    }

    /**
     * Sets the value of the details property.
     * 
     * @param value
     *     allowed object is
     *     {@link DetailsT }
     *     
     */
    public void setDetails(DetailsT value) {
        this.details = value;
    }

    /**
     * Gets the value of the components property.
     * 
     * @return
     *     possible object is
     *     {@link ComponentsT }
     *     
     */
    public ComponentsT getComponents() {
        return components;
    }

    /**
     * Sets the value of the components property.
     * 
     * @param value
     *     allowed object is
     *     {@link ComponentsT }
     *     
     */
    public void setComponents(ComponentsT value) {
        this.components = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the shortName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getShortName() {
        return shortName;
    }

    /**
     * Sets the value of the shortName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setShortName(String value) {
        this.shortName = value;
    }

    /**
     * Gets the value of the uninstall property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isUninstall() {
        // May return null when the uninstall attribute was not present.
        return uninstall;
    }

    /**
     * Sets the value of the uninstall property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setUninstall(Boolean value) {
        this.uninstall = value;
    }

}
