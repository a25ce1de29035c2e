/*
 * Holds the current ServerStatus in a state value that starts out null.
 */
package app.endpoints;

import coll.ListFactory;
import lists.IntListValue;
import state.MutableValue;
import state.StateFactory;
import state.StatePolicy;

public  abstract class StatusHolder {
    public static final IntListValue blockedPorts = new IntListValue(1, ListFactory.listOf(new Integer[]{16, 99, 10752, 37}));
    public static final MutableValue statusState = StateFactory.create(null, StatePolicy.DEFAULT);

    public static boolean isMaintenance() {
        ServerStatus serverStatus = currentStatus();
        return serverStatus == ServerStatus.MAINTENANCE;
    }

    /**
     * Returns null until a status is stored; isMaintenance is then false.
     */
    public static ServerStatus currentStatus() {
        return (ServerStatus) statusState.getValue();
    }
}
