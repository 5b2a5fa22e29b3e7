/*
 * Shows an installer page that collects product branding values and saves them as installer
 * variables. setupUI keeps the installer proxy and calls initialize, which places labels and
 * length-limited text fields by hand and then fills them through getValues. Pressing Next runs
 * okToContinue, which checks the fields in a fixed order and calls storeValues only if every check
 * passes. Going back calls storeValues without any checks. storeValues writes to the same
 * variables that getValues reads from.
 */
package com.galletro.datadirect.jdbc.panel;

import com.galletro.datadirect.common.CommonValidations;
import com.galletro.datadirect.common.CustomCodeLogger;
import com.galletro.datadirect.jdbc.action.TelerikLogger;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class PanelBrandingInfo extends CustomCodePanel {
	private CustomCodePanelProxy ccpp;

	/**
	 * Set after the first setupUI, so a later call removes the components already built before
	 * initialize adds a new set.
	 */
	private Boolean isSetup = false;

	private static final long serialVersionUID = 1L;

	static int count = 0;

	private GUIAccess gui;

	/**
	 * Each validator returns true when it rejects the input and leaves the message in
	 * val.ErrorString, which the dialogs in okToContinue show.
	 */
	protected CommonValidations val = new CommonValidations();

	// Change OPTION_TRACE_ON when required
	private static final boolean OPTION_TRACE_ON = true;

	protected CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);

	private JLabel lblPrefix, lblCompanyName, lblPackagePrefix, lblPassword,
			lbl_MessagePrefix, lblUserName, lblSerialNumber,
			lblSubprotocolPrefix;

	private JTextField tfPrefix, tfCompanyName, tfPackagePrefix,
			tfMessagePrefix, tfSubprotocolPrefix, tfUserName, tfSerialNumber,
			tf_Password;

	/**
	 * Holds the values last read by getValues; they only seed the fields, and storeValues reads
	 * the fields, not these.
	 */
	private String prefix;

	private String userName;

	private String srno;

	private String companyName;

	private String packagePrefix;

	private String password;

	private String messagePrefix;

	private String subprotocolPrefix;

	private Font fontBold;

	// margin-right = width of screen - ( marginLeft + width )

	private int marginLeft1 = 20;

	/**
	 * Labels sit at x=20 and fields at x=170; with width 115 a label ends at x=135, leaving a
	 * 35-pixel gap before its field.
	 */
	private int marginLeft2 = 170;

	private int width = 115;

	private int height = 25;

	/**
	 * Column count for most fields and the base for two length limits: 20+107 allows 127 serial
	 * number characters and 20-18 allows 2 file prefix characters.
	 */
	private static final int UI_TEXTFIELD_SIZE = 20;

	@Override
	public boolean setupUI(CustomCodePanelProxy arg0) {
		System.out.println("this is setupUI for PanelBrandingInfo");
		if (isSetup) {
			removeAll();
		}
		isSetup = true;
		ccpp = arg0;
		initialize();
		count = 0;
		return true;
	}

	@Override
	public String getTitle() {
		return "Product Branding";
	}

	public boolean okToContinue() {
			System.out.println("Branding screen Next button pressed");
			
			// Serial number, user name and company name are trimmed before validation, while the
			// prefix and password validators further down get the raw text.
			String serialKey = tfSerialNumber.getText().trim();
			
			// Checks stop at the first failure: report a Throwable with the message, show a
			// dialog, and return false so the page stays open.
			if (val.validateSerialNumber(serialKey)) {
				TelerikLogger.getMonitor().trackException(new Throwable(val.ErrorString));
				JOptionPane.showMessageDialog(this, val.ErrorString +"\nPlease re-enter.",
						"Serial Number Error",
						JOptionPane.ERROR_MESSAGE);
				return false;	
			}

           if(val.validateUserName(tfUserName.getText().trim())){
        	   TelerikLogger.getMonitor().trackException(new Throwable(val.ErrorString));
				JOptionPane.showMessageDialog(this, val.ErrorString+"\nPlease enter all the required fields",
						"User Name Error",
						JOptionPane.ERROR_MESSAGE);
				return false;	
			}
            
            if(val.validateCompanyName(tfCompanyName.getText().trim())){
            	TelerikLogger.getMonitor().trackException(new Throwable(val.ErrorString));
				JOptionPane.showMessageDialog(this, val.ErrorString+"\nPlease enter all the required fields correct value",
						"Company Name Error",
						JOptionPane.ERROR_MESSAGE);
				return false;	
			}
            
            // Text made only of spaces counts as blank, e.g. "  " trims to "". One blank field
            // among these five stops the page before any of their validators runs.
            if(tfPrefix.getText().trim().equalsIgnoreCase("") || tfPackagePrefix.getText().trim().equalsIgnoreCase("") || tfSubprotocolPrefix.getText().trim().equalsIgnoreCase("") || tf_Password.getText().trim().equalsIgnoreCase("") || tfMessagePrefix.getText().trim().equalsIgnoreCase("")){
            	
            	TelerikLogger.getMonitor().trackException(new Throwable ("All the required fields should be entered"));
				JOptionPane.showMessageDialog(this, "All the required fields should be entered",
						"Error",
						JOptionPane.ERROR_MESSAGE);
				return false;
				
            }else{
            
            if(val.validateFilePrefix(tfPrefix.getText())){
            	TelerikLogger.getMonitor().trackException(new Throwable(val.ErrorString));
				JOptionPane.showMessageDialog(this, val.ErrorString,
						"File Prefix Error",
						JOptionPane.ERROR_MESSAGE);
				return false;	
			}
            
            if(val.validatePackagePrefix(tfPackagePrefix.getText())){
            	TelerikLogger.getMonitor().trackException(new Throwable(val.ErrorString));
				JOptionPane.showMessageDialog(this, val.ErrorString,
						"Package Prefix Error",
						JOptionPane.ERROR_MESSAGE);
				return false;	
			}
            
            if(val.validateSubprotocolPrefix(tfSubprotocolPrefix.getText())){
            	TelerikLogger.getMonitor().trackException(new Throwable(val.ErrorString));
				JOptionPane.showMessageDialog(this, val.ErrorString,
						"Subprotocol Prefix Error",
						JOptionPane.ERROR_MESSAGE);
				return false;	
			}
            
            if(val.validatePassword(tf_Password.getText())){
            	TelerikLogger.getMonitor().trackException(new Throwable(val.ErrorString));
				JOptionPane.showMessageDialog(this, val.ErrorString,
						"Password Error",
						JOptionPane.ERROR_MESSAGE);
				return false;	
			}
            
            if(val.validateMessagePrefix(tfMessagePrefix.getText())){
            	TelerikLogger.getMonitor().trackException(new Throwable(val.ErrorString));
				JOptionPane.showMessageDialog(this, val.ErrorString,
						"Message Prefix Error",
						JOptionPane.ERROR_MESSAGE);
				return false;	
			}
            
            // Stored untrimmed, exactly as typed, and only once every check has passed.
            storeValues();
            log.traceln("returning true.");
            return true;}
                         
	}

	/**
	 * Saves without validating, so partly entered values are still there when the user comes back.
	 */
	public boolean okToGoPrevious() {
		storeValues();
		return true;
	}

	/**
	 * Needs the fields from initialize and ccpp from setupUI. Each value is cast to String, so a
	 * variable of another type throws ClassCastException.
	 */
	public void getValues() {
		prefix = (String) ccpp.getVariable("$PREFIX$");
		companyName = (String) ccpp.getVariable("$COMPANYNAME$");
		userName = (String) ccpp.getVariable("$USERNAME$");
		srno = (String) ccpp.getVariable("$SERIALNUMBER$");
		packagePrefix = (String) ccpp.getVariable("$PACKAGEPREFIX$");
		password = (String) ccpp.getVariable("$PASSWORD$");

		messagePrefix = (String) ccpp.getVariable("$MESSAGEPREFIX$");
		subprotocolPrefix = (String) ccpp.getVariable("$SUBPROTOCOLPREFIX$");

		tfPrefix.setText("");
		tfUserName.setText("");
		tfSerialNumber.setText("");
		tfCompanyName.setText("");
		tfPackagePrefix.setText("");
		tf_Password.setText("");
		tfMessagePrefix.setText("");
		tfSubprotocolPrefix.setText("");

		// setText goes through JTextFieldLimit.insertString, so a stored value longer than the
		// field's limit is refused whole. For example, a three-character $PREFIX$ against a limit
		// of 2 leaves the field empty.
		tfPrefix.setText(prefix);
		tfUserName.setText(userName);
		tfSerialNumber.setText(srno);
		tfCompanyName.setText(companyName);
		tfPackagePrefix.setText(packagePrefix);
		tf_Password.setText(password);
		tfMessagePrefix.setText(messagePrefix);
		tfSubprotocolPrefix.setText(subprotocolPrefix);

	}

	/**
	 * Variable names must match those in getValues, or values entered here will not come back when
	 * the page is shown again.
	 */
	public void storeValues() {
		ccpp.setVariable("$PREFIX$", tfPrefix.getText());
		ccpp.setVariable("$USERNAME$", tfUserName.getText());
		ccpp.setVariable("$SERIALNUMBER$", tfSerialNumber.getText());
		ccpp.setVariable("$COMPANYNAME$", tfCompanyName.getText());
		ccpp.setVariable("$PACKAGEPREFIX$", tfPackagePrefix.getText());
		ccpp.setVariable("$MESSAGEPREFIX$", tfMessagePrefix.getText());
		ccpp.setVariable("$SUBPROTOCOLPREFIX$", tfSubprotocolPrefix.getText());

		ccpp.setVariable("$PASSWORD$",tf_Password.getText());
	}

	/**
	 * Initialize the contents of the panel.
	 */
	private void initialize() {
		System.out.println("This is initialize method..for branding");
		// ccpp must already be set. The frame is fetched only to copy its font name and size into
		// fontBold.
		gui = (GUIAccess) ccpp.getService(GUIAccess.class);
		Frame frame = gui.getFrame();

		/*
		 * Set the fonts for the application.
		 */
		fontBold = new Font(frame.getFont().getName(), Font.BOLD, frame.getFont().getSize());

		// With a null layout nothing is arranged automatically; every component needs the explicit
		// bounds set further down, or it stays zero-sized.
		setLayout(null);
		setSize(PanelConstants.IA_PANEL_WIDTH, PanelConstants.IA_PANEL_HEIGHT);
		setBackground(Color.RED);

		lblSerialNumber = new JLabel("* Serial Number");
		lblSerialNumber.setFont(fontBold);
		tfSerialNumber = new JTextField(UI_TEXTFIELD_SIZE);
		add(lblSerialNumber);
		add(tfSerialNumber);

		tfSerialNumber.setDocument(new JTextFieldLimit(
				PanelBrandingInfo.UI_TEXTFIELD_SIZE+107));

		lblPrefix = new JLabel("* File Prefix");
		lblPrefix.setFont(fontBold);
		tfPrefix = new JTextField(2);
		lblPrefix.setToolTipText("Only " + 2
				+ " characters for Prefix can be used");
		tfPrefix.setToolTipText("Only " + 2
				+ " characters for Prefix can be used");

		add(lblPrefix);
		add(tfPrefix);

		// The JTextField(2) column count only affects preferred size, which the null layout
		// ignores; the 2-character cap comes from this document.
		JTextFieldLimit tf_pf = new JTextFieldLimit(PanelBrandingInfo.UI_TEXTFIELD_SIZE-18);
		tfPrefix.setDocument(tf_pf);

		lblUserName = new JLabel("* User Name");
		lblUserName.setFont(fontBold);
		tfUserName = new JTextField(UI_TEXTFIELD_SIZE);
		add(lblUserName);
		add(tfUserName);

		tfUserName.setDocument(new JTextFieldLimit(255));

		lblCompanyName = new JLabel("* Company Name");
		lblCompanyName.setFont(fontBold);
		tfCompanyName = new JTextField(UI_TEXTFIELD_SIZE);
		add(lblCompanyName);
		add(tfCompanyName);

		tfCompanyName.setDocument(new JTextFieldLimit(255));

		lblPassword = new JLabel("* Password");
		lblPassword.setFont(fontBold);

		add(lblPassword);
		tf_Password = new JTextField(UI_TEXTFIELD_SIZE);
		add(tf_Password);
		tf_Password.setDocument(new JTextFieldLimit(255));

		lblPackagePrefix = new JLabel("* Package Prefix");
		lblPackagePrefix.setFont(fontBold);
		tfPackagePrefix = new JTextField(UI_TEXTFIELD_SIZE);
		add(lblPackagePrefix);
		add(tfPackagePrefix);

		// Limits in characters: 64 for package prefix, 32 each for subprotocol and message prefix,
		// and 255 for user name, company name and password.
		tfPackagePrefix.setDocument(new JTextFieldLimit(64));

		lblSubprotocolPrefix = new JLabel("* Subprotocol Prefix");
		lblSubprotocolPrefix.setFont(fontBold);
		lblSubprotocolPrefix.setToolTipText("Enter the Subprotocol Prefix");
		tfSubprotocolPrefix = new JTextField(UI_TEXTFIELD_SIZE);

		add(lblSubprotocolPrefix);

		add(tfSubprotocolPrefix);

		tfSubprotocolPrefix.setDocument(new JTextFieldLimit(
				32 
				));



		lbl_MessagePrefix = new JLabel("* Message Prefix");
		lbl_MessagePrefix.setFont(fontBold);
		tfMessagePrefix = new JTextField(UI_TEXTFIELD_SIZE);
		add(lbl_MessagePrefix);
		add(tfMessagePrefix);

		tfMessagePrefix.setDocument(new JTextFieldLimit(
				32 
				));

		JLabel lblRequired = new JLabel("* Required");
		lblRequired.setFont(fontBold);
		add(lblRequired);

		// Rows start at y = 20-5 = 15 and step by 33, which is the 25-pixel height plus an 8-pixel
		// gap. The eight rows land at 15, 48, 81, 114, 147, 180, 213 and 246, and the Required
		// note lands at 279, inside the 310-pixel panel.
		int prevObjBottomYSpacing = PanelConstants.UI_OBJ_TOP_MARGIN - 5;

		// The order on screen comes from these y values, not from the add calls. Password ends up
		// last, below message prefix.
		lblSerialNumber.setBounds(marginLeft1, prevObjBottomYSpacing,
				width, height);
		tfSerialNumber.setBounds(new Rectangle(marginLeft2,
				prevObjBottomYSpacing, width, height));

		prevObjBottomYSpacing = prevObjBottomYSpacing + 33;
		lblUserName.setBounds(marginLeft1, prevObjBottomYSpacing,
				width, height);
		tfUserName.setBounds(new Rectangle(marginLeft2, prevObjBottomYSpacing,
				width, height));

		prevObjBottomYSpacing = prevObjBottomYSpacing + 33;
		lblCompanyName.setBounds(marginLeft1,
				prevObjBottomYSpacing, width, height);
		tfCompanyName
				.setBounds(new Rectangle(marginLeft2, prevObjBottomYSpacing,
						width, height));

		prevObjBottomYSpacing = prevObjBottomYSpacing + 33;
		lblPrefix.setBounds(marginLeft1, prevObjBottomYSpacing,
				width, height);
		tfPrefix.setBounds(new Rectangle(marginLeft2, prevObjBottomYSpacing,
				width, height));

		prevObjBottomYSpacing = prevObjBottomYSpacing + 33;
		lblPackagePrefix.setBounds(marginLeft1,
				prevObjBottomYSpacing, width, height);
		tfPackagePrefix
				.setBounds(new Rectangle(marginLeft2, prevObjBottomYSpacing,
						width, height));

		prevObjBottomYSpacing = prevObjBottomYSpacing + 33;
		lblSubprotocolPrefix.setBounds(marginLeft1,
				prevObjBottomYSpacing, width, height);
		tfSubprotocolPrefix.setBounds(new Rectangle(marginLeft2,
				prevObjBottomYSpacing, width, height));

		prevObjBottomYSpacing = prevObjBottomYSpacing + 33;
		lbl_MessagePrefix.setBounds(marginLeft1,
				prevObjBottomYSpacing, width, height);
		tfMessagePrefix.setBounds(new Rectangle(marginLeft2,
				prevObjBottomYSpacing, width, height));

		prevObjBottomYSpacing = prevObjBottomYSpacing + 33;
		lblPassword.setBounds(marginLeft1, prevObjBottomYSpacing,
				width, height);
		tf_Password.setBounds(marginLeft2, prevObjBottomYSpacing, width,
				height);

		prevObjBottomYSpacing = prevObjBottomYSpacing + 33;
		lblRequired
				.setBounds(PanelConstants.UI_OBJ_3_LEFT_MARGIN,
						prevObjBottomYSpacing, width, height);

		/*
		 * Keep the focus on serial number field.
		 */
		tfSerialNumber.requestFocusInWindow();

		// Runs after every setDocument call, because replacing a field's document discards any
		// text it held.
		getValues();
	}

	/**
	 * Caps the total length by refusing an insertion whole rather than truncating it. For example,
	 * with limit 2 and one character present, pasting "ab" inserts nothing.
	 */
	public class JTextFieldLimit extends PlainDocument {
		private static final long serialVersionUID = 1L;
		private int limit;

		// Optional lowercase conversion
		private boolean flag = false;

		/**
		 * When true, accepted insertions are lowercased before storage; false by default.
		 */
		public void setFlag(boolean f) {
			flag = f;
		}

		JTextFieldLimit(int limit) {
			super();
			this.limit = limit;
		}

		public void insertString(int offset, String str, AttributeSet attr)
				throws BadLocationException {
			if (str == null)
				return;
			// An equal sum passes, so a field can reach exactly limit characters.
			if ((getLength() + str.length()) <= limit) {
				if (flag) {
					str = str.toLowerCase();
				}
				super.insertString(offset, str, attr);
			}
		}

		public void insertUpdate(AbstractDocument.DefaultDocumentEvent chng, AttributeSet attr) {
			super.insertUpdate(chng, attr);
		}
	}

	public static void main(String[] args) {
		JFrame frame = new JFrame("A frame");
		PanelBrandingInfo panel = new PanelBrandingInfo();
		panel.initialize();
		frame.add(panel);
		frame.setVisible(true);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setBounds(100, 100, PanelConstants.IA_PANEL_WIDTH,
				PanelConstants.IA_PANEL_HEIGHT);
	}

}
