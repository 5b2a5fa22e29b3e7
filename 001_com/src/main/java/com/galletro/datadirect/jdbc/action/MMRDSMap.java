package com.galletro.datadirect.jdbc.action;

import java.util.HashMap;
import java.util.Map;

/**
 * Merge module required disk space: the estimated size in bytes of each merge module, keyed by
 * the name AddMMReqDiskSpace reduces a module file name to (for example "MONGODB"). A module with
 * no entry of its own is counted at the "Unknown" estimate.
 */
public class MMRDSMap
{
	public static final Map<String, Long> MM_SIZE = new HashMap<String, Long>();

	static
	{
		// 20 × 1024 × 1024 = 20,971,520 bytes, that is 20 MiB.
		MM_SIZE.put("Unknown", 20L * 1024 * 1024);
	}
}
