/*
 * Shows the installer's last page. It has a read-only status message built from the install
 * status, product name and install directory, plus a performance wizard checkbox when that option
 * is enabled. setupUI reads variables through getValues and registers this object as the checkbox
 * listener, which keeps the static perf_wiz flag in step with the box. okToContinue writes that
 * flag to $LAUNCHPERFWIZARD$ and, when it is set, opens the wizard from the install directory.
 */
package com.galletro.datadirect.jdbc.panel;

import com.galletro.datadirect.common.CommonRoutines;
import com.galletro.datadirect.common.CustomCodeLogger;
import com.galletro.datadirect.jdbc.action.TelerikLogger;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.LineBorder;

public class PanelInstallComplete extends CustomCodePanel implements
		ItemListener {

	// Change OPTION_TRACE_ON when required
	private static final boolean OPTION_TRACE_ON = true;

	protected CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);

	/**
	 * Static, so it is shared by all instances and persists across panel rebuilds; it is the only
	 * link between the checkbox and okToContinue.
	 */
	public static boolean perf_wiz = false;

	public static boolean lnch_dsn = false;

	private static final long serialVersionUID = 1L;

	JCheckBox cb1, cb2;

	String userInstallDir;

	String productName;

	boolean oem = false;

	private CustomCodePanelProxy ccpp;

	String installStatus, statusMessage;

	CommonRoutines cr = new CommonRoutines();

	@Override
	public boolean setupUI(CustomCodePanelProxy arg0) {

		log.traceln("Inside setup ui");

		ccpp = arg0;

		getValues();

		JPanel rootpanel = new JPanel();
		rootpanel.setBorder(new LineBorder(Color.gray));
		rootpanel.setLayout(null);
		rootpanel.setBackground(Color.WHITE);

		String stMsg = cr.setInstallStatusMessage(installStatus,
				productName, userInstallDir);

		stMsg = stMsg + "\nPress \"Done\" to quit the installer.";

		log.traceln("installStatus:: " + installStatus);

		log.traceln("stMsg:: " + stMsg);

		JTextPane descrArea = new JTextPane();
		descrArea.setEditable(false);
		descrArea.setFont(new Font("Dialog", Font.PLAIN, 12));
		descrArea.setContentType("text/plain");
		descrArea.setText(stMsg);

		JScrollPane descrPanel = new JScrollPane(descrArea,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		descrPanel.setBounds(10, 11, 350, 108);
		descrPanel.setMinimumSize(new Dimension(0, 150));
		descrPanel.setBackground(Color.white);

		descrPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createLineBorder(new Color(103, 101, 98)), ""));
		rootpanel.add(descrPanel);

		JPanel checkpanel = new JPanel();
		checkpanel.setBackground(Color.WHITE);
		checkpanel.setLayout(null);

		cb1 = new JCheckBox("Launch the Performance Wizard");
		// The listener is added first, so setSelected(true) below fires a SELECTED event and sets
		// perf_wiz true. setSelected(false) on a fresh, unselected box fires nothing.
		cb1.addItemListener(this);
		cb1.setBounds(75, 22, 250, 25);
		cb1.setBackground(Color.WHITE);
		cb1.setSelected(false);
		// oem is overwritten just before the check, so checkPerfWizEnabled receives true whatever
		// $OEM$ held.
		oem = true;
		boolean pwEnabled = cr.checkPerfWizEnabled(oem);
		// If the check returns false, the box is never added and perf_wiz keeps its previous
		// value.
		if (pwEnabled) {

			cb1.setSelected(true);
			checkpanel.add(cb1);
		}
		checkpanel.setBounds(10, 124, 350, 82);
		rootpanel.add(checkpanel);

		this.add(rootpanel);

		return true;
	}

	private void getValues() {
		// The directory goes through toString, but the status is cast, so it must be a String.
		userInstallDir = ccpp.getVariable("$USER_INSTALL_DIR$").toString();
		installStatus = (String) ccpp.getVariable("$INSTALL_SUCCESS$");
		// Boolean.valueOf gives true only for "true" in any case, so "yes" or "1" give false.
		oem = Boolean.valueOf(ccpp.substitute("$OEM$"));
		productName = ccpp.substitute("$PRODUCT_NAME$");
	}

	@Override
	public String getTitle() {
		return "Install Complete";

	}

	public boolean okToContinue() {

		String cmd = " ";
		if (perf_wiz)
			ccpp.setVariable("$LAUNCHPERFWIZARD$", true);
		else if (!perf_wiz)
			ccpp.setVariable("$LAUNCHPERFWIZARD$", false);

		try {

			// Launch the wizard in the default browser
			log.traceln("perf_wiz: " + perf_wiz);

			// A failed launch is printed and reported, but true is still returned so the installer
			// can finish.
			if (perf_wiz) {
				cr.launchWizardBrowser(userInstallDir);
			}

		} catch (Exception e) {
			e.printStackTrace();
			TelerikLogger.getMonitor().trackException(new Throwable(e));
		}
		return true;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {

		// Only sets a boolean variable when the user selection changes
		if (e.getSource() == cb1) {

			if (e.getStateChange() == ItemEvent.SELECTED)
				perf_wiz = true;
			else if (e.getStateChange() == ItemEvent.DESELECTED)
				perf_wiz = false;

			log.traceln("e.getSource() for perfwiz= " + e.getSource());
			log.traceln("e.getStateChange() for perfwiz= " + e.getStateChange());
		}

		// lnch_dsn follows cb2; any change other than SELECTED sets it false.
		if (e.getSource() == cb2) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				lnch_dsn = true;

			} else {
				lnch_dsn = false;

			}
		}

	}

	public static void main(String[] args) {

		PanelInstallComplete pi = new PanelInstallComplete();

		pi.installStatus = "WARNING";
		pi.userInstallDir = "C\\temp1";
		pi.oem=true;
		pi.productName="My Test product";
		pi.setupUI(null);
		JFrame frame = new JFrame();
		frame.setSize(PanelConstants.IA_PANEL_WIDTH,
				PanelConstants.IA_PANEL_HEIGHT);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
		frame.add(pi);

	}
}
