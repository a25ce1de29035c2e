/*
 * Server states; StatusHolder stores one of them, or null before any is set.
 */
package app.endpoints;

public enum ServerStatus {
    OFFLINE,
    SERVER,
    MAINTENANCE,
    UPDATE,
    NO_MATCH
}
