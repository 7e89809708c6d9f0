/*
 * Orders startup tasks: the coordinator's queue runs earlier constants first, so declaration order
 * is run order.
 */
package app.startup;

public enum StartupPhase {
    SHUTDOWN,
    RESTART,
    OPT_IN,
    HISTORY_MIGRATION,
    TUTORIAL,
    PERMISSION_CHECK,
    CRASHLYTICS,
    LOCATION_HISTORY_SYNC,
    SMART_REVIEW,
    WHATS_NEW,
    LOCATION_PREFETCH,
    CLIENTUPDATE,
    RSS_SYNC,

    HIGH,
    NORMAL,
    LOW
}
