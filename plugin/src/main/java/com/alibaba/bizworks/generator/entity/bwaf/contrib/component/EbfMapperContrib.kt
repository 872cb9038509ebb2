/*
 * Generates a MyBatis mapper interface for one entity. genTarget makes the inherited target's main
 * type an interface. contributeOne gives it a javadoc naming the entity, the MyBatis Mapper
 * annotation, and a MyBatis-Plus BaseMapper supertype parameterised with the related data-object
 * class.
 */
package com.alibaba.bizworks.generator.entity.bwaf.contrib.component

import com.alibaba.bizworks.ads.code.java.consts.ElementKind
import com.alibaba.bizworks.ads.code.java.dsl.DslJavaTypeDeclarationBuilder.Companion.modify
import com.alibaba.bizworks.ads.code.java.spec.JavaFile
import com.alibaba.bizworks.generator.entity.bwaf.contrib.BwafEntityRelatedContrib

class EbfMapperContrib : BwafEntityRelatedContrib(NAME) {

    override val componentConfigKey: String get() = "dao"

    override fun genTarget(sourceFile: JavaFile, sourceFqn: String): JavaFile =
        super.genTarget(sourceFile, sourceFqn).also {
            it.needMainClass().elementKind = ElementKind.INTERFACE_DECL
        }

    override fun contributeOne(sourceFile: JavaFile, target: JavaFile) {
        val targetClass = target.needMainClass()
        // Unlike the converters, this reads the related component's file and then its main class.
        // Each !! throws if the file or the qualified name is missing.
        val dataObjFqn = currentComponentFile("entity-bwaf-dataObject")!!.needMainClass().qualifiedName!!
        val entityDisplayName = getEntityInfoFromCtx()!!.displayName

        targetClass.modify {
            // trimIndent removes the source indentation, and authorVar is inserted as the author
            // tag's value.
            javaDoc("""
                /**
                 * ${entityDisplayName}Mapper
                 *
                 * @author $authorVar
                 */
            """.trimIndent())
            annotation("org.apache.ibatis.annotations.Mapper")
            // BaseMapper supplies the generic data-access methods for the data-object type, so the
            // interface gets no methods of its own here.
            extend(paramType("com.baomidou.mybatisplus.core.mapper.BaseMapper", dataObjFqn))
        }
    }

    companion object {
        const val NAME = "entity-bwaf-mybatis-plus-mapper"
    }

}
