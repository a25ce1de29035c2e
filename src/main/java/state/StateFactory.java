/*
 * Creates MutableValue holders, passing the initial value and the policy straight to the
 * constructor.
 */
package state;

public final class StateFactory {
    private StateFactory() {
    }

    public static MutableValue create(Object initial, StatePolicy policy) {
        return new MutableValue(initial, policy);
    }
}
