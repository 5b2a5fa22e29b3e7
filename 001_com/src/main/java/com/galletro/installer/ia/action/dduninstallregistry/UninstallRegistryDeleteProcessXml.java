/*
 * Removes what an installer recorded for its drivers (Windows services, files, directories, then
 * registry entries on Windows or INI entries elsewhere) and edits the install registry XML. The
 * per-driver records sit in the static driversInfo list, set through setDriversInfo, and every
 * delete method reads that list. deleteAllEntries walks every driver, while deleteDriverEntry
 * handles one; both run services, files, directories, then registry or INI, in that order.
 * Registry changes go through a temporary .reg file that regedit imports silently, followed by a
 * second pass that deletes keys left empty. Failures are collected in the static undeletedFiles,
 * undeletedDirs and undeletedServices lists rather than thrown, and the XML is edited either
 * through JAXB with a temp file or through DOM and XPath.
 */
package com.galletro.installer.ia.action.dduninstallregistry;

import com.galletro.installer.ia.action.installregistry.FeatureT;
import com.galletro.installer.ia.action.installregistry.PrgsValidationEventHandler;
import com.galletro.installer.ia.action.installregistry.ProductT;
import com.galletro.installer.ia.action.installregistry.ProgressDatadirectInstallRegistry;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.PropertyException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Apart from os and installRegistry, all state is static, so every instance shares the driver
 * list, the file names and the result lists.
 */
public class UninstallRegistryDeleteProcessXml {


		private static String xmlFile;
		private static String installRegFileName;
		private static String serviceBatFile; 
		/**
		 * Null until setDriversInfo is called. deleteAllEntries and deleteDriverEntry return early
		 * on null, but the other methods call size() or iterator() on it directly, so it must be
		 * set before they run.
		 */
		private static List<DriverInfo> driversInfo = null;
		private static String tempDir = System.getProperty("java.io.tmpdir");
		/**
		 * Each regedit run rewrites this file through writeToTempRegFile, and executeRegDeleteFile
		 * deletes it afterwards.
		 */
		private static String tempRegFileName = tempDir + "uninstallregistrytemp.reg";
		/**
		 * Holds the marshalled XML before it is copied over installRegFileName; both JAXB methods
		 * delete it once the copy is done.
		 */
		private static String tempInstallRegFileName = tempDir + File.separator + "installregistryxmltemp";
		private static String errorString;
		
		static final int PROC_SUCCESS = 0;
		static final int PROC_FAILURE = 1;
		
		/**
		 * List of undeleted files, dirs & services.
		 */
		public static List<String> undeletedFiles;
		/**
		 * Absolute paths and service names that could not be removed are appended to these lists
		 * instead of being thrown; the constructor replaces all three with new empty lists.
		 */
		public static List<String> undeletedDirs;
		public static List<String> undeletedServices;
		/**
		 * logger to write logging information
		 */
		public static UninstallRegistryLogger logger = new UninstallRegistryLogger();
		
		/**
		 * variable for the Section Name in INI to be excluded during deletion of an INI File.
		 */
		public static String iniExcludeEntry = "ODBC Data Sources";

                /**
		 * variable for the key Name in Reg to be excluded during deletion of Windows Registry Entries.
		 */
		public static String regExcludeEntry = "ODBC Drivers";

		/**
		 * Read once per instance. isWindows does a case-sensitive contains on it, so a value such
		 * as "Windows 10" selects the registry path and any other value selects the INI path.
		 */
		private String os = System.getProperty("os.name");
		
		/**
		 * Loaded by removeFeatureForSingleDriver or removeAllFeatures just before they call
		 * removeFeature, which reads and edits this object tree in place, so removeFeature expects
		 * it to be loaded already.
		 */
		ProgressDatadirectInstallRegistry installRegistry;

		protected List<String> getUndeletedFiles() {
			return undeletedFiles;
		}
		
		protected void setUndeletedFiles(List<String> undeletedFiles) {
			// Assigns the shared static list, so the new list is seen through every instance.
			this.undeletedFiles = undeletedFiles;
		}

		protected List<String> getUndeletedDirs() {
			return undeletedDirs;
		}
		
		protected void setUndeletedDirs(List<String> undeletedDirs) {
			this.undeletedDirs = undeletedDirs;
		}

		protected List<String> getUndeletedServices() {
			return undeletedServices;
		}
		
		protected void setUndeletedServices(List<String> undeletedServices) {
			this.undeletedServices = undeletedServices;
		}
		
		/**
		 * The check is case-sensitive and only looks for the substring, so any os.name containing
		 * "Windows" returns true.
		 */
		public Boolean isWindows() {
			if (os.contains("Windows")) {
				return true;
			} else {
				return false;
			}

		}
		/**
		 * Creating any instance replaces the static result lists, so whatever an earlier instance
		 * collected is no longer reachable through them.
		 */
		protected UninstallRegistryDeleteProcessXml() {
			undeletedFiles = new ArrayList<String>();
			undeletedDirs = new ArrayList<String>();
			undeletedServices = new ArrayList<String>();
		}

		/**
		 * This method sets (updates) the name of the Install Registry XML File.
		 * 
		 * @param xmlFile
		 */
		protected void setInstallRegistryFileName(String xmlFile) {
			// Stores into the static field that removeFeatureForSingleDriver, removeAllFeatures
			// and removeFeature's log lines read; both JAXB methods overwrite the file at this
			// path.
			this.installRegFileName = xmlFile;
		}
		
		/**
		 * This method returns name of the Install Registry XML File.
		 * 
		 * @return String
		 */
		public static String getInstallRegFileName() {
			return installRegFileName;
		}
		
		/**
		 * This method sets (updates) the name of the batch file to stop & remove a service.
		 * 
		 * @param ServiceBatchFile
		 */        
		protected void setServiceBatchFile(String ServiceBatchFile) {
			// Path of the batch file that stopAndRemoveService runs with -remove. A null or empty
			// value makes every service count as undeleted.
			this.serviceBatFile = ServiceBatchFile;
		}


		/**
		 * This method returns the error message.
		 * 
		 * @return String
		 */
		protected String getErrorMessage() {
			return errorString;
		}

		/**
		 * This method returns all the driversInfo.
		 * 
		 * @return List<DriverInfo>
		 */
		protected List<DriverInfo> getDriversInfo() {
			return driversInfo;

		}

		/**
		 * This method sets the driversInfo whose entries should be deleted.
		 * 
		 * @param driversInfo
		 */

