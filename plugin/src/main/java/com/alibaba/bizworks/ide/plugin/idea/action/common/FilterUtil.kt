/*
 * Builds lists of member names that a code scan should skip for one PSI class. filterMethods
 * collects accessor-style names derived from each field, constructor names, equals and hashCode,
 * and then, depending on the custom configuration flags, the names of private, static or final
 * methods. filterFields collects static and final field names under the same kind of flags. Both
 * read the flags from CustomConfigServiceI on every call, so a configuration change takes effect
 * on the next call. The results are plain name lists and may contain duplicates.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.common

import com.alibaba.bizworks.ide.common.utils.CustomConfigServiceI
import com.alibaba.bizworks.ide.common.utils.firstCharUpper
import com.alibaba.bizworks.ide.domain.sync.framework.codescan.CustomConfigKey
import com.alibaba.bizworks.ide.plugin.utils.psi.isFinal
import com.alibaba.bizworks.ide.plugin.utils.psi.isPrivate
import com.alibaba.bizworks.ide.plugin.utils.psi.isStatic
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMethod
import org.apache.commons.compress.utils.Lists

/**
 * 过滤工具类
 *
 */
class FilterUtil {

    companion object {

        /**
         * The accessor names are built from field names, not checked against real methods. A field
         * called id always yields getId, setId and isId, whatever its type and whether or not
         * those methods exist.
         */
        @JvmStatic fun filterMethods(psiClass: PsiClass): List<String> {
            val filterMethodName: MutableList<String> = Lists.newArrayList()
            val fields = psiClass.fields
            for (field in fields) {
                val fieldName = field.getName()
                //get,set,is开头的方法名称，一般为get,set方法
                val fieldGetMethod = "get" + fieldName.firstCharUpper()
                val fieldSetMethod = "set" + fieldName.firstCharUpper()
                val booleanIsMethod = "is" + fieldName.firstCharUpper()
                filterMethodName.add(fieldSetMethod)
                filterMethodName.add(fieldGetMethod)
                filterMethodName.add(booleanIsMethod)
            }
            // Because constructor names are added, any ordinary method that shares the class name
            // is matched too.
            val constructors = psiClass.constructors //构造函数和类同名
            for (constructor in constructors) {
                filterMethodName.add(constructor.name)
            }
            //Object对象中的equals和hashcode方法
            filterMethodName.add("equals")
            filterMethodName.add("hashCode")
            // A flag that reads true means methods with that modifier are scanned and stay out of
            // the list; a false flag adds them to it.
            val customConfigService = CustomConfigServiceI.getInstance()
            val isScanPrivateMethod = customConfigService.booleanValue(CustomConfigKey.SCAN_METHOD_PRIVATE.code)
            val isScanStaticMethod = customConfigService.booleanValue(CustomConfigKey.SCAN_METHOD_STATIC.code)
            val isScanFinalMethod = customConfigService.booleanValue(CustomConfigKey.SCAN_METHOD_FINAL.code)
            //按配置过滤private、static、final修饰的方法
            val methods: Array<PsiMethod> = psiClass.methods
            // The three modifier checks are independent, so a private static method is added
            // twice. Entries are bare names, so overloads cannot be told apart.
            for (method in methods) {
                if(!isScanPrivateMethod) {
                    if (method.modifierList.isPrivate) {
                        filterMethodName.add(method.name)
                    }
                }

                if(!isScanStaticMethod) {
                    if (method.modifierList.isStatic) {
                        filterMethodName.add(method.name)
                    }
                }

                if (!isScanFinalMethod) {
                    if (method.modifierList.isFinal) {
                        filterMethodName.add(method.name)
                    }
                }
            }
            return filterMethodName
        }
        /**
         * Follows the same rule as filterMethods, but for fields: when both flags are false, a
         * static final field is added twice.
         */
        @JvmStatic fun filterFields(psiClass: PsiClass): List<String> {
            val filterFieldName: MutableList<String> = Lists.newArrayList()
            val customConfigService = CustomConfigServiceI.getInstance()
            val isScanStaticField = customConfigService.booleanValue(CustomConfigKey.SCAN_FIELD_STATIC.code)
            val isScanFinalField = customConfigService.booleanValue(CustomConfigKey.SCAN_FIELD_FINAL.code)
            read {
                val fields = psiClass.fields
                for (field in fields) {
                    // Fields without a modifier list are never added, whatever the flags say.
                    if (field.modifierList != null) {
                        if(!isScanStaticField) {
                            //静态字段过滤
                            if (field.modifierList!!.isStatic) {
                                filterFieldName.add(field.name)
                            }
                        }

                        if(!isScanFinalField) {
                            //final 字段过滤
                            if (field.modifierList!!.isFinal) {
                                filterFieldName.add(field.name)
                            }
                        }
                    }
                }
            }
            return filterFieldName
        }
    }
}
