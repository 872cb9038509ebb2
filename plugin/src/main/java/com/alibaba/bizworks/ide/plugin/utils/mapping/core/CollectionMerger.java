/*
 * Merges a source collection into a destination collection by position. The source element at each
 * index is merged into the destination element at the same index, and source elements past the
 * destination's end are deep-cloned and appended. A missing destination collection is first
 * created to suit the declared field type and written into the owning field. Nested elements go
 * through the given IMapper with a fresh context that shares the clone and merge records but names
 * no field.
 */
package com.alibaba.bizworks.ide.plugin.utils.mapping.core;

import com.alibaba.bizworks.ide.common.exception.BizWorksException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 集合合并
 * 
 * 将新的集合下标对应的数据，合并到老集合里面；老集合中不存在的下标，则拷贝新数据后添加
 * 
 */
@SuppressWarnings({"AlibabaMethodTooLong", "AlibabaLowerCamelCaseVariableNaming"})
public class CollectionMerger implements CustomMerger {

    private static final Logger log = LoggerFactory.getLogger(CollectionMerger.class);

    @Override
    public <T> void merge(T dest, T source, IMapper mapper, MappingContext context, MappingOption mappingOption)
            throws IllegalAccessException {

        if (source == null) {
            // 来源为空，直接返回
            return;
        }

        // 获取目标属性，用于判断是否是属性合并
        Field destField = context.getDestField();
        // A root call without a destination has no field to hold a new collection.
        if (dest == null && destField == null) {
            // 根对象合并，不需要管集合合并
            return;
        }
        Object destOwner = context.getDestOwner();

        // 下面 dest 转 Collection 报转型异常的话，则需要自行考虑如何实现
        @SuppressWarnings("unchecked")
        Collection<?> sourceCollection = (Collection<?>) source;
        // 目标冲突集合
        Collection<?> destCollection = prepareDestCollection((Collection<?>) dest, destField, destOwner, sourceCollection);

        // 创建新的上下文
        MappingContext newContext = context.newOne();

        int i = 0;
        // Snapshot taken before any append, so index i reads an original element; size() grows
        // only after i has passed the original end. Example: destination [a, b] and source [x, y,
        // z] merge x into a and y into b, then append a clone of z.
        Object[] objects = destCollection.toArray();
        for (Object o : sourceCollection) {
            if (i >= destCollection.size()) {
                // 集合数据合并的时候，目标集合中不存在的数据，则需要进行深度 clone 处理
                Object clone = mapper.clone(o, newContext, mappingOption);
                @SuppressWarnings("unchecked")
                Collection<Object> realCollection = (Collection<Object>) destCollection;
                realCollection.add(clone);
            } else {
                // 集合数据合并的时候，目标集合中存在的数据，则需要进行深度 merge 处理
                mapper.merge(objects[i], o, newContext, mappingOption);
            }
            i++;
        }
    }

    // Returns dest unchanged when present; otherwise builds a collection and assigns it to
    // destField on destOwner.
    protected Collection<?> prepareDestCollection(Collection<?> dest, Field destField,
                                                  Object destOwner, Collection<?> sourceCollection) throws IllegalAccessException {
        Collection<?> destCollection = dest;
        if (destCollection == null) {
            // 冲突集合为空，则需要自行初始化
            destCollection = initCollectionFromSource(sourceCollection, destField);
            // 将新集合赋值给目标属性
            destField.set(destOwner, destCollection);
        }
        return destCollection;
    }

    // For an interface or abstract field type, ArrayList is used when it fits (List, Collection),
    // else HashSet when it fits (Set), and any other abstract type raises BizWorksException. A
    // concrete type is created through its no-argument constructor. The source size serves as
    // initial capacity.
    public static Collection<?> initCollectionFromSource(Collection<?> sourceCollection, Field destField) {
        Class<?> destFieldType = destField.getType();
        if (destFieldType.isInterface() || Modifier.isAbstract(destFieldType.getModifiers())) {
            if (destFieldType.isAssignableFrom(ArrayList.class)) {
                return new ArrayList<>(sourceCollection.size());
            } else if (destFieldType.isAssignableFrom(HashSet.class)) {
                return new HashSet<>(sourceCollection.size());
            }
            // 抛出自定义异常信息
            throw new BizWorksException("不支持的数据合并类型（java）");
        } else {
            // 获取集合类型的反射初始化实例
            return (Collection<?>) newInstanceFromType(destFieldType);
        }
    }

    // Reflective creation failures are logged with the type name and rethrown as
    // BizWorksException.
    public static Object newInstanceFromType(Class<?> destFieldType) {
        try {
            return destFieldType.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            String message = String.format("类型【{%s】反射初始化异常！", destFieldType.getName());
            log.error(message, e);
            // 抛出自定义异常信息
            throw new BizWorksException("不支持的数据合并类型（java）");
        }
    }
}
