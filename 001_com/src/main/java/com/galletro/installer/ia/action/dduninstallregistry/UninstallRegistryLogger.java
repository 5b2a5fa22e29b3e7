package com.galletro.installer.ia.action.dduninstallregistry;

import com.galletro.datadirect.common.CustomCodeLogger;

/**
 * Trace output of the uninstall registry classes: each line with a timestamp and its caller, as
 * the other custom code traces.
 */
public class UninstallRegistryLogger extends CustomCodeLogger {
}
