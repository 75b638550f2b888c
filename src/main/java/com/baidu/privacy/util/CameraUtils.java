/*
 * Reports whether the device has a front-facing camera by scanning every camera in the legacy
 * Camera API's list for one with a matching facing value. Below API level 9 the scan is skipped
 * and the answer is false.
 */
package com.baidu.privacy.util;

import android.hardware.Camera;
import android.os.Build;

public class CameraUtils {
	
	// facing 参数用来判断是前置还是后置摄像头
	private static boolean hasCameraFacing(int facing){
		boolean exist = false;
		if(getSdkVersion() >= 9){
			int numberOfCameras = Camera.getNumberOfCameras();
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			// Stops at the first camera whose facing matches; if the device has no cameras, the
			// loop never runs and the result is false.
			for (int i = 0; i < numberOfCameras; i++) {
				Camera.getCameraInfo(i, cameraInfo);
				if (facing == cameraInfo.facing) {
					exist =  true;
					break;
				}
			}
		}
		
		return exist;
	}
	
	// 判断手机是否有前置摄像头
	public static boolean hasFrontCamera(){
		return hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}
}
