// Stand-in for the analytics service (eqatec.analytics.monitor), which is not rebuilt: the types
// the custom code uses, and a monitor that writes what it is given to standard output.
package eqatec.analytics.monitor;

import java.util.Map;

public interface IAnalyticsMonitor {
    void close();
    void forceSync();
    AnalyticsMonitorStatus getStatus();
    void setInstallationInfo(String installationId);
    void setInstallationInfo(String installationId, Map<String, String> properties);
    void start();
    void stop();
    void stop(int waitSeconds);
    void trackException(Throwable exception);
    void trackException(Throwable exception, String message);
    void trackException(Throwable exception, String format, Object... args);
    void trackExceptionRawMessage(String type, String message, String stackTrace, String extra);
    void trackFeature(String feature);
    void trackFeatureCancel(String feature);
    TimingScope trackFeatureStart(String feature);
    int trackFeatureStop(String feature);
    void trackFeatureValue(String feature, long value);
    void trackFeatures(String[] features);
}
