/*
 * Builds a Java interface that describes the application service for one entity taken from the
 * generation context. genTarget takes the superclass's target file and turns its main class into
 * an interface. contributeOne then adds a class Javadoc and an ApplicationService annotation, and
 * assigns the five methods built here. Every builder reads the entity info from the context with
 * !!, so that info must be present before contributeOne runs or a NullPointerException is thrown.
 * create, update and findById use the current DTO class type, and findByCondition returns the
 * class of the related "entity-bwaf-pageInfo" component.
 */
package com.alibaba.bizworks.generator.entity.bwaf.contrib.component

import com.alibaba.bizworks.ads.code.java.consts.ElementKind
import com.alibaba.bizworks.ads.code.java.dsl.DslJavaTypeDeclarationBuilder.Companion.modify
import com.alibaba.bizworks.ads.code.java.spec.JavaAnnotation
import com.alibaba.bizworks.ads.code.java.spec.JavaDoc
import com.alibaba.bizworks.ads.code.java.spec.JavaFile
import com.alibaba.bizworks.ads.code.java.spec.JavaMethod
import com.alibaba.bizworks.ads.code.java.spec.JavaParameter
import com.alibaba.bizworks.ads.code.java.type.JavaClassType
import com.alibaba.bizworks.ads.code.java.type.JavaType
import com.alibaba.bizworks.generator.entity.bwaf.contrib.BwafEntityRelatedContrib
import com.alibaba.bizworks.ide.common.utils.firstCharLower
import com.alibaba.bizworks.ide.common.utils.guessFqnLastName

/**
 * 构建应用服务类
 */
class EbfAppServiceContrib : BwafEntityRelatedContrib(NAME) {

    companion object {
        /**
         * Passed to the BwafEntityRelatedContrib constructor as this contributor's name.
         */
        const val NAME = "entity-bwaf-applicationService"
    }

    /**
     * A getter with no backing field, so every read yields the same literal.
     */
    override val componentConfigKey: String get() = "applicationService"

    /**
     * Keeps everything the superclass sets up for the target and changes only the main class's
     * element kind, so the output is declared as an interface rather than a class.
     */
    override fun genTarget(sourceFile: JavaFile, sourceFqn: String): JavaFile {
        val target = super.genTarget(sourceFile, sourceFqn)
        target.needMainClass().elementKind = ElementKind.INTERFACE_DECL
        return target
    }

    override fun contributeOne(sourceFile: JavaFile, target: JavaFile) {
        val targetClass = target.needMainClass()
        // The !! turns a missing entity in the context into an immediate NullPointerException
        // before any annotation is written.
        val entityInfo = getEntityInfoFromCtx()!!

        val entityFqn = entityInfo.fqn
        val entityDisplayName = entityInfo.displayName
        val code = entityInfo.code

        // Stays null when the entity has no code, and then the "code" attribute below is left off.
        // For example, code "Order" gives "OrderService".
        val targetCode = code?.let { "${it}Service" }
        // With a display name of Order, the name becomes "Order服务" and the description becomes
        // "Order的应用服务".
        val targetDisplayName = "${entityDisplayName}服务"
        val targetDesc = "${entityDisplayName}的应用服务"

        // The DSL block works on the main class that genTarget has already made an interface.
        targetClass.modify {
            classJavaDoc(targetDisplayName, targetDesc)

            // annotation
            val annotation = annotation("com.alibaba.bizworks.core.specification.ddd.ApplicationService")
            // The name and desc attributes are always written, and code is written only when
            // targetCode is not null.
            annotation.addStringValueAttr("name", targetDisplayName)
            annotation.addStringValueAttr("desc", targetDesc)
            if (targetCode != null) {
                annotation.addStringValueAttr("code", targetCode)
            }
            // Sets the method list in a fixed order: create, update, findByCondition, findById,
            // deleteById.
            methods = buildMethods()
        }
    }

