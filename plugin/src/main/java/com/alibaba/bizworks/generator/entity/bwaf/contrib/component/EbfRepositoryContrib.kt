/*
 * Generates a repository interface for the entity found in the context. genTarget has the parent
 * build the target file and then marks its main class as an interface declaration. contributeOne
 * fills that class with a Javadoc and three method signatures, remove, save and find, each with a
 * Javadoc, a return type and a single parameter. The entity info read from the context supplies
 * every type and name used in those signatures.
 */
package com.alibaba.bizworks.generator.entity.bwaf.contrib.component

import com.alibaba.bizworks.ads.code.java.consts.ElementKind
import com.alibaba.bizworks.ads.code.java.dsl.DslJavaTypeDeclarationBuilder.Companion.modify
import com.alibaba.bizworks.ads.code.java.spec.JavaFile
import com.alibaba.bizworks.ads.code.java.type.JavaType
import com.alibaba.bizworks.generator.entity.bwaf.contrib.BwafEntityRelatedContrib
import com.alibaba.bizworks.ide.common.utils.firstCharLower

class EbfRepositoryContrib : BwafEntityRelatedContrib(NAME) {

    companion object {
        const val NAME = "entity-bwaf-repository"
    }


    override val componentConfigKey: String get() {
        return "repository"
    }

    /**
     * Setting INTERFACE_DECL after the parent has built the file is what makes the output an
     * interface rather than a class.
     */
    override fun genTarget(sourceFile: JavaFile, sourceFqn: String): JavaFile {
        return super.genTarget(sourceFile, sourceFqn)
            .also { it.needMainClass().elementKind = ElementKind.INTERFACE_DECL }
    }

    override fun contributeOne(sourceFile: JavaFile, target: JavaFile) {
        val targetClass = target.needMainClass()
        // Throws a NullPointerException when the context holds no entity info, since every
        // signature below depends on it.
        val entityInfo = this.getEntityInfoFromCtx()!!
        val entityFqn = entityInfo.fqn
        val entityName = entityInfo.simpleName
        val entityDisplayName = entityInfo.displayName
        // The entity's simple name with its first letter lowered, for example "Order" to "order".
        // It is used both as the parameter name and in the @param tags.
        val entityNameVar = entityName.firstCharLower()
        // For example, display name "Order" gives "OrderRepository"; this value is used only in
        // the class Javadoc.
        val repositoryDisplayName = "${entityDisplayName}Repository"

        targetClass.modify {
            classJavaDoc(repositoryDisplayName, null)
            // Remove returns void and takes the whole entity, not its id, as its only parameter.
            method("remove") {
                javaDoc(
                    """
                    /**
                     * 删除
                     *
                     * @param $entityNameVar
                     */
                """.trimIndent()
                )
                returnType(JavaType.VOID)
                parameter(entityNameVar, entityFqn)
            }
            method("save") {
                javaDoc(
                    """
                    /**
                     * 保存 新增或修改
                     *
                     * @param $entityNameVar
                     * @return $entityName
                     */
                """.trimIndent()
                )
                // Save returns the entity type, so callers receive the stored instance.
                returnType(entityFqn)
                parameter(entityNameVar, entityFqn)
            }
            // Find returns the entity type, like save, but is looked up by id.
            method("find") {
                val paramName = "id"
                javaDoc(
                    """
                    /**
                     * 保存 新增或修改
                     *
                     * @param $paramName
                     * @return $entityName
                     */
                """.trimIndent()
                )
                returnType(entityFqn)
                // Find's parameter is always named "id" and takes its type from idTypeWithDefault
                // rather than the entity type.
                parameter(paramName, entityInfo.idTypeWithDefault)
            }
        }
    }
}
