package app.startup;

/**
 * A marker interface for the receiver that is told when startup is complete.
 */
public interface StartupTaskMarker {

}
