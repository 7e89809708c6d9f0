package app.map.gesture;

/**
 * Super interface for the specific implementations of map projections. 
 *
 */
public interface MapProjection {
    
}
