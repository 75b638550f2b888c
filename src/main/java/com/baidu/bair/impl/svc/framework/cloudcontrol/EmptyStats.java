/*
 * Declares a package-private class with no fields or methods.
 */
package com.baidu.bair.impl.svc.framework.cloudcontrol;

class EmptyStats {
}
