/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.baidu.privacy.common.customview;

class StyleableAttrs {}
