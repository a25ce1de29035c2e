/*
 * Command-line demo that reads the JSON file named by args[0], hands it to
 * ApiConfig.INSTANCE.applyConfig, and prints the static settings it leaves. After the settings it
 * prints each client release and the maintenance notice, picking their text for the current device
 * language through LanguageUtil.currentLanguage and ApiConfig.localize. Last it steps to the next
 * endpoint once and prints the bases again, so the switch shows. onChange is set first because it
 * fires from inside applyConfig when the proxy pops change.
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import app.endpoints.ApiConfig;
import app.endpoints.ClientRelease;
import app.endpoints.LanguageUtil;
import app.endpoints.MaintenanceInfo;
import app.endpoints.MaintenanceStatus;
import tuples.Tuple2;

/**
 * Applies the config JSON file named by the one argument and prints the settings it leaves.
 */
public final class ConfigExample {
    public static void main(String[] args) throws Exception {
        ApiConfig.onChange = () -> System.out.println("onChange: proxy pops changed");
        String text = Files.readString(Path.of(args[0]));
        // Prints false when the config is rejected, for example an old or missing configVersion or
        // no https/wss endpoint; every field below then keeps its earlier value.
        System.out.println("applyConfig: " + ApiConfig.INSTANCE.applyConfig(new JSONObject(text)));

        System.out.println("apiBase: " + ApiConfig.apiBase);
        System.out.println("wsBase: " + ApiConfig.wsBase);
        System.out.println("wsUrl: " + ApiConfig.wsUrl);
        System.out.println("endpointIndex: " + ApiConfig.endpointIndex);
        System.out.println("configVersion: " + ApiConfig.configVersion);
        Iterator endpoints = ApiConfig.endpoints.iterator();
        while (endpoints.hasNext()) {
            Tuple2 endpoint = (Tuple2) endpoints.next();
            System.out.println("endpoint: api=" + endpoint.first + ", ws=" + endpoint.second);
        }
        System.out.println("proxyPops: " + ApiConfig.proxyPops);
        System.out.println("webAppHost: " + ApiConfig.webAppHost);
        System.out.println("tmdbBase: " + ApiConfig.tmdbBase);
        System.out.println("userAgent: " + ApiConfig.userAgent);
        System.out.println("cdnEndpoint: " + ApiConfig.cdnEndpoint);
        System.out.println("reconnect: baseDelayMs=" + ApiConfig.baseDelayMs + ", capDelayMs=" + ApiConfig.capDelayMs + ", jitterPct=" + ApiConfig.jitterPct);

        String language = LanguageUtil.currentLanguage();
        System.out.println("language: " + language);
        // The cast is needed because clientReleases is read as a Map here, with each value a
        // ClientRelease.
        Iterator releases = ((Map) ApiConfig.clientReleases).entrySet().iterator();
        while (releases.hasNext()) {
            Map.Entry entry = (Map.Entry) releases.next();
            ClientRelease release = (ClientRelease) entry.getValue();
            System.out.println("client " + entry.getKey() + ": " + release);
            // localize can return null when neither the language, its alias nor English has a
            // note, and the concatenation then prints "null".
            System.out.println("client " + entry.getKey() + " note: " + ApiConfig.localize(language, release.notes));
        }

        MaintenanceInfo maintenance = (MaintenanceInfo) MaintenanceStatus.flow.getValue();
        System.out.println("maintenance: " + maintenance);
        // The flow stays null until some config is accepted, so without this check a rejected
        // first config would throw on maintenance.message.
        if (maintenance != null) {
            System.out.println("maintenance message: " + ApiConfig.localize(language, maintenance.message));
        }

        // Prints false when there is no other endpoint to move to, as with a single endpoint.
        System.out.println("switchToNextEndpoint: " + ApiConfig.switchToNextEndpoint());
        System.out.println("apiBase: " + ApiConfig.apiBase);
        System.out.println("wsBase: " + ApiConfig.wsBase);
    }
}
