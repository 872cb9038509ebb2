/*
 * For each method of the given class that takes more than one parameter, this builds or updates a
 * Java class in the DTO directory with one field per parameter. A new class gets the parameter
 * fields, then Lombok imports through ImportUtil and matching annotations. An existing file keeps
 * fields whose name and type both match, drops same-named fields of another type and adds the
 * rest. Either way the class is stored in CommonData.dtoMap under its name. Callers must run this
 * where the IntelliJ platform allows PSI writes.
 */
package com.alibaba.bizworks.ide.plugin.idea.common.generate

import com.intellij.psi.JavaDirectoryService
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiField
import com.intellij.psi.PsiJavaFile
import com.intellij.psi.PsiParameter

/**
 * @description: 生成dto对象部分
 */
@Deprecated("替换为 generator 实现")
class GenerateDtoUtil {
    companion object {
        fun generatePsiMethodParamDto(psiClass: PsiClass) {
            val dtoPackage = CommonUtil.getDtoPackage(psiClass)
            for (method in psiClass.methods) {
                val methodCodeName = CommonUtil.getMethodCodeName(method)
                val className = psiClass.name + CommonUtil.upperCaseFirstOne(methodCodeName)
                // Methods with zero or one parameter get no DTO. For example, with class OrderApi
                // and code name "save", the DTO is OrderApiSave.java.
                if (method.parameterList.parameters.size > 1) {
                    // dtoPackage is asserted non-null, so a class without a DTO directory throws
                    // here, but only when some method has several parameters.
                    val findFile = dtoPackage!!.findFile("$className.java")
                    if (findFile == null) {
                        val createClass = JavaDirectoryService.getInstance().createClass(dtoPackage, className)
                        for (p in method.parameterList.parameters) {
                            createClass.add(CommonUtil.getElementFactory(psiClass).createField(p.name, p.type))
                        }
                        addDtoImport(createClass)
                        CommonData.dtoMap[className] = createClass
                    } else {
                        val psiJavaFile = findFile as PsiJavaFile
                        val haveField: MutableList<PsiParameter> = mutableListOf()
                        val deleteField: MutableList<PsiField> = mutableListOf()
                        psiJavaFile.classes.forEach { ps ->
                            for (p in method.parameterList.parameters) {
                                run {
                                    var fieldExist = false
                                    for (pf in ps.fields) {
                                        if (pf.name == p.name) {
                                            fieldExist = true
                                            // If the names match but the types differ, the old
                                            // field is queued for deletion. Because the parameter
                                            // then stays out of haveField, it is re-added below
                                            // with its new type.
                                            if (pf.type == p.type) {
                                                haveField.add(p)
                                            } else {
                                                deleteField.add(pf)
                                            }
                                        }
                                    }
                                    // A parameter with no same-named field marks the DTO as
                                    // changed. The name is added once for each such parameter and
                                    // class.
                                    if (!fieldExist) CommonData.changeDtoList.add(className)
                                }
                            }
                        }
                        // Deleting only after the scan keeps the field arrays unchanged while they
                        // are being iterated.
                        for (field in deleteField) {
                            field.delete()
                        }
                        // A copy is needed because the parameter array itself must not be edited.
                        // What remains after removal is the set of parameters that are new or
                        // whose type changed.
                        val arrayList = ArrayList(method.parameterList.parameters.asList())
                        arrayList.removeAll(haveField.toSet())
                        for (p in arrayList) {
                            // New fields always go into the file's first class, whichever class
                            // the scan matched.
                            psiJavaFile.classes[0].add(CommonUtil.getElementFactory(psiClass).createField(p.name, p.type))
                        }
                        CommonData.dtoMap[className] = psiJavaFile.classes[0]
                    }
                }
            }
        }

        /**
         * The names are fully qualified, the same strings used for the imports. Annotations
         * already present are skipped, so repeated runs add no duplicates.
         */
        private fun addDtoAnnotation(psiClass: PsiClass, annoString: List<String>) {
            for (anno in annoString) {
                if (!psiClass.hasAnnotation(anno)) {
                    psiClass.modifierList?.addAnnotation(anno)
                }
            }
        }

        private fun addDtoImport(psiClass: PsiClass) {
            val imports = mutableListOf("lombok.Data", "lombok.AllArgsConstructor", "lombok.NoArgsConstructor")
            ImportUtil.addImport(psiClass, imports)
            addDtoAnnotation(psiClass, imports)
        }
    }
}
