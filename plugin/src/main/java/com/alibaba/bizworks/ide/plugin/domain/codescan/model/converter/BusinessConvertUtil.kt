/*
 * Turns a PSI method into an MdBusinessOperation and sets its operation type from the method's
 * RELATED annotation. dealWithPsiMethod runs its choice inside read and picks one of three paths:
 * no annotation gives a plain ApiOperation; an annotation whose reference is false gives an
 * ApiOperation with dependencies; a reference of true gives a ServiceOperation. The converters
 * build on each other: each one starts from the result of the simpler one and then adds or
 * overwrites fields. Dependencies come from the annotation's "to" text, split into parts, with
 * each part decoded as domain#service#operation.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter

import com.alibaba.bizworks.ads.meta.lang.element.MdBusinessOperation
import com.alibaba.bizworks.ads.meta.lang.element.MdDependencies
import com.alibaba.bizworks.ads.meta.lang.element.MdServiceOperation
import com.alibaba.bizworks.ads.meta.lang.element.MdServiceRef
import com.alibaba.bizworks.ide.common.meta.MdKind
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.BizWorksAnnotation
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper
import com.alibaba.bizworks.ide.plugin.idea.action.common.read
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiMethod
import kotlin.jvm.JvmStatic

object BusinessConvertUtil {

    /**
     * 业务场景类型 - 业务能力
     */
    const val OPERATION_TYPE_SERVICE_OPERATION = "ServiceOperation"

    /**
     * 业务场景类型 - 业务块
     */
    const val OPERATION_TYPE_API_OPERATION = "ApiOperation"


    /**
     * The returned operation is the one built by the chosen branch below, passed out through read.
     */
    @JvmStatic
    fun dealWithPsiMethod(psiMethod: PsiMethod, validNamespace: String) = read {
        if (methodFilterRelated(psiMethod)) {
            // Not null here, since methodFilterRelated just found this annotation.
            val psiAnnotation = psiMethod.getAnnotation(BizWorksAnnotation.RELATED.fqn)!!
            val reference = with(PsiMetaMapper) {
                // A missing 'reference' attribute counts as false.
                psiAnnotation.resolveAttributeValueTyped<Boolean>("reference")
            } ?: false
            if (reference) {
                //有同域serviceOperation依赖
                convertServiceOperation(psiMethod, psiAnnotation, validNamespace)
            } else {
                //无同域依赖，或serviceOperation依赖
                convertApiOperationHasDependencies(psiMethod, psiAnnotation, validNamespace)
            }
        } else {
            //无依赖，直接转换
            convertApiOperationNoDependencies(psiMethod)
        }
    }

    private fun convertServiceOperation(
        psiMethod: PsiMethod,
        psiAnnotation: PsiAnnotation,
        namespace: String
    ): MdBusinessOperation {
        // The first dependency comes from the first comma-separated part of the "to" text.
        return convertApiOperationHasDependencies(psiMethod, psiAnnotation, namespace).also {
            // API operation为空，服务操作为仅有的依赖
            it.serviceOperation = it.dependencies?.serviceOperations?.get(0)
            //需要把apiOps转换为serviceOps
            it.apiOperation?.inputs = null
            // Clearing inputs and output leaves the linked service operation as the only
            // description. The type set next overwrites the ApiOperation value put in by the base
            // converter.
            it.apiOperation?.output = null
            it.operationType = OPERATION_TYPE_SERVICE_OPERATION
        }
    }

    /**
     * 组装服务操作
     */
    private fun convertApiOperationHasDependencies(
        psiMethod: PsiMethod,
        psiAnnotation: PsiAnnotation,
        namespace: String
    ): MdBusinessOperation {
        // The base converter has already set the type to ApiOperation, so this path keeps that
        // type and only adds dependencies.
        return convertApiOperationNoDependencies(psiMethod).also {
            it.dependencies = getServiceOperation(psiAnnotation, namespace)
        }
    }

    private fun convertApiOperationNoDependencies(
        psiMethod: PsiMethod,
    ): MdBusinessOperation {
        return PsiMetaMapper.convertBusinessOperation(psiMethod).also {
            //api接口
            it.operationType = OPERATION_TYPE_API_OPERATION
        }
    }

    /**
     * 获取服务依赖信息
     */
    private fun getServiceOperation(psiAnnotation: PsiAnnotation, namespace: String): MdServiceOperation {
        val serviceOperation = MdServiceOperation()

        val serviceRefList = ArrayList<MdDependencies>()

        //服务依赖
        psiAnnotation.findAttributeValue("to")?.text?.split(",")?.forEach { tryServiceRef ->
            val replaceString = tryServiceRef.replace("\"", "")
                .replace("{", "").replace("}", "").replace(" ", "")
            val dependencies = getDependency(replaceString, namespace)
            // Entries keep the order they have in the annotation, and duplicates are not removed.
            serviceRefList.add(dependencies)
        }
        serviceOperation.serviceOperations = serviceRefList
        return serviceOperation
    }

    /**
     * 转换依赖关系
     */
    private fun getDependency(referenceString: String, namespace: String): MdDependencies {
        // The reference must have at least three '#' parts, or indexing throws. Any parts after
        // the third are ignored.
        val strings = referenceString.split("#")
        val domainCode = strings[0]
        val applicationServiceName = strings[1]
        val bindingOperation = strings[2]
        val dependency = MdDependencies()
        dependency.domainCode = domainCode
        dependency.bindingOperation = bindingOperation
        val mdServiceRef = MdServiceRef()
        mdServiceRef.name = applicationServiceName
        // The service name also serves as its display name, since the reference string carries no
        // separate label.
        mdServiceRef.displayName = applicationServiceName
        mdServiceRef.namespace = getNameSpace(domainCode, namespace)
        dependency.serviceRef = mdServiceRef
        return dependency
    }

    /**
     * 获取ApplicationService的namespace
     */
    private fun getNameSpace(domainCode: String, nameSpace: String): String {
        // For example, namespace "ns" and domain "crm" give "ns/<DOMAIN
        // code>/crm/application-service". An empty namespace leaves a leading '/'.
        return "$nameSpace/${MdKind.DOMAIN.code}/${domainCode}/application-service"
    }

    /**
     * 方法是否带有RELATED注解
     */
    private fun methodFilterRelated(psiMethod: PsiMethod): Boolean {
        return psiMethod.hasAnnotation(BizWorksAnnotation.RELATED.fqn);
    }
}
