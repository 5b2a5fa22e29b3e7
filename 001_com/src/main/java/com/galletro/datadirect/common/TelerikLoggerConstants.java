/*
 * Holds string constants for analytics reporting: the properties file name and its product-key
 * property, per-driver product IDs, labels for install, uninstall, OEM type and product name, and
 * the opt-in and opt-out names.
 */
package com.galletro.datadirect.common;

public interface TelerikLoggerConstants {
	
	String ANALYTICS_PROPERTIES = "analytics.properties";
	String TELERIKS_PRODUCT_KEY = "analyticsID";
	
	String TELERIKS_ODBC_PRODUCT_ID = "YOUR_ODBC_ANALYTICS_PRODUCT_ID";
	String TELERIKS_JDBC_PRODUCT_ID = "YOUR_JDBC_ANALYTICS_PRODUCT_ID";
	
	String INSTALL_TYPE = "Install Type";
	String UNINSTALL_TYPE = "Uninstall Type";
	String OEM_INSTALL_TYPE = "OEM Type";

	String PRODUCT_NAME = "Product Name";
	
	String JDBC_PRODUCT = "JDBC ";
	String ODBC_PRODUCT = "ODBC ";
  
	String OPT_IN = "Analytics.OptIn";
	String OPT_OUT = "Analytics.OptOut";	
	
}
