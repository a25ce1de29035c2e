/*
 * Static helpers: index checks that throw IndexOutOfBoundsException naming the bad values, and a
 * reader that turns a config's maintenance JSON into a MaintenanceInfo. The reader builds its
 * message map with BuildableMap and trims each text with StringTrims.trim.
 */
package support;

import java.util.Iterator;

import org.json.JSONObject;

import app.endpoints.MaintenanceInfo;
import coll.EmptyMapValue;
import maps.BuildableMap;
import text.StringTrims;

public final class Util {
    private Util() {
    }

    /**
     * Throws IndexOutOfBoundsException unless 0 <= index < size.
     */
    public static void checkElementIndex(int index, int size) {
        // Example: index 4 with size 4 throws, since the valid indexes are 0 to 3.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }

    /**
     * Throws IndexOutOfBoundsException unless 0 <= from <= to <= size.
     */
    public static void checkPositionIndexes(int from, int to, int size) {
        // from == to is allowed and means an empty range, so (2, 2, 4) passes while (3, 2, 4) and
        // (0, 5, 4) throw.
        if (from < 0 || from > to || to > size) {
            throw new IndexOutOfBoundsException("from: " + from + ", to: " + to + ", size: " + size);
        }
    }

    /**
     * Reads the "maintenance" config object. A missing object gives an inactive notice with no
     * message; message values are trimmed and blank ones dropped, as for a client's notes.
     */
    public static MaintenanceInfo parseMaintenance(JSONObject m) {
        if (m == null) {
            return new MaintenanceInfo(false, EmptyMapValue.INSTANCE);
        }
        BuildableMap message = new BuildableMap();
        // optJSONObject gives null when message is missing or is not an object, and the map then
        // stays empty.
        JSONObject jsonMessage = m.optJSONObject("message");
        if (jsonMessage != null) {
            Iterator<String> keys = jsonMessage.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // With the "" default, a JSON null becomes "" and is dropped below; a number or
                // boolean becomes its text.
                String trimmed = StringTrims.trim(jsonMessage.optString(key, "")).toString();
                // Example: " Back soon. " is stored as "Back soon.", while " " trims to empty and
                // is skipped.
                if (trimmed.length() > 0) {
                    message.put(key, trimmed);
                }
            }
        }
        // optBoolean gives false when active is missing, so an object with only a message is
        // inactive.
        return new MaintenanceInfo(m.optBoolean("active"), message.build());
    }
}
