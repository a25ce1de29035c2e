/*
 * JUnit tests of ApiConfig's static config handling: which parts of a config JSON applyConfig
 * takes, keeps or drops, and how switchApi, switchToNextEndpoint and localize then move and read
 * that state. Tests run on whatever state earlier tests left behind, because the fields are shared
 * across the JVM. next() builds each config one version past the current one, so it isn't refused
 * as old. Most configs include THREE_EQUAL because a config with no usable endpoint is rejected
 * whole.
 */
package app.endpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import tuples.Tuple2;

/**
 * ApiConfig keeps its state in statics, so each config here carries a configVersion above the
 * current one.
 */
public class ApiConfigTest {
    /**
     * Three https/wss endpoints with no priority, in order a, b, c; b's api ends in "/", which
     * apiBase drops.
     */
    private static final String THREE_EQUAL = "'endpoints': [{'api': 'https://a.example', 'ws': 'wss://a.example/'},"
            + " {'api': 'https://b.example/', 'ws': 'wss://b.example/'}, {'api': 'https://c.example', 'ws': 'wss://c.example/'}]";

    /**
     * Counts onChange calls; JUnit 4 builds a new instance per test method, so each test starts at
     * 0.
     */
    private int changes;

    /** A config with the next configVersion and the given members, written with single quotes. */
    private static JSONObject next(String members) {
        // org.json accepts single-quoted strings. The version is read when next() is called, so a
        // config must be built after the previous apply succeeds.
        return new JSONObject("{'configVersion': " + (ApiConfig.configVersion + 1) + ", " + members + "}");
    }

    @After
    public void clearListener() {
        // Clears the shared hook so a counting lambda isn't called by later tests.
        ApiConfig.onChange = null;
    }

    @Test
    public void applyConfigKeepsTopPriorityEndpointsAndRejectsOldOrUnusableConfigs() {
        // Priorities 5, 1, 2, 2: the priority-1 entry has a plain http api and is dropped, so the
        // lowest usable priority is 2; both of those stay, in config order, and the priority-5
        // entry is left out.
        assertTrue(ApiConfig.INSTANCE.applyConfig(next("'endpoints': ["
                + "{'api': 'https://low.example', 'ws': 'wss://low.example/', 'priority': 5},"
                + "{'api': 'http://plain.example', 'ws': 'wss://plain.example/', 'priority': 1},"
                + "{'api': 'https://one.example//', 'ws': 'wss://one.example/', 'priority': 2},"
                + "{'api': 'https://two.example', 'ws': 'wss://two.example/', 'priority': 2}],"
                + "'dataEndpoints': [{'api': 'https://data.example', 'ws': 'wss://data.example/'}]")));
        List endpoints = ApiConfig.endpoints;
        assertEquals(2, endpoints.size());
        assertEquals("https://one.example//", ((Tuple2) endpoints.get(0)).first);
        assertEquals("https://two.example", ((Tuple2) endpoints.get(1)).first);
        assertEquals("https://one.example", ApiConfig.apiBase);
        assertEquals("wss://one.example/", ApiConfig.wsBase);
        // wsUrl comes from dataEndpoints when they are given, while wsBase stays with the chosen
        // endpoint.
        assertEquals("wss://data.example/", ApiConfig.wsUrl);

        int version = ApiConfig.configVersion;
        String endpoint = "'endpoints': [{'api': 'https://new.example', 'ws': 'wss://new.example/'}]";
        // Rejected: the version is one below the current one.
        assertFalse(ApiConfig.INSTANCE.applyConfig(new JSONObject("{'configVersion': " + (version - 1) + ", " + endpoint + "}")));
        // Rejected: there is no configVersion.
        assertFalse(ApiConfig.INSTANCE.applyConfig(new JSONObject("{" + endpoint + "}")));
        assertFalse(ApiConfig.INSTANCE.applyConfig(next("'endpoints': [{'api': 'https://new.example', 'ws': 'ws://new.example/'}]")));
        // Rejected: no endpoints at all, even with a webAppHost.
        assertFalse(ApiConfig.INSTANCE.applyConfig(next("'webAppHost': 'new.example'")));
        // The rejected configs changed nothing: version, bases and list all stay as the first
        // apply set them.
        assertEquals(version, ApiConfig.configVersion);
        assertEquals("https://one.example", ApiConfig.apiBase);
        assertEquals("wss://data.example/", ApiConfig.wsUrl);
        assertEquals(2, ApiConfig.endpoints.size());
    }