		protected void setDriversInfo(List<DriverInfo> driversInfo) {
			// The list is stored by reference, so later changes to the caller's list are seen by
			// every delete method here.
			this.driversInfo = driversInfo;
		}

		/**
		 * This method Invokes the function to delete all the entries from the Uninstall Registry XML File.
		 */
		protected void deleteAllEntries() {

			logger.traceln("ENTERED INTO deleteAllEntries");
			if (driversInfo == null) {
				  logger.traceln("No Entries Present in the Uninstall Registry Xml File.");
				return;
			}        
			// Services go first because stopAndRemoveService only runs the remove command while
			// the service executable still exists. If files were deleted first, those services
			// would land in undeletedServices.
			deleteAllServices();

			deleteAllFileEntries();

			deleteAllDirectoryEntries();

			// Exactly one of the two branches runs: registry entries on Windows, INI entries on
			// any other system.
			if (isWindows()) {

				deleteAllRegistryEntries();

			}
					
			if (!isWindows()) {

				deleteAllIniEntries();

			}

			logger.traceln("EXIT FROM deleteAllEntries");
		}
		
		
		/**
		 * This method Invokes the function to delete a single entry from the Uninstall Registry XML File.
		 * @param driverName    DriverName of driver specific feature to be removed.
		 * @param productName   ProductName of the installed product.
		 */
		protected void deleteDriverEntry(String driverName, String productName) {
			
			logger.traceln("ENTERED INTO deleteDriverEntry");
			if (driversInfo == null){
				logger.traceln("No Entries Present in the Uninstall Registry Xml File.");
				return;
			}
			
			// This check protects the helpers below. They look the driver up with
			// getDriverInfoForDriverName and use the result without a null check.
			if (!isDriverInstalled(driverName)) {
				logger.traceln(driverName +  "Not Installed.");
				return;
			}
			
			
			deleteServicesForSingleDriver(driverName);

			deleteFileEntriesForSingleDriver(driverName);

			deleteDirectoryEntriesForSingleDriver(driverName);

			if (isWindows()) {
				deleteRegistryEntriesForSingleDriver(driverName);
			}
					
			if (!isWindows()) {
				deleteIniEntriesForSingleDriver(driverName);
			}
            logger.traceln("EXIT FROM deleteDriverEntry");
        }		
        
        /**
         * isDriverInstalled Checks whether the driver is present in the drivers info.
         * @param driverName of driver specific feature to be removed.
         * @return boolean Boolean value for driver existence.
         */
		protected boolean isDriverInstalled(String driverName) {
			boolean isInstalled = false;
			// Names compare ignoring case, so "abc" matches a record named "ABC". An empty list
			// gives false, and a null list throws here.
			if (driversInfo.size() > 0) {
				
				Iterator<DriverInfo> iterator = driversInfo.iterator();
				while(iterator.hasNext()) {
												
					DriverInfo driverInfo = iterator.next();
					String localDriverName = driverInfo.getDriverName();
					if (localDriverName.equalsIgnoreCase(driverName)){
						isInstalled = true;
						break;
					}
				}
			}
			return isInstalled;
		}
		
		
		/**
         * getDriverInfoForDriverName 
         * @param driverName of driver specific feature to be removed.
         * @return DriverInfo driverinfo, or null if not found
         */
		protected DriverInfo getDriverInfoForDriverName(String driverName) {
            
			
			DriverInfo driverInfo = null;
			if (driversInfo.size() > 0) {
				
				Iterator<DriverInfo> iterator = driversInfo.iterator();
				while(iterator.hasNext()) {
												
				    // Returns the first record whose name matches ignoring case, so a later record
				    // with the same name is never reached.
				    driverInfo = iterator.next();
					String localDriverName = driverInfo.getDriverName();
					if (localDriverName.equalsIgnoreCase(driverName)){
                        return driverInfo;
					}
				}
			}
			return null;
		}
		
		/**
         * removeFeatureForSingleDriver 
         * @param driverName of driver specific feature to be removed.
         * @param prodName of the installed product.
         */
		
		protected void removeFeatureForSingleDriver(String driverName, String prodName) throws JAXBException, FileNotFoundException {
			logger.traceln("ENTERED INTO removeFeatureForSingleDriver(" + driverName + ","+prodName+")");
			
			logger.traceln("installRegFileName is =="+installRegFileName); 
			
			// With an empty driver list nothing is read or written. A missing registry file also
			// ends the method quietly, without throwing and without setting errorString.
			if (driversInfo.size() > 0) {
				
				File installRegFile = new File(installRegFileName);
				if (!installRegFile.exists()) {
				    String errorMessage = "No registry File found at "
					    + installRegFile.getAbsolutePath()
					    + " to remove feature. Use a different xmlAction.";
					return;
			    }
				
				
				
				File tempFile = new File(tempInstallRegFileName);
				logger.traceln("tempInstallRegFileName:"+tempInstallRegFileName);
				logger.traceln("installRegFile:"+installRegFile);
				JAXBContext jc;
				try {
					jc = JAXBContext.newInstance(ProgressDatadirectInstallRegistry.class);
					
                    Unmarshaller um = jc.createUnmarshaller();
                    // The whole file is loaded into installRegistry so that removeFeature can edit
                    // the object tree before it is written back.
                    installRegistry = (ProgressDatadirectInstallRegistry) um.unmarshal(installRegFile);
					
					
					DriverInfo driverInfo = getDriverInfoForDriverName(driverName);
					if (driverInfo == null) {
					   logger.traceln("No " + driverName + " node found in "+ installRegFile + " file under " + prodName
							   + " product.");
					}else {
					
					   // Uses the product name stored in the driver record, not prodName; prodName
					   // only appears in the log line above.
					   removeFeature(driverInfo.productName, driverInfo.driverName);
					   logger.traceln("Removed " + driverInfo.driverName + " from " + driverInfo.productName + ".");
					}
					
                    Marshaller marshaller = jc.createMarshaller();
                    marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
                    marshaller.setEventHandler(new PrgsValidationEventHandler());
                    // Output goes to the temp file first; the original is overwritten only in the
                    // copy step below.
                    marshaller.marshal(installRegistry, new FileOutputStream(tempFile));
				
				} catch (PropertyException e1) {
						e1.printStackTrace();
						throw e1;
				} catch (FileNotFoundException e1) {
						e1.printStackTrace();
						throw e1;
				} catch (JAXBException e1) {
						e1.printStackTrace();
						throw e1;
				}
				
				
			    try {
				   // The copy runs only when both the temp file and the original exist. It copies
				   // in 1024-byte chunks, copy errors are printed but not thrown, and the temp
				   // file is deleted afterwards either way.
				   if (tempFile.exists()) {
					if (installRegFile.exists()) {
					    InputStream in = new FileInputStream(tempInstallRegFileName);
						OutputStream out = new FileOutputStream(installRegFileName);
	                    byte[] buf = new byte[1024];
	                    int len;
	                    while ((len = in.read(buf)) > 0){
	                       out.write(buf, 0, len);
	                    }
	                    in.close();
	                    out.close();

					}	 
				   }
			    } catch (IOException e) {
						e.printStackTrace();
			    }
			    tempFile.delete();
				
			}
			logger.traceln("EXIT FROM removeFeatureForSingleDriver");
		}		
		

