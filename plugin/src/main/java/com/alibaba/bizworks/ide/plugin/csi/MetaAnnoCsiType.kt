/*
 * Builds JavaPoet class names for the BizWorks specification annotations once, when the object
 * initializes, so they can be used when emitting Java source.
 */
package com.alibaba.bizworks.ide.plugin.csi

import com.squareup.javapoet.ClassName

object MetaAnnoCsiType {

    @JvmField
    val FIELD: ClassName = ClassName.bestGuess("com.alibaba.bizworks.core.specification.Field")

    @JvmField
    val METHOD: ClassName = ClassName.bestGuess("com.alibaba.bizworks.core.specification.Method")

    @JvmField
    val PARAMETER: ClassName = ClassName.bestGuess("com.alibaba.bizworks.core.specification.Parameter")

    @JvmField
    val RETURN_VALUE: ClassName = ClassName.bestGuess("com.alibaba.bizworks.core.specification.ReturnValue")

    val APPLICATION_SERVICE: ClassName = ClassName.bestGuess("com.alibaba.bizworks.core.specification.ddd.ApplicationService")

    val DATA_OBJECT: ClassName = ClassName.bestGuess("com.alibaba.bizworks.core.specification.ddd.DataObject")

    val DOMAIN_OBJECT: ClassName = ClassName.bestGuess("com.alibaba.bizworks.core.specification.ddd.DomainObject")

    val DOMAIN_SERVICE: ClassName = ClassName.bestGuess("com.alibaba.bizworks.core.specification.ddd.DomainService")

    val VALUE_OBJECT: ClassName = ClassName.bestGuess("com.alibaba.bizworks.core.specification.ddd.ValueObject")

    val BUSINESS_CAPABILITY_SERVICE: ClassName = ClassName.bestGuess("com.alibaba.bizworks.core.specification.pbc.BusinessCapabilityService")

    /**
     * Plural form, a separate annotation from BUSINESS_CAPABILITY_SERVICE above.
     */
    val BUSINESS_CAPABILITY_SERVICES: ClassName = ClassName.bestGuess("com.alibaba.bizworks.core.specification.pbc.BusinessCapabilityServices")

    @JvmField
    val EXTENSION_POINT: ClassName = ClassName.bestGuess("com.alibaba.bizworks.core.specification.pbc.ExtensionPoint")

    /**
     * Kept apart from EXTENSION_POINT; Java code reads it only through a getter.
     */
    val EXTENSION_POINT_IMPL: ClassName = ClassName.bestGuess("com.alibaba.bizworks.core.specification.pbc.ExtensionPointImpl")

    val BIZ_WORKS_MANAGED_APPLICATION: ClassName = ClassName.bestGuess("com.alibaba.bizworks.core.specification.BizWorksManagedApplication")

    @JvmField
    val RELATED: ClassName = ClassName.bestGuess("com.alibaba.bizworks.core.specification.Related")

    val STRUCTURE_OBJECT: ClassName = ClassName.bestGuess("com.alibaba.bizworks.core.specification.StructureObject")

}
