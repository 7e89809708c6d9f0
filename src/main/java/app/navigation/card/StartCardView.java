/*
 * Shows the start card's layout with the departure location name from StartNavigationCard. The
 * constructor keeps the card and registers this view with FragmentRegistry, and initViews fills
 * the location text after the superclass has set up its views.
 */
package app.navigation.card;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.FragmentRegistry;
import app.util.ViewUtils;

import de.talnolor.common.R;

public class StartCardView extends NavigationCard {

    public StartNavigationCard card;

    public StartCardView(StartNavigationCard card) {
        super(card);
        this.card = card;
        FragmentRegistry.getInstance().register(this);
    }

    @Override
    public void initViews(@NonNull View view) {
        super.initViews(view);

        TextView location = view.findViewById(R.id.text_navigate_card_location);

        ViewUtils.setText(location, card.departureName);
    }

    @Override
    public int getLayoutResId() {
        return de.talnolor.android.R.layout.haf_navigate_swipe_card_start;
    }
}
