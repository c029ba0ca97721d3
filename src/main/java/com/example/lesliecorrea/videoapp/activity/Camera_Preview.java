/*
 * The camera is opened by the caller and handed in, but it is only used once the surface exists.
 * The holder calls surfaceCreated to attach, rotate and start the preview, and surfaceDestroyed to
 * stop it and release the camera, so the same camera object can't be used after the surface goes
 * away.
 */
package com.example.lesliecorrea.videoapp.activity;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

// Shows a camera's preview, turned for portrait, and releases the camera with its surface
public class Camera_Preview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera mCamera;

    public Camera_Preview(Context context, Camera camera) {
        super(context);
        mCamera = camera;
        // Registering here is what makes the holder deliver the three callbacks below.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera.setPreviewDisplay(holder);
            // A 90-degree turn; AppTest checks that the camera reports 90 after surfaceCreated.
            mCamera.setDisplayOrientation(90);
            mCamera.startPreview();
        } catch (IOException e) {
            // A failed setPreviewDisplay is only logged, and the preview is then not started.
            Log.d("ccccc", e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview is stopped before release, because a released camera can't take further
        // calls.
        mCamera.stopPreview();
        mCamera.release();
    }
}
