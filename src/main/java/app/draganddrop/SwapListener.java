/*
 * Generic callback that receives the two items exchanged by a swap.
 */
package app.draganddrop;

public interface SwapListener<T> {

    void onSwapped(T first, T second);

}
