/*
 * Generates the Java implementation of an entity's repository interface. It takes the related
 * repository, MyBatis-Plus mapper, data-object converter and data-object classes from the current
 * context. It then marks the target's main class as a Spring component that implements the
 * repository, adds an autowired mapper field, and writes bodies for the interface's find, save and
 * remove methods. Each body is Java source text built from string templates, with fully qualified
 * type names spliced in so no imports are needed. Other interface methods get no implementation
 * here.
 */
package com.alibaba.bizworks.generator.entity.bwaf.contrib.component

import com.alibaba.bizworks.ads.code.java.dsl.DslJavaMethodBuilder.Companion.modify
import com.alibaba.bizworks.ads.code.java.dsl.DslJavaTypeDeclarationBuilder.Companion.modify
import com.alibaba.bizworks.ads.code.java.spec.JavaFile
import com.alibaba.bizworks.ads.code.java.spec.JavaMethod
import com.alibaba.bizworks.generator.entity.bwaf.contrib.BwafEntityRelatedContrib
import com.alibaba.bizworks.generator.entity.bwaf.contrib.EntityInfo
import com.alibaba.bizworks.ide.common.utils.firstCharLower

class EbfRepositoryImplContrib : BwafEntityRelatedContrib(NAME) {
    companion object {
        const val NAME = "entity-bwaf-repositoryImpl"
    }

    override val componentConfigKey get() = "repositoryImpl"

