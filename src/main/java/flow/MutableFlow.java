/*
 * Single-slot holder: each setValue replaces the previous value, and getValue returns the latest.
 */
package flow;

/**
 * Holds the latest value published to it, such as MaintenanceStatus.flow.
 */
public final class MutableFlow {
    /**
     * volatile, so a value set on one thread is seen by getValue on another.
     */
    private volatile Object value;

    public MutableFlow(Object initial) {
        this.value = initial;
    }

    public final Object getValue() {
        return this.value;
    }

    public final void setValue(Object value) {
        this.value = value;
    }
}
