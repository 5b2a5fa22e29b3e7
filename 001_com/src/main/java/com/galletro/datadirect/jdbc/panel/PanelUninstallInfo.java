/*
 * Shows an installer panel that lists the installed drivers as checkboxes under a select-all node
 * and turns the user's checks into installer variables before the uninstall goes on. setupUI
 * builds the panel once through initFrame. initFrame lays out the text and tree, reads the install
 * directory and product name from the proxy, and fills the tree from the installed-feature list.
 * okToContinue reads the checked names back and sets $COMPLETE_UNINSTALL$ and one
 * $uninstall.<name>$ flag per listed driver; it blocks moving on when nothing is checked. The
 * driver list, its count and the setup flag are static, so they persist across instances in the
 * same JVM.
 */
package com.galletro.datadirect.jdbc.panel;

import com.galletro.datadirect.common.CommonValidations;
import com.galletro.datadirect.common.CustomCodeLogger;
import com.galletro.datadirect.common.MergeModuleNameMap;
import com.galletro.datadirect.gui.checkboxtree.CheckboxTree;
import com.galletro.datadirect.gui.checkboxtree.CommonTreeUtilities;
import com.galletro.datadirect.gui.checkboxtree.DefaultCheckboxTreeCellRenderer;
import com.galletro.datadirect.gui.checkboxtree.DefaultTreeCheckingModel;
import com.galletro.datadirect.gui.checkboxtree.TreeCheckingModel;
import com.galletro.datadirect.jdbc.action.DriversInstalled;
import com.galletro.datadirect.jdbc.action.TelerikLogger;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class PanelUninstallInfo extends CustomCodePanel {

	 private static final long serialVersionUID = 1L;

	 /**
	  * The trace dialogs in okToContinue test this flag directly; setupUI turns it on when the
	  * TRACE_ON system property is true or yes in any case.
	  */
	 private static boolean OPTION_TRACE_ON = false; // By default, keep the trace off. 

	 protected CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);

	 private CustomCodePanelProxy ccpp;
	 /**
	  * Static, so once any instance has built its UI, later setupUI calls return true without
	  * building it again.
	  */
	 private static boolean isSetup = false;

	 private GUIAccess gui;
	 private Frame frame;

	 private Font fontBold;
	 private Font fontPlain;

	 private JScrollPane jScrollPane;	 
	 private JTextArea taTopText;
	 
	 private DefaultMutableTreeNode nodeRoot;
	 private DefaultMutableTreeNode nodeDrivers;
	 private DefaultMutableTreeNode nodeDriversInstalled;
	 
	 private CheckboxTree tree;
	 private DefaultTreeModel dtm;	 
	 private DefaultTreeCheckingModel checkingModel;
	 private CommonTreeUtilities ctu = new CommonTreeUtilities();
	 
	 /**
	  * Names checked on the last okToContinue, with the select-all label removed.
	  */
	 private static ArrayList<String> selectedDrivers = new ArrayList<String>();	 
	 /**
	  * Display strings of the listed drivers; okToContinue derives each driver's reset variable
	  * from these, and the tree labels are built from the same strings.
	  */
	 private static List<String> driversString = new ArrayList<String>();
	 
	 private boolean  debug = false;
	 
	 private static final String VALID_DRIVER_SELECTION_MSG = "You must select at least one driver to uninstall.";
	 private static final String MSG_BOX_TITLE = "Driver Selection Error";	
	 private static final String TREE_ROOT_NAME = "Drivers To Be Uninstalled";	 
	 private static final String TOP_TEXT = "Select each driver that you would like to uninstall.  " +
			 		"To select all drivers click on the Drivers To Be Uninstalled checkbox.  " +
			            "Unchecked drivers will not be uninstalled.";
	 
	 private String prodLocation;
     private String prodName;
     
     /**
      * Number of drivers listed in the tree; compared with the number checked to decide whether
      * the uninstall is complete.
      */
     private static int totalNoOfDrivers = 0;
     
     CommonValidations val = new CommonValidations();
   
	 public PanelUninstallInfo() {}

	 /**
	  * Stores the proxy, reads the trace and debug settings, and builds the UI only on the first
	  * call; the proxy must be stored before initFrame, which takes the GUI service and variable
	  * values from it. Always returns true.
	  */
	 public boolean setupUI(CustomCodePanelProxy proxy) {

		 this.ccpp = proxy;

		 String traceOnProp = System.getProperty("TRACE_ON");

		 if("true".equalsIgnoreCase(traceOnProp) || "yes".equalsIgnoreCase(traceOnProp))
			 OPTION_TRACE_ON = true;

		 log.traceln("called.");

		 // Boolean.parseBoolean gives false for any value other than a case-insensitive true,
		 // including null.
		 debug = Boolean.parseBoolean(ccpp.getValue("$DEBUG$"));
		 
		 if(PanelUninstallInfo.isSetup) {
			 log.traceln("isSetup is true");
			 return true;
		 }

		 this.initFrame();
		 // Set only after initFrame returns, so a call that throws while building leaves the next
		 // call free to build again.
		 PanelUninstallInfo.isSetup = true;

		 log.traceln("returning.");

		 return true;
	 }

	 public String getTitle() {
		 return "Uninstall Drivers";
	 }

	 /**
	  * Must run before populateUninstallDrivers, which builds the registry path from prodLocation
	  * and passes both values on.
	  */
	 private void getValues() {
			prodLocation = ccpp.substitute("$USER_INSTALL_DIR$");
	        prodName = ccpp.substitute("$DD_PRODUCT_NAME_NO_VER$");	         
		}
	 /**
	  * Builds a tree whose hidden root holds one select-all node, then lays out a fixed 426 by 310
	  * panel with absolute bounds: the text at y 5 with height 50, then the scroll pane at y 5 +
	  * 50 + 10 = 65 with height 192, ending at 257. Only then are the product values loaded and
	  * the select-all node filled.
	  */
	 private void initFrame() {

		 log.traceln("called.");

		 gui = (GUIAccess)ccpp.getService(GUIAccess.class);
		 frame = gui.getFrame();

		 // Both fonts copy the installer frame's font name and size and change only the style.
		 fontBold = new Font(frame.getFont().getName(), Font.BOLD, frame.getFont().getSize());
		 fontPlain = new Font(frame.getFont().getName(), Font.PLAIN, frame.getFont().getSize());

		 
		 nodeRoot = new DefaultMutableTreeNode("Root");
		 tree = new CheckboxTree(nodeRoot);
		 // Hiding the root makes the select-all node appear as the top row.
		 tree.setRootVisible(false);
		 tree.setCellRenderer(new DefaultCheckboxTreeCellRenderer());
		 tree.setRowHeight(22);
		 checkingModel = (DefaultTreeCheckingModel) tree.getCheckingModel();
		 tree.getCheckingModel().setCheckingMode(TreeCheckingModel.CheckingMode.PROPAGATE_PRESERVING_CHECK);

		 tree.setBackground(Color.WHITE);
		 dtm = (DefaultTreeModel) tree.getModel();
		 tree.setModel(dtm);		 
		 
		 nodeDrivers = new DefaultMutableTreeNode(TREE_ROOT_NAME);
		 ctu.addChild(tree, dtm, nodeRoot, nodeDrivers);
		 
		 log.traceln("frame and tree is set");

		 setLayout(null);
		 setSize(426, 310);
		 int X = 10;
		 int W = 360;

		 int Y = 5;
		 int vertSp = 10;

		  int H = 50;
		 
		 taTopText = new JTextArea(TOP_TEXT);
		 taTopText.setFont(fontBold);
		 taTopText.setEditable(false);
		 taTopText.setLineWrap(true);
		 taTopText.setWrapStyleWord(true);
		 // Matching the panel background makes the read-only text area look like a label.
		 taTopText.setBackground(getBackground());
		 
		 taTopText.setBounds(X, Y, W, H);
		 add(taTopText);
		 Y = Y + H + vertSp;

		 jScrollPane = new JScrollPane(tree);
		 H = 192;
		 
		 jScrollPane.setBounds(new Rectangle(X, Y, W, H));
		 add(jScrollPane);
		 
		 jScrollPane.requestFocusInWindow();
		 
		 getValues();
			 
         // Populate the tree node with values for uninstall
         populateUninstallDrivers();
	
         log.traceln("returning.");
	}
	 
	/**
	 * Reads the installed features named in the registry file under <install dir>/install and adds
	 * one child per driver under the select-all node. When that file is missing it returns early,
	 * leaving the static list and count as they were and the tree with only the select-all node.
	 */
	private void populateUninstallDrivers(){
		
		String regFileName = prodLocation + File.separator + "install" + File.separator + CommonValidations.REGISTRY_XML_NAME;		
		log.traceln("regFileNameee ="+regFileName);		
		DriversInstalled di = new DriversInstalled();
		if (!new File(regFileName).exists()){
			   log.traceln("This is a new installation or the "+regFileName+" file is not found. So we can't get the installed drivers");
			   return;
		}
		
		List<String> aList = di.getFeaturesInstalled(prodName, prodLocation);
		
		log.traceln("Returned from DriversInstalled. uid="+prodLocation+",pname="+prodName);
		log.traceln("DriversInstalled returned alist="+aList.toString());
		
		// Cleared so that filling the tree again does not duplicate entries in the static list.
		driversString.clear();
		
	    for (int i =0; i<aList.size(); i++){ 
	        String aDriver = aList.get(i);	        
	        // Entries containing Common or Doc are left out of both the tree and the count.
	        if (aDriver.contains("Common") || aDriver.contains("Doc")){
	        	continue;
	        }
	        System.out.println(aDriver.split(",")[3]);
	        // Each entry needs at least four comma-separated fields, or the indexing throws.
	        // Fields 1, 2 and 3 form the label, with Installed) rewritten in the state field; for
	        // example f0,Name,Ver,Installed) becomes Name Ver Install ).
	        String installState = aDriver.split(",")[3].replace("Installed)", "Install )");
	        driversString.add(aDriver.split(",")[1]+" "+aDriver.split(",")[2]+" "+installState);
	    }
	    totalNoOfDrivers = driversString.size();
	    log.traceln("uninstall tree size="+driversString.size());
	    
	    for (String driver: driversString){    	
	    	String displayName = driver;
	    	ctu.addChild(tree, dtm, nodeDrivers, new DefaultMutableTreeNode(displayName));
	    	log.traceln("Added node: " + displayName);
	    }    
	}
	 /**
	  * Returns false, keeping the user on the panel, when nothing is checked or when any step
	  * throws; the exception is printed and reported to the monitor. On true, the installer
	  * variables hold the current selection.
	  */
	 @Override
	 public boolean okToContinue() {		
		 String[] selDrivers = new String[0];
		 boolean ret = false;
		 		 
		  try {			
			  		TreeNode rootNode = (TreeNode) tree.getModel().getRoot();
					// The returned names include the select-all node only when it holds no driver;
					// it is removed before counting.
					selectedDrivers = ctu.getNamesOfSelected(tree, rootNode);
					// Matched by its literal label, which equals TREE_ROOT_NAME.
					if(selectedDrivers.contains("Drivers To Be Uninstalled")){
			    		selectedDrivers.remove("Drivers To Be Uninstalled");
			    	}					
			   		selDrivers = selectedDrivers.toArray(new String[selectedDrivers.size()]);			   			
					log.traceln(Arrays.toString(selDrivers));							
				 		
					// Set when every listed driver is checked, and reset to false otherwise.
					if (totalNoOfDrivers == selDrivers.length) {
				    	// For example, three listed and three checked sets true, while two checked
				    	// sets false. This runs before the empty-selection check, so the variable
				    	// is updated even when the panel refuses to continue.
				    	ccpp.setVariable("$COMPLETE_UNINSTALL$", true); 
				    } else {
				    	ccpp.setVariable("$COMPLETE_UNINSTALL$", false);
				    }
					
					// With zero drivers checked, an error dialog is shown and the panel stays.
					if (selDrivers.length <=0 ){
						JOptionPane.showMessageDialog(this,
								VALID_DRIVER_SELECTION_MSG, MSG_BOX_TITLE,
								JOptionPane.ERROR_MESSAGE);
								return ret;
					}
										
					// Short names come from extractDriverShortName and are lowercased into
					// variable names of the form $uninstall.<short name>$.
					MergeModuleNameMap mmMap = new MergeModuleNameMap();
					String driverShortName ="";					
					String varName = "";
					List <String> driverShortNameList = new ArrayList<String>();					
					// A driver checked on an earlier visit to this panel and unchecked since is reset.
					for (String driver : driversString) {
					    ccpp.setVariable("$uninstall." + mmMap.extractDriverShortName(driver).toLowerCase() + "$", "0");
					}
					
					// Each checked driver gets its flag set to 1 and one feature event, named
					// Uninstall Type.LICENSED or Uninstall Type.EVAL.
					for (String selDriverFullString : selDrivers){
					    driverShortName = mmMap.extractDriverShortName(selDriverFullString);
					    driverShortNameList.add(driverShortName);
					    
					    TelerikLogger.getMonitor().trackFeature("Uninstall Type."+getEvalOrLicensed(selDriverFullString));
					    
					    varName = "$uninstall." + driverShortName.toLowerCase()+"$";
					    ccpp.setVariable(varName, "1");					  
					    log.traceln(varName + " = 1");
					    if(OPTION_TRACE_ON) JOptionPane.showMessageDialog(null, "setting " + varName + " = 1");
					}   
					
					log.traceln("driverShortNameList: "+driverShortNameList.toString());
									
					ret = true;	
					log.traceln("okToContinue(): " + "returning." + ret);

		 }  catch (Exception e) {
			e.printStackTrace();
			TelerikLogger.getMonitor().trackException(new Throwable(e));
		  }
		  
		  if(OPTION_TRACE_ON) JOptionPane.showMessageDialog(null, "Selected dvr = " + Arrays.toString(selDrivers));
		  
		  return ret;
	 }
	 
	 /**
	  * A string containing LICENSED anywhere counts as licensed; every other string, including one
	  * with no state at all, counts as EVAL.
	  */
	 private String getEvalOrLicensed(String driverFullString){
		 if (driverFullString.contains("LICENSED")){
			 return "LICENSED";
		 }
		 return "EVAL";
	 }
	/**
	 * Shows the panel in a standalone window, with a fixed product location and name set directly
	 * on the fields, and calls initFrame without going through setupUI.
	 */
	public static void main(String args[]) {
		System.out.println("Main class");
		JFrame frame = new JFrame("Uninstall License Info");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(426, 310);
 
		PanelUninstallInfo lp = new PanelUninstallInfo();
		lp.prodLocation = "C:\\Program Files\\Progress\\DataDirect\\JDBC_6033";
		lp.prodName = "Progress DataDirect for JDBC";
		lp.initFrame();
		frame.setContentPane(lp);
		frame.setVisible(true);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	
	}
 }
