/*
 * Declares no methods, so implementing it adds only the type.
 */
package app.map.gesture;

public interface OverlayContainer {


}
