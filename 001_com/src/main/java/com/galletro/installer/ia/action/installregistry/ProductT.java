package com.galletro.installer.ia.action.installregistry;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ProductT complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ProductT">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}features"/>
 *         &lt;element ref="{}jvm"/>
 *         &lt;element ref="{}install_log"/>
 *         &lt;element ref="{}uninstaller"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="location" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="version" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="bitness" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductT", propOrder = { "features", "jvm", "installLog", "uninstaller" })
public class ProductT {

    // propOrder fixes the child order as features, jvm, install_log, uninstaller; changing it
    // changes the XML output.
    @XmlElement(required = true)
    protected FeaturesList features;
    @XmlElement(required = true)
    protected JvmT jvm;
    // The XML element name install_log differs from the Java field name.
    @XmlElement(name = "install_log", required = true)
    protected InstallLogT installLog;
    @XmlElement(required = true)
    protected UninstallerT uninstaller;
    @XmlAttribute(name = "name", required = true)
    protected String name;
    @XmlAttribute(name = "id", required = true)
    protected String id;
    @XmlAttribute(name = "location", required = true)
    protected String location;
    // Optional attributes; version is null when absent.
    @XmlAttribute(name = "version")
    protected String version;
    // Boxed Integer so a missing bitness reads as null rather than 0; unboxing a null value
    // throws.
    @XmlAttribute(name = "bitness")
    protected Integer bitness;

    /**
     * Gets the value of the features property.
     * 
     * @return
     *     possible object is
     *     {@link FeaturesList }
     *     
     */
    public FeaturesList getFeatures() {
        return features;
    }

    /**
     * Sets the value of the features property.
     * 
     * @param value
     *     allowed object is
     *     {@link FeaturesList }
     *     
     */
    public void setFeatures(FeaturesList value) {
        this.features = value;
    }

    /**
     * Gets the value of the jvm property.
     * 
     * @return
     *     possible object is
     *     {@link JvmT }
     *     
     */
    public JvmT getJvm() {
        return jvm;
    }

    /**
     * Sets the value of the jvm property.
     * 
     * @param value
     *     allowed object is
     *     {@link JvmT }
     *     
     */
    public void setJvm(JvmT value) {
        this.jvm = value;
    }

    /**
     * Gets the value of the installLog property.
     * 
     * @return
     *     possible object is
     *     {@link InstallLogT }
     *     
     */
    public InstallLogT getInstallLog() {
        return installLog;
    }

    /**
     * Sets the value of the installLog property.
     * 
     * @param value
     *     allowed object is
     *     {@link InstallLogT }
     *     
     */
    public void setInstallLog(InstallLogT value) {
        this.installLog = value;
    }

    /**
     * Gets the value of the uninstaller property.
     * 
     * @return
     *     possible object is
     *     {@link UninstallerT }
     *     
     */
    public UninstallerT getUninstaller() {
        return uninstaller;
    }

    /**
     * Sets the value of the uninstaller property.
     * 
     * @param value
     *     allowed object is
     *     {@link UninstallerT }
     *     
     */
    public void setUninstaller(UninstallerT value) {
        this.uninstaller = value;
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
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the location property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLocation() {
        return location;
    }

    /**
     * Sets the value of the location property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLocation(String value) {
        this.location = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Gets the value of the bitness property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getBitness() {
        // May return null when no bitness attribute was present.
        return bitness;
    }

    /**
     * Sets the value of the bitness property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setBitness(Integer value) {
        this.bitness = value;
    }

}
