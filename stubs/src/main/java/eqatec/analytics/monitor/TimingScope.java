// Stand-in for the analytics service (eqatec.analytics.monitor), which is not rebuilt: the types
// the custom code uses, and a monitor that writes what it is given to standard output.
package eqatec.analytics.monitor;

public interface TimingScope {
    void complete();
}