    override fun contributeOne(sourceFile: JavaFile, target: JavaFile) {
        val cls = target.needMainClass()

        // Related classes are looked up by component name string; their names and members supply
        // every type and variable name in the generated code.
        val repositoryClass = currentRelateComponentClass("entity-bwaf-repository")
        val mpMapperClass = currentRelateComponentClass("entity-bwaf-mybatis-plus-mapper")
        val doConverterClass = currentRelateComponentClass("entity-bwaf-dataObjectConverter")
        val dataObjectClass = currentRelateComponentClass("entity-bwaf-dataObject")
        // The non-null assertion makes an entity in the context a precondition; without one this
        // throws before anything is generated.
        val entity = getEntityInfoFromCtx()!!
        val entityType = entity.simpleName
        // For an entity named Order this gives order, which the save and remove bodies use as the
        // parameter name, so the interface parameters must be named the same way.
        val entityVariable = entityType.firstCharLower()
        val dataObjectFqn = dataObjectClass.qualifiedName!!
        val dataObjectType = dataObjectClass.simpleName!!
        val dataObjectVariable = dataObjectType.firstCharLower()
        val mapperVariable = mpMapperClass.simpleName!!.firstCharLower()

        // Bean name is module name, data-object name and Repository joined, e.g. module order with
        // OrderDO gives orderOrderDORepository.
        val modulePrefix = currentModule().name
        val idGetter = entity.idGetterNameWithDefault

        cls.modify {
            classJavaDoc("${entity.displayName}Repository实现", null)

            annotationStrValue(
                "org.springframework.stereotype.Component", "$modulePrefix${dataObjectType}Repository"
            )
            implement(repositoryClass.qualifiedName!!)

            // 增加字段
            privateField(mapperVariable, mpMapperClass.qualifiedName!!) {
                annotation("org.springframework.beans.factory.annotation.Autowired")
            }

            // The converter is reached through its static INSTANCE field, e.g.
            // com.x.OrderConverter.INSTANCE.toEntity(...).
            val dataObjectConverter = "${doConverterClass.qualifiedName}.INSTANCE"
            repositoryClass.methods
                .forEach {
                    val methodName = it.name
                    when (methodName) {
                        "find" -> {
                            // The template refers to a variable named id, so the interface's find
                            // parameter must carry that name.
                            method(it.handleSuperMethod()).modify {
                                body(
                                """
                                $dataObjectFqn $dataObjectVariable = $mapperVariable.selectById(id);
                                return $dataObjectConverter.toEntity($dataObjectVariable);
                            """.trimIndent()
                                )
                            }
                        }

                        "save" -> {

                            method(it.handleSuperMethod()).modify {
                                val isAutoIncrementId = isAutoIncrementId(entity)

                                // The empty-value literal picks the extra emptiness test: an empty
                                // string gives an Objects.equals check, null adds nothing beyond
                                // the null check, and any other literal such as 0 gives getId() ==
                                // null || getId() == 0.
                                val idEmptyValueStr = entity.idTypeWithDefault.emptyValueLiteral()
                                val body = StringBuilder()
                                body.append("$dataObjectFqn $dataObjectVariable = $dataObjectConverter.toDO($entityVariable);").appendLine()
                                // Both branches leave exactly one if block open after an insert;
                                // the shared tail appended below supplies its return, the else
                                // branch and the closing braces.
                                if (isAutoIncrementId) {
                                    val emptyEqualExpr = if (idEmptyValueStr == "\"\"") {
                                        " || java.util.Objects.equals($dataObjectVariable.$idGetter(), $idEmptyValueStr)"
                                    } else if (idEmptyValueStr == "null") {
                                        ""
                                    } else {
                                        " || $dataObjectVariable.$idGetter() == $idEmptyValueStr"
                                    }
                                    // 自增id，只要为空，就插入
                                    body.append(
                                        """
                                        if ($dataObjectVariable.$idGetter() == null$emptyEqualExpr) {
                                            int insert = $mapperVariable.insert($dataObjectVariable);
                                    """.trimIndent()
                                    ).appendLine()
                                } else {
                                    // 非自增id，则先查询数据库，判断是否需要插入或者更新
                                    body.append(
                                        """
                                        org.springframework.util.Assert.notNull($dataObjectVariable.$idGetter(), "参数缺乏主键");
                                        $dataObjectFqn old${dataObjectType} = $mapperVariable.selectById($dataObjectVariable.$idGetter());
                                        if (org.springframework.util.ObjectUtils.isEmpty(old${dataObjectType})) {
                                            int insert = $mapperVariable.insert($dataObjectVariable);
                                            org.springframework.util.Assert.isTrue(insert == 1, "插入数据库异常，请联系管理员");
                                    """.trimIndent()
                                    ).appendLine()
                                }
                                // 插入或者更新

                                val field = dataObjectClass.fields.firstOrNull {
                                    // The update condition needs the database column of the
                                    // primary key, taken from the field carrying @TableId.
                                    it.hasAnnotation("com.baomidou.mybatisplus.annotation.TableId")
                                }
                                // Falls back to the column name id when no field has @TableId or
                                // the annotation gives no value.
                                val columnName = field?.findAnnoAttrAsString(
                                    "com.baomidou.mybatisplus.annotation.TableId",
                                    "value"
                                ) ?: "id"

                                // After an insert the converted data object is returned; otherwise
                                // an UpdateWrapper matches the key column against the id and the
                                // update must affect exactly one row, or the assertion throws.
                                body.append(
                                    """
                                    return $dataObjectConverter.toEntity($dataObjectVariable);
                                } else {
                                    com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper<$dataObjectFqn> updateWrapper = new com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper<>();
                                    updateWrapper.eq("$columnName", $dataObjectVariable.$idGetter());
                                    int update = $mapperVariable.update($dataObjectVariable, updateWrapper);
                                    org.springframework.util.Assert.isTrue(update == 1, "更新数据库异常，请联系管理员");
                                    return $dataObjectConverter.toEntity($dataObjectVariable);
                                }
                            """.trimIndent()
                                )

                                // The assembled text replaces the body of the method copied from
                                // the interface.
                                body(body.toString())
                            }
                        }

                        "remove" -> {
                            // The entity is converted to a data object only to read its id for
                            // deleteById; the delete count is not checked.
                            method(it.handleSuperMethod()).modify {
                                body(
                                """
                                $dataObjectFqn $dataObjectVariable = $dataObjectConverter.toDO($entityVariable);
                                $mapperVariable.deleteById($dataObjectVariable.$idGetter());
                            """.trimIndent()
                                )
                            }
                        }

                        else -> {
                            // do nothing
                        }
                    }
                }
        }
    }

    // 是否使用自增id
    private fun isAutoIncrementId(entityInfo: EntityInfo): Boolean {
        // An entity that declares no id is treated as using an auto-increment id, which selects
        // the insert-when-empty path in save.
        return !entityInfo.hasId
    }

    private fun JavaMethod.handleSuperMethod(): JavaMethod = copyElement().apply {
        modify {
            cleanJavaDoc()
            cleanAnnotations()
            annotation(Override::class.java.name)
            public_()
        }
    }
}
