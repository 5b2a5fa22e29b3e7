/*
 * Maintains a hidden XML install registry file, .psc_dd_inst_reg.xml, under the product's install
 * directory, as a custom action that the installer runs at install and uninstall time. Both
 * install and uninstall first call getValues, which reads $DDIR_...$ installer variables into the
 * instance fields and checks them. They then derive the registry path from the product location
 * and run the step chosen by DDIR_XML_ACTION. createXML writes a fresh registry with one product
 * and an empty feature list; addFeature and removeFeature read the file with JAXB, edit the
 * matching product's features and write it back in place. Results go back through $DDIR_EXITCODE$
 * (0 on success) and $DDIR_EXITMSG$.
 */
package com.galletro.installer.ia.action.ddinstallregistryxml;

import com.galletro.installer.ia.action.installregistry.ComponentsT;
import com.galletro.installer.ia.action.installregistry.DetailsT;
import com.galletro.installer.ia.action.installregistry.FeatureT;
import com.galletro.installer.ia.action.installregistry.FeaturesList;
import com.galletro.installer.ia.action.installregistry.InstallLogT;
import com.galletro.installer.ia.action.installregistry.JvmT;
import com.galletro.installer.ia.action.installregistry.ObjectFactory;
import com.galletro.installer.ia.action.installregistry.PrgsValidationEventHandler;
import com.galletro.installer.ia.action.installregistry.ProductT;
import com.galletro.installer.ia.action.installregistry.ProductsListT;
import com.galletro.installer.ia.action.installregistry.ProgressDatadirectInstallRegistry;
import com.galletro.installer.ia.action.installregistry.UninstallerT;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.IAProxy;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Instance fields carry all state between calls. getValues fills the product and driver fields,
 * install or uninstall then sets file, userDir and the two location fields, and the create, add
 * and remove methods read them, so that order of calls must hold.
 */
public class DDInstallRegistryXMLAction extends CustomCodeAction 
{
	/**
	 * The proxy for the current run, set at the start of install or uninstall; every variable read
	 * and both exit variables go through it.
	 */
	private IAProxy ip;
	/**
	 * The registry file itself; it is set from inputRegFileLocation before createXML, addFeature
	 * or removeFeature look at it.
	 */
	private File file;
	/**
	 * The <product location>/install directory; createXML creates it with mkdir when it is
	 * missing.
	 */
	private File userDir;
	private boolean OPTION_TRACE_ON=true;

	/**
	 * Accepted DDIR_XML_ACTION values; every comparison against them ignores case.
	 */
	private static String CREATE_ONLY = "createOnly";
	private static String CREATE_UPDATE = "createUpdate";
	private static String REMOVE_FEATURE = "removeFeature";
	private static String REGISTRY_XML_NAME = ".psc_dd_inst_reg.xml";

	private String prgsRegVersion;
	private String product_ID;
	private String product_Name;
	private String product_Location;
	private String product_version;
	private String product_jvmLocation;
	private String product_jvmVersion;
	private String product_uninstallLoc;
	private String product_uninstallExe;	
	private String product_installLogLocation;
	private String prod_bit_string;
	/**
	 * 0 means no bitness was given, and createXML writes the attribute only when it is non-zero;
	 * getValues lets through only 32 or 64.
	 */
	private int product_bitness = 0;
	private String fileSeparator = File.separator;
	private String xmlAction;
	/**
	 * The input and output paths are set to the same file, so every edit replaces the registry it
	 * was read from.
	 */
	private String inputRegFileLocation;
	private String outputRegFileLocation;

	private String product_driver_name;
	private String product_driver_ShortName;
	private String product_driver_installType;
	private String product_driver_package;
	private String product_driver_key;
	private String product_driver_compVersion;
	private String product_driver_compID;

	private String xmlActionError = "DDIR_XML_ACTION not defined. Valid values for xmlAction are\nDDIR_XML_ACTION "+ " = createOnly =>create new XML without features,\nDDIR_XML_ACTION "+ " = createUpdate =>create new XML and add features,\nDDIR_XML_ACTION "+ " = removeFeature =>remove a feature from the XML file";
	/**
	 * Static, so all instances share it; getValues resets it to empty at the start of each run,
	 * and the later steps overwrite it with the message that is finally published.
	 */
	private static String errorMessage="";
	/**
	 * Used only by createXML, to probe whether an existing file has any content.
	 */
	private FileInputStream fis;

