/*
 * Contract for a view host that exposes page and item counts, item selection, and attach and
 * detach hooks.
 */
package app.permission2;

public interface ViewCallbacks {
    int getPageCount();
    void selectItem(int index);
    int getSelectedIndex();
    int getItemCount();
    void onAttach();
    void onDetach();
}
