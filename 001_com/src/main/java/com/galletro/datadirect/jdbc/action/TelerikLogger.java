package com.galletro.datadirect.jdbc.action;

import com.galletro.datadirect.common.CustomCodeLogger;
import com.galletro.datadirect.common.NullAnalyticsMonitor;
import com.galletro.datadirect.common.TelerikLoggerConstants;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import eqatec.analytics.monitor.AnalyticsMonitorFactory;
import eqatec.analytics.monitor.IAnalyticsMonitor;

import java.io.InputStream;
import java.util.Properties;

/**
 * Holds the analytics monitor that the custom code reports through. Until init or initUninstall
 * finds a product ID in analytics.properties, the monitor is a NullAnalyticsMonitor.
 */
public class TelerikLogger implements TelerikLoggerConstants
{
	protected static CustomCodeLogger log = new CustomCodeLogger(Boolean.TRUE);
	/**
	 * The initial monitor means getMonitor returns a monitor even before init, or when no product
	 * ID is found.
	 */
	private static IAnalyticsMonitor monitor = new NullAnalyticsMonitor();
	private static Thread hook;

	public static void init(InstallerProxy ip) {
		// Install and uninstall set up the monitor the same way.
		createMonitor();
	}

	public static void initUninstall(UninstallerProxy up) {
		createMonitor();
	}

	private static void createMonitor() {
		Properties props = new Properties();
		// The resource is looked up on this class's class loader. When it is missing, the stream
		// is null and the properties stay empty.
		try (InputStream in = TelerikLogger.class.getClassLoader().getResourceAsStream(ANALYTICS_PROPERTIES)) {
			if (in != null) {
				props.load(in);
			}
		} catch (Exception e) {
			// A read failure is printed and then treated like a missing product ID.
			e.printStackTrace();
		}
		String productId = props.getProperty(TELERIKS_PRODUCT_KEY);
		// A blank or whitespace-only ID counts as absent; the trimmed ID is the one passed on.
		if (productId == null || productId.trim().equals("")) {
			log.traceln("No " + TELERIKS_PRODUCT_KEY + " in " + ANALYTICS_PROPERTIES + "; analytics stays off");
			return;
		}
		monitor = AnalyticsMonitorFactory.createMonitor(productId.trim());
	}

	public static IAnalyticsMonitor getMonitor() {
		return monitor;
	}

	/** Stops the monitor when the installer exits, so what it holds is sent. */
	public static synchronized void startHook() {
		// Synchronized together with the null check, so the hook is registered once however often
		// this is called.
		if (hook == null) {
			// The field is read at exit, so the monitor stopped is the last one created, even if
			// that happened after startHook.
			hook = new Thread(() -> monitor.stop());
			Runtime.getRuntime().addShutdownHook(hook);
		}
	}

	public static String getProductType(boolean jdbc) {
		return jdbc ? JDBC_PRODUCT : ODBC_PRODUCT;
	}
}
