/*
 * Runnable that puts the product line view's map fragment into its preview container once the view
 * has been laid out. If layout has not happened yet, it only raises the view's map-load pending
 * flag. The replace does not go on the back stack.
 */
package app.permission2;

import de.talnolor.ui.view.ProductLineView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ProductLineLayoutRunnable implements Runnable {
    public final ProductLineView view;

    public ProductLineLayoutRunnable(ProductLineView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (!androidx.core.view.ViewCompat.isLaidOut(view)) {
            view.mapLoadPending.set(true);
        } else {
            FragmentManager fm = view.journeySection.getMapDialogs().getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.disallowAddToBackStack();
            transaction.replace(view.mapWalkPreviewId, view.mapScreen);
            transaction.commit();
            // Runs the pending replace at once, so the fragment is attached before this method
            // returns.
            fm.executePendingTransactions();
        }
    }
}
