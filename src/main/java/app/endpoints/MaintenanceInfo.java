/*
 * Value object for the maintenance notice: Util.parseMaintenance builds it from config JSON, and
 * MaintenanceStatus.flow holds the latest one.
 */
package app.endpoints;

import java.util.Map;

/**
 * The maintenance notice of the last accepted config: whether it is active, and its message by
 * language code, picked with ApiConfig.localize.
 */
public final class MaintenanceInfo {
    public final boolean active;
    /**
     * Trimmed texts with blank ones removed; empty when the config gave none.
     */
    public final Map message;

    public MaintenanceInfo(boolean active, Map message) {
        this.active = active;
        this.message = message;
    }

    public final String toString() {
        return new StringBuilder("MaintenanceInfo(active=").append(this.active).append(", message=").append(this.message).append(")").toString();
    }
}