    /**
     * Each builder reads the context again on its own, so this order only sets the list order and
     * carries no data from one builder to the next.
     */
    private fun buildMethods(): List<JavaMethod> {
        val theCreateMethod = buildCreateMethod()
        val theUpdateMethod = buildUpdateMethod()
        val theFindByConditionMethod = buildFindByConditionMethod()
        val theFindByIdMethod = buildFindByIdMethod()
        val theDeleteByIdMethod = buildDeleteByIdMethod()
        return listOf(
            theCreateMethod, theUpdateMethod, theFindByConditionMethod,
            theFindByIdMethod, theDeleteByIdMethod
        )
    }

    /**
     * The parameter name comes from the entity's simple name with its first letter lowered. For a
     * simple name of OrderEntity, the parameter is orderEntity, and its type is the entity's DTO.
     */
    private fun buildCreateMethod(): JavaMethod {
        val entityFqn = this.getEntityFqnFromCtx()!!
        val entitySimpleName = entityFqn.guessFqnLastName()
        val entityInfo = this.getEntityInfoFromCtx()!!
        val displayName = entityInfo.displayName

        val method = JavaMethod()
        // 方法注解
        method.annotations = (
            listOf<JavaAnnotation>(
                JavaAnnotation("com.alibaba.bizworks.core.specification.ReturnValue")
                    .apply { addStringValueAttr("desc", "是否创建成功") },
                JavaAnnotation("com.alibaba.bizworks.core.specification.Method")
                    .apply {
                        // The Method annotation uses the same text for name and desc, made by
                        // prefixing the display name with "创建".
                        addStringValueAttr("name", "创建${displayName}")
                        addStringValueAttr("desc", "创建${displayName}")
                    }
            )
        )
        // 方法名称
        method.name = "create"
        // 方法参数
        val dtoClassType = currentDtoClassType()
        // The same name is interpolated into the @param line of the Javadoc, so the declaration
        // and the doc stay in step.
        val paramName = entitySimpleName.firstCharLower()
        val parameter = JavaParameter()
        parameter.annotations = (
            listOf<JavaAnnotation>(
                JavaAnnotation("com.alibaba.bizworks.core.specification.Parameter")
                    .apply {
                        // Marks the DTO argument as required, and describes it with the entity's
                        // display name.
                        addStringValueAttr("name", displayName.toString())
                        addStringValueAttr("desc", "需要创建的${displayName}")
                        addBooleanValueAttr("required", true)
                    }
            )
        )
        // The parameter is the DTO class type, not the entity type whose fqn gave the parameter
        // name.
        parameter.type = dtoClassType
        parameter.name = paramName
        method.parameters = (
            listOf<JavaParameter>(parameter)
        )
        // 方法返回值
        val theRsType = JavaType.BOXED_BOOLEAN
        method.returnType = theRsType
        // 方法注释
        method.javaDoc = (
            JavaDoc(
                """
                    /**
                     * 创建${displayName}
                     *
                     * @param ${paramName} 需要创建的${displayName}
                     * @return ${theRsType.simpleName} 是否创建成功
                     */
        """.trimIndent()
            )
        )
        return method
    }

