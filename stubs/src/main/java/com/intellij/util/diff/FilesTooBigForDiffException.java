/*
 * Stand-in for IntelliJ's FilesTooBigForDiffException: a diff of two texts too big to compute. The core's
 * DocumentEventImpl catches it, so no document could change without the class.
 */
package com.intellij.util.diff;

public class FilesTooBigForDiffException extends Exception {
}
