/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.baidu.privacy.module.privacycall.provider2;

class CallLogHolder {
}