    @Test
    public void applyConfigKeepsValidProxyPopsAndCallsOnChangeOnlyWhenTheyChange() {
        ApiConfig.onChange = () -> this.changes++;
        String pops = THREE_EQUAL + ", 'proxyPops': ["
                + "{'id': 'eu-1', 'ws': 'wss://eu.example/', 'api': 'https://eu.example//'},"
                + "{'id': 'eu-1', 'ws': 'wss://other.example/', 'api': 'https://other.example'},"
                + "{'id': '-bad', 'ws': 'wss://x.example/', 'api': 'https://x.example'},"
                + "{'id': 'plain-ws', 'ws': 'ws://x.example/', 'api': 'https://x.example'},"
                + "{'id': 'plain-api', 'ws': 'wss://x.example/', 'api': 'http://x.example'},"
                + "{'id': 'us-2', 'ws': 'wss://us.example/', 'api': 'https://us.example'}]";
        assertTrue(ApiConfig.INSTANCE.applyConfig(next(pops)));
        // eu-1 keeps the slash on its ws, but its api loses both trailing slashes.
        assertEquals(Arrays.asList(new ProxyPop("eu-1", "wss://eu.example/", "https://eu.example"),
                new ProxyPop("us-2", "wss://us.example/", "https://us.example")), ApiConfig.proxyPops);
        assertEquals(1, this.changes);

        // The same pops again give an equal list, so onChange isn't called.
        assertTrue(ApiConfig.INSTANCE.applyConfig(next(pops)));
        assertEquals(1, this.changes);

        // Leaving out proxyPops empties the list, which counts as a change.
        assertTrue(ApiConfig.INSTANCE.applyConfig(next(THREE_EQUAL)));
        assertEquals(Collections.emptyList(), ApiConfig.proxyPops);
        assertEquals(2, this.changes);
    }

    @Test
    public void applyConfigReadsClientReleases() {
        String sha = "ABCDEF0123456789abcdef0123456789abcdef0123456789abcdef0123456789";
        // Three releases: "good" is fully valid, "badSha" has a non-hex "g" in its sha256 and an
        // http url, and "plainApk" has an http apk.
        assertTrue(ApiConfig.INSTANCE.applyConfig(next(THREE_EQUAL + ", 'clients': {"
                + "'good': {'latest': '2.0', 'min': '1.0', 'url': 'https://get.example', 'apk': 'https://get.example/a.apk',"
                + " 'sha256': '" + sha + "', 'notes': {'EN': ' New player. ', 'tr': '   '}},"
                + "'badSha': {'latest': '2.0', 'min': '1.0', 'url': 'http://get.example', 'apk': 'https://get.example/a.apk',"
                + " 'sha256': '" + sha.replace('A', 'g') + "'},"
                + "'plainApk': {'latest': '2.0', 'min': '1.0', 'apk': 'http://get.example/a.apk', 'sha256': '" + sha + "'}}")));
        Map releases = (Map) ApiConfig.clientReleases;
        ClientRelease good = (ClientRelease) releases.get("good");
        // Notes keep the key "EN" as written, trim the text and drop the blank "tr" entry.
        assertEquals(Collections.singletonMap("EN", "New player."), good.notes);
        assertEquals("https://get.example/a.apk", good.apk);
        // The hex digest is stored in lower case.
        assertEquals(sha.toLowerCase(), good.sha256);
        assertEquals("https://get.example", good.url);
        ClientRelease badSha = (ClientRelease) releases.get("badSha");
        // A bad sha256 blanks both apk and sha256, and the http url is blanked too; the release
        // itself is still kept.
        assertEquals("", badSha.apk);
        assertEquals("", badSha.sha256);
        assertEquals("", badSha.url);
        ClientRelease plainApk = (ClientRelease) releases.get("plainApk");
        // An http apk blanks the apk and, with it, the valid sha256.
        assertEquals("", plainApk.apk);
        assertEquals("", plainApk.sha256);

        // A config without "clients" keeps the three earlier releases.
        assertTrue(ApiConfig.INSTANCE.applyConfig(next(THREE_EQUAL)));
        assertEquals(3, ((Map) ApiConfig.clientReleases).size());
        // A "clients" object whose only entry has just "latest" replaces them all with an empty
        // map.
        assertTrue(ApiConfig.INSTANCE.applyConfig(next(THREE_EQUAL + ", 'clients': {'noMin': {'latest': '2.0'}}")));
        assertTrue(((Map) ApiConfig.clientReleases).isEmpty());
    }

