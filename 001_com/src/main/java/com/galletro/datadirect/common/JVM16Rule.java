package com.galletro.datadirect.common;

import com.zerog.ia.api.pub.CustomCodeRule;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.math.BigDecimal;

/** 
 * This rule can be applied to the installation. If the JVM settings meet the parameters, 
 * then installation is allowed to continue.
 *
 */

public class JVM16Rule extends CustomCodeRule {

	static String JVM_MAJ_MIN = "1.6";
	static String REV = "04";
	
	@Override
	public boolean evaluateRule() {
		// Passes only when the running JVM is specification 1.6 revision 04 or later, or any newer
		// specification.
		return JVMCheck(JVM_MAJ_MIN,REV);
	}
	
	
	/**
	 * JVMCheck
	 * 
	 * @param versionString : specification version, e.g. "1.6"
	 * @param revString     : minimum revision, e.g. "04"
	 * 
	 * @return boolean - was JVM VERSION on system at least the requested version?
	 *    	
	 */
	public boolean JVMCheck(String versionString, String revString)
	{
		BigDecimal version;
		try {

			// BigDecimal comparison treats "1.6" and "1.60" as equal but fails to parse
			// specifications such as "9" only if non-numeric; a malformed value ends in the
			// generic catch and returns false.
			version = new BigDecimal(System.getProperty("java.specification.version"));
			
			System.out.println("version=" + version);
			System.out.println("!!" + version.compareTo(new BigDecimal(versionString)));
			// Any higher specification version passes without looking at the revision.
			int verComp = version.compareTo(new BigDecimal(versionString));
			
			if (verComp > 0){
				return true; // We already know that its greater than the version
			} else if (verComp < 0){
				return false;
			} else if (verComp != 0) {
				
				return false;
			}	
			
			String fullVersion = System.getProperty("java.version");

			String vendor = System.getProperty("java.vendor");
			String majorMinorVersion="";
			String revision="";
			
			String plat = System.getProperty("os.name");


			if (plat.toLowerCase().startsWith("hp-ux") || vendor.contains("Hewlett-Packard"))
			{
				majorMinorVersion = fullVersion.substring(0,fullVersion.lastIndexOf("."));
				revision= fullVersion.substring(fullVersion.lastIndexOf(".")+1);
				System.out.println("HP Version " + majorMinorVersion + " revision " + revision + "\"");
			}
			else if (plat.toLowerCase().startsWith("aix") || vendor.contains("IBM Corporation"))
			{
				// The revision is read from the output of the running JVM's "java -fullversion".
				try
				{
					System.out.println("AIX system");
					String cmd = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";

					Process p = Runtime.getRuntime().exec(new String[] {cmd, "-fullversion"});
					p.waitFor();
					BufferedReader in = new BufferedReader(
							new InputStreamReader(p.getErrorStream()));
					String line = null;

					while((line = in.readLine()) != null)
					{
						System.out.println("java -fullversion:: "+line);
						if(line.contains("SR"))
						{
							//IBM revision will be present as SR##FP##
							//extract the ## after SR
							revision = line.substring(line.indexOf("SR")+2, line.indexOf("FP")).trim();						  
							System.out.println("IBM revision=\"" + revision + "\"");
						}
						
					}
					in.close();

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else 
			{
				// "1.6.0_45" splits into "1.6.0" and revision "45"; a version with no underscore
				// throws and the rule returns false.
				majorMinorVersion = fullVersion.split("_")[0];
				revision= fullVersion.split("_")[1];
				System.out.println("Version " + fullVersion.split("_")[0] + " revision " + fullVersion.split("_")[1]);
			}
			        
			//fails if the revision is below the requested one
			if(Integer.parseInt(revision) < Integer.parseInt(revString))
				return false;
				
		} catch (NumberFormatException anE){

			return false;
		} catch (Exception e){
			return false;
		}
		
		return true;
	}
	
	public static void main(String[] args) {	
		JVM16Rule rule = new JVM16Rule();
		System.out.println(rule.JVMCheck("1.6", "45"));
		System.out.println("JVM Vendor : "+System.getProperty("java.vendor"));
	}

}
