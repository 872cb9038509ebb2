/*
 * Generates a MyBatis-Plus data object class from an entity class. contributeOne reads the entity
 * info from the context and gives the target's main class a Javadoc, Lombok annotations and a
 * TableName of "t_" plus the snake-cased entity name. buildFields then copies the id field and
 * every field whose type passes isTypeAccepted, clearing their annotations and adding Field,
 * TableId or TableField ones. When no id field was copied, a Long "id" field with auto-increment
 * annotations is added instead.
 */
package com.alibaba.bizworks.generator.entity.bwaf.contrib.component

import com.alibaba.bizworks.ads.code.java.JavaFqnComponent
import com.alibaba.bizworks.ads.code.java.dsl.DslJavaFieldBuilder.Companion.modify
import com.alibaba.bizworks.ads.code.java.dsl.DslJavaTypeDeclarationBuilder
import com.alibaba.bizworks.ads.code.java.dsl.DslJavaTypeDeclarationBuilder.Companion.modify
import com.alibaba.bizworks.ads.code.java.spec.JavaField
import com.alibaba.bizworks.ads.code.java.spec.JavaFile
import com.alibaba.bizworks.ads.code.java.type.JavaType
import com.alibaba.bizworks.generator.entity.bwaf.common.nameDescCode
import com.alibaba.bizworks.generator.entity.bwaf.contrib.BwafEntityRelatedContrib
import com.alibaba.bizworks.generator.entity.bwaf.contrib.EntityInfo
import com.alibaba.bizworks.ide.common.utils.camelToLowerSnakeCase

class EbfDataObjectContrib : BwafEntityRelatedContrib(NAME) {
    override val componentConfigKey: String get() = "dataObject"

    override fun contributeOne(sourceFile: JavaFile, target: JavaFile) {
        //source
        val sourceClass = sourceFile.needMainClass()
        //target
        val targetClass = target.needMainClass()

        // The !! throws if the context holds no entity info, so this contrib must only run once
        // that info is set.
        val entityInfo = getEntityInfoFromCtx()!!
        val entityName = entityInfo.simpleName
        val entityDisplayName = entityInfo.displayName

        // For an entity whose display name is "订单", the Javadoc title becomes "订单DO".
        val targetDisplayName = "${entityDisplayName}DO"
        val targetDesc = "${entityDisplayName}的数据对象"

        targetClass.modify {
            classJavaDoc(targetDisplayName, targetDesc)

            // table name
            val tableName = "${tableNamePrefix}${entityName.camelToLowerSnakeCase()}"

            //annotations
            annotation("lombok.Data")
            annotation("lombok.AllArgsConstructor")
            annotation("lombok.NoArgsConstructor")
            // The table name is the tableNamePrefix "t_" followed by the entity's simple name
            // converted with camelToLowerSnakeCase.
            annotationStrValue("com.baomidou.mybatisplus.annotation.TableName", tableName)

            //fields
            buildFields(sourceClass.fields)
        }
    }


