/*
 * Holds process-wide endpoint settings in volatile static fields and updates them from a remote
 * JSON config. applyConfig checks the config version, keeps the endpoint group with the lowest
 * priority number, and overwrites the API and websocket bases, proxy entries, image base,
 * streaming headers, client release info, maintenance status and reconnect backoff limits. It then
 * calls onChange if the proxy list changed. switchApi and switchToNextEndpoint move to another
 * endpoint from that parsed list at run time. applyConfig and switchApi both lock on INSTANCE, so
 * their writes never interleave.
 */
package app.endpoints;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import coll.EmptyListValue;
import coll.EmptyMapValue;
import coll.EmptySetValue;
import coll.ListOps;
import flow.MutableFlow;
import functions.Action;
import maps.BuildableMap;
import ranges.RangeUtil;
import runtime.RuntimeChecks;
import support.Util;
import text.StringOps;
import text.StringTrims;
import tuples.Tuple2;

public final class ApiConfig {
    /**
     * Shared instance whose monitor guards applyConfig; the static switchApi synchronizes on it
     * explicitly to take the same lock.
     */
    public static final ApiConfig INSTANCE = new ApiConfig();

    /**
     * Fallback headers for the CDN; cdnEndpoint starts as this value and changes only when a
     * config carries a valid streaming.cdn block.
     */
    public static final Endpoint defaultCdnEndpoint = new Endpoint("", "https://nextgencloudfabric.com", "https://nextgencloudfabric.com/");
    /**
     * API override; when non-empty it pins apiBase, wsBase and wsUrl against applyConfig and makes
     * switchApi refuse every switch.
     */
    public static final String envApi;

    /**
     * Passed to parseEndpoint as the default for streaming.type, so its url is used when that
     * block omits one.
     */
    public static final Endpoint imdbEndpoint = new Endpoint("https://imdb.su/api/type", "https://imdb.su", "https://imdb.su/");
    /**
     * Listener run at the end of applyConfig, still under the lock, when the new proxy list
     * differs from the previous one.
     */
    public static volatile Action onChange;
    public static volatile Object proxyPops;
    public static final Endpoint streamsEndpoint = new Endpoint("https://streamdata.vaplayer.ru/api.php", "https://nextgencloudfabric.com", "https://nextgencloudfabric.com/");

    public static volatile Object clientReleases;
    public static volatile Endpoint cdnEndpoint;
    public static volatile String apiBase;
    public static volatile String wsBase;
    public static volatile String wsUrl;
    public static volatile String webAppHost;
    public static volatile String tmdbBase;
    /**
     * Pairs of (API URL, websocket URL) from the lowest priority group of the last accepted
     * config, in config order.
     */
    public static volatile List endpoints;
    /**
     * Position in endpoints of the active API; reset to 0 on a newer config version or when the
     * list shrinks below it.
     */
    public static volatile int endpointIndex;
    /**
     * Set of API bases without trailing slash that switchToNextEndpoint skips; cleared only when a
     * newer config version arrives.
     */
    public static volatile Object excludedApis;
    /**
     * Version of the last accepted config; it starts at 0, so a config lacking configVersion, read
     * as -1, is never accepted.
     */
    public static volatile int configVersion;
    /**
     * Reconnect backoff settings; applyConfig clamps base to 250–10000 ms, cap to 5000–600000 ms
     * and jitter to 0–50 percent.
     */
    public static volatile long baseDelayMs;
    public static volatile long capDelayMs;
    public static volatile int jitterPct;
    public static volatile String userAgent;