	/*
	 * XML Creation and Update
	 * will happen during install time. 
	 */
	public void install(InstallerProxy installerProxy)throws InstallException
	{
		// Runs at install time. It returns early with the getValues code when the inputs are
		// invalid; otherwise it dispatches on xmlAction. The finally block publishes the code and
		// message even when an IOException or DatatypeConfigurationException ends the work with
		// -1.
		traceln("install(): called.");
		ip = installerProxy;
		int exitCode = 1;
		try
		{
			exitCode = getValues();

			if(exitCode !=0)
			{
				traceln("install(): Error: "+errorMessage);
				ip.setVariable("$DDIR_EXITCODE$",exitCode);
				ip.setVariable("$DDIR_EXITMSG$",errorMessage);
				return;
			}
			// set the locations of the registry file
			if(product_Location !=null || !"".equalsIgnoreCase(product_Location)){
				userDir = new File(product_Location+fileSeparator+"install");
				inputRegFileLocation = userDir+fileSeparator+REGISTRY_XML_NAME;
				file = new File(inputRegFileLocation);
				outputRegFileLocation = inputRegFileLocation;		
			}
			// For removeFeature this stores the general action message; a successful removal
			// replaces it at the success step below, and a failed one keeps it.
			if(!(CREATE_ONLY.equalsIgnoreCase(xmlAction) || CREATE_UPDATE.equalsIgnoreCase(xmlAction))) 
			{
				errorMessage = xmlActionError;		
				traceln("install(): "+errorMessage);
			}		

			//check if the registry file exists or not
			boolean newFile = false;
			// This is checked before createXML runs, because createXML creates the file, and
			// createUpdate must know whether the file existed beforehand.
			if(!file.exists())
			{
				newFile = true;
			}
			//verify if we need to create an xml file before adding feature to it.
			if(CREATE_ONLY.equalsIgnoreCase(xmlAction))
			{
				// createOnly: createXML leaves an existing non-empty file untouched and still
				// returns 0.
				exitCode = createXML();		
				traceln("install(): createXML exitcode: "+exitCode);
			}
			else
			{
				if(CREATE_UPDATE.equalsIgnoreCase(xmlAction))
				{	
					// Only a missing file is created here; an existing one is updated by
					// addFeature, and the code from addFeature is the one that gets reported.
					if(newFile)
					{
						exitCode = createXML();		
						traceln("install(): createXML exitcode: "+exitCode);
					}

					exitCode = addFeature(product_Name, product_driver_ShortName);					
					traceln("install(): addFeature exitcode: "+exitCode);
				
				}
				else if(REMOVE_FEATURE.equalsIgnoreCase(xmlAction))
				{
					exitCode = removeFeature(product_Name, product_driver_ShortName);
				}
			}
			if(exitCode == 0)
			{
				errorMessage = xmlAction+" Execution successful";
			}
			else if("".equalsIgnoreCase(errorMessage))
			{
				// A failure whose step left no message gets this generic text, so the exit message
				// is never empty on failure.
				errorMessage = "There's an error somewhere!!";
			}		 
		}
		catch(IOException e)
		{
			// The exception text is only printed; errorMessage stays whatever the last step set.
			exitCode = -1;
			e.printStackTrace();
		}
		catch(DatatypeConfigurationException e)
		{
			exitCode = -1;
			e.printStackTrace();
		}
		finally
		{
			traceln("install(): exit msg: "+errorMessage+". exitcode="+exitCode);
			ip.setVariable("$DDIR_EXITCODE$",exitCode);
			ip.setVariable("$DDIR_EXITMSG$",errorMessage);
		}
		traceln("install(): returning.");
	}	


