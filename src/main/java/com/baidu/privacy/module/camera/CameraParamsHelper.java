package com.baidu.privacy.module.camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks the picture and preview sizes for the intruder photo: the smallest supported size at least
 * MIN_WIDTH wide (the widest one when none is), so a frame stays small but recognisable. Preview
 * frames are NV21, the format CameraController's YuvImage compresses.
 */
public class CameraParamsHelper {
    private static final int MIN_WIDTH = 480;

    private static CameraParamsHelper instance;

    private final SizeComparator comparator = new SizeComparator(this);

    public static synchronized CameraParamsHelper getInstance() {
        if (instance == null) {
            instance = new CameraParamsHelper();
        }
        return instance;
    }

    public void applyPictureParams(Camera.Parameters parameters) {
        Camera.Size size = pickSize(parameters.getSupportedPictureSizes());
        if (size != null) {
            parameters.setPictureSize(size.width, size.height);
        }
    }

    public void applyPreviewParams(Camera.Parameters parameters) {
        Camera.Size size = pickSize(parameters.getSupportedPreviewSizes());
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        parameters.setPreviewFormat(ImageFormat.NV21);
    }

    private Camera.Size pickSize(List sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        List sorted = new ArrayList(sizes);
        Collections.sort(sorted, comparator);
        for (Object o : sorted) {
            Camera.Size size = (Camera.Size) o;
            if (size.width >= MIN_WIDTH) {
                return size;
            }
        }
        return (Camera.Size) sorted.get(sorted.size() - 1);
    }
}
