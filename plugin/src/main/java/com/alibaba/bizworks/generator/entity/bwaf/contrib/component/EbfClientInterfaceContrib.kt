/*
 * Builds a Java interface for the entity in the generation context, marked as a Spring Cloud
 * OpenFeign client with five POST operations: create, update, findByCondition, findById and
 * deleteById. genTarget turns the main class of the base target into an interface declaration, and
 * contributeOne then adds the Javadoc, the FeignClient annotation and the methods to that class.
 * The Feign value and contextId both come from the app code in the runtime context's generation
 * description, and the client path comes from the current module name. Each method path is
 * prefixed with a segment derived from the entity FQN. Entity, DTO type and page-info class are
 * read with !!, so a missing one throws.
 */
package com.alibaba.bizworks.generator.entity.bwaf.contrib.component

import com.alibaba.bizworks.ads.code.java.consts.ElementKind
import com.alibaba.bizworks.ads.code.java.dsl.DslJavaTypeDeclarationBuilder
import com.alibaba.bizworks.ads.code.java.dsl.DslJavaTypeDeclarationBuilder.Companion.modify
import com.alibaba.bizworks.ads.code.java.spec.JavaFile
import com.alibaba.bizworks.ads.code.java.spec.JavaTypeDeclaration
import com.alibaba.bizworks.ads.code.java.type.JavaType
import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.generator.core.context.getGenDescription
import com.alibaba.bizworks.generator.entity.bwaf.contrib.BwafEntityRelatedContrib
import com.alibaba.bizworks.ide.common.utils.firstCharLower
import com.alibaba.bizworks.ide.common.utils.guessFqnLastName

/**
 * Entity gen extension contributor: BWAF client interface
 */
class EbfClientInterfaceContrib : BwafEntityRelatedContrib(NAME) {

    override val componentConfigKey get() = "clientInterface"

    override fun genTarget(sourceFile: JavaFile, sourceFqn: String): JavaFile {
        val target = super.genTarget(sourceFile, sourceFqn)
        // The class from the base target is switched to an interface declaration, so the methods
        // added later in buildMethods are signatures with annotations and no bodies.
        target.needMainClass().elementKind = ElementKind.INTERFACE_DECL
        return target
    }

    override fun contributeOne(sourceFile: JavaFile, target: JavaFile) {
        val targetClass = target.needMainClass()
        // Throws NullPointerException when the context holds no entity info.
        val entity = getEntityInfoFromCtx()!!
        val entityFqn = entity.fqn
        val entityDisplayName = entity.displayName
        // For a display name of 订单 this gives 订单服务Api, which becomes the interface Javadoc.
        val targetDisplayName = "${entityDisplayName}服务Api"
        targetClass.modify {
            classJavaDoc(targetDisplayName, null)
            annotation("org.springframework.cloud.openfeign.FeignClient") {
                strAttribute("value", buildFeignValue())
                strAttribute("path", buildControllerPathPrefix())
                // The contextId is built from the class's simple name as it is before the modify
                // block changes anything.
                strAttribute("contextId", buildFeignContextId(targetClass))
            }
            // Methods are added inside the same modify block, so they go onto the same builder
            // that received the Javadoc and annotation.
            buildMethods(this)
        }
    }

    /**
     * component3 is the third destructuring component of the generation description. A nullable
     * Kotlin toString yields the literal "null" when bizworks info, app info or code is absent.
     */
    internal fun buildFeignValue(): String {
        val ctx = RuntimeContext.needInContext()
        val genDescription = ctx.getGenDescription()
        val bizworksInfo = genDescription.component3()
        return bizworksInfo?.appInfo?.code.toString()
    }

    /**
     * A module named order gives /order. With no current module, the string template produces
     * /null.
     */
    fun buildControllerPathPrefix(): String {
        val currentModule = currentModule()
        val prefix = currentModule?.name
        return "/${prefix}"
    }

    /**
     * A simple name of OrderApi with app code shop gives OrderApi-shop. A missing code gives
     * OrderApi-null.
     */
    internal fun buildFeignContextId(targetClass: JavaTypeDeclaration): String {
        val ctx = RuntimeContext.needInContext()
        val genDescription = ctx.getGenDescription()
        val bizworksInfo = genDescription.component3()
        val simpleName = targetClass.simpleName
        return "$simpleName-${bizworksInfo?.appInfo?.code}"
    }

