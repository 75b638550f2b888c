/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.baidu.privacy.module.miguanassistant.scan;

class ScanConstants {
}
