package app.permission2;

import de.talnolor.ui.view.ProductLineView;

import g.l.a.a;
import g.l.a.i_2;
import g.l.a.j;
import g.l.a.s;

/**
 * Adds the map screen to the product line view once the view is attached.
 */
public class ProductLineLayoutRunnable implements Runnable {
    public final ProductLineView view;

    public ProductLineLayoutRunnable(ProductLineView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // While detached, the load is flagged pending, so it can run later.
        if (!g.i.i.o.x(view)) {
            view.mapLoadPending.set(true);
        } else {
            i_2 fm = view.journeySection.getActivity().q();
            s transaction = new a((j) fm);
            transaction.d();
            transaction.b(view.mapWalkPreviewId, view.mapScreen);
            transaction.b();
            fm.a();
        }
    }
}
