package com.baidu.privacy.common.thrview.convenientbanner.holder;

/**
 * Gives the banner a new Holder for each page.
 */
public interface HolderCreator {
    Object createHolder();
}
