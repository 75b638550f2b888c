/*
 * Declares an empty final class with no members or behavior.
 */
package com.baidu.privacy;

public final class PrivacyRoot {

}