    @Test
    public void applyConfigPublishesTheMaintenanceNotice() {
        // "de" is blank and dropped; "en" is trimmed.
        assertTrue(ApiConfig.INSTANCE.applyConfig(next(THREE_EQUAL
                + ", 'maintenance': {'active': true, 'message': {'en': ' Back soon. ', 'de': ' '}}")));
        MaintenanceInfo info = (MaintenanceInfo) MaintenanceStatus.flow.getValue();
        assertTrue(info.active);
        assertEquals(Collections.singletonMap("en", "Back soon."), info.message);

        // A missing "active" reads as false, even when a message is given.
        assertTrue(ApiConfig.INSTANCE.applyConfig(next(THREE_EQUAL + ", 'maintenance': {'message': {'en': 'Soon.'}}")));
        assertFalse(((MaintenanceInfo) MaintenanceStatus.flow.getValue()).active);

        // A missing "maintenance" publishes an inactive notice with an empty message, unlike a
        // missing "clients", which keeps the old data.
        assertTrue(ApiConfig.INSTANCE.applyConfig(next(THREE_EQUAL)));
        info = (MaintenanceInfo) MaintenanceStatus.flow.getValue();
        assertFalse(info.active);
        assertTrue(info.message.isEmpty());
    }

    @Test
    public void applyConfigReadsStreamingWebHostAndClampedReconnect() {
        // Reconnect values are pulled into range: base 50 up to 250, cap 9999999 down to 600000,
        // jitter 80 down to 50.
        assertTrue(ApiConfig.INSTANCE.applyConfig(next(THREE_EQUAL + ", 'webAppHost': 'web.example',"
                + " 'streaming': {'userAgent': 'Agent/1', 'cdn': {'origin': 'https://o.example', 'referer': 'https://o.example/'}},"
                + " 'reconnect': {'baseMs': 50, 'capMs': 9999999, 'jitterPct': 80}")));
        assertEquals("web.example", ApiConfig.webAppHost);
        assertEquals("Agent/1", ApiConfig.userAgent);
        // A cdn object without "url" still gives an Endpoint, with "" as its first field.
        assertEquals(new Endpoint("", "https://o.example", "https://o.example/"), ApiConfig.cdnEndpoint);
        assertEquals(250L, ApiConfig.baseDelayMs);
        assertEquals(600000L, ApiConfig.capDelayMs);
        assertEquals(50, ApiConfig.jitterPct);

        // An empty webAppHost, an empty userAgent and a cdn with an http url are each ignored, and
        // leaving out reconnect keeps baseDelayMs.
        assertTrue(ApiConfig.INSTANCE.applyConfig(next(THREE_EQUAL + ", 'webAppHost': '',"
                + " 'streaming': {'userAgent': '', 'cdn': {'url': 'http://cdn.example', 'origin': 'https://p.example', 'referer': 'https://p.example/'}}")));
        assertEquals("web.example", ApiConfig.webAppHost);
        assertEquals("Agent/1", ApiConfig.userAgent);
        assertEquals(new Endpoint("", "https://o.example", "https://o.example/"), ApiConfig.cdnEndpoint);
        assertEquals(250L, ApiConfig.baseDelayMs);
    }

