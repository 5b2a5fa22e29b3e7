/*
 * Chooses which locale entries to offer and whether the JVM can handle localized text.
 * getLocalizedEntries picks entries from LocaleTable by the numeric lax.locales system property,
 * falls back to all entries when that value is not a number, or uses the default locale's id when
 * the property is unset or blank. It then keeps only entries whose locale appears in the supported
 * array given at construction.
 */
package unnamed;

import com.zerog.util.ZGUtil;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Vector;

/**
 * Provides locale support
 */
public class LocaleSupport {
  private Locale[] supportedLocales;
  private Locale defaultLocale;
  
  /**
   * @param locales supported locales
   */
  public LocaleSupport(Locale[] locales) {
    this.supportedLocales = locales;
    // MessageFormat takes the JVM default locale at creation, so later changes to the default are
    // not seen here.
    this.defaultLocale = new MessageFormat("*").getLocale();
  }
  
  /**
   * @return default locale
   */
  public Locale getLocale2() {
    return defaultLocale;
  }

  /**
   * @return localized entries array
   */
  public LocaleEntry[] getLocalizedEntries() {
    LocaleEntry[] lEntries;
    String flagsLocales=System.getProperty("lax.locales"); // NOLOCOK

    if ((flagsLocales!=null) && (!flagsLocales.trim().equals(""))) {
      try {
        int locales = Integer.parseInt(flagsLocales);
        lEntries = LocaleTable.getEntries(locales, true);
      } catch (NumberFormatException nfe){
        lEntries = LocaleTable.getAllEntries();
      }
    } else {
      // Get locale id for this default language        
      lEntries = LocaleTable.getEntries(LocaleTable.forLocale(defaultLocale).getLocaleId(), true);
    }
    return filterByLocale(lEntries);
  }
  
  /**
   * @param entries entries array
   * @return entries array filters by supported locales
   */
  private LocaleEntry[] filterByLocale(LocaleEntry[] entries) {
    Vector fleSupported = new Vector();
    
    // An entry is added once for each equal supported locale, so a duplicate in supportedLocales
    // duplicates the entry; output keeps the input order.
    for (int i = 0; i < entries.length; i++) {
      for (int j = 0; j < supportedLocales.length; j++) {
        if (entries[i].getLocale().equals(supportedLocales[j])) {
            fleSupported.addElement(entries[i]);
        }  
      }
    }
    
    LocaleEntry[] fleSupportedArray = new LocaleEntry[fleSupported.size()];
    fleSupported.copyInto(fleSupportedArray);
    
    return fleSupportedArray;  
  }

  /**
   * @param elements elements array
   * @return elements array sorted by name
   */
  public LocaleEntry[] sortByName(LocaleEntry[] elements) {
    // Sorts the given array in place by entry name and returns the same array.
    ZGUtil.xsort(elements, 0, elements.length-1, new SortKeyProvider() {
      public String getSortKey(Object obj) {
        return ((LocaleEntry)obj).getName();
      }
    });
    
    return elements;
  }

  public boolean isI18nSupported() {

	boolean isJVM18Plus = false;

	String dottedJavaVersion = System.getProperty("java.version"); // NOLOCOK

	// Keeps major.minor: "1.7.0_80" becomes 1.7 (below 1.8), "11.0.2" becomes 11.0, and "17" with
	// no dot stays 17.0.
	int indexOfFirstDot = dottedJavaVersion.indexOf(".");

	int indexOfSecondDot = dottedJavaVersion.indexOf(".", indexOfFirstDot + 1);

	if (indexOfSecondDot > indexOfFirstDot)

	dottedJavaVersion = dottedJavaVersion.substring(0, indexOfSecondDot);

	Double minJavaVersionForI18n = Double.valueOf(dottedJavaVersion);

	Double minVersionOkTest = 1.8;

	isJVM18Plus = minJavaVersionForI18n >= minVersionOkTest;

	  if (isJVM18Plus) {
		  return true;
	  } else {
		  // On older JVMs, locale id 1252 is accepted outright; any other id needs both SJIS
		  // converter classes to load.
		  if(LocaleTable.forLocale(defaultLocale).getLocaleId() !=1252) {
			  try {   	  	
			       Class.forName("sun.io.ByteToCharSJIS"); //NOLOCOK
			       Class.forName("sun.io.CharToByteSJIS"); //NOLOCOK
			       return true;
			  }
			  catch (Throwable throwable) {
					  System.err.println("USING NON I18N VM ON NON-LATIN SYSTEM: OPTION NOT SUPPORTED, WILL DEFAULT TO ENGLISH");
					  return false;  
			  }
			}
			else {
				return true;
			}
	  	}
  }
}
