/*
 * Represents a custom object whose namespace is derived only once both owner and pkg are set. Its
 * namespace prefix adds a segment built from the MD5 of qualifiedName. Through the inherited
 * genNamespace, the generated namespace becomes the owner prefix, then "/", the FQN kind code,
 * "/", the hash, "/" and this kind's code.
 */
package com.alibaba.bizworks.ads.meta.lang.file

import com.alibaba.bizworks.ads.meta.lang.Metadata
import com.alibaba.bizworks.ide.common.meta.MdKind
import com.alibaba.bizworks.ide.common.utils.DigestUtils
import org.javers.core.metamodel.annotation.DiffIgnore

class MdCustomObject : MdAbsObject() {


    @get:DiffIgnore
    var qualifiedName: String? = null

    /**
     * valid namespace
     */
    @get:DiffIgnore
    override val validNamespace: String?
        get() {
            if (namespace != null) {
                return namespace
            }


            // Requires a package as well as an owner, unlike the inherited rule, which only needs
            // an owner.
            if (owner == null || pkg == null) {
                return null
            }

            return genAndUpdateNamespace()
        }

    /**
     * 名称后追加 qualifiedName 的 md5
     */
    private fun encodeFqnToName() {
        val name = name ?: return

        val nameOri = Metadata.decodeName(name)?.substringBefore("") ?: return

        if (qualifiedName == null) {
            this.name = nameOri
            return
        }

        this.name = Metadata.encodeName(nameOri) + DigestUtils.md5(qualifiedName!!)
    }


    @get:DiffIgnore
    override val namespacePrefix: String
        get() = nameSpacePrefixWithFqnHash()


    private fun nameSpacePrefixWithFqnHash(): String {

        val oriPrefix = super.namespacePrefix
        // Because validNamespace returns the stored namespace, changing qualifiedName after the
        // namespace has been generated does not change it.
        return oriPrefix + "/" + MdKind.FQN.code + "/" + if (qualifiedName != null) DigestUtils.md5(qualifiedName!!) else null
    }

    private fun nameSpacePrefixWithPackage(): String {

        val oriPrefix = super.namespacePrefix
        if (owner != module) {
            return oriPrefix
        }
        return oriPrefix + "/" + MdKind.PACKAGE.code + "/" + pkg?.replace(".", "")
    }
}