		/**
		 * removeDriverNodeOfXML
		 * @param xmlFileName - Install Registry XML
		 * @param driverName - DriverShortName that needs to be deleted
		 * @param prodName - Name of the product the driver belongs to
		 */        
		public void removeDriverNodeOfXML(String xmlFileName, String driverName, String prodName) throws IOException {
			System.out.println("Entered into removeDriverNodeOfXML("+xmlFileName+","+driverName+","+prodName+")");
			logger.traceln("Entered into removeDriverNodeOfXML("+xmlFileName+","+driverName+","+prodName+")");
			File inputFile = new File(xmlFileName);
			// A missing file, or an empty product or driver name, ends the method without changing
			// anything and without throwing.
			if (!inputFile.exists()) {
				logger.traceln(xmlFileName + "does not exist");
			} else if (("".equalsIgnoreCase(driverName)) || ("".equalsIgnoreCase(prodName))) {
				System.out.println("prodName and driverShrtName cannot be blank");
			} else {
				try {
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				    // do not resolve external entities or DTDs
				    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				    dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				    dbf.setExpandEntityReferences(false);
				    DocumentBuilder db = dbf.newDocumentBuilder();
				    Document doc = db.parse(inputFile);

				    System.out.println("Root element = "+ doc.getDocumentElement().getNodeName());

				    // Selects a driver element whose short_name attribute equals the driver name,
				    // under a product whose Name attribute equals the product name. For product P
				    // and driver d this means
				    // products/product[@Name='P']/drivers/driver[@short_name='d'] under the root
				    // element.
				    String pathTodriver = "progress_datadirect_uninstall_registry/products/product[@Name=$prodName]" + "/drivers/driver[@short_name=$driverName]";
				    XPathFactory xpathFactory = XPathFactory.newInstance();
				    XPath xpath = xpathFactory.newXPath();
				    // names are bound as variables rather than concatenated into the expression
				    xpath.setXPathVariableResolver(variableName -> {
				        // Only two variables occur in the expression, so any variable name other
				        // than prodName resolves to the driver name.
				        if ("prodName".equals(variableName.getLocalPart())) {
				            return String.valueOf(prodName);
				        }
				        return String.valueOf(driverName);
				    });
				    XPathExpression expression = xpath.compile(pathTodriver);
				    // Evaluating with NODE returns the first match in document order, or null when
				    // nothing matches; only that one node is removed.
				    Node driverShortNode = (Node)expression.evaluate(doc, XPathConstants.NODE);

				    if (driverShortNode != null) {
				       driverShortNode.getParentNode().removeChild(driverShortNode);
				       // When the file is not writable, the removal stays in memory only and the
				       // file on disk is left unchanged.
				       if (inputFile.canWrite()) {
					      TransformerFactory tf = TransformerFactory.newInstance();
						  Transformer t = tf.newTransformer();			  
						  FileOutputStream out = new FileOutputStream(inputFile);
						  // The Transformer is created with no output properties set, so the tree
						  // is serialized with the processor's defaults rather than the original
						  // formatting.
						  t.transform(new DOMSource(doc),new StreamResult(out));
						  out.close();
				       }
			        }else {
                       		 System.out.println("No " + "\"" + driverName + "\"" + " node found in " + inputFile.getCanonicalPath() + " file");
			        }
				}catch(SAXException se) {
						se.printStackTrace();
						throw new IOException(se);
				}catch(XPathExpressionException xe) {
					xe.printStackTrace();
					throw new IOException(xe);
				}catch(ParserConfigurationException pe) {
					pe.printStackTrace();
					throw new IOException(pe);
				}catch (TransformerException e) {
					e.printStackTrace();
					throw new IOException(e);
				}catch (IOException e){
					e.printStackTrace();
					throw e;
				}

			}
		logger.traceln("EXIT from removeDriverNodeOfXML");
        }
        
		
        /**
         * Remove all features from Install Registry XML File.
         * @throws JAXBException
         * @throws FileNotFoundException
         */
		protected void removeAllFeatures() throws JAXBException, FileNotFoundException {
			logger.traceln("ENTERED INTO removeAllFeatures");
			// The feature of every record is removed from the loaded registry in one pass, and the
			// tree is then marshalled once.
			if (driversInfo.size() > 0) {
				File file = new File(installRegFileName);
				if (!file.exists()) {
				    String errorMessage = "No registry File found at "
					    + file.getAbsolutePath()
					    + " to remove feature. Use a different xmlAction.";
					return;
			    }
				File tempFile = new File(tempInstallRegFileName);
				JAXBContext jc;
				try {
						jc = JAXBContext.newInstance(ProgressDatadirectInstallRegistry.class);
	                    Unmarshaller um = jc.createUnmarshaller();
	                    installRegistry = (ProgressDatadirectInstallRegistry) um.unmarshal(file);
						Iterator<DriverInfo> iterator = driversInfo.iterator();
						while (iterator.hasNext()) {
							DriverInfo driverInfo = iterator.next();
							removeFeature(driverInfo.productName,driverInfo.driverName);
					    }
	                    Marshaller marshaller = jc.createMarshaller();
	                    marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
	                    marshaller.setEventHandler(new PrgsValidationEventHandler());
	                    marshaller.marshal(installRegistry, new FileOutputStream(tempFile));
					
				} catch (PropertyException e1) {
					e1.printStackTrace();
					throw e1;
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
					throw e1;
				} catch (JAXBException e1) {
					e1.printStackTrace();
					throw e1;
				}
					

			    // The original is deleted first and then recreated by copying the temp file in
			    // 1024-byte chunks. Copy errors are printed, not thrown.
			    file.delete();
			    try {
					InputStream in = new FileInputStream(tempInstallRegFileName);
					OutputStream out = new FileOutputStream(installRegFileName);
					byte[] buf = new byte[1024];
					int len;
					while ((len = in.read(buf)) > 0) {
					    out.write(buf, 0, len);
					}
					in.close();
					out.close();
			    } catch (IOException e){
					e.printStackTrace();
			    }
			    tempFile.delete();
			}
			logger.traceln("EXIT FROM removeAllFeatures");
        }

