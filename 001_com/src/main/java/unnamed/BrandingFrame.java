/*
 * Builds a fixed-size Swing form that collects branding settings and a driver directory, then runs
 * the branding job under a progress monitor. Edits to any field's document call updateBrandButton,
 * which enables Brand only once six required fields are non-empty. Brand checks the directory and
 * DriverInspector's static results, creates a JdbcDriverBrander, opens a ProgressMonitor and
 * starts a 100 ms Swing Timer whose listener polls the task until it finishes or is cancelled. The
 * Browse, Brand, Help and Quit buttons reach the frame through small listener classes that call
 * its public methods.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ProgressMonitor;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Registered as the DocumentListener of seven text fields, so any typing in them re-runs the Brand
 * button check.
 */
public class BrandingFrame extends JFrame implements DocumentListener {

    private static String revision = "$Revision: #1 $";
    /**
     * A single chooser is kept for the frame's lifetime, so each Browse reopens in the directory
     * the user last visited.
     */
    private final JFileChooser fileChooser = new JFileChooser();
    /**
     * Static, so every frame shares one help window; showHelp creates it on first use and only
     * shows it again on later calls.
     */
    private static HelpFrame helpDialog = null;  // static instance variable for holding help dialog object

    //Progress Bar
    private final Timer progressTimer = new Timer(100, new ProgressTimerListener());
    /**
     * Created in brand() before progressTimer starts, and read only by ProgressTimerListener, so
     * the timer never sees it unset.
     */
    private ProgressMonitor progressMonitor;
    /**
     * Assigned in brand() and polled on every timer tick for done(), message, progress and cancel.
     */
    private JdbcDriverBrander brandingTask;
    
    public JPanel contentPane;
    public BorderLayout mainLayout = new BorderLayout();
    public JPanel fieldsPanel = new JPanel();
    public JPanel passwordPanel = new JPanel();
    public JLabel passwordLabel = new JLabel();
    /**
     * Each field is built on a LimitedDocument with its own argument (128 here, then 2, 32, 64, 32
     * and 11 for the fields below); the constructor attaches the frame as listener to those
     * documents.
     */
    public JTextField passwordField = new JTextField(new LimitedDocument(128), null, 0);
    public JPanel driverPanel = new JPanel();
    public JLabel driverLabel = new JLabel();
    public JTextField driverField = new JTextField();
    public JButton browseButton = new JButton();
    public JPanel buttonPanel = new JPanel();
    public JButton brandButton = new JButton();
    public JButton quitButton = new JButton();
    public JButton helpButton = new JButton();
    public FlowLayout passwordLayout = new FlowLayout();
    public FlowLayout driverLayout = new FlowLayout();
    public FlowLayout buttonLayout = new FlowLayout();
    /**
     * A BoxLayout is bound to the panel passed here, so it works only for fieldsPanel, which
     * buildLayout gives it; the Y axis stacks the row panels top to bottom.
     */
    public BoxLayout fieldsLayout = new BoxLayout(fieldsPanel, BoxLayout.Y_AXIS);
    public Component passwordStrut;
    public Component driverStrut;
    public JLabel filePrefixLabel = new JLabel();
    public Component filePrefixStrut;
    public JTextField filePrefixField = new JTextField(new LimitedDocument(2), null, 0);
    public FlowLayout filePrefixLayout = new FlowLayout();
    public JPanel filePrefixPanel = new JPanel();
    public Component messagePrefixStrut;
    public FlowLayout messagePrefixLayout = new FlowLayout();
    public JPanel messagePrefixPanel = new JPanel();
    public JLabel messagePrefixLabel = new JLabel();
    public JTextField messagePrefixField = new JTextField(new LimitedDocument(32), null, 0);
    public JLabel packagePrefixLabel = new JLabel();
    public Component packagePrefixStrut;
    public FlowLayout packagePrefixLayout = new FlowLayout();
    public JTextField packagePrefixField = new JTextField(new LimitedDocument(64), null, 0);
    public JPanel packagePrefixPanel = new JPanel();
    public Component subprotocolStrut;
    public FlowLayout subprotocolLayout = new FlowLayout();
    public JPanel subprotocolPanel = new JPanel();
    public JLabel subprotocolLabel = new JLabel();
    public JTextField subprotocolField = new JTextField(new LimitedDocument(32), null, 0);
    public Component keyStrut;
    public FlowLayout keyLayout = new FlowLayout();
    public JPanel keyPanel = new JPanel();
    public JLabel keyLabel = new JLabel();
    public JTextField keyField = new JTextField(new LimitedDocument(11), null, 0);

