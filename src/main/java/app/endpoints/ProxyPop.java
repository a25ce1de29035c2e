/*
 * Immutable proxy entry of id, websocket URL and API URL, produced by parseProxyPops. Its
 * field-wise equals lets applyConfig compare old and new proxy lists to decide whether to call
 * onChange.
 */
package app.endpoints;

import hashing.HashUtil;
import runtime.RuntimeChecks;

public final class ProxyPop {
    public final String api;
    public final String id;
    public final String ws;

    public ProxyPop(String id, String ws, String api) {
        this.id = id;
        this.ws = ws;
        this.api = api;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProxyPop)) {
            return false;
        }
        ProxyPop proxyPop = (ProxyPop) o;
        if (!RuntimeChecks.areEqual(this.id, proxyPop.id) || !RuntimeChecks.areEqual(this.ws, proxyPop.ws) || !RuntimeChecks.areEqual(this.api, proxyPop.api)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // All three fields must be non-null.
        return this.api.hashCode() + HashUtil.combine(this.id.hashCode() * 31, 31, this.ws);
    }

    public final String toString() {
        return "ProxyPop(id=" + this.id + ", ws=" + this.ws + ", api=" + this.api + ")";
    }
}
