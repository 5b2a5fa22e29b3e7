package unnamed;

/**
 * Base for a value with a display text. It also holds the shared code tables for license type,
 * architecture, platform, feature and connection count.
 */
public class NamedOption
{
	private static String versionTag = "$Revision: #2 $";

	/**
	 * These are product codes passed to IpeKey.setProduct. They are not the mask bits of the same
	 * names in ProductEntry.
	 */
	public static final int PRODUCT_TYPE_ODBC = 0;
	public static final int PRODUCT_TYPE_JDBC = 1;

	public static final int LICENSE_TYPE_EVAL                = 0;
	public static final int LICENSE_TYPE_OEM_WORKSTATION     = 1;
	public static final int LICENSE_TYPE_OEM_SERVER          = 2;
	public static final int LICENSE_TYPE_LICENSED_WORKSTATION= 3;
	public static final int LICENSE_TYPE_LICENSED_SERVER     = 4;
	
	public static final int ARCHITECTURE_DESIGNATION_ALL 	   = 0;
	public static final int ARCHITECTURE_DESIGNATION_32_BIT  = 1;
	public static final int ARCHITECTURE_DESIGNATION_64_BIT  = 2;

	public static final int PLATFORM_ALL                     = 0;
	public static final int PLATFORM_WINDOWS_X86             = 1;
	public static final int PLATFORM_AIX                     = 2;
	public static final int PLATFORM_HPUX_RISC               = 3;
	public static final int PLATFORM_HPUXIPF                 = 4;
	public static final int PLATFORM_LINUX_X86               = 5;
	public static final int PLATFORM_SOLARIS_SPARC           = 6;
	public static final int PLATFORM_SOLARIS_X86             = 7;
	public static final int PLATFORM_MAC_X86                 = 8;
	public static final int PLATFORM_LINUX_PPC_LE            = 9;
	public static final int PLATFORM_LINUX_PPC_BE            = 10;
	public static final int PLATFORM_LINUX_ZOS               = 11;

	public static final int FEATURE_NONE        = 0;
	public static final int FEATURE_BULK        = 1; 

	/**
	 * These are codes, not counts: code 1 stands for 5 connections, and 0 means no limit.
	 */
	public static final int CONNECTION_COUNT_UNLIMITED = 0;
	public static final int CONNECTION_COUNT_5 = 1;
	public static final int CONNECTION_COUNT_10 = 2;
	public static final int CONNECTION_COUNT_25 = 3;

	/**
	 * Zero is the "no limit" core count. The EVAL path in IpeKeyInfo sets a core count of 0.
	 */
	public static final int CORE_UNLIMITED = 0;

	public String description;
	public int value;

	public NamedOption()
	{
	}

	public NamedOption(String description, int value)
	{
		this.description = description;
		this.value = value;
	}

	public String getDescription()
	{
		return description;
	}

	public int getValue()
	{
		return value;
	}
}
