package de.talnolor.tracking.data;

import app.tracking.config.TrackingNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A tracked user interaction with its parameters.
 */
public class TrackingEntry implements Serializable
{
    public static final long serialVersionUID = -160756001785435842L;

    public String name;
    public List<TrackingParam> params;

    public TrackingEntry ( String name )
    {
        this.name = name;
        params = new ArrayList<>();
    }

    /**
     * Returns the node's "out" attribute, falling back to "key" when "out" is missing or empty;
     * the result is null only if neither attribute is set.
     */
    public static String resolveName ( TrackingNode node )
    {
        String out = node.attributes.get( "out" );

        if ( out == null || out.length() <= 0 )
        {
            out = node.attributes.get( "key" );
        }

        return out;
    }

    /**
     * Creates a new trackingEntry from the given configNode and parameters. Will also search parent nodes for params.
     *
     * @param node   - the node that describes this event
     * @param params - the tracking parameters collected so far
     *
     * @return the complete trackingEntry
     */
    public static TrackingEntry createFrom ( TrackingNode node, Map<String, String> params )
    {
        TrackingEntry entry = new TrackingEntry( resolveName( node ) );

        // With no collected params nothing can match, so the parent walk is skipped and the entry
        // carries only its name.
        if (params.size() > 0)
        {
            // Walks from this node up through every ancestor, so params declared on outer config
            // nodes also apply; params from the node itself are added before those of its parents.
            do
            {
                for ( TrackingNode n : node.children )
                {
                    if ( "param".equals( n.name ) )
                    {
                        // A param is emitted only if the collected map holds a value under the
                        // param's "key" attribute.
                        String value = params.get( n.attributes.get( "key" ) );
                        if (value != null)
                        {
                            // Each replacement whose "key" equals the current value rewrites it to
                            // the replacement's out/key name; a later replacement may match the
                            // already rewritten value.
                            for ( TrackingNode replacement : n.children )
                            {
                                if ( "value-replacement".equals( replacement.name ) && value.equals(replacement.attributes.get( "key" ) ))
                                {
                                    value = resolveName( replacement );
                                }
                            }
                        }

                        if (value != null)
                        {
                            // The emitted param name follows resolveName, so an "out" attribute
                            // renames the collected key.
                            TrackingParam param = new TrackingParam( resolveName( n ), value );
                            entry.params.add( param );
                        }
                    }
                }
                node = node.parent;
            } while ( node != null );
        }

        return entry;
    }

    /**
     * Creates an entry named after the given node with a suffix
     *
     * @param node   - the node that provides the base name
     * @param suffix - event name suffix
     * @param params - event specific params
     *
     * @return tracking entry
     */
    public static TrackingEntry createFrom ( TrackingNode node, String suffix, Map<String, String> params )
    {
        // Builds the name as base name, "-", suffix; e.g. base "search" with suffix "done" gives
        // "search-done". No parent params are looked up here.
        TrackingEntry entry = new TrackingEntry( resolveName( node ) + "-" + suffix );

        for (String key : params.keySet())
        {
            TrackingParam param = new TrackingParam( key, params.get(key) );
            entry.params.add( param );
        }

        return entry;
    }

    /**
     * Creates a trackingEntry for events that are not described by a config node
     *
     * @param name   - event name
     * @param params - event specific params
     *
     * @return tracking entry
     */
    public static TrackingEntry createFrom ( String name, Map<String, String> params )
    {
        // Copies every map entry as a param in the map's iteration order, including null values.
        TrackingEntry entry = new TrackingEntry( name );

        for (Map.Entry<String, String> e : params.entrySet())
        {
            TrackingParam param = new TrackingParam( e.getKey(), e.getValue() );
            entry.params.add( param );
        }

        return entry;
    }

    public String getName ()
    {
        return name;
    }

    public List<TrackingParam> getParams ()
    {
        return params;
    }

    public void setName ( String name )
    {
        this.name = name;
    }
}
