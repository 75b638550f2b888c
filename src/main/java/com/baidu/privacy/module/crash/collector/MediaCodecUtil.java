package com.baidu.privacy.module.crash.collector;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * The media codecs of the device: per codec its name, encoder or decoder, and types.
 */
public final class MediaCodecUtil {
    private MediaCodecUtil() {
    }

    public static String getCodecList() {
        StringBuilder result = new StringBuilder();
        try {
            int count = MediaCodecList.getCodecCount();
            for (int i = 0; i < count; i++) {
                MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
                result.append(i).append(": ").append(info.getName())
                        .append(info.isEncoder() ? " encoder" : " decoder");
                for (String type : info.getSupportedTypes()) {
                    result.append(' ').append(type);
                }
                result.append('\n');
            }
        } catch (Throwable e) {
            result.append("Couldn't retrieve the codec list: ").append(e);
        }
        return result.toString();
    }
}
