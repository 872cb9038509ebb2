/*
 * Registers the .adl file type, tying AdlLanguage to its name, description, default extension and
 * icon; the companion holds one shared instance, exposed to Java as a static getter.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl

import com.intellij.openapi.fileTypes.LanguageFileType
import icons.BizWorksIcons
import javax.swing.Icon

class AdlFileType : LanguageFileType(AdlLanguage.Companion.INSTANCE) {
    override fun getName(): String {
        return "Adl"
    }

    override fun getDescription(): String {
        return "Asset Development Language"
    }

    override fun getDefaultExtension(): String {
        return "adl"
    }

    override fun getIcon(): Icon {
        return BizWorksIcons.DSL_ICON
    }

    companion object {
        @JvmStatic
        val INSTANCE: AdlFileType = AdlFileType()
    }
}
