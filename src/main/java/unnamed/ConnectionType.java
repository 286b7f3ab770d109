/*
 * Three connection states: connected, mobile data, or none.
 */
package unnamed;

public enum ConnectionType {
    CONNECTED,
    MOBILE_DATA,
    NONE,
}
