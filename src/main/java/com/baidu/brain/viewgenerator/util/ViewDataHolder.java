/*
 * Plain holder pairing a template with text and URL strings that default to empty.
 */
package com.baidu.brain.viewgenerator.util;

import com.baidu.brain.model.Template;

public class ViewDataHolder {
    public Template metaData = null;
    public String text = "";
    public String url = "";
}
