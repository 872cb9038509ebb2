/*
 * Generates the Java application-service implementation class for one entity. It first looks up
 * the related generated classes in the context: the service interface, repository, mapper, DTO
 * converter, DTO, data object, page info and condition converter. It then modifies the target's
 * main class into a Spring component that implements the interface and has autowired repository
 * and mapper fields. For each interface method whose name it recognizes, it adds a copy made by
 * handleSuperMethod and gives that copy a Java body template. Methods with any other name are not
 * added.
 */
package com.alibaba.bizworks.generator.entity.bwaf.contrib.component

import com.alibaba.bizworks.ads.code.java.dsl.DslJavaMethodBuilder.Companion.modify
import com.alibaba.bizworks.ads.code.java.dsl.DslJavaParameterBuilder.Companion.modify
import com.alibaba.bizworks.ads.code.java.dsl.DslJavaTypeDeclarationBuilder.Companion.modify
import com.alibaba.bizworks.ads.code.java.spec.JavaFile
import com.alibaba.bizworks.ads.code.java.spec.JavaMethod
import com.alibaba.bizworks.ads.code.java.type.JavaType
import com.alibaba.bizworks.generator.entity.bwaf.contrib.BwafEntityRelatedContrib
import com.alibaba.bizworks.ide.common.utils.firstCharLower

class EbfAppServiceImplContrib : BwafEntityRelatedContrib(NAME) {
    companion object {
        const val NAME = "entity-bwaf-applicationServiceImpl"
    }

    /**
     * Lookup key for this component's configuration, distinct from the contributor NAME.
     */
    override val componentConfigKey: String
        get() = "applicationServiceImpl"

