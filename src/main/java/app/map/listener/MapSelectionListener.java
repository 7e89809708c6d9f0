/*
 * Declares one callback that receives a selected LifecycleItem.
 */
package app.map.listener;

import app.map.layers.model.LifecycleItem;

public interface MapSelectionListener {

    void onItemSelected(LifecycleItem item);

}
