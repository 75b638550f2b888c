package com.baidu.privacy.util;

/* package */
class PlaceholderHolder { /* does nothing! */
}
