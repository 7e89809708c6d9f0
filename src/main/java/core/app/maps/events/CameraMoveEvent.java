package core.app.maps.events;

/**
 * The map camera started to move.
 */
public class CameraMoveEvent {
}
