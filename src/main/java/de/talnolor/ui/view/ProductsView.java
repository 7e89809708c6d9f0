package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.push.Connection;

/**
 * view to display list of products.
 */
public abstract class ProductsView extends View {

    /**
     * the connection the products had been taken.
     */
    public Connection connection = null;

    /**
     * the index of the product list.
     */
    public int productIndex = -1;

    public ProductsView(Context context) {
        this(context, null, 0);
    }

    public ProductsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductsView(Context context, AttributeSet attrs, int styleAttr) {
        super(context, attrs, styleAttr);
    }

    /**
     * Sets the connection and the index of the product list the view should represent.
     */
    public void setConnection(Connection connection, int productIndex, int progress) {
        // The progress argument is not stored here; subclasses get progress only through
        // setProgress.
        this.connection = connection;
        this.productIndex = productIndex;

        // update runs before invalidate so the redraw sees state derived from the new connection.
        update();
        invalidate();
    }

    /**
     * sets the progress of this component
     *
     * @param progress  The current progress
     * @param max The maximum value
     */
    public void setProgress(int progress, int max) {
        // override this if you want to do something with this information
    }

    /**
     * updates the view according to the connection.
     */
    public abstract void update();

    /**
     * Returns the current number of products.
     *
     * @return the current number of products.
     */
    public abstract int getProductCount();

}