    /**
     * Mirrors buildCreateMethod with the same DTO parameter type, parameter name and Boolean
     * return. Only the method name "update" and the "更新" texts differ.
     */
    private fun buildUpdateMethod(): JavaMethod {
        val entityFqn = this.getEntityFqnFromCtx()!!
        val entitySimpleName = entityFqn.guessFqnLastName()
        val entityInfo = this.getEntityInfoFromCtx()!!
        val displayName = entityInfo.displayName

        val method = JavaMethod()
        // 方法注解
        method.annotations = (
            listOf<JavaAnnotation>(
                JavaAnnotation("com.alibaba.bizworks.core.specification.ReturnValue")
                    .apply { addStringValueAttr("desc", "是否更新成功") },
                JavaAnnotation("com.alibaba.bizworks.core.specification.Method")
                    .apply {
                        addStringValueAttr("name", "更新${displayName}")
                        addStringValueAttr("desc", "更新${displayName}")
                    }
            )
        )
        // 方法名称
        method.name = "update"

        // 方法参数
        val dtoClassType = currentDtoClassType()
        val paramName = entitySimpleName.firstCharLower()
        val parameter = JavaParameter()
        parameter.annotations = (
            listOf<JavaAnnotation>(
                JavaAnnotation("com.alibaba.bizworks.core.specification.Parameter")
                    .apply {
                        addStringValueAttr("name", displayName.toString())
                        addStringValueAttr("desc", "需要更新的${displayName}")
                        addBooleanValueAttr("required", true)
                    }
            )
        )
        parameter.type = dtoClassType
        parameter.name = paramName
        method.parameters = (
            listOf<JavaParameter>(parameter)
        )

        // 方法返回值
        val theRsType = JavaType.BOXED_BOOLEAN
        method.returnType = theRsType
        // 方法注释
        method.javaDoc = (
            JavaDoc(
                """
                    /**
                     * 更新${displayName}
                     *
                     * @param ${paramName} 需要更新的${displayName}
                     * @return ${theRsType.simpleName} 是否更新成功
                     */
                """.trimIndent()
            )
        )
        return method
    }

    /**
     * Unlike the other builders, this one needs only the display name. Its parameter type is fixed
     * and does not depend on the entity.
     */
    private fun buildFindByConditionMethod(): JavaMethod {
        val entityInfo = this.getEntityInfoFromCtx()!!
        val displayName = entityInfo.displayName

        val method = JavaMethod()
        // 方法注解
        method.annotations = (
            listOf<JavaAnnotation>(
                JavaAnnotation("com.alibaba.bizworks.core.specification.ReturnValue")
                    .apply { addStringValueAttr("desc", "符合条件的${displayName}分页列表") },
                JavaAnnotation("com.alibaba.bizworks.core.specification.Method")
                    .apply {
                        addStringValueAttr("name", "根据条件查询${displayName}")
                        addStringValueAttr("desc", "根据条件查询${displayName}")
                    }
            )
        )
        // 方法名称
        method.name = "findByCondition"

        // 方法参数
        val pageInfoClass = currentRelateComponentClass("entity-bwaf-pageInfo")
        // A fixed name, used both for the parameter and for the @param line of the Javadoc.
        val paramName = "condition"
        val parameter = JavaParameter()
        parameter.annotations = (
            listOf<JavaAnnotation>(
                JavaAnnotation("com.alibaba.bizworks.core.specification.Parameter")
                    .apply {
                        addStringValueAttr("name", "查询条件")
                        // This Parameter annotation sets only name and required and has no desc
                        // attribute, unlike the other parameters.
                        addBooleanValueAttr("required", true)
                    }
            )
        )
        // QueryCondition is referenced by its fully qualified name, and the parameter type is
        // built from that name.
        parameter.type = JavaClassType.fromFqn("com.alibaba.bizworks.core.runtime.common.QueryCondition")
        parameter.name = paramName
        method.parameters = (
            listOf<JavaParameter>(parameter)
        )

        // 方法返回值
        val tsType = JavaClassType.fromFqn(pageInfoClass.qualifiedName!!)
        method.returnType = tsType
        // 方法注释
        method.javaDoc = (
            JavaDoc(
                """
                    /**
                     * 根据条件查询${displayName}
                     *
                     * @param ${paramName} 查询条件
                     * @return ${tsType.simpleName} 符合条件的${displayName}分页列表
                     */
                """.trimIndent()
            )
        )
        return method
    }

