/*
 * Runnable that finishes a camera move for one CameraState: a centered state is deactivated, and
 * any other clears its pending flag and moves unforced to the stored target.
 */
package app.livemap.icons;

public class DeferredRefresh implements Runnable
{
    public final MapCameraController.CameraState owner;
    public final MapCameraController.TargetPosition target;

    public DeferredRefresh(MapCameraController.CameraState owner, MapCameraController.TargetPosition target)
    {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void run()
    {
        if (owner.centered)
        {
            owner.deactivate();
        }
        else
        {
            owner.pending = false;
            owner.applyMove(false, target);
        }
    }
}
