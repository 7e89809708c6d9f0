package app.map.layer;

/**
 * A holder for the scale value
 */
public class ScaleHolder {
    /**
     * Mutable, so holders that share the instance all see updates.
     */
    public float value;

    public ScaleHolder(float initial) {
        value = initial;
    }

}
