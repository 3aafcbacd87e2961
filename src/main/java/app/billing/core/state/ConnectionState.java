package app.billing.core.state;

/**
 * Where the billing client's connection stands.
 */
public enum ConnectionState {
    UNKNOWN,
    CONNECTING,
    CONNECTED,
    DISCONNECTED
}