		/**
		 * deleteFileEntriesForSingleDriver
		 * 
		 * @param driverName
		 *            String
		 */

		protected void deleteFileEntriesForSingleDriver(String driverName) {
			logger.traceln("ENTERED INTO deleteFileEntriesForSingleDriver");
			String missingFiles = null;
			
			// Assumes the driver is present in driversInfo; deleteDriverEntry checks that before
			// calling.
			DriverInfo driverInfo = getDriverInfoForDriverName(driverName);

			Iterator<String> filesIterator = driverInfo.fileList.iterator();
			while (filesIterator.hasNext()) {

				String fileName = filesIterator.next();
				File f = new File(fileName);

				// Missing files are only logged. A file that exists but cannot be deleted is
				// recorded in undeletedFiles by its absolute path.
				if (f.exists()) {
					logger.traceln("LOG - " + fileName+ " Exists and Deleting");
					// Unlike deleteAllFileEntries, parent directories emptied by this deletion are
					// left in place here.
					if (f.delete()){
						logger.traceln("LOG - " + fileName+ " Deleted");
					}else {
						logger.traceln("ERROR - Unable To Delete" + fileName);
						undeletedFiles.add(f.getAbsolutePath());
						}
                } else {
					logger.traceln("ERROR - " +fileName + " Not Exists ");
					missingFiles = missingFiles + "          "+ f.getAbsolutePath() + "\n";

				}
         	}
			logger.traceln("EXIT FROM deleteFileEntriesForSingleDriver");
		}
		
		/**
		 * deleteAllFileEntries
		 */

		protected void deleteAllFileEntries() {
			logger.traceln("ENTERED INTO deleteAllFileEntries");
			String missingFiles = null;
			if (driversInfo.size() > 0) {

				Iterator<DriverInfo> iterator = driversInfo.iterator();
				while (iterator.hasNext()) {

					DriverInfo driverInfo = iterator.next();

					Iterator<String> filesIterator = driverInfo.fileList.iterator();
					while (filesIterator.hasNext()) {

						String fileName = filesIterator.next();
						File f = new File(fileName);

						// The same rules as the single-driver version apply, except that each
						// successful delete also tries to remove the emptied parent directories.
						if (f.exists()) {
							logger.traceln("LOG - " + fileName+ " Exists and Deleting");
							if (f.delete()){
								logger.traceln("LOG - " + fileName+ " Deleted");
								//Remove the parent directory if it is empty after the file is deleted.
								removeParentIfEmpty(f);
							}else {
								logger.traceln("ERROR - Unable To Delete" + fileName);
								undeletedFiles.add(f.getAbsolutePath());
								}
		                } else {
							logger.traceln("ERROR - " +fileName + " Not Exists ");
							missingFiles = missingFiles + "          "+ f.getAbsolutePath() + "\n";

						}

					}

				}

			}
			logger.traceln("EXIT FROM deleteAllFileEntries");
		}
		
		/**
		 * Walks up from f's parent and deletes each directory that is now empty. It stops at the
		 * first one that still has entries or cannot be deleted. For example, with /a/b/c.txt just
		 * removed and b left empty, b is deleted, then a as well if b was its only entry.
		 */
		private static void removeParentIfEmpty(File f) {
			//If this file was the last file in the parent directory, then delete the parent directory also.
			String parent = f.getParent();
			File dir = new File(parent);
			if (dir.isDirectory()) {
				if (dir.list().length == 0) {
					boolean success = dir.delete();
					if (success) {
						logger.traceln("Directory is deleted : "+ dir.getAbsolutePath());
						//Recursively remove all the parents if empty 
						//after parent is removed.
						removeParentIfEmpty(dir);
					} else {
						logger.traceln("Unable to delete directory:" + dir.getAbsolutePath());
					}
				}else {
					logger.traceln("Directory " + dir.getAbsolutePath() + " not empty.");
				}
			} 
		}

		/**
		 * deleteDirectoryEntriesForSingleDriver
		 * 
		 * @param driverName
		 *            String
		 */

		protected void deleteDirectoryEntriesForSingleDriver(String driverName) {
			logger.traceln("ENTERED INTO deleteDirectoryEntriesForSingleDriver");
			String missingDirectories = null;
			
			DriverInfo driverInfo = getDriverInfoForDriverName(driverName);

			Iterator<String> directoryIterator = driverInfo.directoryList.iterator();
			while (directoryIterator.hasNext()) {

				String dirName = directoryIterator.next();
				File dir = new File(dirName);

				// Only existing directories are purged. Missing paths, or paths that are plain
				// files, are logged and skipped.
				if (dir.exists() && dir.isDirectory()) {

					purgeDirectory(dir);
					System.out.println("dir:"+dir);
					System.out.println("dir.list:"+Arrays.toString(dir.list()));
					// purgeDirectory leaves the directory itself in place, so it is deleted here
					// only when everything inside it went. Anything left over keeps the directory,
					// which is then recorded in undeletedDirs.
					if (dir.list().length == 0) {
						dir.delete();
					}
				
					if (dir.exists()){
						undeletedDirs.add(dir.getAbsolutePath());
					}

				} else {

					logger.traceln("ERROR - " + dir + " Not Exists ");
					missingDirectories = missingDirectories + "          "+ dir.getAbsolutePath() + "\n";

				}

			}
			logger.traceln("EXIT FROM deleteDirectoryEntriesForSingleDriver");
		}


		/**
		 * deleteAllDirectoryEntries
		 */