    /**
     * Sets the Javadoc before the annotations and the name. These are separate properties, so the
     * order of the assignments does not change the result.
     */
    private fun buildFindByIdMethod(): JavaMethod {
        val entityInfo = this.getEntityInfoFromCtx()!!
        val displayName = entityInfo.displayName

        val method = JavaMethod()

        val idParamName = "id"
        // Read with a safe call in the Javadoc, so a null DTO type is rendered as the text "null"
        // in the @return line.
        val theReturnType = currentDtoClassType()
        method.javaDoc = (
            JavaDoc(
                """
                /**
                 * 根据id查询${displayName}
                 *
                 * @param ${idParamName} 查询的${displayName}Id
                 * @return ${theReturnType?.simpleName} ${displayName}详情
                 */
            """.trimIndent()
            )
        )

        // 方法注解
        method.annotations = (
            listOf<JavaAnnotation>(
                JavaAnnotation("com.alibaba.bizworks.core.specification.ReturnValue")
                    .apply { addStringValueAttr("desc", "${displayName}详情") },
                JavaAnnotation("com.alibaba.bizworks.core.specification.Method")
                    .apply {
                        // With a display name of Order, both name and desc become "根据id查询Order".
                        addStringValueAttr("name", "根据id查询${displayName}")
                        addStringValueAttr("desc", "根据id查询${displayName}")
                    }
            )
        )
        // 方法名称
        method.name = "findById"

        // 方法参数
        val parameter = JavaParameter()
        parameter.annotations = (
            listOf<JavaAnnotation>(
                JavaAnnotation("com.alibaba.bizworks.core.specification.Parameter")
                    .apply {
                        // The parameter is labeled with the display name followed by "Id", for
                        // example "OrderId", while its code name stays "id".
                        addStringValueAttr("name", "${displayName}Id")
                        addStringValueAttr("desc", "查询的${displayName}Id")
                        addBooleanValueAttr("required", true)
                    }
            )
        )
        // The id type comes from the entity info's idTypeWithDefault property rather than from the
        // DTO.
        parameter.type = entityInfo.idTypeWithDefault
        parameter.name = idParamName
        method.parameters = (
            listOf<JavaParameter>(parameter)
        )

        // 方法返回值
        method.returnType = theReturnType

        return method
    }

    /**
     * Pairs with buildFindByIdMethod. It takes the same "id" parameter and type and returns a
     * boxed Boolean that tells whether the delete succeeded.
     */
    private fun buildDeleteByIdMethod(): JavaMethod {
        val entityInfo = this.getEntityInfoFromCtx()!!
        val displayName = entityInfo.displayName

        val method = JavaMethod()

        val idParamName = "id"
        val theReturnType = JavaType.BOXED_BOOLEAN
        // 方法返回值
        method.returnType = theReturnType
        // 方法注释
        method.javaDoc = (
            JavaDoc(
                """
                /**
                 * 根据id删除${displayName}
                 *
                 * @param ${idParamName} 需要删除的${displayName}Id
                 * @return ${theReturnType.simpleName} 是否删除成功
                 */
            """.trimIndent()
            )
        )

        // 方法注解
        method.annotations = (
            listOf<JavaAnnotation>(
                JavaAnnotation("com.alibaba.bizworks.core.specification.ReturnValue")
                    .apply { addStringValueAttr("desc", "是否删除成功") },
                JavaAnnotation("com.alibaba.bizworks.core.specification.Method")
                    .apply {
                        addStringValueAttr("name", "根据id删除${displayName}")
                        addStringValueAttr("desc", "根据id删除${displayName}")
                    }
            )
        )
        // 方法名称
        method.name = "deleteById"

        // 方法参数
        val parameter = JavaParameter()
        parameter.annotations = (
            listOf<JavaAnnotation>(
                JavaAnnotation("com.alibaba.bizworks.core.specification.Parameter")
                    .apply {
                        // The same "display name + Id" label as in findById, with a desc that says
                        // the value is the id to delete.
                        addStringValueAttr("name", "${displayName}Id")
                        addStringValueAttr("desc", "需要删除的${displayName}Id")
                        addBooleanValueAttr("required", true)
                    }
            )
        )
        // Uses the same id type source as findById, so the two methods always take the same key
        // type.
        parameter.type = entityInfo.idTypeWithDefault
        parameter.name = idParamName
        method.parameters = (
            listOf<JavaParameter>(parameter)
        )

        return method
    }
}
