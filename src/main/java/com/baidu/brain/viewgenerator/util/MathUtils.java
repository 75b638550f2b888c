package com.baidu.brain.viewgenerator.util;

public class MathUtils {
    /**
     * 在min与max之间进行取值,包含最小值和最大值
     * 例如clamp(-1,0,2) 返回0
     * clamp(1,0,2)  返回1
     * @param src 源值
     * @param min 最小值
     * @param max 最大值
     * @return Clamping result.
     */
    public static float clamp(float src, float min, float max) {
        // A NaN input fails both comparisons and is returned unchanged.
        if (src < min) {
            return min;
        }
        if (src > max) {
            return max;
        }
        return src;
    }
}
