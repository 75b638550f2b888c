package com.baidu.privacy.module.camera;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * Class <code>SizeComparator</code> implements Comparator for Camera.Size
 */
public class SizeComparator implements Comparator {
    /**
     * Comparing sizes needs only the width, so this helper is never read here.
     */
    final CameraParamsHelper helper;

    public SizeComparator(CameraParamsHelper helper) {
        this.helper = helper;
    }

    /**
     * Orders sizes by ascending width only, so sizes of equal width compare as 0 whatever their
     * height. Anything other than a Camera.Size throws ClassCastException.
     */
    @Override
    public int compare(Object o1, Object o2) {
        final Camera.Size s1 = (Camera.Size) o1;
        final Camera.Size s2 = (Camera.Size) o2;
        int compareWidth = compareWidth(s1, s2);
        return compareWidth;
    }

    public int compareWidth(Camera.Size s1, Camera.Size s2) {
        return s1.width == s2.width ? 0 : (s1.width > s2.width ? 1 : -1);
    }

}
