/*
 * Builds a structure-object class (a DTO) from an entity's source class. contributeOne reads the
 * current entity's info from the context, adds a javadoc, Lombok annotations and a StructureObject
 * annotation to the target main class, then copies the source fields through buildFields. Each
 * copied field loses its annotations except a rebuilt Field annotation, and correctType rewrites
 * its type. References to other source entities point to their related component's class, and
 * classes in the entity's own package are moved to generated names. Entity info must already be in
 * the context, or the calls throw.
 */
package com.alibaba.bizworks.generator.entity.bwaf.contrib.component

import com.alibaba.bizworks.ads.code.java.dsl.DslJavaFieldBuilder.Companion.modify
import com.alibaba.bizworks.ads.code.java.dsl.DslJavaTypeDeclarationBuilder
import com.alibaba.bizworks.ads.code.java.dsl.DslJavaTypeDeclarationBuilder.Companion.modify
import com.alibaba.bizworks.ads.code.java.spec.JavaField
import com.alibaba.bizworks.ads.code.java.spec.JavaFile
import com.alibaba.bizworks.ads.code.java.type.JavaArrayType
import com.alibaba.bizworks.ads.code.java.type.JavaClassType
import com.alibaba.bizworks.ads.code.java.type.JavaParameterizedType
import com.alibaba.bizworks.ads.code.java.type.JavaType
import com.alibaba.bizworks.generator.entity.bwaf.common.nameDescCode
import com.alibaba.bizworks.generator.entity.bwaf.contrib.BwafEntityRelatedContrib
import com.alibaba.bizworks.ide.common.utils.defaultEmpty
import com.alibaba.bizworks.ide.common.utils.guessFqnPackage
import com.alibaba.bizworks.ide.common.utils.isNotNullOrBlank

class EbfStructContrib : BwafEntityRelatedContrib(NAME) {

    override fun contributeOne(
        sourceFile: JavaFile,
        target: JavaFile
    ) {
        val sourceClass = sourceFile.needMainClass()
        val targetClass = target.needMainClass()

        // The non-null assertion makes this method fail fast when no entity info has been put in
        // the context.
        val entityInfo = getEntityInfoFromCtx()!!
        val entityFqn = entityInfo.fqn
        val entityDisplayName = entityInfo.displayName
        val code = entityInfo.code
        // A null code gives a null targetCode, so the code attribute below is left out; a code of
        // Order gives OrderDTO.
        val targetCode = code?.let { "${it}DTO" }
        val targetDisplayName = entityDisplayName + "DTO"
        val targetDesc = entityDisplayName + "的结构对象"

        targetClass.modify {
            // class javadoc
            classJavaDoc(
                displayName = targetDisplayName,
                description = targetDesc,
            )
            // annotation @Data
            annotation("lombok.Data")
            // annotation @AllArgsConstructor
            annotation("lombok.AllArgsConstructor")
            // annotation @NoArgsConstructor
            annotation("lombok.NoArgsConstructor")
            // annotation @StructureObject {name, desc, code}
            annotation("com.alibaba.bizworks.core.specification.StructureObject") {
                strAttribute("name", targetDisplayName)
                strAttribute("desc", targetDesc)
                // The code attribute is written only when targetCode has text.
                if(!targetCode.isNullOrBlank()) {
                    strAttribute("code", targetCode)
                }
            }

            // properties -> modify type and fqn
            buildFields(sourceClass.fields)
        }
    }

    private fun DslJavaTypeDeclarationBuilder.buildFields(
        sourceFields: List<JavaField>,
    ) {
        for (sourceField in sourceFields) {
            // The annotation is read from the source field, so cleanAnnotations on the copy below
            // does not remove the values it needs.
            val oriFieldAnno = sourceField.findAnnotation("com.alibaba.bizworks.core.specification.Field")
            field(sourceField.copyElement()).modify {
                cleanAnnotations()
                // old field anno
                if (oriFieldAnno != null) {
                    // Only the display name taken from nameDescCode is kept in the new annotation;
                    // other attributes of the original Field annotation are dropped.
                    val displayName = oriFieldAnno.nameDescCode(this.name).displayName
                    annotation("com.alibaba.bizworks.core.specification.Field") {
                        strAttribute("name", displayName)
                    }
                }
                // Fields without a declared type keep their copied type untouched.
                if (type != null) {
                    this.type(correctType(type!!))
                }
            }
        }
    }

    private fun correctType(field: JavaField) {
        if (field.type == null) {
            return
        }
        field.type = correctType(field.type!!)
    }

    /**
     * Walks a type recursively: arrays map their component type, and parameterized types map both
     * the raw type and each argument. For example, List<Customer> where Customer is a source
     * entity becomes List of that entity's related-component class.
     */
    private fun correctType(type: JavaType<*>): JavaType<*> {
        if (type.isPrimitive || type.isBoxedPrimitive) {
            return type
        }
        if (type is JavaArrayType) {
            // recursive
            return JavaArrayType(correctType(type.componentType))
        }
        if (type is JavaParameterizedType) {
            return JavaParameterizedType(
                type.type?.let { correctType(it) } as? JavaClassType,
                type.typeArguments.map {
                    correctType(it)
                }
            )
        }
        if (type is JavaClassType) {
            val fqn = type.qualifiedName ?: return type
            // Entities in the project's sources are looked up by fqn in the related component
            // registered under this component's name.
            if (projectGenContext.sourceEntities.containsKey(fqn)) {
                val relateComponent = generator.getRelateComponent(componentName = name, entityFqn = fqn)
                val newFqn = relateComponent?.getMainFqn()
                return JavaClassType.fromFqn(newFqn.defaultEmpty())
            }
            val entityInfo = getEntityInfoFromCtx()!!
            val entityFqn = entityInfo.fqn
            val basePackage = buildFqnVars(entityFqn)["basePackage"] as? String
            // Both prefixes must match: the class must sit under basePackage and also under the
            // current entity's package before it is renamed through genPackage and genClassName.
            if(basePackage.isNotNullOrBlank() && fqn.startsWith(basePackage!!)
                && fqn.startsWith(entityFqn.guessFqnPackage())) {
                val newPackage = genPackage(fqn, true).defaultEmpty()
                val newClassName = genClassName(fqn, true).defaultEmpty()
                return JavaClassType.from(newPackage, newClassName)
            }
        }
        // Primitives, boxed primitives and classes that match no rule, such as JDK types, are
        // returned unchanged.
        return type
    }

    /**
     * Key under which this component's configuration is looked up.
     */
    override val componentConfigKey: String get() = "structuralObject"

    companion object {

        /**
         * Component name passed to the base class constructor.
         */
        const val NAME = "entity-bwaf-struct"
    }

}
