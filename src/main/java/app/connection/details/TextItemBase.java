/*
 * Abstract base for text items. It keeps a context, a ConnectionList, a checked flag that starts
 * false, and a callback and click listener, and leaves setText for each subclass to implement.
 */
package app.connection.details;

import android.content.Context;
import android.view.View;

import app.history.expand.ConnectionCallback;
import app.push.ConnectionList;

/**
 * Base class for items that display a line of text
 */
public abstract class TextItemBase extends SectionViewAdapter {

    public Context context;
    public ConnectionList connection;

    public boolean checked = false;
    public ConnectionCallback listener;
    public View.OnClickListener clickListener;

    public TextItemBase(Context context, ConnectionList connection) {
        this.context = context;
        this.connection = connection;
    }

    abstract public void setText(CharSequence text);

}
