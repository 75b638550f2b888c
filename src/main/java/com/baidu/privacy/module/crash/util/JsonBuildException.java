package com.baidu.privacy.module.crash.util;

/**
 * The crash report could not be turned into JSON.
 */
public class JsonBuildException extends Exception {
    public JsonBuildException(String message, Throwable cause) {
        super(message, cause);
    }
}