    @Test
    public void switchApiMovesTheBaseAndIndex() {
        assertTrue(ApiConfig.INSTANCE.applyConfig(next(THREE_EQUAL)));
        // b's listed api ends in "/"; the switch succeeds and apiBase is stored trimmed. With no
        // dataEndpoints, wsUrl follows wsBase.
        assertTrue(ApiConfig.switchApi("https://b.example/", "wss://b.example/"));
        assertEquals("https://b.example", ApiConfig.apiBase);
        assertEquals("wss://b.example/", ApiConfig.wsBase);
        assertEquals("wss://b.example/", ApiConfig.wsUrl);
        assertEquals(1, ApiConfig.endpointIndex);
        // Asking for the current api again with another ws returns false, with or without the
        // slash, and wsBase stays.
        assertFalse(ApiConfig.switchApi("https://b.example", "wss://c.example/"));
        assertFalse(ApiConfig.switchApi("https://b.example/", "wss://c.example/"));
        assertEquals("wss://b.example/", ApiConfig.wsBase);

        // A pair not in the list is taken, but endpointIndex stays at its last value, 1.
        assertTrue(ApiConfig.switchApi("https://elsewhere.example", "wss://elsewhere.example/"));
        assertEquals(1, ApiConfig.endpointIndex);

        assertTrue(ApiConfig.INSTANCE.applyConfig(next(THREE_EQUAL
                + ", 'dataEndpoints': [{'api': 'https://data.example', 'ws': 'wss://data.example/'}]")));
        // With dataEndpoints set, the switch keeps wsUrl on the data ws and moves the index to c's
        // 2.
        assertTrue(ApiConfig.switchApi("https://c.example", "wss://c.example/"));
        assertEquals("wss://data.example/", ApiConfig.wsUrl);
        assertEquals(2, ApiConfig.endpointIndex);
    }

    @Test
    public void switchToNextEndpointWrapsAndSkipsExcluded() {
        assertTrue(ApiConfig.INSTANCE.applyConfig(next(THREE_EQUAL)));
        // From a at index 0, three steps go to b, to c, and wrap back to a.
        assertTrue(ApiConfig.switchToNextEndpoint());
        assertEquals("https://b.example", ApiConfig.apiBase);
        assertTrue(ApiConfig.switchToNextEndpoint());
        assertEquals("https://c.example", ApiConfig.apiBase);
        assertTrue(ApiConfig.switchToNextEndpoint());
        assertEquals("https://a.example", ApiConfig.apiBase);
        assertEquals(0, ApiConfig.endpointIndex);

        ApiConfig.excludedApis = Collections.singleton("https://b.example");
        assertTrue(ApiConfig.switchToNextEndpoint());
        assertEquals("https://c.example", ApiConfig.apiBase);

        // With a single endpoint there is nowhere to move: the call returns false and apiBase
        // stays.
        assertTrue(ApiConfig.INSTANCE.applyConfig(next("'endpoints': [{'api': 'https://a.example', 'ws': 'wss://a.example/'}]")));
        assertFalse(ApiConfig.switchToNextEndpoint());
        assertEquals("https://a.example", ApiConfig.apiBase);
    }

    @Test
    public void localizeFallsBackThroughAliasThenEnglish() {
        Map<String, String> notes = Map.of("in", "Indonesian", "tr", "Turkish", "en", "English");
        // The lookup ignores case: "TR" finds "tr".
        assertEquals("Turkish", ApiConfig.localize("TR", notes));
        // "id" has no entry, so its alias "in" is used.
        assertEquals("Indonesian", ApiConfig.localize("id", notes));
        // The alias also works the other way: "IN" finds "id".
        assertEquals("Indonesian", ApiConfig.localize("IN", Map.of("id", "Indonesian", "en", "English")));
        // Neither "fr" nor an alias is present, so English is used.
        assertEquals("English", ApiConfig.localize("fr", notes));
        // With no match and no "en" the result is null.
        assertNull(ApiConfig.localize("fr", Map.of("tr", "Turkish")));
    }
}
