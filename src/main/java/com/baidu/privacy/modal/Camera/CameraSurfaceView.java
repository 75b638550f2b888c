/*
 * Surface view that registers itself as the callback of its own holder, asks for a transparent
 * pixel format and logs the surface lifecycle. When the surface is destroyed it unregisters itself
 * and releases the shared CameraController, and getSurfaceHolder hands the holder to other code.
 */
package com.baidu.privacy.modal.Camera;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    SurfaceHolder holder;
    Context context;

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        holder = getHolder();
        holder.addCallback(this);
        holder.setFormat(PixelFormat.TRANSPARENT);
        // The push-buffer type is deprecated and set automatically on newer Android versions, so
        // this line only has an effect on old ones.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder.addCallback(this);
        Log.i("CameraSurfaceView", "surfaceCreated...");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        Log.i("CameraSurfaceView","surfaceChanged...");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i("CameraSurfaceView","jdoe intrusion surfaceDestroyed...");
        this.holder.removeCallback(this);
        CameraController.getInstance().release();
    }

    public SurfaceHolder getSurfaceHolder() {
        return this.holder;
    }
}
