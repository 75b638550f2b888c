package com.baidu.privacy.module.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;

import com.baidu.privacy.modal.encryptfile.SafeBoxManager;
import com.baidu.privacy.util.CameraUtils;
import com.baidu.privacy.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Process-wide singleton. It opens one camera, runs a preview, saves a single preview frame as
 * JPEG into the hidden safe-box folder, then releases the camera.
 */
public class CameraController implements Camera.PreviewCallback {
    private static final String TAG = CameraController.class.getSimpleName();

    private static CameraController instance;

    private CameraController() {

    }

    public static synchronized CameraController getInstance() {
        if (instance == null) {
            instance = new CameraController();
        }
        return instance;
    }

    private Context context = null;
    private Camera camera;
    private boolean previewing = false;
    private Camera.Parameters parameters;

    /**
     * -1 marks "no rate"; releaseCamera() puts it back to -1.
     */
    private float frameRate = -1.0F;

    private int frameCount = 0;

    private CameraCallback callback;

    /**
     * Id of the camera last opened: 1 when CameraUtils reports a front camera, otherwise 0.
     */
    int cameraId = 0;

    public void setListener(CameraCallback protectCallbackLisiter) {
        this.callback = protectCallbackLisiter;
    }

    public void clearListener() {
        this.callback = null;
    }

    /**
     * setListener() must come first, because callback is dereferenced here and in openCamera().
     * Resetting frameCount makes the frame skip apply again to each session.
     */
    public void open(Context context) {
        Log.i(TAG, "dev intrusion Camera open....");
        this.context = context;
        frameCount = 0;
        if (CameraUtils.hasFrontCamera()) {
            openCamera(1);
        } else {
            openCamera(0);
        }
        Log.i(TAG, "dev intrusion Camera open over....");
        // openCamera has already reported a failure.
        if (camera != null) {
            callback.onOpenResult(true);
        }
    }

    /**
     * On failure camera stays null and the listener is told false; startPreview() then reports
     * false through its own callback.
     */
    private void openCamera(int cameraId) {
        try {
            camera = Camera.open(cameraId);
            this.cameraId = cameraId;
        } catch (RuntimeException e) {
            Log.e("Camera", "Camera failed to open: " + e.getLocalizedMessage());
            callback.onOpenResult(false);
            camera = null;
        }
    }

    public void startPreview(SurfaceHolder surfaceHolder,
                             StartCallback startCallback) {
        // A call made while already previewing only stops the preview.
        if (previewing) {
            camera.stopPreview();
        } else {
            Log.i(TAG, "dev intrusion doStartPreview...");
            // startCallback is called only on this path.
            if (camera == null) {
                startCallback.onStartResult(false);
            } else {


                try {
                    parameters = camera.getParameters();
                    parameters.setPictureFormat(ImageFormat.JPEG);

                    CameraParamsHelper.getInstance().applyPictureParams(parameters);
                    CameraParamsHelper.getInstance().applyPreviewParams(parameters);
                } catch (Exception e) {
                    // A parameter failure is reported here, and the preview is not started.
                    callback.onParamsFailed();
                    return;
                }

                try {
                    camera.setPreviewDisplay(surfaceHolder);
                    // Registering this object is what delivers frames to onPreviewFrame().
                    camera.setPreviewCallback(this);
                    camera.startPreview();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                previewing = true;

                parameters = camera.getParameters();
            }
        }
    }

    /**
     * Does nothing when no camera is open. The preview callback is cleared before stopping, so no
     * frame arrives after release. A failing stopPreview() is only logged, and release() still
     * runs.
     */
    public void releaseCamera() {
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                previewing = false;
                this.frameRate = -1.0F;
            } catch (Exception e) {
                Logger.debug(TAG, "dev intrusion method called after release()");
            }
            camera.release();
            camera = null;
        }
    }

    /**
     * Runs only when SafeBoxManager reports at least one box.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (SafeBoxManager.getInstance(context).getBoxCount() > 0) {
            // skip the first frames before capturing
            if (frameCount > 3) {

                // The name has one-second resolution, so a second capture in the same second maps
                // to an existing file.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                        .format(new Date()).toString();

                String imageFileName = "/IMG_" + timeStamp + ".jpg";

                File sdcard = Environment.getExternalStorageDirectory();
                File img = new File(sdcard, "/.baiduSafeBox" + imageFileName);

                // If the file already exists, the frame is dropped silently.
                if (!img.exists()) {
                    try {
                        img.createNewFile();
                        Camera.Parameters parameters = camera.getParameters();
                        Camera.Size previewSize = parameters.getPreviewSize();
                        int mSurfaceWidth = previewSize.width;
                        int mSurfaceHeight = previewSize.height;
                        // A null strides array means tightly packed rows. YuvImage accepts only
                        // NV21 and YUY2 and throws IllegalArgumentException for other formats.
                        YuvImage image = new YuvImage(data,
                                parameters.getPreviewFormat(), mSurfaceWidth,
                                mSurfaceHeight, null);
                        FileOutputStream outputSteam = new FileOutputStream(img);
                        // Compresses the whole frame at quality 90.
                        image.compressToJpeg(new Rect(0, 0, image.getWidth(),
                                image.getHeight()), 90, outputSteam);
                        Log.d(TAG, "add one item");


                        // Releasing here unregisters the preview callback, so at most one image is
                        // saved per open().
                        releaseCamera();
                        // This is the same path as img, written as a string.
                        callback.onImageSaved(sdcard + "/.baiduSafeBox"
                                + imageFileName);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                frameCount++;
            }
        }
    }
}
