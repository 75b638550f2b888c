package com.baidu.privacy.module.camera;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Preview surface for the shared CameraController. When this surface is destroyed, the camera is
 * released.
 */
public class CameraSurfaceView extends SurfaceView implements
        SurfaceHolder.Callback {

    Context context;
    SurfaceHolder holder;

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        holder = getHolder();
        holder.addCallback(this);
        holder.setFormat(PixelFormat.TRANSPARENT);
        // The legacy camera preview needed push buffers on old Android versions; later versions
        // set this type themselves.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i("CameraSurfaceView", "surfaceCreated...");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        Log.i("CameraSurfaceView", "surfaceChanged...");

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i("CameraSurfaceView", "dev intrusion surfaceDestroyed...");
        // The camera is released together with its preview surface, so the next open() starts from
        // a closed camera.
        this.holder.removeCallback(this);
        CameraController.getInstance().releaseCamera();
    }

    public SurfaceHolder getSurfaceHolder() {
        return this.holder;
    }
}
