package app.navigation.card;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * After layout, relaxes the constraint of the scroll view if it is taller than the stop list,
 * then unregisters itself.
 */
public class CardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View scrollView, cardView;
    public final WalkCardView card;

    public CardLayoutListener (WalkCardView card, View cardView, View scrollView) {
        this.card = card;
        this.cardView = cardView;
        this.scrollView = scrollView;
    }

    @Override
    public void onGlobalLayout() {
        // The comparison only makes sense after a layout pass, which is why this runs from a
        // global layout listener.
        if (cardView.getHeight() > card.stopList.getHeight()) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cardView.getLayoutParams();
            // Clearing this flag is what relaxes the constraint; the params must be set again for
            // the change to take effect.
            layoutParams.constrainedHeight = false;
            cardView.setLayoutParams(layoutParams);
        }

        // Removes itself after the first pass so the check runs only once per registration and
        // does not loop on its own relayout.
        scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