    override fun contributeOne(sourceFile: JavaFile, target: JavaFile) {
        val targetClass = target.needMainClass()
        val moduleName = currentModule().name
        // Precondition: the context must hold entity info, otherwise the !! throws a
        // NullPointerException before anything is generated.
        val entityInfo = getEntityInfoFromCtx()!!
        val entityName = entityInfo.simpleName
        val entityFqn = entityInfo.fqn
        // The lowered entity name doubles as the DTO parameter name that the create and update
        // templates read, so the interface parameter must carry exactly this name.
        val entityVar = entityName.firstCharLower()
        val entityDisplayName = entityInfo.displayName
        val targetDisplayName = "${entityDisplayName}应用服务实现类"
        val appSvcClass = currentRelateComponentClass("entity-bwaf-applicationService")
        val repoClass = currentRelateComponentClass("entity-bwaf-repository")
        // Each related class used for naming must have a simple or qualified name; a missing one
        // makes the !! throw.
        val repoVar = repoClass.simpleName!!.firstCharLower()
        val mapperClass = currentRelateComponentClass("entity-bwaf-mybatis-plus-mapper")
        val mapperVar = mapperClass.simpleName!!.firstCharLower()
        val dtoConverterClass = currentRelateComponentClass("entity-bwaf-dtoConverter")
        val dtoClass = currentRelateComponentClass("entity-bwaf-struct")
        val dtoFqn = dtoClass.qualifiedName!!
        val dtoName = dtoClass.simpleName!!
        val dtoVar = dtoName.firstCharLower()
        val doClass = currentRelateComponentClass("entity-bwaf-dataObject")
        val doFqn = doClass.qualifiedName!!
        val doName = doClass.simpleName!!
        val doVar = doName.firstCharLower()
        val pageInfoClass = currentRelateComponentClass("entity-bwaf-pageInfo")
        val pageInfoFqn = pageInfoClass.qualifiedName!!
        val pageInfoName = pageInfoClass.simpleName!!
        val pageInfoVar = pageInfoName.firstCharLower()
        val conditionContribClass = currentRelateComponentClass("entity-bwaf-ConditionConverter")
        val conditionContribFqn = conditionContribClass.qualifiedName!!


        targetClass.modify {
            classJavaDoc(targetDisplayName, null)
            // Bean name is module name, then entity name, then "ServiceAS", e.g. module "sales"
            // and entity "Order" give "salesOrderServiceAS".
            annotationStrValue("org.springframework.stereotype.Component", "${moduleName}${entityName}ServiceAS")
            implement(appSvcClass.qualifiedName)
            field(repoVar) {
                annotation("org.springframework.beans.factory.annotation.Autowired")
                private_()
                type(repoClass.qualifiedName)
            }
            field(mapperVar) {
                annotation("org.springframework.beans.factory.annotation.Autowired")
                private_()
                type(mapperClass.qualifiedName)
            }

            // The generated code reaches the converter through a static INSTANCE field on the
            // converter class rather than through injection.
            val dtoConverterVar = "${dtoConverterClass.qualifiedName}.INSTANCE"

            // Dispatch is by name only, so overloads sharing one of these names all receive the
            // same body.
            appSvcClass.methods.forEach {
                val name = it.name

                when (name) {
                    "create" -> method(handleSuperMethod(it)).modify {
                        // Converts the DTO parameter to the entity, saves it through the
                        // repository and returns true; update uses the identical body.
                        body(
                            """
                                ${entityFqn} to${entityName} = ${dtoConverterVar}.toEntity(${entityVar});
                                ${entityFqn} save = ${repoVar}.save(to${entityName});
                                return true;
                            """.trimIndent()
                        )
                    }

                    "update" -> method(handleSuperMethod(it)).modify {
                        body(
                            """
                                ${entityFqn} to${entityName} = ${dtoConverterVar}.toEntity(${entityVar});
                                ${entityFqn} save = ${repoVar}.save(to${entityName});
                                return true;
                            """.trimIndent()
                        )
                    }

                    "findById" -> method(handleSuperMethod(it)).modify {
                        // The id is taken from the first copied parameter's name, so the interface
                        // method needs at least one parameter or first() throws.
                        body(
                            """
                                ${entityFqn} ${entityVar} = ${repoVar}.find(${parameters.first().name});
                                return ${dtoConverterVar}.toDTO(${entityVar});
                            """.trimIndent()
                        )
                    }

                    "findByCondition" -> method(handleSuperMethod(it)).modify {
                        // The template reads a variable literally named condition, so the
                        // interface parameter must use that name. Paging defaults to page 1 of
                        // size 10, and each non-empty pageNum or pageSize overrides its default.
                        // For example, pageNum null and pageSize 20 give Page(1, 20). The matching
                        // rows are converted from data objects to DTOs and wrapped in page info
                        // together with the total count.
                        body(
                            """
                                ${JavaType.BOXED_INT.qualifiedName} current = 1;
                                ${JavaType.BOXED_INT.qualifiedName} size = 10;
                                if (!org.springframework.util.ObjectUtils.isEmpty(condition.getPageNum())) {
                                    current = condition.getPageNum();
                                }
                                if (!org.springframework.util.ObjectUtils.isEmpty(condition.getPageSize())) {
                                    size = condition.getPageSize();
                                }
                                com.baomidou.mybatisplus.core.metadata.IPage<${doFqn}> page = new com.baomidou.mybatisplus.extension.plugins.pagination.Page<>(current, size);
                                com.baomidou.mybatisplus.core.conditions.query.QueryWrapper queryWrapper = ${conditionContribFqn}.convert(condition, ${doFqn}.class);
                                com.baomidou.mybatisplus.core.metadata.IPage<${doFqn}> iPage = ${mapperVar}.selectPage(page, queryWrapper);
                                java.util.List<${doFqn}> ${doVar}List = iPage.getRecords();
                                java.util.List<${dtoFqn}> ${dtoVar}List = new java.util.ArrayList<>((${doVar}List.size()));
                                for (${doFqn} ${doVar} : ${doVar}List) {
                                    ${dtoVar}List.add(${dtoConverterVar}.toDTO(${doVar}));
                                }
                                ${pageInfoFqn} ${pageInfoVar} = new ${pageInfoFqn}();
                                ${pageInfoVar}.setTotalCount(iPage.getTotal());
                                ${pageInfoVar}.setResult(${dtoVar}List);
                                return ${pageInfoVar};
                            """.trimIndent()
                        )
                    }

                    "deleteById" -> method(handleSuperMethod(it)).modify {
                        // Loads the entity by the first parameter and passes it to the
                        // repository's remove, then returns true.
                        body(
                            """
                                ${entityFqn} ${entityVar} = ${repoVar}.find(${parameters.first().name});
                                $repoVar.remove($entityVar);
                                return true;
                            """.trimIndent()
                        )
                    }

                }
            }
        }
    }

    // Copies an interface method into a public @Override implementation stripped of javadoc and annotations
    private fun handleSuperMethod(superMethod: JavaMethod): JavaMethod {
        // All following edits act on the returned copy, which the caller adds to the target class
        // and then fills with a body.
        val copyElement: JavaMethod = superMethod.copyElement()
        copyElement.modify {
            cleanJavaDoc()
            cleanAnnotations()
            // Added after the annotations are cleared so that the clear does not remove it.
            annotation("java.lang.Override")
            public_()
            val params = parameters
            // Parameter annotations are stripped too, so the parameters in the implementation
            // carry none.
            params.forEach {
                it.modify {
                    cleanAnnotations()
                }
            }
        }
        return copyElement
    }
}
