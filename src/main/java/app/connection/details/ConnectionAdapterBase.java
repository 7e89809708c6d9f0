package app.connection.details;

import android.content.Context;

import app.push.Connection;

/**
 * Base class for an adapter presenting a connection.
 */
public abstract class ConnectionAdapterBase extends SectionViewAdapter {

    /**
     * The connection presented.
     */
    public Connection connection;

    /**
     * The parent context to use
     */
    public Context context;

    /**
     * Neither value is checked for null.
     */
    public ConnectionAdapterBase(Context context, Connection connection) {
        super ();

        this.context = context;
        this.connection = connection;
    }


    public interface BaseListener {

    }

}