    /**
     * Every method is a POST with a RequestBody parameter, at the path
     * methodPathPrefix()/<operation>/v1. create, update and deleteById return Response<Boolean>,
     * findById returns Response of the DTO, and findByCondition returns Response of the page-info
     * class.
     */
    private fun buildMethods(typeBuilder: DslJavaTypeDeclarationBuilder) {
        val entity = getEntityInfoFromCtx()!!
        val entityName = entity.simpleName
        val entityDisplayName = entity.displayName
        // Entity Order gives the parameter name order, which create and update use.
        val entityNameVar = entityName.firstCharLower()
        // Throws if the context holds no DTO type for the entity.
        val dtoClassType = currentDtoClassType()!!
        typeBuilder.method("create") {
            javaDoc(
                """
                /**
                 * 创建${entityDisplayName}
                 * 
                 * @param ${entityNameVar} 需要创建的${entityDisplayName}
                 * @return Response 是否创建成功
                 */
            """.trimIndent()
            )
            annotation("org.springframework.web.bind.annotation.PostMapping") {
                strAttribute("path", "${methodPathPrefix()}/create/v1")
            }
            returnType(paramType("com.alibaba.bizworks.core.runtime.common.Response", JavaType.BOXED_BOOLEAN))
            parameter(entityNameVar, dtoClassType) {
                annotation("org.springframework.web.bind.annotation.RequestBody")
            }
        }
        typeBuilder.method("update") {
            javaDoc(
                """
                /**
                 * 更新${entityDisplayName}
                 * 
                 * @param ${entityNameVar} 需要更新的${entityDisplayName}
                 * @return Response 是否更新成功
                 */
            """.trimIndent()
            )
            annotation("org.springframework.web.bind.annotation.PostMapping") {
                strAttribute("path", "${methodPathPrefix()}/update/v1")
            }
            returnType(paramType("com.alibaba.bizworks.core.runtime.common.Response", JavaType.BOXED_BOOLEAN))
            parameter(entityNameVar, dtoClassType) {
                annotation("org.springframework.web.bind.annotation.RequestBody")
            }
        }
        typeBuilder.method("findByCondition") {
            javaDoc(
                """
                /**
                 * 根据条件查询${entityDisplayName}
                 * 
                 * @param condition
                 * @return Response 符合条件的${entityDisplayName}分页列表
                 */
            """.trimIndent()
            )
            annotation("org.springframework.web.bind.annotation.PostMapping") {
                strAttribute("path", "${methodPathPrefix()}/findByCondition/v1")
            }
            // Resolves the class generated by the entity-bwaf-pageInfo component. Its
            // qualifiedName must be non-null, or the !! below throws.
            val pageInfoClass = currentRelateComponentClass("entity-bwaf-pageInfo")
            returnType(
                paramType(
                    "com.alibaba.bizworks.core.runtime.common.Response",
                    classType(pageInfoClass.qualifiedName!!)
                )
            )
            parameter("condition", classType("com.alibaba.bizworks.core.runtime.common.QueryCondition")) {
                annotation("org.springframework.web.bind.annotation.RequestBody")
            }
        }
        // findById and deleteById share this value, so both take the same id parameter type.
        val idType = entity.idTypeWithDefault
        typeBuilder.method("findById") {
            javaDoc(
                """
                /**
                 * 根据id查询${entityDisplayName}
                 * 
                 * @param id 查询的${entityDisplayName}Id
                 * @return Response ${entityDisplayName}详情
                 */
            """.trimIndent()
            )
            annotation("org.springframework.web.bind.annotation.PostMapping") {
                strAttribute("path", "${methodPathPrefix()}/findById/v1")
            }
            returnType(paramType("com.alibaba.bizworks.core.runtime.common.Response", dtoClassType))
            // The id is sent as the request body, not as a path variable or query parameter.
            parameter("id", idType) {
                annotation("org.springframework.web.bind.annotation.RequestBody")
            }
        }
        typeBuilder.method("deleteById") {
            javaDoc(
                """
                /**
                 * 根据id删除${entityDisplayName}
                 * 
                 * @param id 需要删除的${entityDisplayName}Id
                 * @return Response 是否删除成功
                 */
            """.trimIndent()
            )
            annotation("org.springframework.web.bind.annotation.PostMapping") {
                strAttribute("path", "${methodPathPrefix()}/deleteById/v1")
            }
            returnType(paramType("com.alibaba.bizworks.core.runtime.common.Response", JavaType.BOXED_BOOLEAN))
            parameter("id", idType) {
                annotation("org.springframework.web.bind.annotation.RequestBody")
            }
        }
    }

    /**
     * Throws when the context has no entity FQN. If guessFqnLastName returns Order, the prefix is
     * /OrderService, so create maps to /OrderService/create/v1 under the client path.
     */
    internal fun methodPathPrefix(): String {
        val entityFqn = getEntityFqnFromCtx()!!
        return "/${entityFqn.guessFqnLastName()}Service"
    }

    companion object {
        /**
         * Passed to the base constructor as this contributor's name.
         */
        const val NAME = "entity-bwaf-clientInterface"
    }
}