    static {
        envApi = StringTrims.trim("").toString();
        // envWs is null when there is no override, which leaves the default websocket base in
        // place below.
        String envWs = envApi.length() > 0 ? envApi : null;
        // Derive the websocket base from an API override by swapping the scheme.
        String ws = envWs != null ? StringTrims.trimEnd(StringOps.replace(StringOps.replace(envWs, "https://", "wss://"), "http://", "ws://"), '/') + "/" : null;
        // apiBase keeps an override exactly as given, trailing slash included, whereas applyConfig
        // and switchApi store bases without one.
        apiBase = envApi.length() == 0 ? "https://api.streamapp.example" : envApi;
        wsBase = ws == null ? "wss://api.streamapp.example/" : ws;
        webAppHost = "streamapp.example";
        // wsUrl is set independently of any override, so a config can later point it elsewhere
        // through dataEndpoints.
        wsUrl = "wss://api.streamapp.example/";
        EmptyListValue emptyList = EmptyListValue.INSTANCE;
        proxyPops = emptyList;
        userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/150.0.0.0 Safari/537.36";
        cdnEndpoint = defaultCdnEndpoint;
        endpoints = emptyList;
        excludedApis = EmptySetValue.INSTANCE;
        // These defaults equal the fallbacks applyConfig uses for a reconnect block, so keys
        // missing there restore the same values.
        baseDelayMs = 1000L;
        capDelayMs = 30000L;
        jitterPct = 30;
        clientReleases = EmptyMapValue.INSTANCE;
    }

