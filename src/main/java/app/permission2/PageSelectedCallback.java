/*
 * Callback that receives the position of a newly selected page.
 */
package app.permission2;

public interface PageSelectedCallback {
    void onPageSelected(int position);
}
