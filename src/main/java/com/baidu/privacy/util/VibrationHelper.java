/*
 * Gives a short single buzz through the system vibrator. In the pattern, the first value is the
 * delay before starting and the values then alternate on and off; -1 means the pattern does not
 * repeat.
 */
package com.baidu.privacy.util;

import android.content.Context;
import android.os.Vibrator;

public class VibrationHelper {

    private static VibrationHelper instance = new VibrationHelper();
    
    public static VibrationHelper getInstance(){
    	return VibrationHelper.instance;
    }
    
    private VibrationHelper() {
    }
 
    public void vibrate(Context contex) {
        Vibrator vibrator = (Vibrator)contex.getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = new long[] {0, //wait 0ms
                50,  //vibrate 50ms
                0,
                0 };
        vibrator.vibrate(pattern,-1);
    }
    

}