		protected void deleteAllDirectoryEntries() {
			logger.traceln("ENTERED INTO deleteAllDirectoryEntries");
			String unDeletedDirectories = null;
			String missingDirectories = null;
			Boolean purgeStatus=true;

			if (driversInfo.size() > 0) {
				Iterator<DriverInfo> iterator = driversInfo.iterator();
				while(iterator.hasNext()) {

					DriverInfo dI =  iterator.next();

					Iterator<String> directoryIterator = dI.directoryList.iterator();
					while (directoryIterator.hasNext()) {

						String dirName = directoryIterator.next();
						File dir = new File(dirName);

						// Same handling as deleteDirectoryEntriesForSingleDriver, repeated for the
						// directory list of every driver record.
						if (dir.exists() && dir.isDirectory()){

							purgeDirectory(dir);
							if (dir.list().length == 0) {
								dir.delete();
							}

						    
							if (dir.exists()){
								undeletedDirs.add(dir.getAbsolutePath());
							}

					   }else {

                            logger.traceln("ERROR - " + dir + " Not Exists ");
                            missingDirectories = missingDirectories + "          "+ dir.getAbsolutePath() + "\n";

           			   }

		      	    }

				}

			}
			logger.traceln("EXIT FROM deleteAllDirectoryEntries");
		}

		/**
		 * purgeDirectory
		 * 
		 * @param dir
		 *            File
		 */

		protected static void purgeDirectory(File dir) {
			logger.traceln("ENTERED INTO purgeDirectory");
			// Depth first: a subdirectory is emptied before its own delete is tried, because
			// File.delete cannot remove a non-empty directory. Failed deletes are silent, and
			// callers find leftovers by listing again. dir must be a directory, since listFiles
			// returns null otherwise.
			for (File file : dir.listFiles()) {
				if (file.isDirectory())
				   purgeDirectory(file);
				file.delete();
			}
			logger.traceln("EXIT FROM purgeDirectory");
		}

		/**
		 * createRegInfoBuffer
		 * 
		 * @param regInfo
		 *            RegistryInfo
		 * @return String
		 */
		protected static String createRegInfoBuffer(RegistryInfo regInfo) {
			logger.traceln("ENTERED INTO createRegInfoBuffer");
			String regInfoBuf = new String();

			// In .reg syntax, "[-path]" deletes a whole key. A key record yields text only when
			// reg query shows the key empty and its location is not exactly regExcludeEntry;
			// otherwise it yields an empty string and the key stays.
			if (regInfo.getType().equals("key")) {

				boolean isEmpty = isEmptyKey(regInfo.location);

				if (isEmpty) {
					if(regExcludeEntry.compareTo(regInfo.location) !=0 ) {
						regInfoBuf = "[-" + regInfo.getLocation() + "]" + "\n";
					}

				}
			} else {
				// Any type other than "key" is treated as a value. For location HKLM\Software\X
				// and name Y, the result is the line [HKLM\Software\X] followed by "Y"=-, which
				// deletes just that value.
				regInfoBuf = "[" + regInfo.getLocation() + "]" + "\n";
				regInfoBuf = regInfoBuf + "\"" + regInfo.getName() + "\"" + "=-"
						+ "\n";
			}
			logger.traceln("EXIT FROM createRegInfoBuffer");
			return regInfoBuf;
		}

		protected static String createRegInfoBufferForEmptyKey(RegistryInfo regInfo) {
			logger.traceln("ENTERED INTO createRegInfoBufferForEmptyKey");
			String regInfoBuf = new String();

			// Unlike createRegInfoBuffer, this always emits a key deletion. Callers check
			// emptiness and the exclusion before calling it.
			regInfoBuf = "[-" + regInfo.getLocation() + "]" + "\n";
		    logger.traceln("EXIT FROM createRegInfoBufferForEmptyKey");
			return regInfoBuf;
		}
		/**
		 * writeToTempRegFile
		 * 
		 * @param regInfoData
		 *            String
		 */

