/*
 * Each entry pairs an annotation's fully qualified name with the MdFile subclass that
 * MetaAnnotationMapper.needMetaClass resolves for it, plus the last segment from guessFqnLastName.
 * fromFqn looks up an entry by exact name. TYPE_META_ANNOS narrows BwafAnnotations.TYPE_META_ANNOS
 * to the names that match an entry.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.meta.model

import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.common.utils.guessFqnLastName
import com.alibaba.bizworks.ide.domain.sync.framework.meta.util.MetaAnnotationMapper

enum class MdFileAnno(@JvmField val fqn: String) {
    APPLICATION_SERVICE("com.alibaba.bizworks.core.specification.ddd.ApplicationService"),
    STRUCT_OBJECT("com.alibaba.bizworks.core.specification.StructureObject"),
    DOMAIN_SERVICE("com.alibaba.bizworks.core.specification.ddd.DomainService"),
    DOMAIN_OBJECT("com.alibaba.bizworks.core.specification.ddd.DomainObject"),
    VALUE_OBJECT("com.alibaba.bizworks.core.specification.ddd.ValueObject"),
    BUSINESS_CAPABILITY("com.alibaba.bizworks.core.specification.pbc.BusinessCapabilityService"),
    DOMAIN_EVENT("com.alibaba.bizworks.core.specification.ddd.DomainEvent"),
    DATA_MODEL("com.alibaba.bizworks.core.specification.ddd.DataObject");

    /**
     * Evaluated once per entry while the enum initializes, so a failure in needMetaClass stops the
     * whole enum from loading.
     */
    val clazz: Class<out MdFile> = MetaAnnotationMapper.needMetaClass(fqn)

    val shortFqn: String = fqn.guessFqnLastName()

    companion object {

        @JvmField
        val TYPE_META_ANNOS = BwafAnnotations.TYPE_META_ANNOS.mapNotNull { fromFqn(it) }

        // Uses an exact, case-sensitive match, so a null or unknown name gives null.
        fun fromFqn(fqn: String?) = entries.firstOrNull { it.fqn == fqn }
    }
}
