/*
 * Declares hooks for drag start, end, drop and cancel, plus whether a drag may begin.
 */
package app.draganddrop;

public interface DragAndDropCallbacks {

    void onDragStarted();

    void onDragEnded();

    void onItemDropped();

    void onDragCancelled();

    boolean canDrag();

}
