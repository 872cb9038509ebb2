/*
 * Generates, for one entity, a Spring REST controller class that implements the entity's client
 * interface and forwards each call to the entity's application service. contributeOne decorates
 * the target file's main class with javadoc, the implements clause, and RestController and
 * RequestMapping annotations, then overwrites its methods and fields. Each of the five methods is
 * copied by name from the client interface and given a body that calls the same-named service
 * method and wraps the result with Response.buildSuccess. The service is reached through one
 * private autowired field, and the field and the method bodies derive its name the same way. Both
 * related components must be resolvable for the current entity, or the non-null assertions throw.
 */
package com.alibaba.bizworks.generator.entity.bwaf.contrib.component

import com.alibaba.bizworks.ads.code.java.dsl.DslJavaMethodBuilder.Companion.modify
import com.alibaba.bizworks.ads.code.java.dsl.DslJavaParameterBuilder.Companion.modify
import com.alibaba.bizworks.ads.code.java.dsl.DslJavaTypeDeclarationBuilder.Companion.modify
import com.alibaba.bizworks.ads.code.java.spec.JavaAnnotation
import com.alibaba.bizworks.ads.code.java.spec.JavaField
import com.alibaba.bizworks.ads.code.java.spec.JavaFile
import com.alibaba.bizworks.ads.code.java.spec.JavaMethod
import com.alibaba.bizworks.ads.code.java.spec.JavaTypeDeclaration
import com.alibaba.bizworks.ads.code.java.type.JavaClassType
import com.alibaba.bizworks.ads.code.java.type.JavaParameterizedType
import com.alibaba.bizworks.generator.entity.bwaf.contrib.BwafEntityRelatedContrib
import com.alibaba.bizworks.ide.common.utils.firstCharLower

class EbfControllerContrib : BwafEntityRelatedContrib("entity-bwaf-controller") {

    override val componentConfigKey: String get() = "controller"

    override fun contributeOne(sourceFile: JavaFile, target: JavaFile) {
        val targetClass = target.needMainClass()

        val currentModule = this.currentModule()
        val moduleName = currentModule.name
        // Throws if the generator context holds no entity info.
        val entityInfo = this.getEntityInfoFromCtx()!!
        val entityName = entityInfo.simpleName
        val entityFqn = entityInfo.fqn
        val entityDisplayName = entityInfo.displayName

        val targetDisplayName = "$entityDisplayName" + "服务"
        val targetDesc = "${entityDisplayName}的Controller"

        val clientClass = this.getClientInterfaceClass()

        targetClass.modify {
            this.classJavaDoc(targetDisplayName, targetDesc)

            implement(clientClass.qualifiedName)

            // The bean name joins the module name, the entity simple name and a fixed suffix, e.g.
            // module "order" and entity "Item" give "orderItemServiceCON".
            this.annotationStrValue(
                "org.springframework.web.bind.annotation.RestController",
                "${moduleName}${entityName}ServiceCON"
            )

            this.annotation("org.springframework.web.bind.annotation.RequestMapping") {
                // The path prefix comes from the client interface contributor, so both share one
                // prefix; the cast fails if another contributor type is registered under that key.
                val clientInterfaceContrib = generator
                    .getContributor("entity-bwaf-clientInterface") as EbfClientInterfaceContrib

                val path = clientInterfaceContrib.buildControllerPathPrefix()

                this.strAttribute(
                    "path",
                    path
                )
            }
        }

        // Assignment overwrites whatever methods and fields the target class already had.
        targetClass.methods = buildMethods()

        targetClass.fields = buildTargetFields()


    }

    private fun buildTargetFields(): List<JavaField> {
        val appSvcClass = this.getAppSvcClass()

        // For example "ItemAppSvc" becomes "itemAppSvc"; this must match the receiver name written
        // into each method body.
        val appSvcVarName = appSvcClass.simpleName!!.firstCharLower()

        val field = JavaField(
            appSvcVarName,
            JavaClassType.fromFqn(appSvcClass.qualifiedName!!),
            _annotations = listOf(
                JavaAnnotation("org.springframework.beans.factory.annotation.Autowired")
            )
        ).also {
            it.makePrivate()
        }

        return listOf(
            field
        )
    }