    /**
     * Construct the frame
     */
    public BrandingFrame() {
        // Enabling window events lets processWindowEvent receive the closing event even though no
        // WindowListener is added.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            // Layout is built before listeners are attached; since both sit in one try block, a
            // failure in buildLayout also skips every addDocumentListener call below.
            buildLayout();
            setResizable(false);
            // Each insert, removal or attribute change in these documents ends in
            // updateBrandButton, so the Brand button follows the field contents live.
            filePrefixField.getDocument().addDocumentListener(this);
            packagePrefixField.getDocument().addDocumentListener(this);
            subprotocolField.getDocument().addDocumentListener(this);
            passwordField.getDocument().addDocumentListener(this);
            driverField.getDocument().addDocumentListener(this);
            messagePrefixField.getDocument().addDocumentListener(this);
            keyField.getDocument().addDocumentListener(this);
        } catch (Exception e) {
            // The exception is only printed, so the frame is still returned, possibly half laid
            // out and with no field listeners.
            e.printStackTrace();
        }
    }

    //Component initialization
    private void buildLayout() throws Exception  {
        // Loads icon.gif from the same package as this class on the classpath.
        this.setIconImage(Toolkit.getDefaultToolkit().createImage(BrandingFrame.class.getResource("icon.gif")));
        contentPane = (JPanel)this.getContentPane();
        // Each row starts with an 8-pixel horizontal strut so the labels sit slightly in from the
        // left edge.
        passwordStrut = Box.createHorizontalStrut(8);
        driverStrut = Box.createHorizontalStrut(8);
        filePrefixStrut = Box.createHorizontalStrut(8);
        messagePrefixStrut = Box.createHorizontalStrut(8);
        subprotocolStrut = Box.createHorizontalStrut(8);
        packagePrefixStrut = Box.createHorizontalStrut(8);
        keyStrut = Box.createHorizontalStrut(8);
        contentPane.setLayout(mainLayout);
        // Together with setResizable(false) in the constructor, the window stays at 360 by 384
        // pixels.
        this.setSize(new Dimension(360, 384));
        this.setTitle("Acme JDBC Branding Tool");
        fieldsPanel.setLayout(fieldsLayout);
        passwordLabel.setMaximumSize(new Dimension(90, 17));
        passwordLabel.setPreferredSize(new Dimension(150, 17));
        passwordLabel.setToolTipText("");
        passwordLabel.setText("Vendor Password:");
        passwordField.setPreferredSize(new Dimension(120, 21));
        driverLabel.setMaximumSize(new Dimension(90, 17));
        driverLabel.setPreferredSize(new Dimension(150, 17));
        driverLabel.setText("Driver Directory:");
        driverField.setPreferredSize(new Dimension(120, 21));
        browseButton.setMinimumSize(new Dimension(30, 21));
        browseButton.setPreferredSize(new Dimension(30, 21));
        browseButton.setText("...");
        browseButton.addActionListener(new BrowseActionListener(this));
        // Brand starts disabled; only updateBrandButton turns it on, after the required fields are
        // filled.
        brandButton.setEnabled(false);
        brandButton.setAlignmentX(0.5F);
        brandButton.setMinimumSize(new Dimension(67, 27));
        brandButton.setPreferredSize(new Dimension(67, 27));
        brandButton.setText("Brand");
        brandButton.addActionListener(new BrandActionListener(this));
        quitButton.setAlignmentX(0.5F);
        quitButton.setMaximumSize(new Dimension(67, 27));
        quitButton.setMinimumSize(new Dimension(67, 27));
        quitButton.setPreferredSize(new Dimension(67, 27));
        quitButton.setText("Quit");
        quitButton.addActionListener(new QuitActionListener(this));
        helpButton.setAlignmentX(0.5F);
        helpButton.setMaximumSize(new Dimension(67, 27));
        helpButton.setMinimumSize(new Dimension(67, 27));
        helpButton.setPreferredSize(new Dimension(67, 27));
        helpButton.setText("Help");
        helpButton.addActionListener(new HelpActionListener(this));
        passwordPanel.setLayout(passwordLayout);
        driverPanel.setLayout(driverLayout);
        buttonPanel.setLayout(buttonLayout);
        passwordLayout.setAlignment(FlowLayout.LEFT);
        driverLayout.setAlignment(FlowLayout.LEFT);
        // Only directories can be picked, because the Driver Directory field expects a folder;
        // browse sets this mode again before each dialog.
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        filePrefixLabel.setMaximumSize(new Dimension(90, 17));
        filePrefixLabel.setPreferredSize(new Dimension(150, 17));
        filePrefixLabel.setText("Vendor File Prefix:");
        filePrefixField.setPreferredSize(new Dimension(120, 21));
        filePrefixLayout.setAlignment(FlowLayout.LEFT);
        filePrefixPanel.setLayout(filePrefixLayout);
        filePrefixPanel.setMinimumSize(new Dimension(150, 35));
        filePrefixPanel.setPreferredSize(new Dimension(150, 35));
        passwordPanel.setMinimumSize(new Dimension(150, 35));
        passwordPanel.setPreferredSize(new Dimension(150, 35));
        driverPanel.setMinimumSize(new Dimension(150, 35));
        driverPanel.setPreferredSize(new Dimension(150, 35));
        buttonPanel.setMinimumSize(new Dimension(150, 35));
        buttonPanel.setPreferredSize(new Dimension(150, 35));
        messagePrefixLayout.setAlignment(FlowLayout.LEFT);
        messagePrefixPanel.setLayout(messagePrefixLayout);
        messagePrefixPanel.setMinimumSize(new Dimension(150, 35));
        messagePrefixPanel.setPreferredSize(new Dimension(150, 35));
        messagePrefixLabel.setMinimumSize(new Dimension(150, 17));
        messagePrefixLabel.setPreferredSize(new Dimension(150, 17));
        messagePrefixLabel.setText("Vendor Message Prefix:");
        messagePrefixField.setPreferredSize(new Dimension(120, 21));
        subprotocolLayout.setAlignment(FlowLayout.LEFT);
        subprotocolPanel.setLayout(subprotocolLayout);
        subprotocolPanel.setMinimumSize(new Dimension(150, 35));
        subprotocolPanel.setPreferredSize(new Dimension(150, 35));
        subprotocolLabel.setMinimumSize(new Dimension(150, 17));
        subprotocolLabel.setPreferredSize(new Dimension(150, 17));
        subprotocolLabel.setText("Vendor Subprotocol Prefix:");
        subprotocolField.setPreferredSize(new Dimension(120, 21));
        keyLayout.setAlignment(FlowLayout.LEFT);
        keyPanel.setLayout(keyLayout);
        keyPanel.setMinimumSize(new Dimension(150, 35));
        keyPanel.setPreferredSize(new Dimension(150, 35));
        keyLabel.setMinimumSize(new Dimension(150, 17));
        keyLabel.setPreferredSize(new Dimension(150, 17));
        keyLabel.setText("Branding Key:");
        keyField.setPreferredSize(new Dimension(120, 21));
        packagePrefixLabel.setMaximumSize(new Dimension(90, 17));
        packagePrefixLabel.setPreferredSize(new Dimension(150, 17));
        packagePrefixLabel.setText("Vendor Package Prefix:");
        packagePrefixLayout.setAlignment(FlowLayout.LEFT);
        packagePrefixField.setPreferredSize(new Dimension(120, 21));
        packagePrefixField.setSelectionEnd(0);
        packagePrefixField.setSelectionStart(0);
        packagePrefixPanel.setLayout(packagePrefixLayout);
        packagePrefixPanel.setMinimumSize(new Dimension(150, 35));
        packagePrefixPanel.setPreferredSize(new Dimension(150, 35));
        // Rows are added in screen order top to bottom: file prefix, package prefix, subprotocol,
        // message prefix, password, driver directory with its Browse button, key, then the button
        // row.
        contentPane.add(fieldsPanel, BorderLayout.CENTER);
        fieldsPanel.add(filePrefixPanel, null);
        filePrefixPanel.add(filePrefixStrut, null);
        filePrefixPanel.add(filePrefixLabel, null);
        filePrefixPanel.add(filePrefixField, null);
        fieldsPanel.add(packagePrefixPanel, null);
        packagePrefixPanel.add(packagePrefixStrut, null);
        packagePrefixPanel.add(packagePrefixLabel, null);
        packagePrefixPanel.add(packagePrefixField, null);
        fieldsPanel.add(subprotocolPanel, null);
        subprotocolPanel.add(subprotocolStrut, null);
        subprotocolPanel.add(subprotocolLabel, null);
        subprotocolPanel.add(subprotocolField, null);
        fieldsPanel.add(messagePrefixPanel, null);
        messagePrefixPanel.add(messagePrefixStrut, null);
        messagePrefixPanel.add(messagePrefixLabel, null);
        messagePrefixPanel.add(messagePrefixField, null);
        fieldsPanel.add(passwordPanel, null);
        passwordPanel.add(passwordStrut, null);
        passwordPanel.add(passwordLabel, null);
        passwordPanel.add(passwordField, null);
        fieldsPanel.add(driverPanel, null);
        driverPanel.add(driverStrut, null);
        driverPanel.add(driverLabel, null);
        driverPanel.add(driverField, null);
        driverPanel.add(browseButton, null);
        fieldsPanel.add(keyPanel, null);
        keyPanel.add(keyStrut, null);
        keyPanel.add(keyLabel, null);
        keyPanel.add(keyField, null);
        fieldsPanel.add(buttonPanel, null);
        buttonPanel.add(brandButton, null);
        buttonPanel.add(quitButton, null);
        buttonPanel.add(helpButton, null);
    }

    /**
     * Overridden so we can exit when window is closed
     */
    @Override
    public void processWindowEvent(WindowEvent e) {
        // The superclass call runs first so any registered window listeners still receive the
        // event.
        super.processWindowEvent(e);
        // Closing the window exits at once, without the confirmation dialog that the Quit button
        // asks for.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            System.exit(0);
        }
    }

    //
    //BRANDING METHODS
    //******************************************************************************************************************
    //
    
    //Brand
    public final void brand(ActionEvent e) {
        // A relative path typed into the field is resolved against the process's working
        // directory.
        File selectedDir = new File(driverField.getText());

        if (!selectedDir.exists()) {
            // A null parent means the dialog is not tied to this frame's position.
            JOptionPane.showMessageDialog(null, "The specified directory " + selectedDir + " does not exist.", "Directory", JOptionPane.INFORMATION_MESSAGE);
        } else {
            // The new instance is not kept; the checks that follow read only DriverInspector's
            // static getters.
            new DriverInspector(driverField.getText());

            // Branding goes ahead only for an unlicensed install whose version matches; for
            // example, unlicensed with a matching version brands, while a licensed install with a
            // matching version falls to the licensed-product message below.
            if (!DriverInspector.getIsLicensed() && DriverInspector.getIsDriverVersion()) {
                // The seven field texts go in as file prefix, package prefix, subprotocol, message
                // prefix, password, driver directory and key, followed by four false flags.
                brandingTask = new JdbcDriverBrander(this,
                                filePrefixField.getText(),
                                packagePrefixField.getText(),
                                subprotocolField.getText(),
                                messagePrefixField.getText(),
                                passwordField.getText(),
                                driverField.getText(),
                                keyField.getText(),
                                false,
                                false,
                                false,
                                false);
                
                // If the new task already reports done, no monitor or timer is created and nothing
                // more happens here.
                if (!brandingTask.done()) {
                    // The monitor's range runs from 0 to the task's length, so the task's progress
                    // values are shown against that total.
                    progressMonitor = new ProgressMonitor(BrandingFrame.this,
                                                                      "Branding...",
                                                                      "", 0, brandingTask.getLengthOfTask());
                    progressMonitor.setProgress(0);
                    // Lowers the wait before the monitor decides whether to show its dialog to 10
                    // ms.
                    progressMonitor.setMillisToDecideToPopup(10);
                    
                    //check for invalid product key
                    if (!brandingTask.invalidEntry)
                    	brandingTask.go();
                                       				    
                    // The timer starts whether or not go() ran, so polling still closes the
                    // monitor once done() is true or the user cancels.
                    progressTimer.start();
                }
            } else {
            	// A version mismatch is reported first, so an install that is both licensed and of
            	// another version gets this message rather than the licensed one.
            	if (!DriverInspector.getIsDriverVersion()){
            		 JOptionPane.showMessageDialog(null, "The specified directory contains previous version of the product."+ " Please change the path to point to JDBC " + DriverInspector.MAJOR_VERSION_NUMBER + "." + DriverInspector.MINOR_VERSION_NUMBER + " EVAL install.", "ERROR", JOptionPane.INFORMATION_MESSAGE);
            	}
            	else {
                // Reached when the version matches but the install is licensed.
                JOptionPane.showMessageDialog(null, "The specified directory contains a licensed product."
                   + " Only EVAL drivers are allowed to be branded. Please change the path to point to an EVAL install.", "ERROR", JOptionPane.INFORMATION_MESSAGE);
                }
            }
        }
    }
    
    //onHelp
    public final void onHelp(ActionEvent e) {
        // Any exception from creating or showing the help window is ignored, so a Help click that
        // fails does nothing visible.
        try {
            showHelp();
        } catch (Exception err) {
            // do nothing
        }
    }

    /**
     * showHelp
     *  shows the help window, creating it on first use
     **/
    public void showHelp() {
        // Lazy creation: the first call builds the shared window, and later calls reuse it even
        // after it has been hidden.
        if (helpDialog == null)
            helpDialog = new HelpFrame();
        helpDialog.setVisible(true);
    }
    
    //browse
    public final void browse(ActionEvent e) {
        // The mode is set again on each call, so anything that changed the shared chooser in
        // between is undone.
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        // The dialog is modal, so this call blocks until the user approves or cancels.
        int returnVal = fileChooser.showOpenDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            try {
                // setText fires document events, so filling the field also re-runs the Brand
                // button check; if the canonical path cannot be resolved, the field is left as it
                // was.
                driverField.setText(fileChooser.getSelectedFile().getCanonicalPath());
            } catch (IOException ioe) {
            }
        }
    }

    //quit
    public final void quit(ActionEvent e) {
        // Exits only when the user picks Yes; No or closing the dialog keeps the frame open.
        if (confirmQuit())
            System.exit(0);
    }

    //confirmQuit
    private final boolean confirmQuit() {
        // Returns the index of the chosen option, so 0 is Yes and 1 is No; closing the dialog
        // without a choice returns JOptionPane.CLOSED_OPTION.
        int choice = JOptionPane.showOptionDialog(this,
                                                  "Do you really want to Quit?",
                                                  "Quit Confirmation",
                                                  JOptionPane.YES_NO_OPTION,
                                                  JOptionPane.QUESTION_MESSAGE,
                                                  null,
                                                  new Object[] { "Yes", "No" },
                                                  "Yes");
        // Only index 0 counts as Yes; No and a closed dialog both return false.
        if (choice == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * All three kinds of document change lead to the same full check of every required field.
     */
    public void insertUpdate(DocumentEvent e) { updateBrandButton(); }
    public void removeUpdate(DocumentEvent e) { updateBrandButton(); }
    public void changedUpdate(DocumentEvent e) { updateBrandButton(); }

    // Enables the brand button only if each of the required fields is populated
    private final void updateBrandButton() {
        // keyField is not among the fields checked, so Brand can be enabled while the key is
        // empty.
        if (!filePrefixField.getText().equals("") &&
                !packagePrefixField.getText().equals("") &&
                !subprotocolField.getText().equals("") &&
                !messagePrefixField.getText().equals("") &&
                !passwordField.getText().equals("") &&
                !driverField.getText().equals("")) {
            brandButton.setEnabled(true);
        } else {
            brandButton.setEnabled(false);
        }
    }
    
    //ProgressTimeListener : listens for the progress timer
    class ProgressTimerListener implements ActionListener{
    	
    	
        /**
         * The Swing Timer fires on the event dispatch thread every 100 ms, so the monitor is
         * updated from the Swing thread.
         */
        public void actionPerformed(ActionEvent evt) {
            // Polling ends when the user cancels the monitor or the task reports done; either way
            // the monitor is closed.
            if (progressMonitor.isCanceled() || brandingTask.done()) {
                progressMonitor.close();
                // A task that is not yet done got here through the user's cancel, so the task
                // itself is told to stop.
                if (!(brandingTask.done()))
                    brandingTask.cancel();
                // Stopping the timer ends polling until the next brand() starts it again.
                progressTimer.stop();
            } else {
                // While the task runs, each tick copies its current message and progress count
                // into the monitor.
                progressMonitor.setNote(brandingTask.getMessage());
                progressMonitor.setProgress(brandingTask.getProgress());
            }
        }
    }

}
