// Stand-in for the analytics service (eqatec.analytics.monitor), which is not rebuilt: the types
// the custom code uses, and a monitor that writes what it is given to standard output.
package eqatec.analytics.monitor;

import java.util.Arrays;
import java.util.Map;

public class AnalyticsMonitorFactory {

    /** A monitor for the product that prints each call as "analytics[product]: ...". */
    public static IAnalyticsMonitor createMonitor(String productId) {
        return new IAnalyticsMonitor() {
            private boolean running;

            private void print(String text) {
                System.out.println("analytics[" + productId + "]: " + text);
            }

            public void close() { print("close"); }
            public void forceSync() { print("sync"); }
            public AnalyticsMonitorStatus getStatus() { return new AnalyticsMonitorStatus(running); }
            public void setInstallationInfo(String id) { print("installation " + id); }
            public void setInstallationInfo(String id, Map<String, String> properties) { print("installation " + id + " " + properties.keySet()); }
            public void start() { running = true; print("start"); }
            public void stop() { running = false; print("stop"); }
            public void stop(int waitSeconds) { stop(); }
            public void trackException(Throwable e) { print("exception " + e); }
            public void trackException(Throwable e, String message) { print("exception " + e + ": " + message); }
            public void trackException(Throwable e, String format, Object... args) { print("exception " + e + ": " + String.format(format, args)); }
            public void trackExceptionRawMessage(String type, String message, String stackTrace, String extra) { print("exception " + type + ": " + message); }
            public void trackFeature(String feature) { print("feature " + feature); }
            public void trackFeatureCancel(String feature) { print("feature cancelled " + feature); }
            public TimingScope trackFeatureStart(String feature) { print("feature started " + feature); return () -> trackFeatureStop(feature); }
            public int trackFeatureStop(String feature) { print("feature stopped " + feature); return 0; }
            public void trackFeatureValue(String feature, long value) { print("feature " + feature + "=" + value); }
            public void trackFeatures(String[] features) { print("features " + Arrays.toString(features)); }
        };
    }
}
