/*
 * Merges a field whose declared type on both sides is MdOutput or a subtype. match is true only
 * when the target holds a value and the source is null, and in that case merge skips the mapper.
 * In every case merge then writes the source into the target field, so a matched pair leaves the
 * target null.
 */
package com.alibaba.bizworks.ide.plugin.utils.mapping.meta

import com.alibaba.bizworks.ads.meta.lang.element.MdOutput
import com.alibaba.bizworks.ide.plugin.utils.mapping.core.CustomPropertyMerger
import com.alibaba.bizworks.ide.plugin.utils.mapping.core.IMapper
import com.alibaba.bizworks.ide.plugin.utils.mapping.core.MappingContext
import com.alibaba.bizworks.ide.plugin.utils.mapping.core.MappingOption

/**
 * MdOutput 字段合并器。
 *
 * 不匹配时先交给 mapper 合并，最后总是将源值设置到目标字段。
 */
@Deprecated("不需要特定的合并规则控制，合并 null 只需要在 MetaUtils 中注册即可")
class MdOutputMerger : CustomPropertyMerger {
    /**
     * A non-matching pair is first merged by the mapper, and the field assignment afterwards still
     * overrides whatever that merge left in the field.
     */
    override fun <T> merge(dest: T, source: T, mapper: IMapper, context: MappingContext, mappingOption: MappingOption) {
        if (!match(dest, source, context, mappingOption)) {
            mapper.merge(dest, source, context, mappingOption)
        }
        // 默认处理：使用源值覆盖目标值
        context.destField.set(context.destOwner, source)
    }

    override fun <T> match(dest: T, source: T, context: MappingContext, mappingOption: MappingOption?): Boolean {
        // 目标字段不存在时不匹配
        val destFieldType = context.destField?.type ?: return false
        if (!(MdOutput::class.java.isAssignableFrom(destFieldType))) return false

        val sourceFieldType = context.sourceField.type
        if (!(MdOutput::class.java.isAssignableFrom(sourceFieldType))) return false

        // Example: dest holds an MdOutput and source is null, so the result is true. Two non-null
        // values give false.
        return dest != null && source == null
    }
}
