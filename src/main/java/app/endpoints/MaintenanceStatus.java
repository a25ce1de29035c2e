/*
 * Holds the one shared flow through which accepted configs pass the maintenance notice to readers.
 */
package app.endpoints;

import flow.MutableFlow;

public abstract class MaintenanceStatus {
    /**
     * The MaintenanceInfo that applyConfig publishes on every accepted config; null until the
     * first one.
     */
    public static final MutableFlow flow = new MutableFlow(null);
}
