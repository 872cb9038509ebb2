/*
 * Merges one map into another key by key, as a custom merger working with ObjMapper. When the
 * destination map is null, it builds a new map from the destination field's type, copies every
 * source entry into it and stores it on the owner. When the destination is an existing mutable
 * map, keys absent there are copied over, immutable values overwrite, and other values are merged
 * recursively through the supplied mapper.
 */
package com.alibaba.bizworks.ide.plugin.utils.mapping.core

import kotlin.Any
import com.alibaba.bizworks.ide.common.exception.BizWorksException
import mu.KotlinLogging
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.HashMap

open class MapMerger(private val objMapper: ObjMapper) : CustomMerger {

    @Throws(IllegalAccessException::class)
    override fun <T : Any?> merge(
        dest: T,
        source: T,
        mapper: IMapper,
        context: MappingContext,
        mappingOption: MappingOption,
    ) {
        if (source == null) {
            return
        }

        val destField = context.destField
        if (dest == null && destField == null) {
            return
        }
        if (source !is Map<*, *>) {
            return
        }
        val sourceMap = source as Map<Any?, Any?>
        if (dest == null) {
            // destField is non-null here, because a null dest with a null field already returned
            // above.
            val destMap = initMapFromSource(sourceMap, destField!!)
            destMap.putAll(sourceMap) // 新建的目标 Map 直接全量复制源数据

            // With no owner, the new map is built but stored nowhere.
            context.destOwner?.let { destOwner ->
                destField!![destOwner] = destMap
            }
        }

        // A null dest also returns here, after the new map was assigned, so no key-by-key pass
        // runs on it.
        if (dest !is MutableMap<*, *>) {
            return
        }
        val destMap = dest as MutableMap<Any?, Any?>

        for (key in sourceMap.keys) {
            // Null source values are skipped, so they never clear a destination entry.
            val sourceValue = sourceMap[key] ?: continue
            val destValue = destMap[key]
            if (destValue != null) {
                // Immutability is judged by the source value's runtime class; for example, a
                // String value replaces the old one.
                if (objMapper.isImmutable(sourceValue::class.java)) {
                    destMap[key] = sourceValue
                } else {
                    // Each nested merge gets its own context from newOne.
                    val newContext = context.newOne()
                    mapper.merge(destValue, sourceValue, newContext, mappingOption)
                }
            } else {
                destMap[key] = sourceValue
            }
        }
    }

    private fun initMapFromSource(
        sourceMap: Map<Any?, Any?>,
        destField: Field,
    ): MutableMap<Any?, Any?> {
        // 具体的 Map 类型反射创建，接口或抽象类型退回 HashMap
        val destFieldType = destField.type

        // Example: a LinkedHashMap field gets a new LinkedHashMap; a Map or AbstractMap field gets
        // a HashMap sized to the source; a SortedMap field matches neither branch and throws.
        if (!destFieldType.isInterface && !Modifier.isAbstract(destFieldType.modifiers)
            && MutableMap::class.java.isAssignableFrom(destFieldType)
        ) {
            return newInstanceFromType(destFieldType) as MutableMap<Any?, Any?>
        } else if (destFieldType.isAssignableFrom(HashMap::class.java)) {
            return HashMap(sourceMap.size)
        }
        throw BizWorksException("不支持的数据合并类型（java）")
    }

    companion object {
        /**
         * Requires a no-argument constructor; any failure is logged and rethrown as
         * BizWorksException.
         */
        private fun newInstanceFromType(destFieldType: Class<*>): Any {
            return try {
                val declaredConstructor = destFieldType.getDeclaredConstructor()
                declaredConstructor.isAccessible = true
                declaredConstructor.newInstance()
            } catch (e: Exception) {
                val message = String.format("类型【{%s】反射初始化异常！", destFieldType.name)
                log.error(message, e)
                throw BizWorksException("不支持的数据合并类型（java）")
            }
        }

        private val log = KotlinLogging.logger { }
    }
}
