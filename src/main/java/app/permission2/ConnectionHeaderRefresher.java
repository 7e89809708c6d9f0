/*
 * Runnable that brings the header's favorite button in line with the header's current state. When
 * the header reports the favorite as visible, the button is shown with the header's icon and a
 * content description that offers removal or addition depending on isFavorite. Otherwise the
 * button is removed from layout.
 */
package app.permission2;

import android.view.View;

import de.talnolor.common.R;
import de.talnolor.ui.view.ConnectionHeaderView;

public class ConnectionHeaderRefresher implements Runnable {

    public final ConnectionHeaderView header;

    public ConnectionHeaderRefresher(ConnectionHeaderView header) {
        this.header = header;
    }

    @Override
    public void run() {
        if (header.isFavoriteVisible()) {
            header.favoriteButton.setVisibility(View.VISIBLE);
            header.favoriteButton.setImageDrawable(header.getFavoriteIcon());
            header.favoriteButton.setContentDescription(
                    header.getResources().getString(
                            header.isFavorite() ? R.string.haf_descr_conn_remove_favorite : R.string.haf_descr_conn_add_favorite));
        } else {
            header.favoriteButton.setVisibility(View.GONE);
        }
    }
}
