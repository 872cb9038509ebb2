/*
 * Merges one object into another field by field for a fixed pair of destination and source
 * classes. The constructor pairs non-static, non-final fields of the two class hierarchies that
 * share a name. Merge walks those pairs, handing each pair of values with a property context to
 * the ProxyMapper, which picks the mapper for the value's type. For a property whose destination
 * is null, it first creates or clones a destination object and writes it into the owning field.
 * Each case that changes or keeps a destination is recorded in the context's merge table.
 */
package com.alibaba.bizworks.ide.plugin.utils.mapping.core;

import com.rits.cloning.IInstantiationStrategy;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.objenesis.instantiator.ObjectInstantiator;
import org.reflections.ReflectionUtils;

/**
 * 数据合并器
 *
 */
@SuppressWarnings({"AlibabaMethodTooLong", "AlibabaObsoleteApi"})
class MappingObjectMapper implements IMapper {

    private static final Field[] EMPTY_FIELD_ARRAY = new Field[0];

    private final ObjMapper objMapper;

    private final ProxyMapper proxyMapper;
    
    /**
     * 目标属性字段
     */
    private final Field[] destPropertyFields;

    /**
     * 来源属性字段
     */
    private final Field[] sourcePropertyFields;

    /**
     * 属性字段数目
     */
    private final int numFields;

    private final ObjectInstantiator<?> instantiator;

    public MappingObjectMapper(ObjMapper objMapper,
                               Class<?> destClass, Class<?> sourceClass,
                               ProxyMapper proxyMapper,
                               IInstantiationStrategy instantiationStrategy) {
        this.objMapper = objMapper;
        
        // Keeps only assignable instance fields and drops any field named serialVersionUID.
        Predicate<Field> fieldPredicate = (Field field) -> {
            int modifiers = field.getModifiers();
            boolean removeStaticAndFinal = Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers);
            if (removeStaticAndFinal) {
                return false;
            }
            return !"serialVersionUID".equals(field.getName());
        };

        Set<Field> sourceFields = ReflectionUtils.getAllFields(sourceClass, fieldPredicate::test);
        Set<Field> destFields = ReflectionUtils.getAllFields(destClass, fieldPredicate::test);

        // 转成map
        HashMap<String, Field> destFieldMap = new HashMap<>(8);
        for (Field destField : destFields) {
            String name = destField.getName();
            destFieldMap.put(name, destField);
        }

        // 获取来源属性
        List<Field> sourceList = new ArrayList<>();
        List<Field> destList = new ArrayList<>();
        for (Field sourceField : sourceFields) {
            String sourceFieldName = sourceField.getName();
            Field destField = destFieldMap.get(sourceFieldName);
            if (destField == null) {
                // 不存在于目标中
                continue;
            }
            // Made accessible once here so the get and set calls in merge can reach private
            // fields.
            if (!sourceField.isAccessible()) {
                sourceField.setAccessible(true);
            }
            if (!destField.isAccessible()) {
                destField.setAccessible(true);
            }
            sourceList.add(sourceField);
            destList.add(destField);
        }
        // Index i of both arrays always refers to fields with the same name, and numFields counts
        // those pairs.
        numFields = sourceList.size();

        destPropertyFields = destList.toArray(EMPTY_FIELD_ARRAY);
        sourcePropertyFields = sourceList.toArray(EMPTY_FIELD_ARRAY);

        // 实例化
        instantiator = () -> instantiationStrategy.newInstance(destClass);
        this.proxyMapper = proxyMapper;
    }

    @Override
    public <T> T clone(T source, MappingContext context, MappingOption mappingOption) {
        return proxyMapper.clone(source, context, mappingOption);
    }

    @Override
    public <T> void merge(T dest, T source, MappingContext context, @NotNull MappingOption mappingOption) {
        Field destField = context.getDestField();
        MapperTable merges = context.getMerges();

        try {
            if (source == null) {
                if (dest == null) {
                    // 来源为空，且目标也为空，直接返回
                    return;
                }
                // 来源为空，但是目标非空的情况

                // 根对象，不处理
                if (destField == null) {
                    return;
                }

                // With nulls ignored for this field type the destination value is kept, and the
                // pair is recorded with dest as its result.
                if (mappingOption.isIgnoreNull(destField.getType())) {
                    // 忽略空值，只记录合并关系
                    merges.add(dest, Null.INSTANCE);
                    return;
                }

                // 来源属性为空，但是目标不为空
                Class<?> destFieldType = destField.getType();
                // Primitive fields cannot hold null, so they keep their current value and nothing
                // is recorded.
                if (!destFieldType.isPrimitive()) {
                    // 非基础类型置为 null
                    destField.set(context.getDestOwner(), null);
                    // ps: 来源属性值为 null，所以目标值也会被清空
                    merges.add(dest, Null.INSTANCE, Null.INSTANCE);
                }

                return;
            }

            // 来源不为空，目标为空，可能是属性为空 或者 真的为空
            T newDest = dest;
            if (newDest == null) {

                if (destField == null) {
                    // 属于真的根节点目标为空
                    return;
                }
                Class<?> destFieldType = destField.getType();
                // A source that already fits the declared field type is deep cloned as a whole and
                // assigned, with no field-by-field merge; for example, a field declared as Object
                // receiving any value.
                if (destFieldType.isInstance(source)) {
                    destField.set(context.getDestOwner(), objMapper.deepClone(source));
                    return;
                }

                // 属于属性字段，创建新的目标实例
                @SuppressWarnings("unchecked")
                final T d = (T) instantiator.newInstance();
                destField.set(context.getDestOwner(), d);

                // 将其放在合并表中
                newDest = d;
                // The new object is recorded as the result for a null destination paired with this
                // source.
                merges.add(Null.INSTANCE, source, d);
            }

            // 自身节点放入 merges 中
            merges.add(newDest, source);

            // 此时 newDest 一定不为空，进行数据合并
            for (int i = 0; i < numFields; i++) {
                // The pair is already in the merge table before any nested field is visited. Each
                // property context shares the caller's records and names newDest and source as
                // owners, so a nested mapper can assign a new value into this field.
                Field sourcePropertyField = sourcePropertyFields[i];
                Field destPropertyField = destPropertyFields[i];

                // 属性合并上下文构建
                MappingContext propertyContext = context
                        .newOneBuilder()
                        .destOwner(newDest)
                        .sourceOwner(source)
                        .destField(destPropertyField)
                        .sourceField(sourcePropertyField)
                        .build();

                Object destPropertyValue = destPropertyField.get(newDest);
                Object sourcePropertyValue = sourcePropertyField.get(source);
                
                proxyMapper.merge(
                        destPropertyValue,
                        sourcePropertyValue,
                        propertyContext,
                        mappingOption
                );
            }
        } catch (IllegalAccessException e) {
            throw MappingUtils.logMapperError("数据合并异常", dest, source, context, mappingOption, e);
        }
    }
}