    /**
     * Returns false and changes nothing unless configVersion is at least the stored one and
     * endpoints holds a valid entry. Example: stored version 3 and incoming 3 keep endpointIndex
     * and exclusions, incoming 4 resets them. Later sections overwrite state only when their block
     * is present and valid, except proxyPops, replaced on every accepted config, and maintenance
     * status, set every time.
     */
    public final synchronized boolean applyConfig(JSONObject jsonObject) {
        int version = jsonObject.optInt("configVersion", -1);
        if (version >= configVersion) {
            JSONArray optJSONArray = jsonObject.optJSONArray("endpoints");
            if (optJSONArray == null) {
                return false;
            }
            // Only the entries sharing the lowest priority number survive; see parseEndpoints.
            ArrayList parseEndpoints = parseEndpoints(optJSONArray);
            if (parseEndpoints.isEmpty()) {
                return false;
            }
            if (configVersion < version) {
                endpointIndex = 0;
                excludedApis = EmptySetValue.INSTANCE;
            }
            // Keeps the index valid when an equal-version config carries fewer endpoints; e.g.
            // index 2 with a two-entry list falls back to 0.
            if (endpointIndex >= parseEndpoints.size()) {
                endpointIndex = 0;
            }
            Tuple2 api = (Tuple2) parseEndpoints.get(endpointIndex);
            String apiUrl = (String) api.first;
            String wsUrl = (String) api.second;
            endpoints = ListOps.toList(parseEndpoints);
            // With an override set, the API and websocket bases and wsUrl stay as the static
            // initializer left them.
            if (envApi.length() == 0) {
                apiBase = StringTrims.trimEnd(apiUrl, '/');
                wsBase = wsUrl;
                // wsUrl follows the chosen endpoint's websocket unless dataEndpoints yields a
                // valid group, whose first entry's websocket takes its place.
                JSONArray dataEps = jsonObject.optJSONArray("dataEndpoints");
                String base = null;
                if (dataEps != null) {
                    Tuple2 parsed = (Tuple2) ListOps.firstOrNull(parseEndpoints(dataEps));
                    if (parsed != null) {
                        base = (String) parsed.second;
                    }
                    if (base != null) {
                        wsUrl = base;
                    }
                }
                ApiConfig.wsUrl = wsUrl;
            }
            // Stored only after endpoint validation passed, so a rejected config never raises the
            // version threshold.
            configVersion = version;
            List pops = parseProxyPops(jsonObject.optJSONArray("proxyPops"));
            // Compared before assignment so onChange fires only when the proxy list really
            // changed; the list comparison uses ProxyPop.equals element by element.
            boolean unchanged = pops.equals(proxyPops);
            proxyPops = pops;
            String webHost = jsonObject.optString("webAppHost");
            // A blank value counts as absent, so an empty webAppHost keeps the current host.
            if (webHost.length() <= 0) {
                webHost = null;
            }
            if (webHost != null) {
                webAppHost = webHost;
            }
            JSONObject images = jsonObject.optJSONObject("images");
            if (images != null) {
                String tmdbBase = images.optString("tmdbBase");
                if (tmdbBase != null) {
                    // Only https image bases are kept; any trailing slash is stripped before
                    // storing.
                    if (!StringOps.startsWith(tmdbBase, "https://", false)) {
                        tmdbBase = null;
                    }
                    if (tmdbBase != null) {
                        ApiConfig.tmdbBase = StringTrims.trimEnd(tmdbBase, '/');
                    }
                }
            }
            JSONObject streaming = jsonObject.optJSONObject("streaming");
            if (streaming != null) {
                String agent = streaming.optString("userAgent");
                if (agent.length() <= 0) {
                    agent = null;
                }
                if (agent != null) {
                    userAgent = agent;
                }
                // Each streaming block needs non-empty origin and referer; a missing or invalid
                // cdn block leaves cdnEndpoint unchanged.
                parseEndpoint(streaming.optJSONObject("type"), imdbEndpoint);
                parseEndpoint(streaming.optJSONObject("streams"), streamsEndpoint);
                Endpoint cdn = parseEndpoint(streaming.optJSONObject("cdn"), defaultCdnEndpoint);
                if (cdn != null) {
                    cdnEndpoint = cdn;
                }
            }
            JSONObject clients = jsonObject.optJSONObject("clients");
            if (clients != null) {
                // Built from scratch so a clients block fully replaces the previous map;
                // LinkedHashMap keeps the config's key order.
                LinkedHashMap next = new LinkedHashMap();
                Iterator<String> keys = clients.keys();
                while (keys.hasNext()) {
                    String name = keys.next();
                    JSONObject client = clients.optJSONObject(name);
                    if (client == null) {
                        continue;
                    }  else {
                        String latest = client.optString("latest");
                        String minimum = client.optString("min");
                        // Entries lacking latest or min are dropped rather than stored with
                        // blanks.
                        if (latest.length() != 0) {
                            if (minimum.length() != 0) {
                                String url = client.optString("url");
                                JSONObject jsonNotes = client.optJSONObject("notes");
                                BuildableMap builder = new BuildableMap();
                                if (jsonNotes != null) {
                                    Iterator<String> noteKeys = jsonNotes.keys();
                                    while (noteKeys.hasNext()) {
                                        String key = noteKeys.next();
                                        // Blank note values are skipped after trimming.
                                        String trimmed = StringTrims.trim(jsonNotes.optString(key, "")).toString();
                                        if (trimmed.length() > 0) {
                                            builder.put(key, trimmed);
                                        }
                                    }
                                }
                                BuildableMap notes = builder.build();
                                String apk = client.optString("apk");
                                // Only https download links are kept; anything else becomes an
                                // empty string.
                                if (!StringOps.startsWith(apk, "https://", false)) {
                                    apk = "";
                                }
                                Locale locale = Locale.ROOT;
                                String lowerCase = client.optString("sha256").toLowerCase(locale);
                                // A digest must be 64 hex characters; otherwise the apk link is dropped as well.
                                boolean validSha = false;
                                if (lowerCase.length() == 64) {
                                    validSha = true;
                                    int i = 0;
                                    while (i < lowerCase.length()) {
                                        char sha = lowerCase.charAt(i);
                                        // Accepts 0–9 and a–f; uppercase was already folded by
                                        // toLowerCase.
                                        if (!Character.isDigit(sha) && ('a' > sha || sha >= 'g')) {
                                            validSha = false;
                                            break;
                                        }
                                        i++;
                                    }
                                }
                                if (!validSha) {
                                    lowerCase = "";
                                    apk = "";
                                }
                                // Together with the digest check, this leaves apk and sha256
                                // either both set or both empty.
                                if (apk.length() == 0) {
                                    lowerCase = "";
                                }
                                // Non-https info URLs are stored as an empty string.
                                if (!StringOps.startsWith(url, "https://", false)) {
                                    url = "";
                                }
                                next.put(name, new ClientRelease(latest, minimum, url, notes, apk, lowerCase));
                            }
                        }
                    }
                }
                clientReleases = next;
            }
            jsonObject.optBoolean("killSwitch", false);
            // Maintenance status is pushed on every accepted config, also when the block is absent
            // and parseMaintenance receives null.
            MutableFlow statusFlow = MaintenanceStatus.flow;
            MaintenanceInfo maintenance = Util.parseMaintenance(jsonObject.optJSONObject("maintenance"));
            statusFlow.setValue(maintenance);
            JSONObject reconnect = jsonObject.optJSONObject("reconnect");
            if (reconnect != null) {
                // Example: baseMs 100 clamps up to 250 and capMs 900000 down to 600000; a missing
                // key takes its default before clamping.
                baseDelayMs = RangeUtil.clampLong(reconnect.optLong("baseMs", 1000L), 250L, 10000L);
                capDelayMs = RangeUtil.clampLong(reconnect.optLong("capMs", 30000L), 5000L, 600000L);
                jitterPct = RangeUtil.clampInt(reconnect.optInt("jitterPct", 30), 0, 50);
            }
            if (!unchanged) {
                // Read into a local so a concurrent reassignment cannot null it between the check
                // and the call.
                Action listener = onChange;
                if (listener != null) {
                    listener.invoke();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Looks up a language code case-insensitively, treating in and id as aliases of each other,
     * then falls back to en; returns null when none of these keys exist. Example: code ID tries
     * id, then in, then en. Map keys must be lowercase.
     */
    public static String localize(String code, Map map) {
        String lowerCase = code.toLowerCase(Locale.ROOT);
        String alias = lowerCase.equals("in") ? "id" : !lowerCase.equals("id") ? null : "in";
        String localizedStr = (String) map.get(lowerCase);
        if (localizedStr == null) {
            if (alias != null) {
                localizedStr = (String) map.get(alias);
            }
            return localizedStr != null ? localizedStr : (String) map.get("en");
        }
        return localizedStr;
    }

    /**
     * Makes newApi the active base and newWs the websocket base; returns false under an override
     * or when newApi without trailing slash already is the base.
     */
    public static boolean switchApi(String newApi, String newWs) {
        // Takes the lock that applyConfig holds, so a switch and a config update never interleave.
        synchronized (INSTANCE) {
            if (envApi.length() > 0) {
                return false;
            }
            String normalized = StringTrims.trimEnd(newApi, '/');
            if (RuntimeChecks.areEqual(normalized, apiBase)) {
                return false;
            }
            String prevWs = wsBase;
            apiBase = StringTrims.trimEnd(newApi, '/');
            wsBase = newWs;
            // wsUrl moves along only if it was tracking wsBase; a separate data websocket set from
            // dataEndpoints is kept.
            if (RuntimeChecks.areEqual(wsUrl, prevWs)) {
                wsUrl = newWs;
            }
            // Finds the new base in endpoints to keep endpointIndex in step; if it is not listed
            // the index stays where it was.
            Iterator iterator = endpoints.iterator();
            int index = 0;
            while (true) {
                if (!iterator.hasNext()) {
                    index = -1;
                    break;
                }
                Tuple2 pair = (Tuple2) iterator.next();
                if (RuntimeChecks.areEqual(StringTrims.trimEnd((String) pair.first, '/'), apiBase)) {
                    break;
                }
                index++;
            }
            if (index >= 0) {
                endpointIndex = index;
            }
            return true;
        }
    }

    /**
     * Tries the endpoints after the current index in circular order, skipping the active base and
     * excluded bases, and stops at the first switch switchApi accepts. Needs at least two
     * endpoints. Example: three endpoints with index 2 try 0, 1, then 2 again, which is skipped
     * while it is still active.
     */
    public static boolean switchToNextEndpoint() {
        // Read once into a local, so a concurrent applyConfig that replaces the list does not
        // change its size mid-loop.
        List endpointList = endpoints;
        int total = endpointList.size();
        if (total >= 2) {
            final int start = endpointIndex;
            Set excluded = (Set) excludedApis;
            int offset = 1;
            if (1 <= total) {
                while (true) {
                    Tuple2 pair = (Tuple2) endpointList.get((start + offset) % endpointList.size());
                    String apiUrl = (String) pair.first;
                    String wsUrl = (String) pair.second;
                    String normalized = StringTrims.trimEnd(apiUrl, '/');
                    if (!RuntimeChecks.areEqual(normalized, apiBase) && !excluded.contains(normalized)) {
                        boolean switched = switchApi(apiUrl, wsUrl);
                        if (switched) {
                            return true;
                        }
                    }
                    if (offset == total) {
                        break;
                    } else {
                        offset++;
                    }
                }
            }
        }
        return false;
    }

    // Keeps only the valid entries that share the lowest priority value.
    public static ArrayList parseEndpoints(JSONArray jsonArray) {
        ArrayList result = new ArrayList();
        int bestPriority = Integer.MAX_VALUE;
        int i = 0;
        while (i < jsonArray.length()) {
            JSONObject obj = jsonArray.optJSONObject(i);
            if (obj != null) {
                String apiUrl = obj.optString("api");
                String wsUrl = obj.optString("ws");
                if (StringOps.startsWith(apiUrl, "https://", false)) {
                    if (StringOps.startsWith(wsUrl, "wss://", false)) {
                        int priority = obj.optInt("priority", Integer.MAX_VALUE);
                        // A lower number discards everything gathered so far.
                        if (priority < bestPriority) {
                            result.clear();
                            result.add(new Tuple2(apiUrl, wsUrl));
                            bestPriority = priority;
                        } else if (priority == bestPriority) {
                            result.add(new Tuple2(apiUrl, wsUrl));
                        }
                    }
                }
            }
            i++;
        }
        return result;
    }

    /**
     * Takes url from the block or else from the given default, and needs non-empty origin and
     * referer and a url that is empty or https. Returns null for a missing or invalid block so
     * callers keep their current value.
     */
    public static Endpoint parseEndpoint(JSONObject jsonObject, Endpoint endpoint) {
        if (jsonObject == null) {
            return null;
        }
        String url = jsonObject.optString("url", endpoint.url);
        String origin = jsonObject.optString("origin");
        String referer = jsonObject.optString("referer");
        if (origin.length() != 0) {
            if (referer.length() != 0) {
                if (url.length() <= 0 || StringOps.startsWith(url, "https://", false)) {
                    return new Endpoint(url, origin, referer);
                }
            }
        }
        return null;
    }

    /**
     * Returns an empty list for a missing array. Each kept entry has an id of 1–32 lowercase
     * letters, digits or hyphens not starting with a hyphen, a wss ws URL and an https api URL.
     */
    public static List parseProxyPops(JSONArray jsonArray) {
        if (jsonArray == null) {
            return EmptyListValue.INSTANCE;
        }
        Pattern idPattern = Pattern.compile("^[a-z0-9][a-z0-9-]{0,31}$");
        ArrayList pops = new ArrayList();
        int i = 0;
        int j = jsonArray.length();
        while (i < j) {
            JSONObject obj = jsonArray.optJSONObject(i);
            if (obj != null) {
                String id = obj.optString("id");
                String wsUrl = obj.optString("ws");
                String apiUrl = obj.optString("api");
                // Trimmed before the https check, so the stored api never ends in a slash.
                apiUrl = StringTrims.trimEnd(apiUrl, '/');
                if (idPattern.matcher(id).matches()) {
                    // Checked against accepted entries only, so an invalid entry does not block a
                    // later valid one with the same id, but a second valid one is dropped.
                    boolean duplicate = false;
                    if (!pops.isEmpty()) {
                        Iterator iterator = pops.iterator();
                        while (iterator.hasNext()) {
                            if (((ProxyPop) iterator.next()).id.equals(id)) {
                                duplicate = true;
                                break;
                            }
                        }
                    }
                    if (!duplicate) {
                        if (StringOps.startsWith(wsUrl, "wss://", false) && StringOps.startsWith(apiUrl, "https://", false)) {
                            pops.add(new ProxyPop(id, wsUrl, apiUrl));
                        }
                    }
                }
            }
            i++;
        }
        return pops;
    }
}
