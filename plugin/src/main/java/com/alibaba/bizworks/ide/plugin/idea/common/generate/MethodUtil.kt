/*
 * Builds Java source text for wrapper methods that delegate to a method of a PSI class, either as
 * plain strings or through JavaPoet. getReturnText produces the Response-wrapped return type and a
 * result variable name, and callers pass these to getMethodSignText and getMethodBodyText. A
 * method with more than one parameter is folded into a single DTO from CommonData.dtoMap. That map
 * must already hold an entry keyed by the class name plus the capitalized method code name, or the
 * !! lookup throws. getMethodText builds a comparable signature as a JavaPoet MethodSpec.
 */
package com.alibaba.bizworks.ide.plugin.idea.common.generate

import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiPrimitiveType
import com.intellij.psi.PsiType
import com.squareup.javapoet.ClassName
import com.squareup.javapoet.MethodSpec
import com.squareup.javapoet.ParameterSpec
import com.squareup.javapoet.ParameterizedTypeName
import com.squareup.javapoet.TypeName

import javax.lang.model.element.Modifier

class MethodUtil {

    companion object {
        /**
         * 获取 client 方法体
         */
        fun getMethodBodyText(returnValue: String, psiMethod: PsiMethod, psiClass: PsiClass): String {
            // An empty returnValue yields a bare call statement. Any other value declares a local
            // of the return type and assigns the call's result to it.
            var methodBody = ""
            if (returnValue != "") {
                // BaseType's value replaces the canonical type text when fromCode recognizes it;
                // otherwise the canonical text is kept.
                var returnText = BaseType.fromCode(psiMethod.returnType!!.canonicalText)?.value
                if (returnText == null) {
                    returnText = psiMethod.returnType!!.canonicalText
                }
                if (psiMethod.parameterList.parameters.size > 1) {
                    // Only the third element is used here: the comma-joined getter calls on the
                    // DTO variable, which unpack the DTO back into the original arguments. For
                    // returnValue "returnResult" and a method create(a, b), the result reads "T
                    // returnResult = receiver.create(dto.getA(),dto.getB());".
                    val (_, _, paramText) = getMethodSignTwoParamText(psiClass, psiMethod)
                    methodBody =
                        "$returnText $returnValue = ${CommonUtil.lowerCaseFirstOne(psiClass.name!!)}.${psiMethod.name}($paramText);"
                } else if (psiMethod.parameterList.parameters.size == 1) {
                    // A single parameter is passed through by its own name, without a DTO.
                    val parameter = psiMethod.parameterList.parameters[0]
                    methodBody =
                        "$returnText $returnValue = ${CommonUtil.lowerCaseFirstOne(psiClass.name!!)}.${psiMethod.name}(${parameter.name});"
                } else {
                    methodBody =
                        "$returnText $returnValue = ${CommonUtil.lowerCaseFirstOne(psiClass.name!!)}.${psiMethod.name}();"
                }
            } else {
                if (psiMethod.parameterList.parameters.size > 1) {
                    val (_, _, paramText) = getMethodSignTwoParamText(psiClass, psiMethod)
                    methodBody = "${CommonUtil.lowerCaseFirstOne(psiClass.name!!)}.${psiMethod.name}($paramText);"
                } else if (psiMethod.parameterList.parameters.size == 1) {
                    val parameter = psiMethod.parameterList.parameters[0]
                    methodBody =
                        "${CommonUtil.lowerCaseFirstOne(psiClass.name!!)}.${psiMethod.name}(${parameter.name});"
                } else {
                    methodBody = "${CommonUtil.lowerCaseFirstOne(psiClass.name!!)}.${psiMethod.name}();"
                }
            }
            return methodBody
        }

        /**
         * 返回类型和返回值变量
         */
        fun getReturnText(psiMethod: PsiMethod): Pair<String, String> {
            // For void the variable name stays empty, which tells getMethodBodyText to emit a call
            // with no assignment. Every other type gets the variable "returnResult".
            var returnText = psiMethod.returnType!!.canonicalText
            BaseType.fromCode(returnText)?.let {
                returnText = it.value
            }
            var returnValue = ""
            if (returnText != "void") {
                returnValue = "returnResult"
                returnText = "Response<$returnText>"
            } else {
                // In the void case, "void" goes through upperCaseFirstOne before being placed
                // inside Response<...>.
                returnText = "Response<${CommonUtil.upperCaseFirstOne(returnText)}>"
            }
            return Pair(returnText, returnValue)
        }

        /**
         * 方法签名具体内容
         */
        fun getMethodSignText(psiClass: PsiClass, psiMethod: PsiMethod, returnText: String, isClient: Boolean): String {
            var methodHeader = "public $returnText ${psiMethod.name}"
            // More than one parameter becomes one DTO parameter annotated @RequestBody(required =
            // false). Exactly one parameter keeps its own type and name with that annotation. No
            // parameters gives "()".
            val paramText = if (psiMethod.parameterList.parameters.size > 1) {
                val (paramDto, paramDtoName) = getMethodSignTwoParamText(psiClass, psiMethod)
                "(@RequestBody(required = false)${paramDto.name} $paramDtoName)"
            } else if (psiMethod.parameterList.parameters.size == 1) {
                val parameter = psiMethod.parameterList.parameters[0]
                "(@RequestBody(required = false)${parameter.type.canonicalText} ${parameter.name})"
            } else {
                "()"
            }
            methodHeader += paramText
            // Client signatures end in ";" as a declaration without a body, while the others open
            // a body with " {".
            methodHeader += if (isClient) {
                ";"
            } else {
                " {"
            }
            return methodHeader
        }

        /**
         * 方法签名具体内容
         */
        private fun getMethodSignTwoParamText(
            psiClass: PsiClass,
            psiMethod: PsiMethod
        ): Triple<PsiClass, String, String> {
            // The key must match the one the DTO was registered under: the class name followed by
            // the capitalized method code name.
            val paramDto =
                CommonData.dtoMap["${psiClass.name}${CommonUtil.upperCaseFirstOne(CommonUtil.getMethodCodeName(psiMethod))}"]!!
            val paramDtoName = CommonUtil.lowerCaseFirstOne(paramDto.name!!)
            var paramText = ""
            psiMethod.parameterList.parameters.forEachIndexed { index, psiParameter ->
                val parameterName = CommonUtil.upperCaseFirstOne(psiParameter.name)
                // A comma follows every getter except the last, so parameters a, b, c give three
                // getters joined by two commas with no trailing comma.
                paramText += if (index != psiMethod.parameterList.parametersCount - 1) {
                    "$paramDtoName.get$parameterName(),"
                } else {
                    "$paramDtoName.get$parameterName()"
                }
            }
            return Triple(paramDto, paramDtoName, paramText)
        }


        fun getMethodText(psiClass: PsiClass, psiMethod:PsiMethod):String{
            val methodBuilder = MethodSpec.methodBuilder(CommonUtil.getMethodCodeName(psiMethod))
            methodBuilder.addModifiers(Modifier.PUBLIC)
            // method return type
            val response = ClassName.get("com.alibaba.bizworks.core.runtime.common","Response")
            // Because of lazy, toTypeName runs only when the non-void branch reads returnType.
            val returnType by lazy { toTypeName(psiMethod.returnType!!) }
            val returns  = if (psiMethod.returnType?.canonicalText != "void") {
                ParameterizedTypeName.get(response, returnType)
            }else {
                ParameterizedTypeName.get(response, ClassName.get("java.lang", "Void"))
            }
            methodBuilder.returns(returns)
            // method parameters
            if (psiMethod.parameterList.parametersCount > 1) {
                // This is the same dtoMap lookup as getMethodSignTwoParamText. The parameter is
                // typed by the DTO's qualified name and named from lowerCaseFirstOne of its simple
                // name.
                val paramDto =
                    CommonData.dtoMap["${psiClass.name}${CommonUtil.upperCaseFirstOne(CommonUtil.getMethodCodeName(psiMethod))}"]!!
                val dtoParameter = ParameterSpec
                    .builder(ClassName.bestGuess(paramDto.qualifiedName), CommonUtil.lowerCaseFirstOne(paramDto.name!!))
                    .build()
                methodBuilder.addParameter(dtoParameter)
            } else if (psiMethod.parameterList.parametersCount == 1) {
                // This branch runs only for exactly one parameter, so the loop adds a single
                // ParameterSpec typed from its canonical text.
                psiMethod.parameterList.parameters.forEach {
                    val parameter = ParameterSpec
                        .builder(ClassName.bestGuess(it.type.canonicalText), it.name)
                        .build()
                    methodBuilder.addParameter(parameter)
                }
            }

            methodBuilder.addCode("String asdasd = \"asd\";")
            methodBuilder.addCode("return null;")

            // toString renders the built MethodSpec as Java source text.
            return methodBuilder.build().toString()
        }

        /**
         * Converts PSI types recursively. Primitives become their boxed class, so int becomes
         * java.lang.Integer. Class types with type arguments become a ParameterizedTypeName of
         * converted arguments, so Map<String, List<Long>> nests one ParameterizedTypeName inside
         * another. Any other type is guessed from its canonical text.
         */
        private fun toTypeName(type: PsiType): TypeName = when (type) {
            is PsiPrimitiveType -> ClassName.bestGuess(type.boxedTypeName!!)
            is PsiClassType -> {
                val raw = ClassName.bestGuess(type.rawType().canonicalText)
                if (type.parameters.isEmpty()) raw
                else ParameterizedTypeName.get(raw, *type.parameters.map { toTypeName(it) }.toTypedArray())
            }
            else -> ClassName.bestGuess(type.canonicalText)
        }
    }
}
