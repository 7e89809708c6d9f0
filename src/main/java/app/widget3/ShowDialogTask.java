package app.widget3;

import androidx.appcompat.app.AlertDialog;

/**
 * Builds and shows the wait dialog and stores it in the handler's waitDialog so the worker can
 * dismiss it later.
 */
public class ShowDialogTask implements Runnable {
    public final ProductsLinkHandler handler;
    public final AlertDialog.Builder builder;

    public ShowDialogTask(ProductsLinkHandler handler, AlertDialog.Builder builder) {
        this.handler = handler;
        this.builder = builder;
    }

    @Override
    public void run() {
        handler.waitDialog = builder.create();
        handler.waitDialog.show();
    }
}
