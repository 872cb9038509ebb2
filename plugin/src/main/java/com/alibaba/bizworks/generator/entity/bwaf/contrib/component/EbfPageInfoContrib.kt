/*
 * Turns the target's main class into a Lombok-annotated paging structure for the entity in
 * context, with a total count field and a result list of the current DTO type.
 */
package com.alibaba.bizworks.generator.entity.bwaf.contrib.component

import com.alibaba.bizworks.ads.code.java.dsl.DslJavaTypeDeclarationBuilder
import com.alibaba.bizworks.ads.code.java.dsl.DslJavaTypeDeclarationBuilder.Companion.modify
import com.alibaba.bizworks.ads.code.java.spec.JavaFile
import com.alibaba.bizworks.ads.code.java.type.JavaType
import com.alibaba.bizworks.generator.entity.bwaf.contrib.BwafEntityRelatedContrib

class EbfPageInfoContrib : BwafEntityRelatedContrib(Companion.NAME) {
    companion object {
        const val NAME = "entity-bwaf-pageInfo"
    }

    override fun contributeOne(sourceFile: JavaFile, target: JavaFile) {
        val targetClass= target.needMainClass()
        // The entity info must already be in context, or the !! throws here.
        val entityInfo = this.getEntityInfoFromCtx()!!
        val entityFqn = entityInfo.fqn
        val entityDisplayName = entityInfo.displayName
        // For code "Order" this gives "OrderPageInfo", while a null code stays null and the code
        // attribute below is left out.
        val pageInfoCode = entityInfo.code?.let { it + "PageInfo" }
        val pageInfoDisplayName = "${entityDisplayName}分页信息"


        targetClass.modify {
            classJavaDoc(pageInfoDisplayName, null)

            annotation("lombok.Data")
            annotation("lombok.AllArgsConstructor")
            annotation("lombok.NoArgsConstructor")

            annotation("com.alibaba.bizworks.core.specification.StructureObject") {
                strAttribute("name", pageInfoDisplayName)
                // Blank codes are skipped as well as null ones, so the code attribute is written
                // only when it has text.
                if(!pageInfoCode.isNullOrBlank()) {
                    strAttribute("code", pageInfoCode)
                }
            }

            // Fields are added in the same modify block, after the class-level annotations.
            buildFields(this)
        }

    }

    private fun buildFields(builder: DslJavaTypeDeclarationBuilder) {
        builder.privateField("totalCount") {
            type(JavaType.BOXED_LONG)
            annotation("com.alibaba.bizworks.core.specification.Field") {
                strAttribute("name", "总数")

            }
        }
        builder.privateField("result") {
            // The list's element type is the current DTO class, and the !! throws if that type is
            // not set.
            type(paramType(JavaType.LIST, currentDtoClassType()!!))
            annotation("com.alibaba.bizworks.core.specification.Field") {
                strAttribute("name", "结果列表")
            }
        }
    }

    override val componentConfigKey: String get() {
        return "pageInfo"
    }

}
