/*
 * Compares dotted numeric version strings, ignoring everything after the first hyphen. It walks
 * the two strings segment by segment, and the first numeric part that differs decides the result.
 * A "*" or "x" segment in the target version accepts everything from that position onward. Any
 * segment that is not a number raises a BizWorksException carrying a localized message.
 */
package com.alibaba.bizworks.ide.plugin.idea.common.version

import com.alibaba.bizworks.ide.common.exception.BizWorksException
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle

object VersionUtil {
    fun isLargerOrEqualThan(currentVersion: String, targetVersion: String): Boolean {
        val cv = currentVersion.substringBefore("-")
        val tv = targetVersion.substringBefore("-")
        val currentArray = cv.split(".")
        val targetArray = tv.split(".")

        // The target drives the loop. For example, "1.2.3-SNAPSHOT" against "1.3" compares [1,2,3]
        // with [1,3], and at index 1 the comparison 2 < 3 returns false. A target with more
        // segments than the current version returns false at the missing position, so "1.2"
        // against "1.2.0" is false.
        for (i in 0 until targetArray.size) {
            val target = targetArray[i]
            if ("*" == target || "x" == target) {
                return true
            } else {
                try {
                    val targetValue = target.toInt()
                    if (i < currentArray.size) {
                        val currentValue = currentArray[i].toInt()
                        if (currentValue != targetValue) {
                            return currentValue >= targetValue
                        }
                    } else {
                        return false
                    }
                } catch (e: NumberFormatException) {
                    throw BizWorksException(MsgBundle.message("bizworks.version.error"))
                }
            }
        }
        return true
    }

    fun isSmallerOrEqualThan(currentVersion: String, targetVersion: String): Boolean {
        val cv = currentVersion.substringBefore("-")
        val tv = targetVersion.substringBefore("-")
        val currentArray = cv.split(".")
        val targetArray = tv.split(".")
        // The current version drives the loop. A current version with more segments than the
        // target returns false, so "1.2.1" against "1.2" is false. Identical segments fall through
        // to true.
        for (i in currentArray.indices) {
            try {
                // The current segment is parsed before the length check, so a non-numeric current
                // part throws even when the target is shorter.
                val currentValue = currentArray[i].toInt()
                if (i >= targetArray.size) {
                    return false
                }

                val target = targetArray[i]
                if ("*" == target || "x" == target) {
                    return true
                }

                val targetValue = target.toInt()
                if (currentValue != targetValue) {
                    return currentValue <= targetValue
                }
            } catch (e: NumberFormatException) {
                throw BizWorksException(MsgBundle.message("bizworks.version.error"))
            }
        }
        return true
    }
}
