package unnamed;

/**
 * Holds the product-name strings used for licensing and the DriverType mapping between driver
 * names, jar names and page titles.
 */
public abstract class DatabaseDriver {

	//New Additions for Updated Driver installer:Both for License Part & Driver Part
	public static final String All_DRIVERS_STRING = "All Drivers";    // NOLOCOK    
    public static final String DB2_STRING = "DB2";              // NOLOCOK
    public static final String INFORMIX_STRING = "Informix";     // NOLOCOK
    public static final String ORACLE_STRING = "Oracle";     // NOLOCOK
    public static final String SQL_SERVER_STRING = "SQLServer";  // NOLOCOK
    public static final String SYBASE_STRING = "Sybase";     // NOLOCOK
    public static final String MYSQL_STRING = "MySQL";      // NOLOCOK
    public static final String SALESFORCE_STRING = "Salesforce";  // NOLOCOK
    public static final String OPENEDGE_STRING = "OpenEdge";   // NOLOCOK
    public static final String HIVE_STRING = "Hive";           // NOLOCOK
    public static final String POSTGRESQL_STRING = "PostgreSQL";     // NOLOCOK
    public static final String GREENPLUM_STRING = "Greenplum";
    public static final String CASSANDRA_STRING = "Cassandra";
    public static final String MONGODB_STRING = "MongoDB";
    public static final String ORACLE_SERVICE_CLOUD_STRING = "Oracle Service Cloud";
    public static final String REDSHIFT_STRING = "Redshift";

    public static final String ORACLE_STRINGWITHOUTBULK = "Oracle Without Bulk"; // NOLOCOK
	public static final String SYBASE_STRINGWITHOUTBULK = "Sybase Without Bulk"; // NOLOCOK
	public static final String DB2_STRINGWITHOUTBULK = "DB2 Without Bulk"; // NOLOCOK
	public static final String SQL_SERVER_STRINGWITHOUTBULK = "SQLServer Without Bulk"; // NOLOCOK
	public static final String MYSQL_STRINGWITHOUTBULK = "MySQL Without Bulk"; // NOLOCOK
	public static final String INFORMIX_STRINGWITHOUTBULK = "Informix Without Bulk";    // NOLOCOK

	// Added for OEM
	public static final String OEM_PACK_STRING = "OEM Pack"; // NOLOCOK
	public static final String OEM_PACK_WITHOUT_BULK_STRING = "OEM Pack Without Bulk"; // NOLOCOK
	public static final String OEM_XE_PACK_STRING = "OEM XE Pack"; // NOLOCOK
	public static final String OEM_XE_PACK_WITHOUT_BULK_STRING = "OEM XE Pack"
			+ " Without Bulk"; // NOLOCOK
	public static final String OEM_REDSHIFT_STRING = "OEM Redshift";
	public static final String OEM_MONGODB_STRING = "OEM MongoDB";
	public static final String OEM_ORACLE_SERVICE_CLOUD_STRING = "OEM Oracle Service Cloud";
	public static final String IMPALA_STRING = "Impala";
	/**
	 * This one uses an underscore, unlike the other OEM names, and equals productNames[0] in
	 * KeyValidator.
	 */
	public static final String OEM_IMPALA_STRING = "OEM_Impala";
	public static final String SPARKSQL_STRING = "Apache Spark SQL";
	public static final String OEM_SPARKSQL_STRING = "OEM Apache Spark SQL";
	
	//Driver Installer String For JarFileNames arranged with Product codes
	public static final String jarFile[] ={"db2", "informix", "mysql", "oracle", "openedgewp", "sforce", "sybase", "sqlserver", "hive", "postgresql", "greenplum", "mongodb", "redshift", "cassandra", "rightnow", "impala", "sparksql"}; // NOLOCOK
	
	//DriverType is an enum class for driver type which has 3 properties 
	//1.Driver Name,which is same as the Product Name used in license part and is used at exact places where product name is used and need not be changed.
	//
	//2.File Name which is used as part of the jar file name and title for interface description page.
	//
	//3.Description Page Title
	public enum DriverType {
		DB2("DB2","db2","DB2"),					// NOLOCOK
		INFORMIX("Informix","informix","Informix"),		// NOLOCOK
		MYSQL("MySQL","mysql","MySQL"),				// NOLOCOK
		ORACLE("Oracle","oracle","Oracle"),				// NOLOCOK
		OPENEDGE("OpenEdge","openedgewp","OpenEdge"),		// NOLOCOK
		/**
		 * The driver name "SForce" differs from SALESFORCE_STRING. The same applies to
		 * ORACLESERVICECLOUD and SPARKSQL, so the *_STRING constants do not always resolve through
		 * fromDriverName.
		 */
		SALESFORCE("SForce","sforce","Salesforce"),		// NOLOCOK
		SYBASE("Sybase","sybase","Sybase"),				// NOLOCOK
		SQL_SERVER("SQLServer","sqlserver","SQLServer"),// NOLOCOK
		HIVE("Hive","hive","Hive"),                     // NOLOCOK
		POSTGRESQL("PostgreSQL","postgresql","PostgreSQL"),
		GREENPLUM("Greenplum","greenplum","Greenplum"),
		CASSANDRA("Cassandra","cassandra","Cassandra"),
		REDSHIFT("Redshift","redshift","Redshift"),
		MONGODB("MongoDB","mongodb","MongoDB"),
		ORACLESERVICECLOUD("OracleServiceCloud","rightnow","Oracle Service Cloud"),
		IMPALA("Impala","impala","Impala"),
		SPARKSQL("SparkSQL", "sparksql","SparkSQL");
		
		private String driverLabel;
		private String jarLabel;
		private String descLabel;
		
		DriverType(String driverLabel,String jarLabel,String descLabel) { // NOLOCOK
			this.driverLabel = driverLabel;
			this.jarLabel = jarLabel;
			this.descLabel = descLabel;
		}
		
		public String driverName() {
			return driverLabel;
		}
		public String jarFileName() {
			return jarLabel;
		}
		public String description() {
			return descLabel;
		}
		//This gives the driver type for JarName KeyString
		static public DriverType fromJarFileName(String key) {
			for (DriverType val : values()) {	// NOLOCOK
				if (val.jarLabel.equals(key))
					return val;
			}
			throw new IllegalArgumentException(key);
		}
		//This gives the driver type for Driver name KeyString
		static public DriverType fromDriverName(String key) {
			for (DriverType val : values()) {	// NOLOCOK
				if (val.driverLabel.equals(key))
					return val;
			}
			throw new IllegalArgumentException(key);
		}
	}
	
}