    private fun buildMethods(): List<JavaMethod> {

        val theCreateMethod = buildCreateMethod()

        val theUpdateMethod = buildUpdateMethod()

        val theFindByConditionMethod = buildFindByConditionMethod()

        val theFindByIdMethod = buildFindByIdMethod()

        val theDeleteByIdMethod = buildDeleteByIdMethod()

        // The list order sets the order of methods in the generated class.
        return listOf(
            theCreateMethod,
            theUpdateMethod,
            theFindByConditionMethod,
            theFindByIdMethod,
            theDeleteByIdMethod,
        )
    }

    private fun buildCreateMethod(): JavaMethod {

        val methodName = "create"

        return buildMethodFromClientAndAppSvc(methodName)
    }

    private fun buildUpdateMethod(): JavaMethod {
        val methodName = "update"
        return buildMethodFromClientAndAppSvc(methodName)
    }

    private fun buildFindByConditionMethod(): JavaMethod {
        val methodName = "findByCondition"
        return buildMethodFromClientAndAppSvc(methodName)
    }

    private fun buildFindByIdMethod(): JavaMethod {
        val methodName = "findById"
        return buildMethodFromClientAndAppSvc(methodName)
    }

    private fun buildDeleteByIdMethod(): JavaMethod {
        val methodName = "deleteById"
        return buildMethodFromClientAndAppSvc(methodName)
    }

    // Copies the client interface method and makes it delegate to the application service
    private fun buildMethodFromClientAndAppSvc(methodName: String): JavaMethod {
        val clientClass = this.getClientInterfaceClass()
        // first throws if the client interface has no method with this name.
        val implMethod = clientClass.methods.first { it.name == methodName }.copyElement()

        return implMethod.modify {
            // Javadoc and annotations from the interface are dropped, leaving only the added
            // @Override.
            this.cleanJavaDoc()
            this.cleanAnnotations()

            annotation("java.lang.Override")

            this.public_()

            val params = this.parameters
            // Annotations are removed from each parameter as well.
            params.forEach {
                it.modify {
                    this.cleanAnnotations()
                }
            }

            this.body {
                val appSvcClass = this@EbfControllerContrib.getAppSvcClass()
                val appSvcVarName = appSvcClass.simpleName!!.firstCharLower()
                // Parameters a and b give "(a,b)"; no parameters give "()".
                val paramList = params.joinToString(",", "(", ")") { it.name!!  }

                // Assumes a parameterized return type whose first type argument is a class type;
                // any other shape makes a cast fail. For example, a return type X<ItemDTO> yields
                // the variable name "itemDTOReturn".
                val outerRsType = implMethod.returnType as JavaParameterizedType
                val rsType = outerRsType.typeArguments.first() as JavaClassType
                val rsTypeFqn = rsType.qualifiedName!!
                val rsTypeName = rsType.simpleName!!

                val returnVarName = rsTypeName.firstCharLower() + "Return"

                // Emits, e.g., "com.x.ItemDTO itemDTOReturn = itemAppSvc.create(cmd);" followed by
                // a success response wrapping that variable.
                text(
                    """
                        $rsTypeFqn $returnVarName = $appSvcVarName.$methodName$paramList;
                        return com.alibaba.bizworks.core.runtime.common.Response.buildSuccess($returnVarName);
                    """.trimIndent()
                )
            }
        }
    }

    internal fun getAppSvcClass(): JavaTypeDeclaration = getAppSvcFile().needMainClass()

    /**
     * Looked up by the current entity's fqn; the assertion throws if no application service
     * component is registered for it.
     */
    private fun getAppSvcFile(): JavaFile =
        generator.getRelateComponent(
            "entity-bwaf-applicationService", this.needEntityInfoFromCtx().fqn
        )!!

    private fun getClientInterfaceClass(): JavaTypeDeclaration = getClientInterfaceFile().needMainClass()

    /**
     * Same lookup as getAppSvcFile, keyed by the client interface component name.
     */
    private fun getClientInterfaceFile(): JavaFile =
        generator.getRelateComponent(
            "entity-bwaf-clientInterface",
            this.needEntityInfoFromCtx().fqn
        )!!


    companion object {
        /**
         * Equal to the key passed to the superclass constructor.
         */
        const val NAME = "entity-bwaf-controller"
    }
}
