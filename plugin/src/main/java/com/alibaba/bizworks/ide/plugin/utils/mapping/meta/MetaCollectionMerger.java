/*
 * Merges a collection-valued field during object mapping when its element type is either matched
 * by id or treated as immutable, and hands every other case to the inherited CollectionMerger
 * logic. match reads the destination field from the MappingContext, resolves the element class
 * from its generic parameter with genericTypeToClass, and asks MetaUtils which strategy applies;
 * merge repeats that resolution and dispatches. Id-matched elements are merged in place or cloned,
 * and immutable elements are copied over wholesale, so the destination ends up with one entry per
 * source element, in source order.
 */
package com.alibaba.bizworks.ide.plugin.utils.mapping.meta;

import com.alibaba.bizworks.ide.common.exception.BizWorksException;
import com.alibaba.bizworks.ide.plugin.utils.common.MetaUtils;
import com.alibaba.bizworks.ide.plugin.utils.mapping.core.CollectionMerger;
import com.alibaba.bizworks.ide.plugin.utils.mapping.core.CustomPropertyMerger;
import com.alibaba.bizworks.ide.plugin.utils.mapping.core.IMapper;
import com.alibaba.bizworks.ide.plugin.utils.mapping.core.MappingContext;
import com.alibaba.bizworks.ide.plugin.utils.mapping.core.MappingOption;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Collection;
import java.util.HashMap;

import org.apache.commons.collections.CollectionUtils;

public class MetaCollectionMerger extends CollectionMerger implements CustomPropertyMerger {

    @Override
    public <T> void merge(T dest, T source, IMapper mapper, MappingContext context, MappingOption mappingOption) throws IllegalAccessException {
        // match must pass first, because the strategies below need a Collection field with a
        // resolvable element class.
        if (!match(dest, source, context, mappingOption)) {
            super.merge(dest, source, mapper, context, mappingOption);
            return;
        }

        Field destField = context.getDestField();
        Object destOwner = context.getDestOwner();
        Collection<Object> sourceCollection = (Collection) source;
        // The destination comes from the inherited prepareDestCollection, and it is that returned
        // collection, not dest itself, that gets filled below.
        Collection<Object> destCollection = (Collection<Object>) prepareDestCollection((Collection) dest, destField, destOwner, sourceCollection);
        Type destGenericType = destField.getGenericType();
        // Resolved again because match only returns a boolean; null here means the field's generic
        // type yields no usable element class.
        Class<?> elementClass = genericTypeToClass(destGenericType);
        if (elementClass == null) {
            throw new BizWorksException("合并时类型解析异常，无法获取 GenericType 的真实类型");
        }
        // 集合元素具备 id 属性，可以按照 id 匹配的方式进行合并
        if (MetaUtils.isIdMergeAble(elementClass)) {
            mergeMetaCollections(destCollection, sourceCollection, elementClass, mapper, context, mappingOption);
        } else if (MetaUtils.isCollectionImmutable(elementClass)) {
            // 集合元素是不可变元素，直接清空重新写入
            mergeImmutableCollection(destCollection, sourceCollection);
        }
    }

    private void mergeImmutableCollection(Collection<Object> destCollection, Collection<Object> sourceCollection) {
        destCollection.clear();
        if (!CollectionUtils.isEmpty(sourceCollection)) {
            destCollection.addAll(sourceCollection);
        }
    }

    /**
     * Rebuilds destCollection from the source by id: old elements are indexed by id, the
     * collection is cleared, and each source element either merges into the old element with the
     * same id or is cloned anew. Old elements whose id is absent from the source are dropped.
     * Example: dest ids [a, b] and source ids [b, c] give [merged b, clone of c].
     */
    public static void mergeMetaCollections(Collection<Object> destCollection,
                                            Collection<Object> sourceCollection,
                                            Class<?> elementClass,
                                            IMapper mapper,
                                            MappingContext context,
                                            MappingOption mappingOption) {
        // An empty or null source empties the destination rather than leaving it as it was.
        if (CollectionUtils.isEmpty(sourceCollection)) {
            destCollection.clear();
            return;
        }
        // One derived context from newOne is shared by the merge or clone of every element.
        MappingContext newContext = context.newOne();
        HashMap<String, Object> oriDestMap = new HashMap<>(8);
        for (Object dest : destCollection) {
            String key = MetaUtils.getId(dest, elementClass);
            // If two destination elements share an id, the later one overwrites the earlier, and
            // only it can be reused.
            oriDestMap.put(key, dest);
        }
        // Clearing before re-adding makes the result follow source order; old elements survive
        // only through oriDestMap.
        destCollection.clear();
        for (Object source : sourceCollection) {
            String key = MetaUtils.getId(source, elementClass);
            Object destVal = oriDestMap.get(key);
            if (null == destVal) {
                destVal = mapper.clone(source, newContext, mappingOption);
            } else {
                mapper.merge(destVal, source, newContext, mappingOption);
            }
            // Matched entries stay in oriDestMap, so a repeated source id adds and re-merges the
            // same destination object again.
            destCollection.add(destVal);
        }
    }

    @Override
    public <T> boolean match(T dest, T source, MappingContext context, MappingOption mappingOption) {
        Field destField = context.getDestField();
        if (destField == null) {
            return false;
        }
        Class<?> type = destField.getType();
        if (!Collection.class.isAssignableFrom(type)) {
            return false;
        }
        Type destGenericType = destField.getGenericType();
        Class<?> cls = genericTypeToClass(destGenericType);
        if (cls == null) {
            return false;
        }
        return MetaUtils.isIdMergeAble(cls) || MetaUtils.isCollectionImmutable(cls);
    }

    /**
     * Returns the class of the first type argument, or null when it cannot be reduced to a Class.
     * Examples: List<Foo> gives Foo, List<? extends Foo> gives Foo, List<?> gives Object through
     * its upper bound, while raw List or List<T> give null. Only the first argument is read, so
     * Map<K, V> would give K.
     */
    public static Class<?> genericTypeToClass(Type type) {
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        ParameterizedType paramType = (ParameterizedType) type;
        Type actualTypeArgument = paramType.getActualTypeArguments()[0];
        if (actualTypeArgument instanceof Class) {
            return (Class<?>) actualTypeArgument;
        }

        if (actualTypeArgument instanceof WildcardType) {
            Type[] upperBounds = ((WildcardType) actualTypeArgument).getUpperBounds();
            if (upperBounds.length > 0 && upperBounds[0] instanceof Class<?>) {
                return (Class<?>) upperBounds[0];
            }
            return null;
        }
        return null;
    }
}
