/*
 * Implements the analytics monitor interface with methods that do nothing: void methods return at
 * once, getStatus and trackFeatureStart return null, and trackFeatureStop returns 0. Only start()
 * and stop() act, and each writes a trace line saying the monitor was not initialised.
 */
package com.galletro.datadirect.common;

import eqatec.analytics.monitor.AnalyticsMonitorStatus;
import eqatec.analytics.monitor.IAnalyticsMonitor;
import eqatec.analytics.monitor.TimingScope;

import java.util.Map;

public class NullAnalyticsMonitor implements IAnalyticsMonitor {


	// add the class level variable for debugging purpose
	private static final boolean OPTION_TRACE_ON = true;
	/**
	 * Tracing is on because the flag is a constant true, so the start() and stop() messages always
	 * print.
	 */
	protected CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);

	
	
	
	@Override
	public void close() {

	}

	@Override
	public void forceSync() {

	}

	@Override
	public AnalyticsMonitorStatus getStatus() {
		// Callers get null rather than a status object and must check for it.
		return null;
	}

	@Override
	public void setInstallationInfo(String arg0) {

	}

	@Override
	public void setInstallationInfo(String arg0, Map<String, String> arg1) {

	}

	@Override
	public void start() {
     log.traceln("AnalyticsMontior not initialised- monitor.start() will not have any effect ");
	}

	@Override
	public void stop() {
		 log.traceln("AnalyticsMontior not initialised- monitor.stop() will not have any effect ");

	}

	@Override
	public void stop(int arg0) {

	}

	@Override
	public void trackException(Throwable arg0) {

	}

	@Override
	public void trackException(Throwable arg0, String arg1) {

	}

	@Override
	public void trackException(Throwable arg0, String arg1, Object... arg2) {

	}

	@Override
	public void trackExceptionRawMessage(String arg0, String arg1,
			String arg2, String arg3) {

	}

	@Override
	public void trackFeature(String arg0) {

	}

	@Override
	public void trackFeatureCancel(String arg0) {

	}

	@Override
	public TimingScope trackFeatureStart(String arg0) {
		// No timing scope is created, so callers receive null.
		return null;
	}

	@Override
	public int trackFeatureStop(String arg0) {
		return 0;
	}

	@Override
	public void trackFeatureValue(String arg0, long arg1) {

	}

	@Override
	public void trackFeatures(String[] arg0) {

	}

	
	
}