    private fun DslJavaTypeDeclarationBuilder.buildFields(
        sourceFields: List<JavaField>
    ) {
        // process id
        var hasId = false
        // The id field is matched by name. When getFirstIdField finds none, the fallback constant
        // is compared instead, and hasId below decides whether a default id is generated.
        val idFieldName = EntityInfo.getFirstIdField(sourceFields)?.name
            ?: DEFAULT_ID_DISPLAY_NAME

        //for sourceFields , filter and map
        val mappedFields = sourceFields
            .asSequence()
            .filter { sourceField ->
                sourceField.name == idFieldName
                    || isTypeAccepted(sourceField.type)
            }
            .map { sourceField ->
                val oriFieldAnno = sourceField.findAnnotation("com.alibaba.bizworks.core.specification.Field")
                // copy to add anno not conflict
                sourceField.copyElement().modify {
                    // clean
                    cleanAnnotations()

                    // process field
                    if (oriFieldAnno != null) {
                        // Only the display name of the original Field annotation is kept, because
                        // cleanAnnotations has removed everything else from the copy.
                        val displayName = oriFieldAnno.nameDescCode(name).displayName
                        annotation("com.alibaba.bizworks.core.specification.Field") {
                            strAttribute("name", displayName)
                        }
                    }

                    // if id field
                    if (name == idFieldName) {
                        // The sequence is lazy, so this flag is only set while toList runs. That
                        // is why the hasId check sits in also, after toList.
                        hasId = true
                        // mod type
                        if (!isTypeAccepted(sourceField.type)) {
                            // An id field whose type is not accepted, such as a custom class, is
                            // retyped to Long so it can still be the key.
                            type(JavaType.BOXED_LONG)
                        }
                        // add Id field anno
                        annotation("com.baomidou.mybatisplus.annotation.TableId") {
                            // An INPUT id means the value is supplied by the caller, not by the
                            // database. The column name is the snake-cased id field name.
                            rawAttribute("type", "com.baomidou.mybatisplus.annotation.IdType.INPUT")
                            strValue(idFieldName.camelToLowerSnakeCase())
                        }
                    } else {
                        // add tableField anno
                        annotation("com.baomidou.mybatisplus.annotation.TableField") {
                            // Each non-id field maps to a column named by the snake-cased field
                            // name.
                            strValue(sourceField.name?.camelToLowerSnakeCase())
                        }
                    }
                }
            }
            .toList()
            .also {
                // Runs only when no copied field matched idFieldName, so an entity without an id
                // still gets a primary key.
                if (!hasId) {
                    //add default id Field
                    privateField(DEFAULT_ID_FIELD_NAME, JavaType.BOXED_LONG) {
                        annotation("com.alibaba.bizworks.core.specification.Field") {
                            strAttribute("name", DEFAULT_ID_DISPLAY_NAME)
                        }
                        // This id is marked auto-increment, both for table generation and for
                        // MyBatis-Plus (IdType.AUTO).
                        annotation("com.gitee.sunchenbin.mybatis.actable.annotation.Column") {
                            rawAttribute("isAutoIncrement", "true")
                        }
                        annotation("com.baomidou.mybatisplus.annotation.TableId") {
                            rawAttribute("type", "com.baomidou.mybatisplus.annotation.IdType.AUTO")
                            strValue(DEFAULT_ID_FIELD_NAME)
                        }
                    }
                }
            }

        // Copied fields are appended after any fields the target class already has.
        fields = fields + mappedFields
    }


    /**
     * Null types are rejected. Primitives and boxed primitives pass, as do fully qualified types
     * in acceptedTypes, so a java.util.List field is dropped unless it is the id.
     */
    fun isTypeAccepted(type: JavaType<*>?): Boolean {
        if (type == null) return false
        return type.isPrimitive || type.isBoxedPrimitive || (type is JavaFqnComponent && acceptedTypes.contains(type.qualifiedName))
    }

    private val acceptedTypes: List<String>
        get() = defaultAcceptTypeFqns
    private val tableNamePrefix: String
        get() = "t_"

    companion object {
        const val NAME = "entity-bwaf-dataObject"
        const val DEFAULT_ID_FIELD_NAME = "id"
        private const val DEFAULT_ID_DISPLAY_NAME = "主键id"
        private const val DEFAULT_ID_DESC = "主键id"

        /**
         * These are the simple value types kept as columns: wrappers, String, numbers and
         * java.util, java.time and java.sql date and time types.
         */
        private val defaultAcceptTypeFqns = listOf(
            "java.lang.Boolean",
            "java.lang.Byte",
            "java.lang.Character",
            "java.lang.Short",
            "java.lang.Integer",
            "java.lang.Long",
            "java.lang.Float",
            "java.lang.Double",
            "java.lang.String",
            "java.math.BigDecimal",
            "java.math.BigInteger",
            "java.util.Date",
            "java.time.LocalDate",
            "java.time.LocalDateTime",
            "java.time.LocalTime",
            "java.time.ZonedDateTime",
            "java.time.OffsetDateTime",
            "java.time.OffsetTime",
            "java.sql.Date",
            "java.sql.Time",
            "java.sql.Timestamp"
        )
    }
}
