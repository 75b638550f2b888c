/*
 * Declares no members; being final, it cannot be subclassed.
 */
package com.baidu.brain;

public final class BrainHelper {
}
