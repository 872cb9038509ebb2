/*
 * Decides by reflection whether a destination Map field fits this merger, but cannot merge it.
 * match takes the destination field from the MappingContext, requires a Map type, and tests the
 * declared value type with MetaUtils. merge always throws UnsupportedOperationException.
 */
package com.alibaba.bizworks.ide.plugin.utils.mapping.meta;

import com.alibaba.bizworks.ide.plugin.utils.common.MetaUtils;
import com.alibaba.bizworks.ide.plugin.utils.mapping.core.CustomPropertyMerger;
import com.alibaba.bizworks.ide.plugin.utils.mapping.core.IMapper;
import com.alibaba.bizworks.ide.plugin.utils.mapping.core.MapMerger;
import com.alibaba.bizworks.ide.plugin.utils.mapping.core.MappingContext;
import com.alibaba.bizworks.ide.plugin.utils.mapping.core.MappingOption;
import com.alibaba.bizworks.ide.plugin.utils.mapping.core.ObjMapper;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public class MetaMapMerger extends MapMerger implements CustomPropertyMerger {

    public MetaMapMerger(ObjMapper objMapper) {
        super(objMapper);
    }

    @Override
    public <T> void merge(T dest, T source, IMapper mapper, MappingContext context, MappingOption mappingOption) throws IllegalAccessException {
        throw new UnsupportedOperationException("MetaMapMerger 暂未实现！");
    }

    /**
     * Accepts only a Map field with a parameterized declared type whose value type, the second
     * argument, is id-mergeable or immutable. A raw Map is rejected.
     */
    @Override
    public <T> boolean match(T dest, T source, MappingContext context, MappingOption mappingOption) {
        Field destField = context.getDestField();
        // With no destination field in the context there is no declared type to inspect, so
        // nothing matches.
        if (destField == null) {
            return false;
        }
        Class<?> type = destField.getType();
        if (!Map.class.isAssignableFrom(type)) {
            return false;
        }
        Type destGenericType = destField.getGenericType();
        if (destGenericType instanceof ParameterizedType) {
            ParameterizedType paramType = (ParameterizedType) destGenericType;
            Type[] actualTypeArguments = paramType.getActualTypeArguments();
            // Index 1 is V in Map<K, V>.
            Type valueType = actualTypeArguments[1];
            if (valueType instanceof ParameterizedType) {
                // For a nested generic value such as Map<String, List<Foo>>, the value type
                // List<Foo> is reduced to List.class, because the MetaUtils checks need a Class.
                valueType = ((ParameterizedType) valueType).getRawType();
            }
            // Wildcards and type variables, such as Map<String, ?> or Map<String, T>, are not
            // Class instances and are rejected here.
            if (!(valueType instanceof Class)) {
                return false;
            }
            Class<?> valueClass = (Class<?>) valueType;
            // Passing either check is enough for a match.
            return MetaUtils.isIdMergeAble(valueClass) || MetaUtils.isCollectionImmutable(valueClass);
        } else {
            return false;
        }
    }

}
