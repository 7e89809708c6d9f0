/*
 * Runnable that detaches the product line view's map fragment. It clears the fragment's preview
 * click listeners and then removes the fragment without adding to the back stack. It does nothing
 * when there is no map fragment or when the hosting activity is finishing or destroyed.
 */
package app.permission2;

import de.talnolor.ui.view.ProductLineView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ProductLineMapRemover implements Runnable {
    public final ProductLineView view;

    public ProductLineMapRemover(ProductLineView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.mapScreen == null) {
            return;
        }

        if (view.journeySection.getMapDialogs().isFinishing() || view.journeySection.getMapDialogs().isDestroyed()) {
            return;
        }

        view.mapScreen.previewClickListener = null;
        if (view.mapScreen.rootView != null) {
            view.mapScreen.rootView.setOnClickListener(null);
        }

        FragmentManager fm = view.journeySection.getMapDialogs().getSupportFragmentManager();
        // A commit after state has been saved throws, so removal is skipped here; the listeners
        // above have already been cleared by this point.
        if (fm.isStateSaved()) {
            return;
        }

        FragmentTransaction t = fm.beginTransaction();
        t.disallowAddToBackStack();
        t.remove(view.mapScreen);
        t.commit();
    }
}
