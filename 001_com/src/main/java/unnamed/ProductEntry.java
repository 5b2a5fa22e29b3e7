package unnamed;

/**
 * A driver option that also knows where its flag bit lies and which products, as a JDBC/ODBC bit
 * mask, may list it.
 */
public class ProductEntry extends NamedOption
{
	private static String versionTag = "$Revision: #2 $";

	/**
	 * The numbers are driver codes. Each code also picks one bit of a byte through its byte and
	 * bit position, so changing a number moves that driver's bit.
	 */
	public static final int DRIVER_ALL_DRIVERS              = 0;
	public static final int DRIVER_DB2                      = 1;
	public static final int DRIVER_CASSANDRA                = 2;
	public static final int DRIVER_GREENPLUM                = 3;
	public static final int DRIVER_HIVE                     = 4;
	public static final int DRIVER_IMPALA                   = 5;
	public static final int DRIVER_INFORMIX                 = 6;
	public static final int DRIVER_MONGODB                  = 7;
	public static final int DRIVER_MYSQL                    = 8;
	public static final int DRIVER_OPENEDGE                 = 9;
	public static final int DRIVER_ORACLE                   = 10;
	public static final int DRIVER_ORACLE_SERVICE_CLOUD     = 11;
	public static final int DRIVER_POSTGRESQL               = 12;
	public static final int DRIVER_REDSHIFT                 = 13;
	public static final int DRIVER_SALESFORCE               = 14;
	public static final int DRIVER_SQLSERVER                = 15;
	public static final int DRIVER_SYBASE                   = 16;
	public static final int DRIVER_BTRIEVE                  = 17; 
	public static final int DRIVER_DBASE                    = 18; 
	public static final int DRIVER_FOXPRO                   = 19; 
	public static final int DRIVER_INFORMIX_CLIENT          = 20; 
	public static final int DRIVER_ORACLE_CLIENT            = 21; 
	public static final int DRIVER_PIVOTAL_GEMFIRE_XD      = 22;
	public static final int DRIVER_SQLSERVER_LEGACY         = 23;
	public static final int DRIVER_SYBASEIQ                 = 24;
	public static final int DRIVER_TERADATA                 = 25;
	public static final int DRIVER_TEXT                     = 26;
	public static final int DRIVER_XML                      = 27;
	public static final int DRIVER_DM                       = 28;
	public static final int DRIVER_IBMDB2                   = 29;
	public static final int DRIVER_GREENPLUM_THIRD_PARTY    = 30;
	public static final int DRIVER_SAPHANA       = 31;
	public static final int DRIVER_SPARKSQL       = 32;

	/**
	 * These texts are looked up by IpeKeyInfo.DriverName.fromIpeKeyDescription, which needs an
	 * exact, case-sensitive match. Renaming one here without renaming it there makes that lookup
	 * throw.
	 */
	public static final String DRIVER_DESC_ALL_DRIVERS           = "All Drivers";
	public static final String DRIVER_DESC_DB2                   = "DB2";
	public static final String DRIVER_DESC_CASSANDRA             = "Cassandra";
	public static final String DRIVER_DESC_GREENPLUM             = "Greenplum";
	public static final String DRIVER_DESC_HIVE                  = "Hive";
	public static final String DRIVER_DESC_IMPALA                = "Impala";
	public static final String DRIVER_DESC_INFORMIX              = "Informix";
	public static final String DRIVER_DESC_MONGODB               = "MongoDB";
	public static final String DRIVER_DESC_MYSQL                 = "MySQL";
	public static final String DRIVER_DESC_OPENEDGE              = "OpenEdge";
	public static final String DRIVER_DESC_ORACLE                = "Oracle";
	public static final String DRIVER_DESC_ORACLE_SERVICE_CLOUD  = "Oracle Service Cloud";
	public static final String DRIVER_DESC_POSTGRESQL            = "PostgreSQL";
	public static final String DRIVER_DESC_REDSHIFT              = "Redshift";
	public static final String DRIVER_DESC_SALESFORCE            = "Salesforce";
	public static final String DRIVER_DESC_SQLSERVER             = "SQLServer";
	public static final String DRIVER_DESC_SYBASE                = "Sybase";
	public static final String DRIVER_DESC_BTRIEVE               = "Btrieve";
	public static final String DRIVER_DESC_DBASE                 = "dBASE";
	public static final String DRIVER_DESC_FOXPRO                = "FoxPro";
	public static final String DRIVER_DESC_INFORMIX_CLIENT       = "InformixClient";
	public static final String DRIVER_DESC_ORACLE_CLIENT         = "OracleClient";
	public static final String DRIVER_DESC_PIVOTAL_GEMFIRE_XD   = "Pivotal GemFire XD";
	public static final String DRIVER_DESC_SQLSERVER_LEGACY      = "SQLServerLegacy";
	public static final String DRIVER_DESC_SYBASEIQ              = "SybaseIQ";
	public static final String DRIVER_DESC_TERADATA              = "Teradata";
	public static final String DRIVER_DESC_TEXT                  = "Text";
	public static final String DRIVER_DESC_XML                   = "XML";
	public static final String DRIVER_DESC_DM                    = "DM";
	public static final String DRIVER_DESC_IBMDB2                = "IBMDB2";
	public static final String DRIVER_DESC_GREENPLUM_THIRD_PARTY = "GreenplumThirdParty";
	public static final String DRIVER_DESC_SAPHANA       = "Saphana";
	public static final String DRIVER_DESC_SPARKSQL       = "SparkSQL";


	/**
	 * These are bit flags for the productMask argument, so a mask of 3 marks an entry as both JDBC
	 * and ODBC. Inside this class they hide the NamedOption constants of the same names, which are
	 * product codes (ODBC 0, JDBC 1), not mask bits.
	 */
	public static final int PRODUCT_TYPE_JDBC        = 1;
	public static final int PRODUCT_TYPE_ODBC        = 2;

	private int productMask;
	private int bytePosition;
	private int bitPosition;

	public ProductEntry(String description, int value, int productMask)
	{
		super.description = description;
		super.value = value;
		bytePosition = super.value / 8;
		// Bits are numbered from the most significant end of each byte, so value 0 maps to byte 0,
		// bit 7, and value 10 maps to byte 1, bit 5 (10 / 8 = 1, 7 - 10 % 8 = 5). A negative value
		// would give a negative byte position.
		bitPosition = 7 - (super.value % 8);
		this.productMask = productMask;
	}

	public int getBytePosition()
	{
		return bytePosition;
	}

	public int getBitPosition()
	{
		return bitPosition;
	}

	public int getAvailableProducts()
	{
		return productMask;
	}

	/**
	 * True when the JDBC bit (1) is set in the mask.
	 */
	public boolean availableForJDBC()
	{
		return (productMask & PRODUCT_TYPE_JDBC) != 0;
	}

	/**
	 * True when the ODBC bit (2) is set in the mask.
	 */
	public boolean availableForODBC()
	{
		return (productMask & PRODUCT_TYPE_ODBC) != 0;
	}
}
