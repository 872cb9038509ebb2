/*
 * Handles values treated as immutable: clone returns the same instance, and merge assigns the
 * source field's value straight into the destination field by reflection. Merge works only on a
 * property, so it needs a context holding both fields and their owners; the dest and source
 * arguments are only passed into error reports.
 */
package com.alibaba.bizworks.ide.plugin.utils.mapping.core

import kotlin.Any
import java.lang.reflect.Field

/**
 *  不可变对象合并策略
 */

class ImmutableClassMapper : IMapper {
    override fun <T : Any> clone(
        source: T,
        context: MappingContext,
        mappingOption: MappingOption,
    ): T {
        return source
    }

    override fun <T> merge(
        dest: T?,
        source: T?,
        context: MappingContext?,
        mappingOption: MappingOption,
    ) {
        try {
            // Without a destination field there is nowhere to assign, so merging an immutable
            // value as a whole object is rejected.
            if (context == null || context.destField == null) {
                // 不可能走到这个逻辑中
                throw MappingUtils.logMapperError(
                    "数据合并异常，不可变类型直接合并而非 property",
                    dest, source, context, mappingOption
                )
            }
            val destField: Field = context.destField!!
            val destOwner = context.destOwner

            val sourceField: Field = context.sourceField!!
            val sourceOwner = context.sourceOwner

            if (!sourceField.canAccess(sourceOwner)) {
                sourceField.isAccessible = true
            }
            val destFieldType = destField.type

            val sourceValue = sourceField[sourceOwner]
            // A null source leaves the destination unchanged when the option ignores nulls for
            // this field type, and always for primitive fields, which cannot hold null.
            if (sourceValue == null) {
                if (mappingOption.isIgnoreNull(destFieldType)) {
                    return
                }
                if (destFieldType.isPrimitive) return
            }

            if (!destField.canAccess(destOwner)) {
                destField.isAccessible = true
            }

            // Field.set throws IllegalArgumentException when the value doesn't fit the field type,
            // for example a String into an int field; that is rethrown as a mapping error.
            try {
                destField[destOwner] = sourceValue
            } catch (e: Exception) {
                // 如果数据类型不兼容会抛异常
                throw MappingUtils.logMapperError(
                    "数据合并异常, 有可能是数据类型不兼容",
                    dest, source, context, mappingOption
                )
            }
        } catch (e: IllegalAccessException) {
            // Access failures from either the read or the write are reported as a generic merge
            // error.
            throw MappingUtils.logMapperError("数据合并异常", dest, source, context, mappingOption)
        }
    }
}