	private int getValues()
	{	
		// Resets errorMessage, reads all DDIR variables through substitute, and returns 0 when
		// they pass the checks or -1 with errorMessage set. The checks run in this order: action
		// name, bitness, the driver fields each action requires, and install type.
		traceln("getValues(): called.");	
		errorMessage="";
		try{
			// The action is validated first, so nothing else is read for an unknown action.
			xmlAction = ip.substitute("$DDIR_XML_ACTION$");

			if(!(CREATE_ONLY.equalsIgnoreCase(xmlAction)||CREATE_UPDATE.equalsIgnoreCase(xmlAction)||REMOVE_FEATURE.equalsIgnoreCase(xmlAction)))
			{
				errorMessage = xmlActionError;
				return -1;
			}  

			prgsRegVersion = ip.substitute("$DDIR_PRGS_REG_VERSION$");  
			product_ID = ip.substitute("$DDIR_PRODUCT_ID$");
			product_Name = ip.substitute("$DDIR_PRODUCT_NAME$");
			product_Location = ip.substitute("$DDIR_PRODUCT_INSTALL_LOCATION$");
			product_version = ip.substitute("$DDIR_PRODUCT_VERSION_NUMBER$");
			product_jvmLocation = ip.substitute("$DDIR_PRODUCT_JVM_LOCATION$");
			product_jvmVersion = ip.substitute("$DDIR_PRODUCT_JVM_VERSION$");
			product_uninstallLoc = ip.substitute("$DDIR_PRODUCT_UNINSTALL_LOCATION$");
			product_uninstallExe = ip.substitute("$DDIR_PRODUCT_UNINSTALLER_EXE$");
			product_installLogLocation =  ip.substitute("$DDIR_PRODUCT_INSTALL_LOG_LOCATION$");
			prod_bit_string = ip.substitute("$DDIR_PRODUCT_BIT$");
			// An empty value means bitness was not given and leaves product_bitness at 0.
			// Otherwise exactly two digits are required: "64" passes, "6" and "128" fail the
			// pattern, and "16" passes the pattern but fails the 32/64 test.
			if(!"".equalsIgnoreCase(prod_bit_string))
			{
				if(!prod_bit_string.matches( "[0-9][0-9]")){
					errorMessage = "Bitness can take values of either 32 or 64";
					return -1;
				}
				product_bitness = Integer.parseInt(prod_bit_string);
				if(product_bitness !=32 && product_bitness !=64){
					errorMessage = "Bitness can take values of either 32 or 64";
					return -1;
				}

			}

			// if any of these are undefined, replace with the defaults from IA.
			if(prgsRegVersion ==null || "".equalsIgnoreCase(prgsRegVersion))
				prgsRegVersion="1.0.0.0";

			// The location is also tested for null, unlike the fields below, before falling back
			// to $USER_INSTALL_DIR$.
			if(product_Location ==null || "".equalsIgnoreCase(product_Location))
				product_Location = ip.substitute("$USER_INSTALL_DIR$");

			if("".equalsIgnoreCase(product_ID))
				product_ID = ip.substitute("$PRODUCT_ID$");

			if("".equalsIgnoreCase(product_Name))
				product_Name = ip.substitute("$PRODUCT_NAME$");		
			
			if("".equalsIgnoreCase(product_installLogLocation))
				product_installLogLocation = ip.substitute("$INSTALL_LOG_DESTINATION$");

			if("".equalsIgnoreCase(product_jvmLocation))
				product_jvmLocation = ip.substitute("$JAVA_HOME$");

			if("".equalsIgnoreCase(product_jvmVersion))
				product_jvmVersion = ip.substitute("$prop.java.specification.version$");

			if("".equalsIgnoreCase(product_version))
				product_version = ip.substitute("$PRODUCT_VERSION_NUMBER$");

			product_driver_name = ip.substitute("$DDIR_DRIVER_NAME$");
			product_driver_ShortName = ip.substitute("$DDIR_DRIVER_SHORT_NAME$");
			product_driver_installType = ip.substitute("$DDIR_DRIVER_INSTALL_TYPE$");
			product_driver_package = ip.substitute("$DDIR_DRIVER_PACKAGE$");
			product_driver_key = ip.substitute("$DDIR_DRIVER_KEY$");
			product_driver_compID = ip.substitute("$DDIR_DRIVER_COMPONENT_ID$");
			product_driver_compVersion = ip.substitute("$DDIR_DRIVER_COMPONENT_VERSION$");		

			traceln("getValues(): prgsRegVersion: "+prgsRegVersion);
			traceln("getValues(): product_ID: "+product_ID);
			traceln("getValues(): product_Name: "+product_Name);
			traceln("getValues(): product_Location: "+product_Location);
			traceln("getValues(): product_version: "+product_version);
			traceln("getValues(): product_jvmLocation: "+product_jvmLocation);
			traceln("getValues(): product_jvmVersion: "+product_jvmVersion);
			traceln("getValues(): product_uninstallLoc: "+product_uninstallLoc);
			traceln("getValues(): product_uninstallExe: "+product_uninstallExe);
			traceln("getValues(): product_installLogLocation: "+product_installLogLocation);		
			traceln("getValues(): product_bitness: "+product_bitness);

			traceln("getValues(): product_driver_name: "+product_driver_name);	
			traceln("getValues(): product_driver_ShortName: "+product_driver_ShortName);	
			traceln("getValues(): product_driver_installType: "+product_driver_installType);	
			traceln("getValues(): product_driver_package: "+product_driver_package);	
			traceln("getValues(): product_driver_key: "+product_driver_key);	
			traceln("getValues(): product_driver_compID: "+product_driver_compID);	
			traceln("getValues(): product_driver_compVersion: "+product_driver_compVersion);


			// removeFeature needs the driver name and short name; createUpdate also needs the
			// install type and component version. Example: createUpdate with an empty
			// DDIR_DRIVER_COMPONENT_VERSION returns -1 with the second message.
			if(CREATE_UPDATE.equalsIgnoreCase(xmlAction) || REMOVE_FEATURE.equalsIgnoreCase(xmlAction)){

				if(("".equalsIgnoreCase(product_driver_name)|| "".equalsIgnoreCase(product_driver_ShortName)) && REMOVE_FEATURE.equalsIgnoreCase(xmlAction)){
					errorMessage = "DDIR_DRIVER_NAME and DDIR_DRIVER_SHORT_NAME are mandatory if DDIR_XML_ACTION=removeFeature.";
					return -1;
				}
				if(("".equalsIgnoreCase(product_driver_name)|| "".equalsIgnoreCase(product_driver_installType) 
						|| "".equalsIgnoreCase(product_driver_ShortName) ||"".equalsIgnoreCase(product_driver_compVersion) ) && CREATE_UPDATE.equalsIgnoreCase(xmlAction)){
					errorMessage = "DDIR_DRIVER_NAME, DDIR_DRIVER_SHORT_NAME, DDIR_DRIVER_COMPONENT_VERSION and DDIR_DRIVER_INSTALL_TYPE are mandatory if DDIR_XML_ACTION=createUpdate";
					return -1;
				}
			}
			// Every action except createOnly must give Eval, Licensed or OEM in any case, so
			// removeFeature also needs DDIR_DRIVER_INSTALL_TYPE.
			if(!(CREATE_ONLY.equalsIgnoreCase(xmlAction))&& !("Eval".equalsIgnoreCase(product_driver_installType)||"Licensed".equalsIgnoreCase(product_driver_installType)||"OEM".equalsIgnoreCase(product_driver_installType))){
				errorMessage = "INSTALL_TYPE can be either OEM, Eval or Licensed.";
				return -1;
			}
		}
		catch(NumberFormatException nfe)
		{
			errorMessage = "Number Format Exception\nPRODUCT_BIT can have only valid values as 32 or 64";
			nfe.printStackTrace();
			return -1;
		}
		catch(Exception e)
		{
			// Any other failure, for example from substitute, is reported as -1 with a generic
			// message.
			errorMessage = "Generic exception";
			e.printStackTrace();
			return -1;
		}	
		
		traceln("getValues(): returning.");
		return 0;
	}



