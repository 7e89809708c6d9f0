/*
 * Fills the details list each time the view model publishes a connection. On the first change the
 * adapter is created and attached to the recycler. After that, every non-null connection is turned
 * into rows by JourneySectionBuilder, replacing the old ones.
 */
package app.calrotro.details;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.calrotro.sections.JourneySectionBuilder;
import app.push.Connection;

import de.talnolor.common.R;

public class ConnectionObserver implements Observer<Connection> {
    public final ConnectionDetailsFragment fragment;

    public ConnectionObserver(ConnectionDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Connection connection) {
        if (fragment.adapter == null) {
            fragment.adapter = new KidsJourneyAdapter(fragment.getContext());
            RecyclerView recycler = fragment.rootView.findViewById(R.id.list_connection);
            recycler.setAdapter(fragment.adapter);
        }

        // A null connection leaves the current rows in place.
        if (connection != null) {
            fragment.adapter.items = new JourneySectionBuilder(
                    fragment.adapter.context, connection).build();
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
