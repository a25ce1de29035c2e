/*
 * Ordered String-to-String map for builder-style code such as Util.parseMaintenance: put entries,
 * then call build.
 */
package maps;

import java.util.LinkedHashMap;

/**
 * A map of String to String in insertion order, filled with put and finished with build().
 * Equality, hashing and text are those of any Map.
 */
public final class BuildableMap extends LinkedHashMap<String, String> {
    /**
     * Returns the finished map, which is this map itself.
     */
    public final BuildableMap build() {
        // No copy is made, so puts after build still change the map that was returned.
        return this;
    }
}
