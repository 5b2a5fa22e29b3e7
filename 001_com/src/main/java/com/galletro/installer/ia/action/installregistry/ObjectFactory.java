package com.galletro.installer.ia.action.installregistry;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.galletro.installer.ia.action.installregistry package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.galletro.installer.ia.action.installregistry
     * 
     */
    public ObjectFactory() {
    	
    }

    /**
     * Create an instance of {@link ProgressDatadirectInstallRegistry }
     * 
     */
    public ProgressDatadirectInstallRegistry createProgressDatadirectInstallRegistry() {
        // The only type with a root element annotation, so it is the one to pass to the marshaller
        // as the document root.
        return new ProgressDatadirectInstallRegistry();
    }

    /**
     * Create an instance of {@link ProductsListT }
     * 
     */
    public ProductsListT createProductsListT() {
        // Every factory method just calls the constructor; instances start with all fields null
        // and lists created on first access.
        return new ProductsListT();
    }

    /**
     * Create an instance of {@link UninstallerT }
     * 
     */
    public UninstallerT createUninstallerT() {
        return new UninstallerT();
    }

    /**
     * Create an instance of {@link ComponentsT }
     * 
     */
    public ComponentsT createComponentsT() {
        return new ComponentsT();
    }

    /**
     * Create an instance of {@link FeatureT }
     * 
     */
    public FeatureT createFeatureT() {
        return new FeatureT();
    }

    /**
     * Create an instance of {@link JvmT }
     * 
     */
    public JvmT createJvmT() {
        return new JvmT();
    }

    /**
     * Create an instance of {@link DetailsT }
     * 
     */
    public DetailsT createDetailsT() {
        return new DetailsT();
    }

    /**
     * Create an instance of {@link ProductT }
     * 
     */
    public ProductT createProductT() {
        return new ProductT();
    }

    /**
     * Create an instance of {@link FeaturesList }
     * 
     */
    public FeaturesList createFeaturesList() {
        return new FeaturesList();
    }

    /**
     * Create an instance of {@link InstallLogT }
     * 
     */
    public InstallLogT createInstallLogT() {
        return new InstallLogT();
    }

}
