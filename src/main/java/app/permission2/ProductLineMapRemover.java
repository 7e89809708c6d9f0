package app.permission2;

import de.talnolor.ui.view.ProductLineView;

import g.l.a.a;
import g.l.a.j;
import g.l.a.s;

/**
 * Removes the map screen fragment unless the activity is going away or the fragment manager
 * refuses the change.
 */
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

        if (view.journeySection.getActivity().isFinishing() || view.journeySection.getActivity().isDestroyed()) {
            return;
        }

        // Click hooks are cleared before removal, so the preview cannot call back during teardown.
        view.mapScreen.previewClickListener = null;
        if (view.mapScreen.previewMode && view.mapScreen.previewClickReceiver != null) {
            view.mapScreen.previewClickReceiver.setOnClickListener(null);
        }

        j fm = (j) view.journeySection.getActivity().q();
        // No transaction is started when this flag on the fragment manager is set.
        if (fm.x_2) {
            return;
        }

        s t = new a(fm);
        t.d();
        t.b(view.mapScreen);
        t.b();
    }
}
