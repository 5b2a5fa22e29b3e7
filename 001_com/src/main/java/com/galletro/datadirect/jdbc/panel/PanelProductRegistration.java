/*
 * Collects a user name, company name and serial number on an installer panel and saves them to the
 * $USERNAME$, $COMPANYNAME$ and $SERIALNUMBER$ variables. setupUI builds the widgets once through
 * initFrame, which ends by calling getValues to clear the fields and set the eval flag from
 * $INSTALL_TYPE$. okToContinue uses that flag: for a licensed install it checks the three fields
 * in turn with CommonValidations and stops at the first failure; otherwise it skips the checks.
 * storeValues runs only on the path that returns true.
 */
package com.galletro.datadirect.jdbc.panel;

import com.galletro.datadirect.common.CommonValidations;
import com.galletro.datadirect.common.CustomCodeLogger;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class PanelProductRegistration extends CustomCodePanel {

	private static final long serialVersionUID = 1L;
	/* Toggle whether to enable/disable trace; a System property
     * of TRACE_ON=true|yes on your JVM also turns it on.
     */
    private static boolean OPTION_TRACE_ON = true;
    protected CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);
    /**
     * Used only as the outer instance needed to create the JTextFieldLimit documents for the three
     * text fields.
     */
    protected PanelBrandingInfo pb = new PanelBrandingInfo();
    protected CommonValidations val = new CommonValidations();
    private boolean debug = false;
    /**
     * Set by getValues from $INSTALL_TYPE$; when true, okToContinue skips every field check.
     */
    private boolean eval = false;
    /*
     * Handle to Panel Proxy.
     */
    private CustomCodePanelProxy ccpp;    
    
    /**
     * Shared by all instances of this class, so only the first setupUI call builds the widgets.
     */
    private static boolean isSetup = false;//Prevent re-entrant behavior
	/*
	 * Handle to GUI Access.
	 */
    private GUIAccess  gui;
    /*
     * Panel widget declarations.
     */
    private JLabel                   lblCompanyName;
    private JLabel                   lblUserName;
    private JLabel                   lblSerialNumber;
    private JLabel                   lblRequired;
    private JTextField               tfCompanyName;
    private JTextField               tfUserName;
    private JTextField               tfSerialNumber;
    
    private String userName, srno, companyName;
    /**
     * Labels sit at x 20 and text fields at x 170, and every widget is 115 by 25.
     */
    private int marginLeft1 = 20, marginLeft2 = 170; 
    private int width = 115, height = 25;
    private Frame frame;
    
    private Font fontBold;
    
	@Override
	public boolean setupUI(CustomCodePanelProxy ccpp) 
	{
		this.ccpp = ccpp;

		    // Allow overriding of the OPTION_TRACE_ON via 
		    // system properties set on the cmd line java set too
		    String traceOnProp = System.getProperty("TRACE_ON");
		    if("true".equalsIgnoreCase(traceOnProp) || "yes".equalsIgnoreCase(traceOnProp))
		    {
		        OPTION_TRACE_ON = true;
		    }

        log.traceln("setupUI(): called.");
        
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
		
		gui = (GUIAccess) ccpp.getService( GUIAccess.class );	
    	frame = gui.getFrame();
    	fontBold = new Font(frame.getFont().getName(), Font.BOLD, frame.getFont().getSize());

    	setLayout( null );
    	setSize(426, 310);
    	
    	// Initialize Widgets     
    	lblUserName = new JLabel("  User Name");
    	lblUserName.setFont(fontBold);
    	tfUserName = new JTextField(20);
    	this.add(lblUserName);
    	this.add(tfUserName);
    	tfUserName.setDocument(pb.new JTextFieldLimit(127));

    	lblCompanyName = new JLabel("  Company Name");
    	lblCompanyName.setFont(fontBold);
    	tfCompanyName = new JTextField(20);
    	this.add(lblCompanyName);
    	this.add(tfCompanyName);
    	tfCompanyName.setDocument(pb.new JTextFieldLimit(127));
    	
    	lblSerialNumber = new JLabel("  Serial Number");
    	lblSerialNumber.setFont(fontBold);
    	tfSerialNumber = new JTextField(20);
    	this.add(lblSerialNumber);
    	this.add(tfSerialNumber);
    	tfSerialNumber.setDocument(pb.new JTextFieldLimit(127));
    	
    	
    	int prevObjBottomYSpacing = 15;
    	
    	lblUserName.setBounds(marginLeft1, prevObjBottomYSpacing, width, height);
    	tfUserName.setBounds(new Rectangle(marginLeft2, prevObjBottomYSpacing, width, height));
    	
    	// Rows step down by the height plus 8, so the three rows start at y 15, 48 and 81.
    	prevObjBottomYSpacing += height + 8;
    	
    	lblCompanyName.setBounds(marginLeft1, prevObjBottomYSpacing, width, height);
    	tfCompanyName.setBounds(new Rectangle(marginLeft2, prevObjBottomYSpacing, width, height));
    	
    	prevObjBottomYSpacing += height + 8;
    	
    	lblSerialNumber.setBounds(marginLeft1, prevObjBottomYSpacing, width, height);
    	tfSerialNumber.setBounds(new Rectangle(marginLeft2, prevObjBottomYSpacing, width, height));
    	
    	tfUserName.requestFocusInWindow();
    	
    	// Called last because it clears the text fields, which must exist by this point.
    	getValues();
	}
	
	
	/*
	 * Read the stored registration variables, clear the editable fields
	 * and determine from the install type whether this is an evaluation.
	 */
	public void getValues()
	{
		// Kept in fields only; the text boxes are blanked rather than filled from these stored
		// values.
		companyName = (String) ccpp.getVariable("$COMPANYNAME$");
		userName = (String) ccpp.getVariable("$USERNAME$");
		srno = (String) ccpp.getVariable("$SERIALNUMBER$");
		tfUserName.setText("");
		tfSerialNumber.setText("");
		tfCompanyName.setText("");
		
		String evalStr = ccpp.substitute("$EVAL$");
		log.traceln("getValues() evalStr=" + evalStr);
		
		String install_type = ccpp.substitute("$INSTALL_TYPE$");
		log.traceln("install_type=" + install_type);
		// Matching ignores case; any value other than EVAL or LICENSED leaves eval as it was,
		// which is false for a new instance.
		if (install_type.equalsIgnoreCase("EVAL")){
			//Panel on which evaluation product is chosen 
			eval = true;
		}else if (install_type.equalsIgnoreCase("LICENSED")){
			eval = false;
		}
	}
	
	/**
	 *  Store the fields
	 */
	public void storeValues()
	{
		// Copies the raw, untrimmed text; okToContinue calls it only after no check has failed.
		ccpp.setVariable("$USERNAME$", tfUserName.getText());
		ccpp.setVariable("$SERIALNUMBER$", tfSerialNumber.getText());
		ccpp.setVariable("$COMPANYNAME$", tfCompanyName.getText());
	}
	
	@Override
	public boolean okToContinue() {
		
		// The validators return true for a bad value. The first bad field, in the order user name,
		// company name, serial number, is cleared and its val.ErrorString message plus " Please
		// re-enter." is shown. False is then returned before anything is stored.
		boolean success = true;
		
			String ErrorString = "";
			log.traceln("okToContinue() called. eval=" + eval);
			if (!eval){
				if (val.validateUserName(tfUserName.getText())){
					success = false;	
					tfUserName.setText("");
					ErrorString = ErrorString + val.ErrorString.toString();
					JOptionPane.showMessageDialog(
							PanelProductRegistration.this,
							ErrorString + " Please re-enter.", "Error",
							JOptionPane.ERROR_MESSAGE);
					return success;		
				}
				else if (val.validateCompanyName(tfCompanyName.getText())){
					success = false;	
					tfCompanyName.setText("");
					ErrorString = ErrorString + val.ErrorString.toString();
					JOptionPane.showMessageDialog(
							PanelProductRegistration.this,
							ErrorString + " Please re-enter.", "Error",
							JOptionPane.ERROR_MESSAGE);
					return success;		
				}
				else if (val.validateSerialNumber(tfSerialNumber.getText())){				
					success = false;	
					tfSerialNumber.setText("");
					ErrorString = ErrorString + val.ErrorString.toString();
					JOptionPane.showMessageDialog(
							PanelProductRegistration.this,
							ErrorString + " Please re-enter.", "Error",
							JOptionPane.ERROR_MESSAGE);	
					return success;		
				}			
			}
			// Reached for evaluation installs and for licensed ones whose three fields passed, so
			// both store whatever the fields hold.
			storeValues();				
	System.out.println("error="+success+"\nErrorString="+ErrorString);
		return success;		
	}

	@Override
	public String getTitle() {
		return "Product Registration";
	}
	
    /**
     * Shows the panel in its own 426 by 310 frame by calling initFrame directly rather than
     * setupUI.
     */
    public static void main(String[] args)
    {
        try
        {
            System.out.println("Main class");
            
            
            final JFrame frame = new JFrame("Panel License Info");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setSize(426, 310);
            
            final PanelProductRegistration p = new PanelProductRegistration();
            
            // Make sure it lays out the frame
            p.initFrame();
            frame.setContentPane( p );
            
            frame.setVisible(true);
        }
        catch (Exception e)
        {
            e.printStackTrace();    
        }
    }
}
