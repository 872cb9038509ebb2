/*
 * Generates a converter interface that links an entity, its data object and its struct component.
 * genTarget turns the inherited target's main type into an interface. contributeOne looks up the
 * three qualified names and adds documentation, annotations, an instance field and four methods.
 * Each method is built by passing two of those names to buildConverterMethod.
 */
package com.alibaba.bizworks.generator.entity.bwaf.contrib.component

import com.alibaba.bizworks.ads.code.java.consts.ElementKind
import com.alibaba.bizworks.ads.code.java.dsl.DslJavaTypeDeclarationBuilder.Companion.modify
import com.alibaba.bizworks.ads.code.java.spec.JavaFile
import com.alibaba.bizworks.generator.entity.bwaf.contrib.EbfAbsConverterContrib

class EbfDtoConverterContrib : EbfAbsConverterContrib(NAME) {

    override val componentConfigKey: String get() = "structuralObjectConverter"

    override fun genTarget(sourceFile: JavaFile, sourceFqn: String): JavaFile =
        super.genTarget(sourceFile, sourceFqn).also {
            it.needMainClass().elementKind = ElementKind.INTERFACE_DECL
        }

    /**
     * Every lookup below uses !!, so a missing entity context or a related class without a
     * qualified name throws before anything is added.
     */
    override fun contributeOne(sourceFile: JavaFile, target: JavaFile) {
        val targetClass = target.needMainClass()
        val entityFqn = getEntityInfoFromCtx()!!.fqn
        val doFqn = currentRelateComponentClass("entity-bwaf-dataObject").qualifiedName!!
        val dtoFqn = currentRelateComponentClass("entity-bwaf-struct").qualifiedName!!

        targetClass.modify {
            buildConverterDocAndAnno(targetClass)
            buildConverterInstanceField(targetClass)
            method("toDO") {
                buildConverterMethod(dtoFqn, doFqn)
            }
            method("toDTO") {
                buildConverterMethod(doFqn, dtoFqn)
            }
            method("toEntity") {
                buildConverterMethod(dtoFqn, entityFqn)
            }
            // This is the second method named toDTO. Its call passes the entity's name first,
            // where the earlier toDTO passed the data object's name.
            method("toDTO") {
                buildConverterMethod(entityFqn, dtoFqn)
            }
        }
    }

    companion object {
        const val NAME = "entity-bwaf-dtoConverter"
    }

}
