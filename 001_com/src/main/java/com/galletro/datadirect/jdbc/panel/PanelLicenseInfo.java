/*
 * Builds an installer panel where the user enters IPE keys, validates each one, and adds the
 * drivers it unlocks under a "Drivers" node of a checkbox tree. A separate node lists drivers that
 * are already installed. setupUI runs initFrame only while the static isSetup flag is unset;
 * initFrame lays out the widgets, seeds installer variables and then calls
 * populateInstalledDrivers, which reads the install variables through getValues. Pressing
 * Validate, or Enter since it is the frame's default button, runs jButtonAddActionPerformed, which
 * checks the key and then reads its drivers from the shared CommonValidations instance.
 * okToContinue turns the checked tree entries into installer variables and refuses to go on when
 * nothing is checked or a merge module is reported missing.
 */
package com.galletro.datadirect.jdbc.panel;

import com.galletro.datadirect.common.CommonValidations;
import com.galletro.datadirect.common.CustomCodeLogger;
import com.galletro.datadirect.gui.checkboxtree.CheckboxTree;
import com.galletro.datadirect.gui.checkboxtree.CommonTreeUtilities;
import com.galletro.datadirect.gui.checkboxtree.DefaultCheckboxTreeCellRenderer;
import com.galletro.datadirect.gui.checkboxtree.DefaultTreeCheckingModel;
import com.galletro.datadirect.gui.checkboxtree.TreeCheckingModel;
import com.galletro.datadirect.jdbc.action.DriversInstalled;
import com.galletro.datadirect.jdbc.action.TelerikLogger;
import com.galletro.ddtek.common.JDBCLicenseAPI;
import com.galletro.ddtek.ipekey.common.Driver;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class PanelLicenseInfo extends CustomCodePanel {
	private static final long serialVersionUID = 1L;
	/* Toggle whether to enable/disable trace; a System property
     * of TRACE_ON=true|yes on your JVM also turns it on.
     */
    private static boolean OPTION_TRACE_ON = true;
    protected CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);
    /*
     * Handle to Panel Proxy.
     */
    private CustomCodePanelProxy ccpp;    
    
    /**
     * Static, so the guard is shared by every instance: after the first setupUI builds the
     * widgets, later calls on any instance of this class return true without calling initFrame.
     */
    private static boolean isSetup = false;//Prevent re-entrant behavior
	/*
	 * Handle to GUI Access.
	 */
    private GUIAccess  gui;
    /*
     * Handle to Frame.
     */
    private JFrame frame;
    private Font fontBold;

	/*
	 * Panel widget declarations.
	 */			    
    private static JButton           jButtonAdd;
    private static JLabel            lblIpeKey;
    /**
     * Keys held for the $KEYLIST$ variable: initFrame clears it, doesKeyConflict checks a new key
     * against it, and okToContinue joins it with spaces.
     */
    private static LinkedList<String> ipeKeyList = new LinkedList<String>();
    private static JScrollPane       jScrollPane;
    /**
     * Public and static so main can preset a key in the field before the panel is shown.
     */
    public static  JTextField        tfIpeKey;
    private static JTextArea         jTopTextArea;
    private DefaultMutableTreeNode root;
    private DefaultMutableTreeNode driversNode;
	private CheckboxTree tree;
    private DefaultTreeModel dtm;
    private DefaultTreeCheckingModel checkingModel;
    private CommonTreeUtilities ctu = new CommonTreeUtilities();
    /**
     * Replaced on each okToContinue call with the names of the checked tree nodes, minus the
     * "Drivers" group node.
     */
    private static ArrayList<String> selectedDrivers = new ArrayList<String>();
    private static int buttonClickCount = 0;
    private boolean debug = false;
    /**
     * Receives the description of each driver that a validated key yields, in the same order the
     * drivers are added to the tree.
     */
    private List<String> fullNameList = new ArrayList<String>();
    
    private static final String VALID_DRIVER_SELECTION_MSG = "You must select at least one driver to install.";
    private static final String MSG_BOX_TITLE = "Driver Selection Error";
    private static final String DS_TOP_TEXT =   "Select each driver that you would like to install.\n" + 
                                                "To select all drivers click on the Drivers checkbox.\n " + 
                                                "Unchecked drivers will not be installed.";

    /**
     * Filled by getValues from installer variables; okToContinue may replace an empty
     * currentRevision with one built from the separate version parts.
     */
    private String prodLocation = "";
    private String prodName = "";
    private String installerPlatBit = "";
    private String tag= "";
    private String extractorLocation= "";
    private String currentRevision = "";
    JDBCLicenseAPI lic = new JDBCLicenseAPI();
    CommonValidations val = new CommonValidations();

	@Override
	public boolean setupUI(CustomCodePanelProxy ccpp) 
	{
		// Stored before the isSetup check, so a call that skips initFrame still leaves this
		// instance using the proxy just passed in.
		this.ccpp = ccpp;

		    // Allow overriding of the OPTION_TRACE_ON via 
		    // system properties set on the cmd line java set too
		    String traceOnProp = System.getProperty("TRACE_ON");
		    if("true".equalsIgnoreCase(traceOnProp) || "yes".equalsIgnoreCase(traceOnProp))
		    {
		        OPTION_TRACE_ON = true;
		    }

        log.traceln("setupUI(): called.");
        
        // Re-read on every call; only a value equal to "true", ignoring case, turns debug on, and
        // debug only controls the confirmation dialog in okToContinue.
        debug = Boolean.parseBoolean (ccpp.getValue("$DEBUG$"));
        
        if (isSetup){
        	log.traceln("isSetup is true");
        	return true;
        }
		
		initFrame();

		isSetup = true;
		
		log.traceln("setupUI(): returning.");
		return true;
	}
	
	private void initFrame(){
		log.traceln("initframe() called");
		
		gui = (GUIAccess) ccpp.getService(GUIAccess.class);
		frame = (JFrame) gui.getFrame();
    	
    	// A bold form of the frame's own font face and size, shared by the label, the button and
    	// the text area.
    	fontBold = new Font(frame.getFont().getName(), Font.BOLD, frame.getFont().getSize());

     	// Seeds the licensing variables for a licensed, non-OEM install; okToContinue sets $OEM$
     	// again from the drivers chosen.
     	ccpp.setVariable("$OEM$", false);
     	ccpp.setVariable("$LICENSED$", "1");
     	ccpp.setVariable("$EVAL$", "0");

     	root = new DefaultMutableTreeNode("root");
    	
    	tree = new CheckboxTree(root);
        tree.setRootVisible(false);
        tree.setCellRenderer(new DefaultCheckboxTreeCellRenderer());
        tree.setRowHeight(22);
        log.traceln("row=" + tree.getRowHeight()); 
        checkingModel = (DefaultTreeCheckingModel) tree.getCheckingModel();
        tree.getCheckingModel().setCheckingMode(TreeCheckingModel.CheckingMode.PROPAGATE_PRESERVING_CHECK);
        tree.setBackground(Color.WHITE);
         
        dtm = (DefaultTreeModel) tree.getModel();
        tree.setModel(dtm); 
        log.traceln("frame is set");
	    		    	   
    	/*
    	 * Setup absolute positioning for this 
    	 * custom code panel.
    	 */
    	setLayout(null);
        // With no layout manager, each widget below needs explicit bounds or it stays at zero
        // size; 426 by 310 matches the frame size used in main.
        setSize(426, 310);
     		    
        // initialize widgets
        lblIpeKey = new JLabel();
        tfIpeKey = new JTextField();
        jButtonAdd = new JButton();
        jTopTextArea = new JTextArea();
        jScrollPane = new JScrollPane(tree);

        // Makes Enter anywhere in the frame press Validate, so a typed key can be submitted
        // straight from the text field.
        frame.getRootPane().setDefaultButton(jButtonAdd);

        // Layout widgets
        
        lblIpeKey.setFont(fontBold);
        lblIpeKey.setText("IPE Key");
    
        jButtonAdd.setFont(fontBold);    
        jButtonAdd.setText("Validate");
        jButtonAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonAddActionPerformed(evt);
            }
        });
        
        int prevObjBottomY = 0;
        //set label & text field bounds
        lblIpeKey.setBounds(20, 20, 115, 25);
        tfIpeKey.setBounds(135, 20, 115, 25);
        
        //set add button bounds
        jButtonAdd.setBounds(270, 20, 115, 25);
        
        // Top of the text area: the row top of 20, plus the row height of 25, plus a 4 pixel gap
        // gives 49.
        prevObjBottomY = 20 + 25 + 4;
   
        jTopTextArea.setBounds(10, prevObjBottomY, 360, 48);
        
        jTopTextArea.setText(DS_TOP_TEXT);
        jTopTextArea.setFont(fontBold);
        
        // Advances by 36 to 85; with the extra 12 below, the scroll pane starts at 97, exactly
        // where the 48 pixel text area ends, and it reaches down to 257.
        prevObjBottomY += 4 + 32;
        int scrollpaneX = 10;
        int scrollpaneY = prevObjBottomY + 12;
        int scrollpaneW = 360;
        int scrollpaneH = 160;
        Rectangle scrollpaneBounds = new Rectangle(scrollpaneX, scrollpaneY, scrollpaneW, scrollpaneH); 
        jScrollPane.setBounds(scrollpaneBounds);
        log.traceln("ScrollPane bounds:" + scrollpaneX + "," + scrollpaneY + "," +  scrollpaneW + "," + scrollpaneH);
        prevObjBottomY = scrollpaneY + scrollpaneH;
        
        // Gives the text area the panel's background so the instructions blend in with the panel
        // around them.
        jTopTextArea.setBackground(this.getBackground());
      
        //add widgets to panel
        this.add(lblIpeKey);
        this.add(tfIpeKey);
        this.add(jButtonAdd);
        this.add(jTopTextArea);
        this.add(jScrollPane);
         
        tfIpeKey.requestFocusInWindow();

        // Make sure the ipekeylist is clean.
        ipeKeyList.clear();

        // Runs last, so the "Drivers" node and any installed-driver node go into a tree that is
        // already inside the scroll pane.
        populateInstalledDrivers();

        log.traceln("returning.");
	}
	
		
	/**
	 * Reads the install variables and adds the "Drivers" node that Validate fills. It adds a
	 * "Drivers (Installed)" node only when the product's install registry file exists and the list
	 * of installed features is not empty.
	 */
	private void populateInstalledDrivers(){
		log.traceln("populateInstalledDrivers() called");
		getValues();

		String fileSeperator = File.separator;
		// For example, an install directory of D:\prod on Windows gives D:\prod\install\ followed
		// by the registry file name.
		String regFileName = prodLocation + fileSeperator +
		"install" + fileSeperator + CommonValidations.REGISTRY_XML_NAME;
		
		driversNode = new DefaultMutableTreeNode("Drivers");
		
		DefaultMutableTreeNode installedNode = new DefaultMutableTreeNode("Drivers (Installed)");
		
		// Added before the existence check, so Validate has a parent for new drivers even on a
		// fresh install.
		ctu.addChild(tree, dtm, root, driversNode);
    
		DriversInstalled di = new DriversInstalled(); 
	    
	    if (!new File(regFileName).exists()){ //new installation or file not found
	    	log.traceln("This is a new installation or the " + regFileName + " file is not found. "
	    			+ "So we can't get the installed drivers");
	    	return;
	    }
	    
    	List<String> aList = di.getFeaturesInstalled(prodName, prodLocation);
    
    	log.traceln("Returned from DriversInstalled. uid="+prodLocation+",pname="+prodName);
    	log.traceln("DriversInstalled returned alist=" + aList.toString());

    	if (aList == null || aList.size() <= 0) return;
    	
    	String[] installedDriversList = new String[aList.size()];
    	for (int i = 0; i < aList.size(); i++){
    		String aDriver = aList.get(i);
    		// Each entry needs at least four comma-separated fields; fields 1 to 3 are joined with
    		// spaces, so "a,b,c,d" becomes "b c d" and field 0 is dropped.
    		installedDriversList[i] = aDriver.split(",")[1] + " " + aDriver.split(",")[2] + " " + aDriver.split(",")[3];
    		log.traceln("installedDriversList[" + i + "] = " + installedDriversList[i]);
    	}
    	
    	if (installedDriversList.length > 0){
    		System.out.println(installedDriversList.length);
    		// The installed node is added under the root only here, so it does not appear when no
    		// installed drivers are found.
    		ctu.addChild(tree, dtm, root, installedNode);
    		for (String driverName : installedDriversList){
    			ctu.addChild(tree, dtm, installedNode, new DefaultMutableTreeNode(driverName));
    		}
    	}
	}
	
	/*
	 * Reads the installer variables this panel works with.
	 */
	private void getValues(){
		log.traceln("getValues() called");
		installerPlatBit = ccpp.substitute("$INSTALLER_PLAT_BIT$");
		prodLocation = ccpp.substitute("$USER_INSTALL_DIR$");
		prodName = ccpp.substitute("$DD_PRODUCT_NAME_NO_VER$"); 
		tag = ccpp.substitute("$INSTALLER_TAG$");
		extractorLocation = ccpp.substitute("$INSTALLER_LAUNCH_DIR$");
		currentRevision = ccpp.substitute("$VERSION_DOT_FULL$");
	}
	
	/**
	 * Invoked when the user presses the "Validate" button.
	 * 
	 * @param evt
	 *            The {@link ActionEvent} that got generated.
	 */
	protected void jButtonAddActionPerformed(final ActionEvent evt) {
		log.traceln("Validate button is clicked");
		boolean eval = false;
		
		try 
		{
			// Trimmed, so surrounding spaces do not reach the validator or the duplicate check.
			String sIpeKey = tfIpeKey.getText().trim();
			log.traceln("sIpeKey= " + sIpeKey);
			
			List<Driver> dList = null;
			
			
			// true means the key was rejected
			if (val.validateKeyList(sIpeKey, tag, true, extractorLocation, currentRevision)) {
				
				// A rejected key is reported to the monitor and shown to the user; the finally
				// block still clears the field.
				TelerikLogger.getMonitor().trackException(new Throwable(val.getValidateKeyErrorMsg()));
				JOptionPane.showMessageDialog(PanelLicenseInfo.this , val.getValidateKeyErrorMsg(), "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			// A false return from doesKeyConflict is handled as a key that was already entered,
			// checked against the keys in ipeKeyList.
			if (!val.doesKeyConflict(sIpeKey, ipeKeyList)) {
				log.traceln("doesKeyConflict: " + sIpeKey);
				TelerikLogger.getMonitor().trackException(new Throwable("Duplicate IPE Key entered."));
				JOptionPane.showMessageDialog(PanelLicenseInfo.this, "IPEKey already exists!", "Error",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			
			// getDriversList takes no key, so the drivers are read from the shared val after the
			// key checks above; keep it after them.
			dList = val.getDriversList();			

			// some log output of the driver names
			if (dList != null)
				for (Driver driver : dList) {
					log.traceln("driver.getShortName()=" + driver.getShortName());
				}
									
			if (buttonClickCount == 0) {
				log.traceln("buttonClickCount=" + buttonClickCount);
			} else {

				buttonClickCount++;
				
			}


				// For each driver, a node labelled by createDescriptionLine, with eval false, goes
				// under "Drivers". A single driver without bulk support is enough to set
				// $DISABLE_BULK$ to "1", and nothing here sets it back.
				for (Driver driver : dList) {
					if (!driver.getHasBulk()) {
						ccpp.setVariable("$DISABLE_BULK$", "1");
					}
										
					String displayName = val.createDescriptionLine(driver, sIpeKey, eval);
					ctu.addChild(tree, dtm, driversNode, new DefaultMutableTreeNode(displayName));
					fullNameList.add(driver.getDescription());

				}
		}
		catch (NumberFormatException nfe) {
			// One message is shown for any NumberFormatException, naming both non-digit input and
			// a number that is too long.
			String errorMsg = "Invalid key entered in the IPE Key field.\n The Key field should only contain digits.\n The number entered is too long.";
			
			TelerikLogger.getMonitor().trackException(new Throwable(errorMsg));
			JOptionPane.showMessageDialog(PanelLicenseInfo.this,
					errorMsg, "Error",
					JOptionPane.ERROR_MESSAGE);
			return;
		} catch (Exception e) {
			// Other failures are only printed and reported, with no dialog; the tree keeps any
			// nodes added before the failure.
			e.printStackTrace();
			TelerikLogger.getMonitor().trackException(new Throwable(e));
			return;
		}
		finally {
			// Runs on every path, including the early returns, so the field is empty for the next
			// key.
			tfIpeKey.setText("");
		}

	}

	/**
	 * Returns true only when at least one driver is checked, no merge module is reported missing,
	 * and the installer variables are set; any exception makes it return false.
	 */
	@Override
	public boolean okToContinue() {
		log.traceln("okToContinue(): called.");

		// reset value of $OEM$
		ccpp.setVariable("$OEM$", false);
		// Reset on every attempt, so a refused attempt leaves $OEM$ false and the display text at
		// "Evaluation Version".
		ccpp.setVariable("$DISPLAY_SELECTED_DRIVERS$", "Evaluation Version");
		String[] selDrivers = {};

		boolean ret = false;


		try {

		TreeNode rootNode = (TreeNode) tree.getModel().getRoot();
		
		// Collects the checked drivers, installed-driver entries among them; the "Drivers" node is
		// among them only when it holds no driver.
		selectedDrivers = ctu.getNamesOfSelected(tree, rootNode);
		
		String driversNodeName = "Drivers";
		
		// The group node's own name is dropped, so it is never passed on as a driver name.
		if (selectedDrivers.contains(driversNodeName))
		{
			selectedDrivers.remove(driversNodeName);
		}
		
		selDrivers = selectedDrivers.toArray(new String[selectedDrivers.size()]);
		
		log.traceln(Arrays.toString(selDrivers));
		
		if (selDrivers.length > 0) {
			log.traceln("okToContinue(): Selected drivers: "
					+ Arrays.toString(selDrivers));
			
			// Fall back to the separate version parts when the full version is empty.
			 if ("".equalsIgnoreCase(currentRevision)){
				 currentRevision = ccpp.substitute("$VERSION_MAJOR$.$VERSION_MINOR$.$VERSION_REV$.$VERSION_SUBREV$");
			 }

			//check if the drivers have their merge modules available
			boolean isMergeModuleMissing = val.checkAvailableMMs(selDrivers, extractorLocation, currentRevision, tag, false);
			
			if (isMergeModuleMissing){
				TelerikLogger.getMonitor().trackException(new Throwable(val.ErrorString));
				
				JOptionPane.showMessageDialog(PanelLicenseInfo.this,
				 val.ErrorString, "Selected Drivers Merge Modules Error", JOptionPane.ERROR_MESSAGE);

				log.traceln("okToContinue(): Selected Drivers Merge Modules Error: " + val.ErrorString);
				log.traceln("okToContinue(): returning false.");
				return ret;
			}
			
			
			String displaySelectedDriver = "";
			// Numbering starts at one, so drivers A and B give "1: A\t\n2: B\t\n".
			for (int select = 1; select <= selDrivers.length; select++) {
				log.traceln("okToContinue(): Value of select=" + select);
				displaySelectedDriver = displaySelectedDriver + select + ": "
						+ selDrivers[select - 1] + "\t\n";
			}
			log.traceln(ipeKeyList.toString());
			String keyList = "";
			// Each key is followed by a space, so keys k1 and k2 give "k1 k2 ".
			for (int j = 0; j < ipeKeyList.size(); j++)
				keyList = keyList + ipeKeyList.get(j).toString() + " ";

			ccpp.setVariable("$KEYLIST$", keyList);
			// Stored in Arrays.toString form, so drivers A and B give "[A, B]".
			ccpp.setVariable("$SELECTED_DRIVERS$", Arrays.toString(selDrivers));
			log.traceln("okToContinue(): SelectedDriver="
					+ Arrays.toString(selDrivers));
			log.traceln("okToContinue(): $SELECTED_DRIVERS$="
					+ ccpp.substitute("$SELECTED_DRIVERS$"));

			// $OEM$ becomes true when any selected name contains OEM; the match is case-sensitive
			// and runs on the numbered display text.
			if (displaySelectedDriver.contains("OEM")) {
				log.traceln("OEM set to true");
				ccpp.setVariable("$OEM$", true);
			}
			
			log.traceln("okToContinue(): displaySelectedDriver="+displaySelectedDriver);
			ccpp.setVariable("$DISPLAY_SELECTED_DRIVERS$",
					displaySelectedDriver);
			
			// Show a confirmation of the drivers user has selected in a dialog when debug is true
			if (debug) {
				JOptionPane.showMessageDialog(PanelLicenseInfo.this,
						"You have selected the following drivers: " + displaySelectedDriver, "Selected Drivers",
						JOptionPane.INFORMATION_MESSAGE);
			}
			ret = true;
			log.traceln("okToContinue(): returning." + ret);
			return ret;
		} else {
			
			TelerikLogger.getMonitor().trackException(new Throwable(VALID_DRIVER_SELECTION_MSG));
			JOptionPane.showMessageDialog(PanelLicenseInfo.this,
					VALID_DRIVER_SELECTION_MSG, MSG_BOX_TITLE,
					JOptionPane.ERROR_MESSAGE);

			return ret;
		}

		} // try ends
		catch (Exception e) {
			// Any exception while gathering the selection leaves ret false, so the panel does not
			// advance.
			e.printStackTrace();
			TelerikLogger.getMonitor().trackException(new Throwable(e));
		}

	return ret;
	}


	@Override
	public String getTitle() {
		return "Product Registration"; 
	}
	
    /**
     * Lays the panel out in its own 426 by 310 frame with preset install fields and a sample key,
     * calling initFrame directly rather than setupUI.
     */
    public static void main(String[] args)
    {
        try
        {
            System.out.println("Main class");
            
            
            final JFrame frame = new JFrame("Panel License Info");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setSize(426, 310);
            
            final PanelLicenseInfo lp = new PanelLicenseInfo();
            lp.extractorLocation = "C:/Work/P4_workdir/Connect/Dev_Branches/SuiteInstaller/CfJDBC/dd-suite-jdbc_build_output/windows";
            lp.installerPlatBit = "32";
            lp.prodLocation = "C:/Program Files/Progress/DataDirect/Connect_for_JDBC_51";
            lp.prodName = "Progress DataDirect for JDBC 6.0";
            // Make sure it lays out the frame
            lp.initFrame();
            tfIpeKey.setText("165956");
            frame.setContentPane( lp );
            
            frame.setVisible(true);
        }
        catch (Exception e)
        {
            e.printStackTrace();    
        }
    }

}