	private int removeFeature(String prodName, String featureShortName) throws FileNotFoundException
	{
		// Reads the registry and, in each product whose name matches prodName ignoring case, drops
		// the first feature whose short name matches. It then writes the whole registry back,
		// echoing it to standard output. It returns -1 if the file is missing, 0 after writing,
		// and 1 when JAXB fails. A product or feature that is not found is not an error: the file
		// is rewritten without that change.
		int returnCode = 1;
		if(!file.exists()){
			returnCode = -1;
			errorMessage = "No registry File found at "+file.getAbsolutePath()+" to remove feature. Use a different xmlAction.";
			return returnCode;
		}
		try 
		{ 
			JAXBContext jc = JAXBContext.newInstance(ProgressDatadirectInstallRegistry.class);      
			ProgressDatadirectInstallRegistry installRegistry = (ProgressDatadirectInstallRegistry) jc.createUnmarshaller().unmarshal(file); /*Unmarshal the existing file.*/            
			List<ProductT> productList = installRegistry.getProducts().getProduct();
			for(ProductT product:productList){	        	
				traceln("removeFeature(): Product Name = "+product.getName());
				if(prodName.equalsIgnoreCase(product.getName())){
					List<FeatureT> featureList = product.getFeatures().getFeature();
					Iterator<FeatureT> featureIterator = featureList.iterator();
					// remove the first feature whose short name matches
					while(featureIterator.hasNext()){
						FeatureT feature = featureIterator.next();
						traceln(feature.getShortName());
						if(feature.getShortName()!=null && feature.getShortName().equalsIgnoreCase(featureShortName))
						{
							traceln("removeFeature(): featureList.indexOf(featureShortName): "+featureList.indexOf(feature));						
							// Removing through the iterator keeps the loop valid; calling
							// featureList.remove during the loop would raise
							// ConcurrentModificationException on the next step.
							featureIterator.remove();
							break;
						}
					}
				}
			}
			traceln("removeFeature(): outputRegFileLocation: "+outputRegFileLocation);
			File outputRegFile = new File(outputRegFileLocation);

			Marshaller marshaller = jc.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,Boolean.TRUE);
			marshaller.setEventHandler(new PrgsValidationEventHandler());
			marshaller.marshal(installRegistry, System.out);
			marshaller.marshal(installRegistry, new FileOutputStream(outputRegFile));
			
			returnCode = 0;
		}
		catch (JAXBException e) 
		{
			e.printStackTrace();
		}
		traceln("removeFeature(): returning "+returnCode+".");		
		return returnCode;
	}


	/*
	 * Create progress registry XML
	 */
	private int createXML() throws IOException, DatatypeConfigurationException
	{
		// Makes sure the install directory and file exist. A file that already has content is left
		// as it is and the method returns 0; otherwise a new registry is written with one product
		// built from the fields, an empty features list, install date and last-modified both set
		// to now, type "product" and version prgsRegVersion. It returns -1 if the file cannot be
		// created or JAXB fails; I/O errors propagate.
		traceln("createXML(): called.");		
		boolean newFile = false;
		int returnCode = 1;
		// mkdir creates only the last directory level, and its result is only traced, so a failure
		// here surfaces when the file is created.
		if(!userDir.exists())
		{
			boolean success = userDir.mkdir();
			traceln("createXML(): "+userDir.getAbsolutePath()+" creation success status: "+success);
		}
		if(!file.exists())
		{
			boolean success = file.createNewFile();
			if(!success){
				errorMessage = "Unable to create file '"+file.getAbsolutePath()+"'";
				returnCode = -1;
				return returnCode;
			}	
			traceln("createXML(): File created");
			newFile = true;
		}
		else
		{
			newFile = false;
		}
		if(!newFile)
		{
			// Reads one byte to tell an empty file from one with content: -1 marks end of stream,
			// meaning empty, and the new registry is then written over it.
			fis = new FileInputStream(file);
			int b = fis.read();
			fis.close();
			if(b != -1) 
			{
				return 0;
			} 
			else 
			{
				traceln("createXML(): File "+file.getAbsolutePath()+"is empty!");
			}
		}
		ObjectFactory factory = new ObjectFactory();
		XMLGregorianCalendar xgcal = DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar());		
		FeaturesList features = factory.createFeaturesList();		
		ProductT product = factory.createProductT();
		product.setFeatures(features);

		// "".equalsIgnoreCase(null) is false, so the null test after it still excludes null. A JVM
		// element is added when either the location or the version is non-empty.
		if((!"".equalsIgnoreCase(product_jvmLocation) && product_jvmLocation != null) || (!"".equalsIgnoreCase(product_jvmVersion) && product_jvmVersion != null)){
			JvmT jvm = factory.createJvmT();
			jvm.setLocation(product_jvmLocation);
			jvm.setVersion(product_jvmVersion);
			product.setJvm(jvm);
		}

		if(!"".equalsIgnoreCase(product_installLogLocation) && product_installLogLocation != null){
			InstallLogT installLog = factory.createInstallLogT();
			installLog.setLocation(product_installLogLocation);
			product.setInstallLog(installLog);
		}

		// An uninstaller element is added when either value is given, and each attribute is set
		// only when its own value is non-empty.
		if((!"".equalsIgnoreCase(product_uninstallLoc) && product_uninstallLoc!=null) || (!"".equalsIgnoreCase(product_uninstallExe) && product_uninstallExe!=null)){
			UninstallerT uninstaller = factory.createUninstallerT();						
			if( !("".equalsIgnoreCase(product_uninstallLoc))&& !(product_uninstallLoc==null)) {
				uninstaller.setLocation(product_uninstallLoc);
			}
			if( !("".equalsIgnoreCase(product_uninstallExe))&& !(product_uninstallExe==null)) {
				uninstaller.setName(product_uninstallExe);
			}
			product.setUninstaller(uninstaller);
		}
		product.setId(product_ID);
		product.setLocation(product_Location);
		product.setName(product_Name);
		product.setVersion(product_version);
		// Bitness 0 means none was given, so the attribute is left out.
		if(product_bitness !=0){
			product.setBitness(product_bitness);
		}

		ProductsListT products = factory.createProductsListT();
		products.getProduct().add(product);

		/* Create the ProgressDatadirectInstallRegistry and setting the values */
		ProgressDatadirectInstallRegistry installReg = factory.createProgressDatadirectInstallRegistry();
		installReg.setInstallDate(xgcal);
		installReg.setLastModified(xgcal);
		installReg.setType("product");
		installReg.setVersion(prgsRegVersion);
		installReg.setProducts(products);

		traceln("createXML(): outputRegFileLocation: " + outputRegFileLocation); 
		try
		{
			JAXBContext context = JAXBContext.newInstance(ObjectFactory.class);      
			Marshaller marshaller = context.createMarshaller();
			marshaller.setEventHandler(new PrgsValidationEventHandler());
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,Boolean.TRUE);
			//Generate XML File
			marshaller.marshal(installReg, System.out);
			FileOutputStream out = new FileOutputStream(new File(outputRegFileLocation));
			marshaller.marshal(installReg, out);
			out.close();
		}
		catch(JAXBException jb)
		{
			jb.printStackTrace();
			errorMessage = "Unable to write file '"+outputRegFileLocation+"': "+jb;
			return -1;
		}
		returnCode = 0;
		traceln("createXML(): returning "+returnCode+".");		
		return returnCode;
	}	


	/*
	 * Add a feature
	 */

	private int addFeature(String prodName, String featureShortName)
	{	
		// Reads the registry and, for the product named prodName (ignoring case), updates every
		// feature whose short name equals product_driver_ShortName, or appends a new feature when
		// none matches. It then stamps lastModified and writes the file. It returns 0 once a
		// matching product was written, -1 when no product matched or on a JAXB or datatype error,
		// and 1 when the list is empty or prodName is null.
		traceln("addFeature("+prodName+","+featureShortName+"): called.");		
		boolean featureNotFound = true;
		int returnCode = 1;
		try
		{ 
			// The file is rebuilt from inputRegFileLocation, so this method reads whatever is at
			// that path now, including a file that createXML has just written.
			file =  new File(inputRegFileLocation);
			traceln("addFeature(): xmlAction="+xmlAction+" file="+file.getAbsolutePath());
			if(CREATE_UPDATE.equalsIgnoreCase(xmlAction)){
				if(!file.exists()){
					errorMessage = "No registry File found at "+file.getAbsolutePath()+" to update. Use a different xmlAction.";
					return -1;
				}
				if("".equalsIgnoreCase(product_driver_name) || product_driver_name==null || "".equalsIgnoreCase(product_driver_installType) || product_driver_installType==null
						|| "".equalsIgnoreCase(product_driver_ShortName) || product_driver_ShortName == null){
					errorMessage = "DDIR_DRIVER_NAME, DDIR_DRIVER_SHORT_NAME and DDIR_DRIVER_INSTALL_TYPE are required if DDIR_XML_ACTION=createUpdate";
					return -1;
				}		
			}			
			JAXBContext jc = JAXBContext.newInstance(ProgressDatadirectInstallRegistry.class);
			ProgressDatadirectInstallRegistry installRegistry = (ProgressDatadirectInstallRegistry) jc.createUnmarshaller().unmarshal(file); /*Unmarshal the existing file.*/
			List<ProductT> productList = installRegistry.getProducts().getProduct();	        
			for(ProductT product:productList){
				traceln("addFeature(): Product Name1= "+product.getName());

				if(prodName==null)
				{				
					continue;
				}
				// Example: with products A then B and prodName B, A sets -1 and the message, then
				// B's write sets 0. With prodName A, the 0 from A stays because of the check
				// below.
				if(!prodName.equalsIgnoreCase(product.getName()))
				{
					// A product that matched earlier keeps its success.
					if(returnCode != 0)
					{
						errorMessage = "Product Name not matching with the product name in "+file.getAbsolutePath()+". Could not add feature to the product.";
						traceln("addFeature(): "+errorMessage);
						returnCode = -1;
					}
				}
				else
				{
					List<FeatureT> featureList = product.getFeatures().getFeature();
					// The loop keeps going after a match, so every feature with that short name is
					// updated.
					for(FeatureT feature:featureList){
						traceln("addFeature(): Feature Short Name: "+feature.getShortName());
						if(feature.getShortName()!=null && feature.getShortName().equalsIgnoreCase(product_driver_ShortName))
						{
							featureNotFound = false;
							setFeature(feature, false);
						}
					}        
					
					if(featureNotFound)
					{
						ObjectFactory factory = new ObjectFactory(); 
						FeatureT feature = factory.createFeatureT();	        	
						setFeature(feature, true);
						featureList.add(feature);
					}
					
					// For any action other than createUpdate, the current file is renamed to
					// <path>.bak before the new content is written to the output path.
					if(!CREATE_UPDATE.equalsIgnoreCase(xmlAction))
					{
						// keep the existing file as a .bak backup
						file.renameTo(new File(file.getCanonicalPath()+".bak"));
					}
					
					XMLGregorianCalendar xgcal = DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar());
					installRegistry.setLastModified(xgcal);
					
					traceln("addFeature(): outputRegFileLocation: "+outputRegFileLocation);
					Marshaller marshaller = jc.createMarshaller();
					marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,Boolean.TRUE);            
					marshaller.setEventHandler(new PrgsValidationEventHandler());
					marshaller.marshal(installRegistry, System.out);
					// The write happens inside the product loop, so each matching product causes a
					// full rewrite of the file.
					FileOutputStream out = new FileOutputStream(new File(outputRegFileLocation));
					marshaller.marshal(installRegistry, out);
					out.close();
					returnCode = 0;
				}
			}

		}
		catch(JAXBException e)
		{
			returnCode = -1;
			e.printStackTrace();
		}
		catch(DatatypeConfigurationException e)
		{
			returnCode = -1;
			e.printStackTrace();
		}
		catch(IOException e)
		{
			// An IOException leaves returnCode at whatever value it had reached.
			e.printStackTrace();
		}
		
		traceln("addFeature(): returning "+returnCode+".");
		return returnCode;
	}


	private void setFeature(FeatureT feature,boolean newFeature) 
	{
		// Copies the driver fields onto the feature. A new feature gets fresh component and
		// details objects; an existing one has its own objects edited in place. Component id and
		// version, key and package are set only when non-empty, so an update with blank input
		// keeps the old values; install type, name and short name are always overwritten.
		traceln("setFeature(): called.");
		ComponentsT component;
		DetailsT details;
		if(newFeature)
		{
			ObjectFactory factory = new ObjectFactory(); 
			component = factory.createComponentsT();
			details = factory.createDetailsT();	    
		}
		else
		{
			component = feature.getComponents();
			details = feature.getDetails();
		}
		
		if(!("".equalsIgnoreCase(product_driver_compID)) && !(product_driver_compID==null))
		{
			component.setId(product_driver_compID);
		}
		if(!("".equalsIgnoreCase(product_driver_compVersion)) && !(product_driver_compVersion==null))
		{
			component.setVersion(product_driver_compVersion);
		}
		details.setInstallType(product_driver_installType);

		if(!("".equalsIgnoreCase(product_driver_key)) && !(product_driver_key==null))
		{
			details.setKey(product_driver_key);	    	
		}
		if(!("".equalsIgnoreCase(product_driver_package)) && !(product_driver_package==null))
		{
			details.setPackage(product_driver_package);
		}				

		feature.setName(product_driver_name);	
		feature.setShortName(product_driver_ShortName);	

		// attach the components only when a component id or version is given
		if(!("".equalsIgnoreCase(product_driver_compID)) || !("".equalsIgnoreCase(product_driver_compVersion)))
		{
			feature.setComponents(component);
		}

		feature.setDetails(details);	
		traceln("setFeature(): returning.");
	}



	/*
	 * Remove the driver feature from the registry during uninstall.
	 */

	public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException
	{
		// Handles only removeFeature. The exit variables are set on every path.
		traceln("uninstall(): called.");
		ip = uninstallerProxy;		
		int exitCode = 1;
		// getValues runs against the uninstaller proxy, so the same DDIR variables, including the
		// install type, must be set at uninstall time.
		exitCode = getValues();

		if(exitCode !=0)
		{
			traceln("uninstall(): Error: "+errorMessage);
			ip.setVariable("$DDIR_EXITCODE$",exitCode);
			ip.setVariable("$DDIR_EXITMSG$",errorMessage);
			return;
		}
		// set the locations of the registry file
		if(product_Location !=null || !"".equalsIgnoreCase(product_Location)){	
			userDir = new File(product_Location+fileSeparator+"install");
			inputRegFileLocation = userDir+fileSeparator+REGISTRY_XML_NAME;
			file = new File(inputRegFileLocation);
			outputRegFileLocation = inputRegFileLocation;		
		}

		if(REMOVE_FEATURE.equalsIgnoreCase(xmlAction)) { 
			try 
			{
				// The FileNotFoundException comes from opening the output stream inside
				// removeFeature; its text becomes the exit message.
				exitCode = removeFeature(product_Name, product_driver_ShortName);
			}
			catch(FileNotFoundException e)
			{
				traceln("Exception encountered in removeFeature");
				e.printStackTrace();
				exitCode = -1;
				errorMessage = e.toString();
			}
		}				
		else{
			errorMessage = "DDIR_XML_ACTION = removeFeature is the only valid value during uninstallation.";
			exitCode = -1;
		}
		traceln("uninstall(): removeFeature return code: "+exitCode);
		ip.setVariable("$DDIR_EXITCODE$",exitCode);
		ip.setVariable("$DDIR_EXITMSG$",errorMessage);
	}


	/*
	 * printing status onscreen 
	 */
	public String getInstallStatusMessage()
	{
		return "Editing progress registry file...";
	}


	public String getUninstallStatusMessage()
	{
		// product_driver_name is filled by getValues, so this text depends on that call having
		// run.
		return "Removing "+product_driver_name+" feature from the progress registry.";
	}

	/**
	 * When tracing is on, each message goes to standard output with a timestamp and the short
	 * class name.
	 */
	public void traceln(String trace){
		if (OPTION_TRACE_ON) {
			System.out.println(getTrace(trace));
		}
	}

	/**
	 * Example: com.galletro.installer.ia.action.ddinstallregistryxml.DDInstallRegistryXMLAction
	 * becomes DDInstallRegistryXMLAction; getClass gives the runtime class, so a subclass would
	 * show its own name.
	 */
	private String getTrace(String trace) {
		String thisClassFullName = getClass().getName();
		String thisClassShortName =
			thisClassFullName.substring(
					thisClassFullName.lastIndexOf(".") + 1,
					thisClassFullName.length());
		return getTimeStamp() + ": " + thisClassShortName + ": " + trace;
	} 

	/**
	 * Date.toString gives the default format in the JVM's default time zone.
	 */
	private String getTimeStamp() {
		Date now = new Date(System.currentTimeMillis());
		return now.toString();
	}

	public static void main(String[] args) throws InstallException{
		System.out.println("Main class");
		DDInstallRegistryXMLAction cr = new DDInstallRegistryXMLAction();
		cr.install(null);
	}

	/**
	 * Fills the input fields with fixed sample values as if getValues had succeeded, with
	 * inputRegFileLocation set to the product location rather than to the registry file path, and
	 * returns 0.
	 */
	private int getDefaultValues(){

		xmlAction = "createUpdate";
		prgsRegVersion="1.0.0.0";
		product_ID = "2232-4546-2322-2000";
		product_Name = "Progress DataDirect Connect (R) and Connect XE for JDBC";
		product_Location = "C:/program files/Progress/DataDirect/Connect_for_ODBC_71";
		product_version = "7.1.3.0";
		product_bitness = 32;
		product_jvmLocation = "C:/Java";
		product_jvmVersion = "1.5";
		product_uninstallLoc = "c:/Uninstall location";
		product_uninstallExe = "uninstaller.jar";
		product_installLogLocation =  "C:/LogLocation";				

		inputRegFileLocation = product_Location;

		product_driver_name = "Btrieve Wire Protocol Driver";	
		product_driver_ShortName = "btrieve";	
		product_driver_installType = "Eval";
		product_driver_package = "Connect";
		product_driver_key = "win32Eval";
		product_driver_compID = "1232-4546-2322-2333";
		product_driver_compVersion="7.1.3.0";		
		traceln("Returning preset values");
		return 0;
	}
}
