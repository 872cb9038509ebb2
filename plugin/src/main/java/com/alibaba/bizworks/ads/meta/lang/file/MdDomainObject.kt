/*
 * Domain object carrying an aggregate-root flag, an optional extends reference and an object type.
 * Javers skips package, simple name and code information when diffing.
 */
package com.alibaba.bizworks.ads.meta.lang.file

import com.alibaba.bizworks.ads.meta.lang.DomainObjectType
import com.alibaba.bizworks.ads.meta.lang.MdReference
import org.javers.core.metamodel.annotation.DiffIgnoreProperties

/**
 * 领域对象
 *
 */
@DiffIgnoreProperties("getPkg","getSimpleName","getCodeInformation")
class MdDomainObject : MdAbsObject() {
    /**
     * is aggregate root
     */
    var root: Boolean? = null

    var extends: MdReference? = null

    var objectType: DomainObjectType ? = null

    /**
     * Set to "1.1" unless assigned otherwise.
     */
    var versionNumber:String? = "1.1"


}
