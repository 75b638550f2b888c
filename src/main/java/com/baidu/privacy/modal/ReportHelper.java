/*
 * Declares a package-private class with no members.
 */
package com.baidu.privacy.modal;

class ReportHelper {
}
