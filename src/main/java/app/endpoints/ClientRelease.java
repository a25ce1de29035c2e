/*
 * Immutable release record for one client: latest and minimum versions, info URL, notes, download
 * link and its SHA-256 digest, as built by applyConfig. equals and hashCode cover all six fields
 * and call methods on them directly, so every field must be non-null; applyConfig passes empty
 * strings where a value was rejected.
 */
package app.endpoints;

import hashing.HashUtil;
import maps.BuildableMap;

public final class ClientRelease {
    public final String apk;
    public final String latest;
    public final String minimum;
    public final BuildableMap notes;
    /**
     * Lowercase 64-character hex digest, or empty whenever apk is empty.
     */
    public final String sha256;
    public final String url;

    public ClientRelease(String latest, String minimum, String url, BuildableMap notes, String apk, String sha256) {
        this.latest = latest;
        this.minimum = minimum;
        this.url = url;
        this.notes = notes;
        this.apk = apk;
        this.sha256 = sha256;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClientRelease)) {
            return false;
        }
        ClientRelease clientRelease = (ClientRelease) obj;
        if (!this.latest.equals(clientRelease.latest) || !this.minimum.equals(clientRelease.minimum) || !this.url.equals(clientRelease.url) || !this.notes.equals(clientRelease.notes) || !this.apk.equals(clientRelease.apk) || !this.sha256.equals(clientRelease.sha256)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.sha256.hashCode() + HashUtil.combine((this.notes.hashCode() + HashUtil.combine(HashUtil.combine(this.latest.hashCode() * 31, 31, this.minimum), 31, this.url)) * 31, 31, this.apk);
    }

    public final String toString() {
        return "ClientRelease(latest=" + this.latest + ", minimum=" + this.minimum + ", url=" + this.url + ", notes=" + this.notes + ", apk=" + this.apk + ", sha=" + this.sha256 + ")";
    }
}
