package de.talnolor.ar;

import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.appcompat.app.AlertDialog;

import app.ar.ArActivity;
import app.ar.ArFinishListener;

import de.talnolor.common.R;

import java.util.List;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {


    public SurfaceHolder holder;
    public Camera camera;
    public ArActivity activity;

    public CameraPreview(ArActivity activity) {
        super(activity);
        this.activity = activity;
        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.


        holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

    }

    /**
     * Same teardown as surfaceDestroyed. It can be called more than once, because camera is set to
     * null.
     */
    public void releaseCamera() {
        if (camera != null) {
            // Call stopPreview() to stop updating the preview surface.
            camera.stopPreview();
            // Detach the preview callback and release the camera.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, acquire the camera and tell it where
        // to draw.
        try {
            camera = Camera.open();
            // Camera.open() may return null when the device has no back-facing camera; then this
            // call throws and the error dialog below is shown.
            camera.setPreviewDisplay(holder);
        } catch (Exception exception) {
            Log.e("TALNOLOR LOG", "error", exception);
            // open() may have worked before setPreviewDisplay failed, so the camera is released so
            // it stays available.
            if (camera!=null) {
                camera.release();
            }
            camera = null;
            // Show a non-cancelable error dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The only way out of the dialog is the OK button, which is handled by
            // ArFinishListener.
            builder.setCancelable(false);
            builder.setTitle(activity.getString(R.string.haf_ar_error_title));
            builder.setMessage(activity.getString(R.string.haf_error_ar_camera));
            builder.setPositiveButton(activity.getString(de.talnolor.android.R.string.haf_ok),
                    new ArFinishListener(activity));
            builder.create().show();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Surface will be destroyed when we return, so stop the preview.
        if (camera != null) {
            // Call stopPreview() to stop updating the preview surface.
            camera.stopPreview();
            // Detach the preview callback and release the camera.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Now that the size is known, set up the camera parameters and begin
        // the preview.
        if (camera == null) {
            return;
        }

        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size optimalSize = null;
        if (sizes != null) {
            int troubleShot = Integer.MAX_VALUE;

            // Picks the largest supported size that fits into w x h, meaning the smallest total of
            // width and height left over. Example: for an 800x480 view, sizes 640x480 (leftover
            // 160) and 720x480 (leftover 80) lead to 720x480.
            for (Camera.Size size : sizes) {
                int widthDiff = w - size.width;
                int heightDiff = h - size.height;
                if (widthDiff >= 0 && heightDiff >= 0) {
                    int currentDiff = widthDiff + heightDiff;
                    if (currentDiff < troubleShot) {
                        troubleShot = currentDiff;
                        optimalSize = size;
                    }
                }
            }

            // small hardware? nothing found? -> use first
            if (optimalSize == null && sizes.size() > 0) {
                // No supported size fits into the surface, so the first listed size is used even
                // though it is larger.
                optimalSize = sizes.get(0);
            }
        }

        if (optimalSize == null) {
            // Reached only if the camera reports no preview sizes; no preview is started then.
            return;
        }

        // The preview must be stopped before its size is changed.
        camera.stopPreview();
        parameters.setPreviewSize(optimalSize.width, optimalSize.height);

        // Important: Call startPreview() to start updating the preview surface.
        camera.setParameters(parameters);
        camera.startPreview();
    }
}
