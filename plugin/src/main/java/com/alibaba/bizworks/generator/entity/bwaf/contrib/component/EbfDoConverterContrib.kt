package com.alibaba.bizworks.generator.entity.bwaf.contrib.component

import com.alibaba.bizworks.ads.code.java.consts.ElementKind
import com.alibaba.bizworks.ads.code.java.dsl.DslJavaTypeDeclarationBuilder.Companion.modify
import com.alibaba.bizworks.ads.code.java.spec.JavaFile
import com.alibaba.bizworks.generator.entity.bwaf.contrib.EbfAbsConverterContrib

class EbfDoConverterContrib : EbfAbsConverterContrib(NAME) {

    override val componentConfigKey: String get() = "dataObjectConverter"

    /**
     * Keeps the superclass's target file and changes only its main type's kind, to an interface
     * declaration.
     */
    override fun genTarget(sourceFile: JavaFile, sourceFqn: String): JavaFile =
        super.genTarget(sourceFile, sourceFqn).also {
            it.needMainClass().elementKind = ElementKind.INTERFACE_DECL
        }

    override fun contributeOne(sourceFile: JavaFile, target: JavaFile) {
        val targetClass = target.needMainClass()
        // Each !! throws a NullPointerException before the class is modified if the entity context
        // is absent or the related class has no qualified name.
        val entityFqn = getEntityInfoFromCtx()!!.fqn
        val doFqn = currentRelateComponentClass("entity-bwaf-dataObject").qualifiedName!!

        targetClass.modify {
            buildConverterDocAndAnno(targetClass)
            buildConverterInstanceField(targetClass)
            method("toDO") {
                buildConverterMethod(entityFqn, doFqn)
            }
            method("toEntity") {
                buildConverterMethod(doFqn, entityFqn)
            }
        }
    }

    companion object {
        const val NAME = "entity-bwaf-dataObjectConverter"
    }

}
