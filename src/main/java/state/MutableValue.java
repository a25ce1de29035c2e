/*
 * Single-slot state holder, like MutableFlow, that also carries the StatePolicy it was created
 * with.
 */
package state;

/**
 * A value that the app sets and its readers get, such as StatusHolder.statusState.
 */
public final class MutableValue {
    public final StatePolicy policy;
    /**
     * volatile, so readers on other threads see the latest setValue.
     */
    private volatile Object value;

    public MutableValue(Object initial, StatePolicy policy) {
        this.value = initial;
        this.policy = policy;
    }

    public final Object getValue() {
        return this.value;
    }

    public final void setValue(Object value) {
        this.value = value;
    }
}
