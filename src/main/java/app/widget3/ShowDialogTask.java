package app.widget3;

import g.b.a.e;

/**
 * Builds and shows the wait dialog and stores it in the handler's dialog2 so the worker can
 * dismiss it later.
 */
public class ShowDialogTask implements Runnable {
    public final ProductsLinkHandler handler;
    public final e.a builder;

    public ShowDialogTask(ProductsLinkHandler handler, e.a builder) {
        this.handler = handler;
        this.builder = builder;
    }

    @Override
    public void run() {
        handler.dialog2 = builder.a();
        handler.dialog2.show();
    }
}
