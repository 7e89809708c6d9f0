/*
 * Callback told when an element of a RequestParams subtype is added to or removed from a list.
 */
package app.connection.details2;

import app.search.t2.RequestParams;

public interface ListCallback<TType extends RequestParams> {

    void onAdded(TType element);

    void onRemoved(TType element);
}
