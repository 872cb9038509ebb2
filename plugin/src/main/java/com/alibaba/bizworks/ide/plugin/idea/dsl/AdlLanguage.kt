/*
 * Declares the Adl language to the IntelliJ platform, with one shared instance and constants for
 * its id, file extension and file type.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl

import com.intellij.lang.Language

class AdlLanguage : Language(ID) {
    companion object {
        @JvmStatic
        val INSTANCE = AdlLanguage()

        const val ID = "Adl"
        const val FILE_EXTENSION = "adl"
        const val FILE_TYPE_NAME = "Adl"
        const val FILE_TYPE_DESC = "Asset Development Language"
    }
}