		protected static void writeToTempRegFile(String regInfoData) {
			logger.traceln("ENTERED INTO writeToTempRegFile");
			BufferedWriter bw = null;

			try {
				// Opening without append replaces any earlier content, so the file holds only this
				// call's data. Write errors are printed, not thrown.
				bw = new BufferedWriter(new FileWriter(tempRegFileName));
				bw.write(regInfoData);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (bw != null)
						bw.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}

			}
			logger.traceln("EXIT FROM writeToTempRegFile");
		}

		/**
		 * executeRegDeleteFile
		 */

		protected static void executeRegDeleteFile() {
			logger.traceln("ENTERED INTO executeRegDeleteFile");
			Process proc;
			Runtime rt = Runtime.getRuntime();
			// The /S switch makes regedit import the file without prompts. Standard output is read
			// fully before standard error, and no exit code is checked, so a failed import shows
			// only in the logged error lines.
			String[] commands = { "regedit.exe ", "/S", tempRegFileName };

			BufferedReader stdError = null;
			BufferedReader stdInput = null;

		    try {
				proc = rt.exec(commands);						
				String s = null;
				stdInput = new BufferedReader(new InputStreamReader(proc.getInputStream()));

				stdError = new BufferedReader(new InputStreamReader(proc.getErrorStream()));

                // read the output from the command
				while ((s = stdInput.readLine()) != null)
				{
					logger.traceln("LOG - " + s);
				}

                // read the error output from the command
				logger.traceln("Here is the standard error of the command (if any):\n");
                while ((s = stdError.readLine()) != null)
				{
					logger.traceln("ERROR - " + s);
				}
		    } catch (IOException e) {
					e.printStackTrace();
			} finally {
				try {
					if (stdInput != null)
						stdInput.close();
					if (stdError != null)
						stdError.close();
				} catch (IOException ex) {
						ex.printStackTrace();
				}

			}
		    // The temp .reg file is deleted after every run, whether or not the import worked.
		    File file = new File(tempRegFileName);
		    file.delete();
			logger.traceln("EXIT FROM executeRegDeleteFile");
		}

		/**
		 * isEmptyKey
		 * 
		 * @param key
		 *            String
		 * @return boolean
		 */
		protected static boolean isEmptyKey(String key) {
			logger.traceln("ENTERED INTO isEmptyKey");
			Process proc;
			String[] commands = { "reg", "query", key };
			boolean isEmpty = true;
			BufferedReader stdError = null;
			BufferedReader stdInput = null;
			int numberofOutputLines = 0;
			Runtime rt = Runtime.getRuntime();

			try {
				proc = rt.exec(commands);
											
				String s = null;
				stdInput = new BufferedReader(new InputStreamReader(proc.getInputStream()));
				stdError = new BufferedReader(new InputStreamReader(proc.getErrorStream()));
				// count the output lines of the command
				logger.traceln("Here is the standard output of the command:\n");
				// The output lines are counted, not read for content. If the command cannot be
				// started, the count stays 0.
				while ((s = stdInput.readLine()) != null) {
					numberofOutputLines++;
				}


		        // read the error output from the command
				while ((s = stdError.readLine()) != null)
				{
					logger.traceln("ERROR KEY- " + s);
				}

            } catch (IOException e) {
					e.printStackTrace();
			} finally {
				try {
					if (stdInput != null)
				           stdInput.close();
					if (stdError != null)
					   stdError.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}

			}

			// One output line or none leaves isEmpty true, so a key that reg query could not run
			// on is also treated as empty.
			if(numberofOutputLines > 1) isEmpty = false;
			
		    logger.traceln("EXIT FROM isEmptyKey");
			return isEmpty;

		}

		/**
		 * deleteRegistryEntriesForSingleDriver
		 */

		public void deleteRegistryEntriesForSingleDriver(String driverName) {
			logger.traceln("ENTERED INTO deleteRegistryEntriesForSingleDriver");
            // The header line and a blank line start the .reg text; regedit expects this header
            // before any key section.
            String regInfoData = "Windows Registry Editor Version 5.00" + "\n"
				      + "\n";
			
			DriverInfo driverInfo = getDriverInfoForDriverName(driverName);

		    Iterator<RegistryInfo> registryIterator = driverInfo.regList.iterator();
			while (registryIterator.hasNext()) {

				RegistryInfo regInfo = registryIterator.next();
				String regInfoBuffer = createRegInfoBuffer(regInfo);
				// Each fragment is followed by a blank line, so a key record that
				// createRegInfoBuffer left empty adds only that blank line.
				regInfoData = regInfoData + regInfoBuffer + "\n";

			}

		    writeToTempRegFile(regInfoData);

			// Values must be gone before the empty-key pass, because that pass asks reg query
			// whether the key holding each deleted value is now empty.
			executeRegDeleteFile();

			deleteEmptyKeysAfterValueDeletionForSingleDriver(driverName);
			logger.traceln("EXIT FROM deleteRegistryEntriesForSingleDriver");
		}
		

		/**
		 * deleteAllRegistryEntries
		 */

		public void deleteAllRegistryEntries() {
			logger.traceln("ENTERED INTO deleteAllRegistryEntries");
			String regInfoData = "Windows Registry Editor Version 5.00"
					+ "\n" + "\n";
			// An empty driver list still writes and imports a file holding only the header, and
			// then runs the empty-key pass.
			if (driversInfo.size() > 0) {

				Iterator<DriverInfo> iterator = driversInfo.iterator();
				while (iterator.hasNext()) {

					DriverInfo dI = iterator.next();

					Iterator<RegistryInfo> registryIterator = dI.regList
							.iterator();
					while (registryIterator.hasNext()) {

						RegistryInfo regInfo = registryIterator.next();
						String regInfoBuffer = createRegInfoBuffer(regInfo);
						regInfoData = regInfoData + regInfoBuffer + "\n";

					}

				}

			}
		    writeToTempRegFile(regInfoData);

			executeRegDeleteFile();

			deleteEmptyKeysAfterValueDeletion();
			logger.traceln("EXIT FROM deleteAllRegistryEntries");
		}

		/**
		 * deleteEmptyKeysAfterValueDeletionForSingleDriver()
		 */

		protected void deleteEmptyKeysAfterValueDeletionForSingleDriver(String driverName) {
			logger.traceln("ENTERED INTO deleteEmptyKeysAfterValueDeletionForSingleDriver");
			String regInfoData = "Windows Registry Editor Version 5.00"
					+ "\n" + "\n";
		DriverInfo driverInfo = getDriverInfoForDriverName(driverName);

		    Iterator<RegistryInfo> registryIterator = driverInfo.regList.iterator();
			while (registryIterator.hasNext()) {

				RegistryInfo regInfo = registryIterator.next();
				// Only value records are checked here, since their key may have become empty once
				// the value went. Key records were already handled by createRegInfoBuffer.
				if (regInfo.getType().equals("value")) {
					// The exclusion compares the whole location string exactly and
					// case-sensitively, so only a location equal to regExcludeEntry is kept.
					if(regExcludeEntry.compareTo(regInfo.location) !=0 ) {
						boolean isEmpty = isEmptyKey(regInfo.location);

						if (isEmpty) {

							String regInfoBuffer = createRegInfoBufferForEmptyKey(regInfo);
							regInfoData = regInfoData + regInfoBuffer + "\n";

						}else
						logger.traceln("DEBUG - "+ regInfo.location + "Is Not Empty Key");
					}

				}
			}
		    // A separate .reg file is written and imported for this second pass. With no empty
		    // keys it contains just the header.
		    writeToTempRegFile(regInfoData);

			executeRegDeleteFile();

			logger.traceln("EXIT FROM deleteEmptyKeysAfterValueDeletionForSingleDriver");


		}

		/**
		 * deleteEmptyKeysAfterValueDeletion()
		 */

		protected static void deleteEmptyKeysAfterValueDeletion() {
			logger.traceln("ENTERED INTO deleteEmptyKeysAfterValueDeletion");
			// Reads the static list directly, with no null or size check.
			Iterator<DriverInfo> iterator = driversInfo.iterator();
			
			String regInfoData = "Windows Registry Editor Version 5.00"
				+ "\n" + "\n";
			
			while (iterator.hasNext()) {

				DriverInfo dI = iterator.next();
				Iterator<RegistryInfo> registryIterator = dI.regList.iterator();
				while (registryIterator.hasNext()) {

					RegistryInfo regInfo = registryIterator.next();
					if (regInfo.getType().equals("value")) {
						if(regExcludeEntry.compareTo(regInfo.location) !=0 ) {
							boolean isEmpty = isEmptyKey(regInfo.location);

							if (isEmpty) {
								String regInfoBuffer = createRegInfoBufferForEmptyKey(regInfo);
								regInfoData = regInfoData + regInfoBuffer + "\n";
							}
                            else
							    logger.traceln("DEBUG - "+ regInfo.location + "Is Not Empty Key");
						}
					}
				}
			}
		
		    writeToTempRegFile(regInfoData);
			executeRegDeleteFile();
			logger.traceln("EXIT FROM deleteEmptyKeysAfterValueDeletion");
		}

		
		/**
		 * processIniFilesForSingleDriver
		 * @param driverName Name of the driver. 
		 * @param IniFile File Name to be processed.
		 */
		protected void processIniFilesForSingleDriver(String driverName, String IniFile) {
			logger.traceln("ENTERED INTO processIniFilesForSingleDriver");
			INIFile iniSource = new INIFile(IniFile);
			
	        iniSource.getAllSectionNames();
			
		    DriverInfo driverInfo = getDriverInfoForDriverName(driverName);

            Iterator<IniInfo> iniInfoIterator = driverInfo.iniList
					.iterator();
			while (iniInfoIterator.hasNext()) {

				IniInfo iniInfo = iniInfoIterator.next();

				// Only records whose location equals this file path exactly are applied. Records
				// without a value are skipped, so no property is removed for them.
				if (iniInfo.getLocation().equals(IniFile)) {

					if (iniInfo.getValue() != null){
						iniSource.removeProperty(iniInfo.getSection(),iniInfo.getValue());
						// Saved after each removal and again after the loop, before
						// removeEmptyIniSectionsForSingleDriver builds its own INIFile from the
						// same path.
						iniSource.save();
					}
                            }
			}
			iniSource.save();
			removeEmptyIniSectionsForSingleDriver(driverName, IniFile);
			logger.traceln("EXIT FROM processIniFilesForSingleDriver");
                                
		}

		
		/**
		 * processIniFiles
		 * @param IniFile File Name to be processed.
		 */
		protected void processIniFiles(String IniFile) {
			logger.traceln("ENTERED INTO processIniFiles");
			INIFile iniSource = new INIFile(IniFile);
			iniSource.getAllSectionNames();
			Iterator<DriverInfo> iterator = driversInfo.iterator();

			while (iterator.hasNext()) {

				DriverInfo dI = iterator.next();

				Iterator<IniInfo> iniInfoIterator = dI.iniList
						.iterator();
				while (iniInfoIterator.hasNext()) {

					IniInfo iniInfo = iniInfoIterator.next();

					// Records from every driver that point at this file are applied, so an INI
					// file shared by several drivers is edited in one pass.
					if (iniInfo.getLocation().equals(IniFile)) {

						if (iniInfo.getValue() != null){
							iniSource.removeProperty(iniInfo.getSection(),iniInfo.getValue());
							iniSource.save();
						}   
					}

				}
			}
			iniSource.save();        
			removeEmptyIniSections(IniFile);
			logger.traceln("EXIT FROM processIniFiles");

		}

		/**
		 * removeEmptyIniSections
		 * @param IniFile File Name to be processed.
		 */
		protected void removeEmptyIniSections(String IniFile) {
			logger.traceln("ENTERED INTO removeEmptyIniSections");
			INIFile iniSource = new INIFile(IniFile);
			Iterator<DriverInfo> iterator = driversInfo.iterator();

			while (iterator.hasNext()) {

				DriverInfo dI = iterator.next();

				Iterator<IniInfo> iniInfoIterator = dI.iniList.iterator();
				while (iniInfoIterator.hasNext()) {

					IniInfo iniInfo = iniInfoIterator.next();

					if (iniInfo.getLocation().equals(IniFile)) {

						String sectionName = iniInfo.getSection();
						
						//Below condition is to exclude the entries in INI File from deletion for the specific sectionName.
						if (sectionName.compareTo(iniExcludeEntry) ==0 ) continue;

						String[] properties = iniSource
								.getAllPropertyNames(sectionName);
						// A section is dropped only when getAllPropertyNames returns null for it.
						// The section named by iniExcludeEntry is kept even when empty, by the
						// continue above.
						if (properties == null) {
							iniSource.removeSection(sectionName);
							iniSource.save();
						}
					}
				}
			}
			logger.traceln("EXIT FROM removeEmptyIniSections");
		}

		
		/**
		 * removeEmptyIniSectionsForSingleDriver
		 * @param driverName Name of the driver. 
		 * @param IniFile File Name to be processed.
		 */
		protected void removeEmptyIniSectionsForSingleDriver(String driverName, String IniFile) {
			logger.traceln("ENTERED INTO removeEmptyIniSectionsForSingleDriver");
			INIFile iniSource = new INIFile(IniFile);
 
		    DriverInfo driverInfo = getDriverInfoForDriverName(driverName);
		    Iterator<IniInfo> iniInfoIterator = driverInfo.iniList.iterator();
			while (iniInfoIterator.hasNext()) {

				IniInfo iniInfo = iniInfoIterator.next();

				if (iniInfo.getLocation().equals(IniFile)) {

					String sectionName = iniInfo.getSection();
					
					//Below condition is to exclude the entries in INI File from deletion for the specific sectionName.
					if (sectionName.compareTo(iniExcludeEntry) ==0 ) continue;

					String[] properties = iniSource
							.getAllPropertyNames(sectionName);
					// Same rule as removeEmptyIniSections, limited to the sections this one driver
					// recorded for the file.
					if (properties == null) {
						iniSource.removeSection(sectionName);
						iniSource.save();
					}
				}
			}
			logger.traceln("EXIT FROM removeEmptyIniSectionsForSingleDriver");
		}

		/**
		 * deleteIniEntriesForSingleDriver
		 * @param driverName DriverShortName 
		 */
		protected void deleteIniEntriesForSingleDriver(String driverName) {         
			logger.traceln("ENTERED INTO deleteIniEntriesForSingleDriver");
			List<String> iniFiles = new ArrayList<String>();
			DriverInfo driverInfo = getDriverInfoForDriverName(driverName);
		    Iterator<IniInfo> iniInfoIterator = driverInfo.iniList.iterator();
			while (iniInfoIterator.hasNext()) {

				IniInfo iniInfo = iniInfoIterator.next();

				// Collects each distinct file path once, in first-seen order, so each INI file is
				// processed one time.
				if (!iniFiles.contains(iniInfo.getLocation())){

					iniFiles.add(iniInfo.getLocation());

				}
			}
			Iterator<String> iniFilesIterator = iniFiles.iterator();
			while(iniFilesIterator.hasNext()) {
						processIniFilesForSingleDriver(driverName, iniFilesIterator
							.next());

			}
			logger.traceln("EXIT FROM deleteIniEntriesForSingleDriver");
		}


		/**
		 * deleteAllIniEntries
		 */
		protected void deleteAllIniEntries() {         
			logger.traceln("ENTERED INTO deleteAllIniEntries");
			List<String> iniFiles = new ArrayList<String>();

			if (driversInfo.size() > 0) {

				Iterator<DriverInfo> iterator = driversInfo.iterator();
				while (iterator.hasNext()) {

					DriverInfo dI = iterator.next();

					Iterator<IniInfo> iniInfoIterator = dI.iniList
							.iterator();
					while (iniInfoIterator.hasNext()) {

						IniInfo iniInfo = iniInfoIterator.next();

						if (!iniFiles.contains(iniInfo.getLocation())){

							iniFiles.add(iniInfo.getLocation());

						}

					}

				}

			}

			Iterator<String> iniFilesIterator = iniFiles.iterator();
			while (iniFilesIterator.hasNext()) {

				// Each call handles one file for all drivers, so a file listed by several drivers
				// is still processed once.
				this.processIniFiles(iniFilesIterator.next());

			}
			logger.traceln("EXIT FROM deleteAllIniEntries");
		}

		/**
		 * stopAndRemoveService
		 * @param serviceInfo Service to be stopped and removed. 
		 */
		protected void stopAndRemoveService(ServiceInfo serviceInfo) {

			logger.traceln("ENTERED INTO stopAndRemoveService");

			Runtime rt = Runtime.getRuntime();
			String[] commandsRemove;

			try {

				// Without a batch file or a service name, the service is not touched and is
				// recorded as undeleted; a missing executable has the same result.
				if ((serviceBatFile != null) && !("".equalsIgnoreCase(serviceBatFile)) &&
					(serviceInfo.getName() != null) && !("".equalsIgnoreCase(serviceInfo.getName()))) {

					//The batch file, service name and executable are wrapped in double quotes
					//in case they contain spaces.
					if (new File(serviceInfo.getExecutable()).exists()) {

						// The array has 4 elements without a remove parameter and 5 with one. For
						// a parameter P the elements are the quoted batch file, -remove, the
						// quoted name, the quoted executable, and P.
						commandsRemove = new String[serviceInfo.getRemoveParam() == null ? 4 : 5];
						commandsRemove[0] = "\"" + serviceBatFile + "\"";
						commandsRemove[1] = "-remove";
						commandsRemove[2] = "\"" + serviceInfo.getName() + "\"";
						commandsRemove[3] = "\"" + serviceInfo.getExecutable() + "\"";
						// The fifth argument is passed through unquoted, and left out when there is
						// none.
						if (commandsRemove.length == 5) {
							commandsRemove[4] = serviceInfo.getRemoveParam();
						}
						
						String unDeletedServices = null;
						int retVal;
						
						logger.traceln("Delete Service Commands");
						logger.traceln(Arrays.toString(commandsRemove));
						
						Process proc = rt.exec(commandsRemove);
						// Blocks until the batch file exits. Only exit code 0 counts as removed;
						// any other code, or a start or wait failure caught below, adds the name
						// to undeletedServices.
						retVal = proc.waitFor();		

						if (retVal == 0) {

							logger.traceln("Process " + serviceInfo.getName() + "Deleted Successfully.");
						}else {
							undeletedServices.add(serviceInfo.getName());
						}
					} else {
						System.out.println("Service could not be deleted!!!");
						undeletedServices.add(serviceInfo.getName());
					}
				} else {
					System.out.println("Service could not be deleted!!!");
					undeletedServices.add(serviceInfo.getName());
				}

			} catch (IOException e) {
				undeletedServices.add(serviceInfo.getName());
			} catch (InterruptedException e) {
				undeletedServices.add(serviceInfo.getName());
			}

			logger.traceln("EXIT FROM stopAndRemoveService");
		}

		/**
		 * deleteServicesForSingleDriver
		 * @param driverName 
		 */
		protected void deleteServicesForSingleDriver(String driverName) {
			logger.traceln("ENTERED INTO deleteServicesForSingleDriver");
			DriverInfo driverInfo = getDriverInfoForDriverName(driverName);
		
				Iterator<ServiceInfo> serviceInfoIterator = driverInfo.serviceList.iterator();
				while (serviceInfoIterator.hasNext()) {
					ServiceInfo serviceInfo = serviceInfoIterator.next();
					stopAndRemoveService(serviceInfo);
				}
				
			logger.traceln("EXIT FROM deleteServicesForSingleDriver");
		
		}



		/**
		 * deleteAllServices
		 */
		protected void deleteAllServices() {

			logger.traceln("ENTERED INTO deleteServices");
			
			// Every service of every driver record goes through stopAndRemoveService; failures
			// only add to undeletedServices, so the loop always reaches the end.
			if (driversInfo.size() > 0) {

				Iterator<DriverInfo> iterator = driversInfo.iterator();
				while (iterator.hasNext()) {
					DriverInfo dI = iterator.next();
					Iterator<ServiceInfo> serviceInfoIterator = dI.serviceList.iterator();
					while (serviceInfoIterator.hasNext()) {
						ServiceInfo serviceInfo = serviceInfoIterator.next();
						stopAndRemoveService(serviceInfo);
					}
				}
			}
		logger.traceln("EXIT FROM deleteServices");
		}
                
 		/**
		 * removeFeature
		 * @param prodName 
		 * @param featureShortName                 
		 */
		public int removeFeature(String prodName, String featureShortName) throws JAXBException {

			logger.traceln("ENTERED INTO removeFeature ("+prodName+" , "+featureShortName+")");
			int returnCode = 1;
			// Every product whose Name matches ignoring case is searched. In each, the first
			// feature whose short name matches ignoring case is removed from the live list. The
			// break right after the removal stops the for-each loop before it advances over the
			// list it just changed.
			List<ProductT> productList = installRegistry.getProducts().getProduct();
		    for (ProductT product: productList){
			   logger.traceln("<<<Product Name from "+getInstallRegFileName()+" file= "+product.getName());
		        logger.traceln("<<<Product Name From Driver List= "+prodName);
			   if(prodName.equalsIgnoreCase(product.getName())){
						
				   List<FeatureT> featureList = product.getFeatures().getFeature();

				   for (FeatureT feature: featureList) {
					logger.traceln("<<<Feature  Name = "+feature.getName());
					if(feature.getShortName().equalsIgnoreCase(featureShortName)){
                                                
						featureList.remove(featureList.indexOf(feature));

						if(product.getFeatures().getFeature().size()>0)
						   logger.traceln(
								"FEATURE SHORT AFTER : "+product.getFeatures().getFeature().get(0).getShortName());
						break;
					}
				   }
			}
		    }
		    // Returns 0 whether or not anything matched; problems surface as exceptions instead.
		    returnCode = 0;
		    logger.traceln("EXIT FROM removeFeature");
		    return returnCode;
            }
	}
