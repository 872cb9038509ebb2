/*
 * Pulls a display name and a description out of Javadoc on classes, fields, methods, parameters
 * and return types, and returns them as a map keyed name and desc. Each lookup starts from
 * setDefaultResult, which fills name with the element's own name and leaves desc absent, and then
 * overwrites from the doc comment when one exists. Class, field and method lookups share
 * getResult, which takes the first single-line description piece as the name. Parameter and return
 * lookups read the param and return tags instead. All lookups except the return lookup clean the
 * text with disposeString and cap names at 100 characters and descriptions at 255.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.common

import com.alibaba.bizworks.ide.plugin.utils.psi.qualifiedName
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiField
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiParameter
import com.intellij.psi.javadoc.PsiDocComment
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * JavaDoc解析工具
 *
 */
class JavaDocUtil {

    companion object {

        /**
         * 获取参数doc 上name 和 desc
         */
        @JvmStatic fun getParameterNameAndDescFromDoc(psiMethod: PsiMethod, psiParameter: PsiParameter): Map<String, String> {
            // Only a param tag whose first data element equals the parameter's name counts, and
            // only the element after the name is kept as desc. If several tags match, the last one
            // wins.
            var result = setDefaultResult(psiParameter.name)
            val docComment = psiMethod.docComment
            docComment?.findTagsByName("param")?.forEach {
                // 当@param 后面描述多个字段的时候
                it.dataElements.apply {
                    if (this.isNotEmpty() && psiParameter.name == this[0].text) {
                        result["name"] = this[0].text
                        if (this.size > 1) {
                            // 获取描述
                            val desc = this[1].text
                            result["desc"] = desc
                        }
                    }
                }
            }
            
            result["name"].run {
                if (!this.isNullOrBlank()) {
                    result["name"] = disposeString(this.trim())
                    // Both the length check and the cut use the value as it was before
                    // disposeString. A 150-character name becomes its first 97 characters plus two
                    // dots, 99 characters in total.
                    if (this!!.length > 100) {
                        result["name"] =
                            this.substring(0, 100 - 3) + ".."
                    }
                }
            }
            
            result["desc"].run { 
                if (!this.isNullOrBlank()) {
                    result["desc"] = disposeString(this.trim())
                    if (this.length > 255) {
                        result["desc"] =
                            this.substring(0, 255 - 3) + ".."
                    }
                }
            }
            
            return result
        }

        /**
         * 获取field的doc 上 name 和 desc
         *
         * @param psiField
         * @return
         */
        @JvmStatic fun getFieldNameAndDescFromDoc(psiField: PsiField): Map<String, String> {
            val docComment = psiField.docComment
            return getResult(docComment, psiField.name)
        }

        /**
         * 获取方法doc上的name 和 desc
         *
         * @param psiMethod
         * @return
         */
        @JvmStatic fun getMethodNameAndDescFromDoc(psiMethod: PsiMethod): Map<String, String> {
            val docComment = psiMethod.docComment
            return getResult(docComment, psiMethod.name)
        }

        /**
         * 获取返回值doc 里的 name 和 desc
         *
         * @param psiMethod
         * @return
         */
        @JvmStatic fun getReturnNameAndDescFromDoc(psiMethod: PsiMethod): Map<String, String> {
            // Constructors have no return type, so the default name falls back to an empty string.
            val result = setDefaultResult(psiMethod.returnType?.qualifiedName())
            val docComment = psiMethod.docComment
            var realReturn = ""
            // The data elements of every return tag are joined with no separator and stored as
            // name as they are, without disposeString or a length cap. This method never sets
            // desc.
            docComment?.findTagsByName("return")?.forEach { it ->
                it.dataElements.forEach {
                    realReturn += it.text
                }
            }
            if(realReturn != "") {
                result["name"] = realReturn
            }

            return result
        }

        /**
         * 获取类的doc上 name 和 desc
         *
         * @param psiClass
         * @return
         */
        @JvmStatic fun getClassNameAndDescFromDoc(psiClass: PsiClass): Map<String, String> {
            val docComment = psiClass.docComment
            return getResult(docComment, psiClass.name)
        }
        
        private fun setDefaultResult(defaultNameAndDesc: String?): MutableMap<String, String> {
            val result = LinkedHashMap<String, String>()
            result["name"] = defaultNameAndDesc ?: ""
            return result
        }

        /**
         * Description elements are walked in order. For example, the elements "User id", a newline
         * and " and more" give name "User id" and desc "User id", newline, " and more".
         * disposeString then turns these into Userid and Useridandmore.
         */
        private fun getResult(docComment: PsiDocComment?, defaultNameAndDesc: String?): MutableMap<String, String> {
            val result = setDefaultResult(defaultNameAndDesc)
            var flag = false
            docComment?.descriptionElements?.asSequence()?.forEach {
                // Elements before the first qualifying one are appended to desc but discarded once
                // a name is found. If no element qualifies, name keeps its default and desc holds
                // all of the description text.
                if (!flag && it.text.isNotBlank()) {
                    if (!it.text.contains("\n")) {
                        result["name"] = it.text
                        result["desc"] = ""
                        flag = true
                    }
                }
                result["desc"] = (result["desc"] ?: "") + it.text
            }
    
            // With no doc comment, desc is never set, so the returned map holds only name.
            result["desc"].run {
                if (!this.isNullOrBlank()) {
                    result["desc"] = disposeString(
                        this.trim(),
                    )
                    if (this.length > 255) {
                        result["desc"] =
                            this.substring(0, 255 - 3) + ".."
                    }
                }
            }
            
            result["name"].run {
                if (!this.isNullOrBlank()) {
                    result["name"] = disposeString(this.trim())
                    if (this.length > 100) {
                        result["name"] =
                            this.substring(0, 100 - 3) + ".."
                    }
                }
            }
            return result
        }

        /**
         * Puts a backslash before each double quote, then strips every newline, space and
         * asterisk. When there is no quote, the escaping is skipped and only the stripping runs.
         */
        private fun disposeString(str: String): String {
            var str = str
            //判断是否存在特殊字符
            val regEx = "[\"\"]"
            val p: Pattern = Pattern.compile(regEx)
            val m: Matcher = p.matcher(str)
            if (m.find()) {
                // The loop walks the string as it was before any inserts. j therefore moves two
                // places past each escaped quote so it stays on the matching character in the
                // growing copy; the text a"b becomes a\"b.
                var j = 0
                for (ele in str) {
                    val s = ele.toString()
                    p.matcher(s).run {
                        if (this.find()) {
                            str = StringBuilder(str).insert(j, "\\").toString()
                            j++
                        }
                    }
                    j++
                }
                str = str.replace("\n", "").replace(" ", "").replace("*", "")
                return str
            } else {
                str = str.replace("\n", "").replace(" ", "").replace("*", "")
            }
            return str
        }
    }
}
