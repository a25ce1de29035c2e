/*
 * Checks that StatusHolder.currentStatus and isMaintenance read StatusHolder.statusState: null and
 * false before anything is set, then true only for ServerStatus.MAINTENANCE.
 */
package app.endpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class StatusHolderTest {
    @After
    public void clearStatus() {
        // statusState is static, so it is reset to null, the starting value the first assertion
        // expects.
        StatusHolder.statusState.setValue(null);
    }

    @Test
    public void maintenanceFollowsTheStatusState() {
        assertNull(StatusHolder.currentStatus());
        assertFalse(StatusHolder.isMaintenance());
        StatusHolder.statusState.setValue(ServerStatus.MAINTENANCE);
        assertEquals(ServerStatus.MAINTENANCE, StatusHolder.currentStatus());
        assertTrue(StatusHolder.isMaintenance());
        StatusHolder.statusState.setValue(ServerStatus.SERVER);
        assertFalse(StatusHolder.isMaintenance());
    }
}
