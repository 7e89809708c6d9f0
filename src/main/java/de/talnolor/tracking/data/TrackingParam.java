/*
 * Immutable name/value pair held in a tracking entry's parameter list; both fields are final and
 * the constructor accepts null for either without checks.
 */
package de.talnolor.tracking.data;

import java.io.Serializable;

/**
 * A simple key-value pair
 */
public class TrackingParam implements Serializable
{
    public static final long serialVersionUID = -7344341193609291933L;

    public final String name;
    public final String value;

    public TrackingParam ( String name, String value )
    {
        this.name = name;
        this.value = value;
    }

    public String getName ()
    {
        return name;
    }

    public String getValue ()
    {
        return value;
    }
}
