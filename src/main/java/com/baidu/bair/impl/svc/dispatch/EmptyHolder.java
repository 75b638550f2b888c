/*
 * Declares a package-private class with no fields or methods.
 */
package com.baidu.bair.impl.svc.dispatch;

class EmptyHolder {
}
