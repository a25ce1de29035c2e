/*
 * Immutable url paired with the origin and referer values for it; applyConfig builds these from
 * streaming config blocks through parseEndpoint.
 */
package app.endpoints;

import hashing.HashUtil;
import runtime.RuntimeChecks;

public final class Endpoint {
    public final String origin;
    public final String referer;
    /**
     * May be empty, since parseEndpoint accepts an empty url as well as an https one.
     */
    public final String url;

    public Endpoint(String url, String origin, String referer) {
        this.url = url;
        this.origin = origin;
        this.referer = referer;
    }

    public final String getOrigin() {
        return this.origin;
    }

    public final String getReferer() {
        return this.referer;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Endpoint)) {
            return false;
        }
        Endpoint endpoint = (Endpoint) obj;
        if (!RuntimeChecks.areEqual(this.url, endpoint.url) || !RuntimeChecks.areEqual(this.origin, endpoint.origin) || !RuntimeChecks.areEqual(this.referer, endpoint.referer)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Calls url and referer directly, so both must be non-null here.
        return this.referer.hashCode() + HashUtil.combine(this.url.hashCode() * 31, 31, this.origin);
    }

    public final String toString() {
        return "Endpoint(url=" + this.url + ", origin=" + this.origin + ", referer=" + this.referer + ")";
    }
}
