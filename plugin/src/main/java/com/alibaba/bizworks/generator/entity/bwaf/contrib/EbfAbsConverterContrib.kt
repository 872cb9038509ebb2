/*
 * Provides helpers that subclasses use to generate a MapStruct converter. genTarget turns the
 * generated main type into an interface. The builder extensions then add the converter's javadoc
 * and @Mapper annotation, an INSTANCE field obtained from Mappers.getMapper, and mapping methods
 * without bodies.
 */
package com.alibaba.bizworks.generator.entity.bwaf.contrib

import com.alibaba.bizworks.ads.code.java.consts.ElementKind
import com.alibaba.bizworks.ads.code.java.dsl.DslJavaMethodBuilder
import com.alibaba.bizworks.ads.code.java.dsl.DslJavaTypeDeclarationBuilder
import com.alibaba.bizworks.ads.code.java.spec.JavaFile
import com.alibaba.bizworks.ads.code.java.spec.JavaTypeDeclaration
import com.alibaba.bizworks.ide.common.utils.firstCharLower
import com.alibaba.bizworks.ide.common.utils.guessFqnLastName

/**
 * EBF的转换属性类型生成的抽象实现
 */
abstract class EbfAbsConverterContrib(name: String) : BwafEntityRelatedContrib(name) {

    override fun genTarget(
        sourceFile: JavaFile,
        sourceFqn: String,
    ): JavaFile {
        val rs = super.genTarget(sourceFile, sourceFqn)
        // Making the main type an interface lets the mapping methods stay without bodies for
        // MapStruct to implement, and in Java an interface field such as INSTANCE is implicitly a
        // static constant.
        rs.needMainClass().elementKind = ElementKind.INTERFACE_DECL
        return rs
    }


    protected fun DslJavaTypeDeclarationBuilder.buildConverterDocAndAnno(targetClass: JavaTypeDeclaration) {
        this.javaDoc(
            """
            /**
             * ${targetClass.simpleName}
             *
             * @author $authorVar
             */
        """.trimIndent()
        )
        this.annotation("org.mapstruct.Mapper")
    }

    protected fun DslJavaTypeDeclarationBuilder.buildConverterInstanceField(targetClass: JavaTypeDeclaration) {
        this.field("INSTANCE") {
            this.type(targetClass.qualifiedName)
            // The class literal uses only the simple name, so the generated type must be reachable
            // under that name in its own file.
            this.initializer("org.mapstruct.factory.Mappers.getMapper(${targetClass.simpleName}.class)")
        }
    }

    fun DslJavaMethodBuilder.buildConverterMethod(fromFqn: String, toFqn: String) {
        val fromName = fromFqn.guessFqnLastName()
        val toName = toFqn.guessFqnLastName()
        // The parameter and its @param tag both use this value, so they always match.
        val fromVar = fromName.firstCharLower()
        this.javaDoc(
            """
            /**
             * 从${fromName}转换到${toName}
             *
             * @param $fromVar
             * @return $toName
             */
        """.trimIndent()
        )
        // An empty @Mappings adds no explicit field rules, leaving MapStruct's default matching by
        // property name.
        this.annotationRawValue("org.mapstruct.Mappings", "{}")
        this.returnType(toFqn)
        this.parameter(fromVar, fromFqn)
    }


}
