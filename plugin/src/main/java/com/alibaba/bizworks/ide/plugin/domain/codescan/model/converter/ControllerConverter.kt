/*
 * Turns a scanned controller class into one MdMethodApi record per method, holding a JSON header,
 * parameters, return type, HTTP verb, route and sample request and response bodies. scan hands off
 * to doConverter, which registers the controller with the global scan context, reads the class
 * route, then fills each record through the helpers in a fixed order. Sample bodies come from
 * getForm, which walks parameter and field types through project sources, and the two *Form
 * methods then serialize and unquote the nested JSON strings. The resulting list replaces the
 * context's metaRef.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter

import com.alibaba.bizworks.ads.meta.lang.MdType
import com.alibaba.bizworks.ads.meta.lang.RequestMethodType
import com.alibaba.bizworks.ads.meta.lang.file.MdHeader
import com.alibaba.bizworks.ads.meta.lang.file.MdMethodApi
import com.alibaba.bizworks.ads.meta.lang.file.MdMethodApiInput
import com.alibaba.bizworks.ide.common.utils.json
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanHelper
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanControllerContext
import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMethod
import com.intellij.psi.search.GlobalSearchScopes

open class ControllerConverter {
    companion object {
        @JvmStatic
        fun scan(context: ScanControllerContext, project: Project): Unit {
            doConverter(context, project)
        }

        protected open fun doConverter(context: ScanControllerContext, project: Project) {
            val metalangs = mutableListOf<MdMethodApi>()
            // Registration runs before the class check, so the controller is registered even when
            // codeRef is not a PsiClass; metaRef is then set to an empty list.
            registerMeta(context)
            val meta = getController(context)
            val mainPath = getMainPath(meta)
            if (meta != null) {
                for (method in meta.methods) {
                    val requestBody = HashMap<String, String>()
                    val responseBody = HashMap<String, String>()
                    val metaLang = MdMethodApi()
                    setHeader(metaLang)
                    metaLang.name = method.name
                    // The class route goes in first so getRequestMethodAndPath can append the
                    // method's sub-path to it; with no class route only the sub-path remains.
                    metaLang.path = mainPath
                    getInput(metaLang, method)
                    metaLang.output = method.returnType?.presentableText
                    getRequestMethodAndPath(method, metaLang)
                    metaLang.requestBody = getInputsForm(method, project, requestBody)
                    metaLang.responseBody = getOutPutForm(method, project, responseBody)
                    metalangs.add(metaLang)
                }
            }
            context.controllerMeta.metaRef = metalangs
        }

        /**
         * A void return gives an empty string; a type MdType recognizes is stored under an empty
         * key; SingleResponse and MultiResponse get code and message placeholders plus their
         * expanded type argument; any other unknown type leaves the map empty, giving "{}".
         */
        protected fun getOutPutForm(method: PsiMethod, project: Project, map: HashMap<String, String>): String {
            val canonicalText = method.returnType?.canonicalText
            if (canonicalText == "void") {
                return ""
            }
            if (canonicalText != null) {
                val curType = MdType.fromFqn(canonicalText)
                if (curType == MdType.UNKNOWN) {
                    val flag = HashMap<String, Int>()
                    val name = canonicalText.split("<");
                    val canonicalTextList: String = name.get(0)
                    // a non-generic return type has no type argument part
                    val canonicalTextGeneric = name.getOrElse(1) { "" }.split(">").get(0)
                    //封装自己的返回值
                    if (canonicalTextList == "com.alibaba.bizworks.core.runtime.common.SingleResponse") {
                        map["code"] = ""
                        map["message"] = ""
                        getForm("data", canonicalTextGeneric, project, map, false, true, flag)
                    }
                    if (canonicalTextList == "com.alibaba.bizworks.core.runtime.common.MultiResponse") {
                        map["code"] = ""
                        map["message"] = ""
                        // Items and totalCount are built in their own map and nested, serialized,
                        // as the data value.
                        val maxMap = HashMap<String, String>()
                        getForm("items", canonicalTextGeneric, project, maxMap, true, true, flag)
                        getForm("totalCount", "java.lang.String", project, maxMap, false, true, flag)
                        //List返回就在此加

                        map["data"] = json.writeValueAsString(maxMap)
                    }
                } else {
                    map[""] = canonicalText
                }
            }
            // Nested objects were stored as already-serialized strings, so the outer serialization
            // quotes and escapes them; these replacements turn them back into inline JSON, e.g.
            // {"data":"{\"id\":\"int\"}"} becomes {"data":{"id":"int"}}.
            return json.writeValueAsString(map)
                .replace("\\", "")
                .replace("\"{\"", "{\"")
                .replace("\"}\"", "\"}")
                .replace("\"[", "[")
                .replace("]\"", "]")
                .replace("}\"", "}")
                .replace("\"{", "{")
        }

        /**
         * One top-level key per parameter name; each parameter gets its own flag map, and
         * isParameter=true keeps the parameter type's own fields out of the recursion count.
         */
        protected fun getInputsForm(method: PsiMethod, project: Project, map: HashMap<String, String>): String {
            //获取入参内容的ClassName
            for (parameter in method.parameterList.parameters) {
                val flag = HashMap<String, Int>()
                getForm(
                    parameter.name,
                    parameter.type.canonicalText,
                    project,
                    map,
                    false,
                    true,
                    flag
                  )
            }
            return json.writeValueAsString(map)
                .replace("\\", "")
                .replace("\"{\"", "{\"")
                .replace("\"}\"", "\"}")
                .replace("\"[", "[")
                .replace("]\"", "]")
                .replace("}\"", "}")
                .replace("\"{", "{")
        }

        /**
         * A type MdType recognizes is written as its type name, inside a one-element JSON array
         * when isList is set; a list or array is unwrapped to its element type and recursed with
         * isList; any other type is looked up in production sources and, unless missing or
         * excluded (then written as its type name), expanded field by field into a nested JSON
         * string.
         */
        fun getForm(
            name: String,
            canonicalText: String,
            project: Project,
            map: HashMap<String, String>,
            isList: Boolean,
            isParameter: Boolean,
            flag: HashMap<String, Int>
        ) {
            val curType = MdType.fromFqn(canonicalText)
            if (curType == MdType.UNKNOWN) {
                // The element type is the text between the first "<" and first ">", e.g. List<Foo>
                // gives Foo; isParameter becomes false so deeper fields are counted.
                if (canonicalText.contains(MdType.LIST.fqn)) {
                    val substring = canonicalText.substring(
                        canonicalText.indexOf("<") + 1,
                        canonicalText.indexOf(">")
                    )
                    getForm(
                        name,
                        substring,
                        project,
                        map,
                        true,
                        false,
                        flag
                    )
                } else if (canonicalText.contains("[]")) {
                    // "Foo[]" splits at "[" leaving "Foo".
                    val strings = canonicalText.split("[")
                    getForm(
                        name,
                        strings[0],
                        project,
                        map,
                        true,
                        false,
                        flag
                    )
                } else {
                    val curMap = HashMap<String, String>()
                    //通过fqn定位具体类型源码
                    val psiClassInput: PsiClass? = JavaPsiFacade.getInstance(project).findClass(
                        canonicalText,
                        GlobalSearchScopes.projectProductionScope(project)
                    )

                    if (psiClassInput == null || ScanHelper.isUnderExcludePackage(canonicalText)) {
                        map[name] = canonicalText
                        return
                    }

                    //循环源码里面的属性，组装进curMap中
                    psiClassInput.fields.forEach {
                        // Recursion guard for nested levels: the key is the field's type plus the
                        // declaring class name, and on its second count the field is written as
                        // its type name instead of expanded, so self-referencing types end; since
                        // the key ignores the field name, two same-typed fields in one class share
                        // a count.
                        if (!isParameter) {
                            val fieldFlag = flag[it.type.canonicalText+psiClassInput.name]
                            if (fieldFlag != null) {
                                flag[it.type.canonicalText+psiClassInput.name] = fieldFlag + 1
                                if (flag[it.type.canonicalText+psiClassInput.name]!! >= 2) {
                                    curMap[it.name] = it.type.canonicalText
                                    return@forEach
                                }
                            } else {
                                flag[it.type.canonicalText+psiClassInput.name] = 1
                            }
                        }
                        getForm(it.name, it.type.canonicalText, project, curMap, false, false, flag)
                    }

                    // Object lists are stored as Kotlin list text "[{...}]", which the *Form
                    // methods later unquote into a JSON array.
                    if (isList) {
                        val arrayList = mutableListOf<String>()
                        arrayList.add(json.writeValueAsString(curMap))
                        map[name] = arrayList.toString()
                    } else {
                        map[name] = json.writeValueAsString(curMap)
                    }
                }
            } else {
                if (isList) {
                    val arrayList = mutableListOf<String>()
                    arrayList.add(canonicalText)
                    map[name] = json.writeValueAsString(arrayList)
                } else {
                    map[name] = canonicalText
                }
            }
        }

        /**
         * Keeps each parameter's name and short, unqualified type text in declaration order.
         */
        protected fun getInput(mdMethodApi: MdMethodApi, psiMethod: PsiMethod) {
            val input = mutableListOf<MdMethodApiInput>()
            psiMethod.parameterList.parameters.forEach {
                val currentInput = MdMethodApiInput()
                currentInput.name = it.name
                currentInput.type = it.type.presentableText
                input.add(currentInput)
            }
            mdMethodApi.inputs = input
        }

        protected fun setHeader(mdMethodApi: MdMethodApi) {
            val mdHeader = MdHeader()
            mdHeader.name = "Content-Type"
            mdHeader.value = "application/json"
            mdMethodApi.reqHeaders = mutableListOf(mdHeader)
        }

        /**
         * For each loaded request annotation the method carries, appends that annotation's path
         * attribute, quotes stripped, to the route and sets the verb; if several match, paths
         * accumulate and the last verb wins. E.g. class route "/order" plus "/list" gives
         * "/order/list".
         */
        protected fun getRequestMethodAndPath(meta: PsiMethod, mdMethodApi: MdMethodApi) {
            val types = RequestMethodType.load()
            var isMain = false
            types?.forEach {
                if (meta.hasAnnotation(it.value)) {
                    isMain = true
                    //设置请求类型和请求的次级路径
                    mdMethodApi.path = (mdMethodApi.path ?: "") + (meta.getAnnotation(it.value)?.findAttributeValue("path")?.text?.replace(
                        "\"",
                        ""
                    ) ?: "")
                    mdMethodApi.method = it.code
                }
            }

            // With no annotation on the method itself, same-named super methods are checked, so
            // routes declared on an interface are still found.
            if (isMain == false) {
                val superPsiMethods = meta.findSuperMethods()
                for (superPsiMethod in superPsiMethods) {
                    if (superPsiMethod.name == mdMethodApi.name) {
                        types?.forEach {
                            if (superPsiMethod.hasAnnotation(it.value)) {
                                //设置请求类型和请求的次级路径
                                mdMethodApi.path =
                                    (mdMethodApi.path ?: "") + (superPsiMethod.getAnnotation(it.value)?.findAttributeValue("path")
                                        ?.text?.replace("\"", "") ?: "")
                                mdMethodApi.method = it.code
                            }
                        }
                    }
                }
            }
        }

        /**
         * Returns the class-level REQUEST annotation's path without quotes, or null when the
         * class, annotation or attribute is absent.
         */
        protected fun getMainPath(meta: PsiClass?): String? {
            val psiAnnotationMemberValue = meta?.getAnnotation(RequestMethodType.REQUEST.value)?.findAttributeValue("path")
            //解析主路由
            if (meta?.getAnnotation(RequestMethodType.REQUEST.value) != null && psiAnnotationMemberValue != null) {
                //添加主路由
                return psiAnnotationMemberValue.text?.replace("\"", "")
            }
            return null
        }

        /**
         * Only a PsiClass codeRef counts as a controller; anything else yields no APIs.
         */
        protected fun getController(context: ScanControllerContext): PsiClass? {
            val meta = context.controllerMeta.codeRef
            if (meta is PsiClass) {
                return meta
            }
            return null
        }

        protected fun registerMeta(context: ScanControllerContext) {
            ScanControllerContext.globalScanControllerContext().register(context.controllerMeta)
        }
    }
}
