package com.baidu.privacy.common.thrview.processbutton;

/**
 * How an ActionProcessButton shows its work: PROGRESS fills a bar along its bottom edge.
 */
public enum ButtonMode {
    PROGRESS
}
