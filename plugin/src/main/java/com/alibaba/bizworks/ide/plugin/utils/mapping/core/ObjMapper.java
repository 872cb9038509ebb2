/*
 * Merges a source object into a destination by choosing an IMapper for each (destination class,
 * source class) pair and handing the work to it; it also deep-clones through a shared Cloner.
 * merge fills in a default option and context, then mergeInternal skips pairs already recorded in
 * the context's merge table and sends the rest to either the property path or the fresh-object
 * path. Both paths pick a mapper through mergeWithMapperFinder, which caches most choices in the
 * mappers table. Because a cached mapper is checked first, a merger registered after a pair's
 * first merge is not picked up for that pair.
 */
package com.alibaba.bizworks.ide.plugin.utils.mapping.core;

import com.alibaba.bizworks.ide.common.exception.BizWorksException;
import com.alibaba.bizworks.ide.common.utils.JsonKt;
import com.alibaba.bizworks.ide.plugin.utils.mapping.Copier;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.rits.cloning.Cloner;
import com.rits.cloning.IInstantiationStrategy;
import com.rits.cloning.ObjenesisInstantiationStrategy;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections.CollectionUtils;

@Slf4j
public class ObjMapper {

    /**
     * Sentinel meaning "skip this merge": mergeWithMapperFinder neither caches it nor calls it.
     */
    private static final IMapper IGNORE_MAPPER = new IgnoreClassMapper();

    private static final IMapper NULL_MAPPER = new NullClassMapper();

    /**
     * Source classes whose values are skipped, also used for array component types; matched by
     * exact class only, so subclasses are not covered.
     */
    private final Set<Class<?>> dontMergeClasses = new HashSet<>();

    private final Set<Class<?>> immutableClasses = new HashSet<>();

    /**
     * Checked with isAssignableFrom, so subclasses match too, but only when no custom merger was
     * found for the pair.
     */
    private final Set<Class<?>> dontMergeInstancesOf = new HashSet<>();

    /**
     * Identity-keyed, so only the very same instance is skipped on the property path; an equal but
     * distinct object still merges.
     */
    private final Map<Object, Object> dontMergeTarget = new IdentityHashMap<>();

    private final Map<Object, Object> dontMergeSource = new IdentityHashMap<>();

    /**
     * Wrapped in a MapperTable for every context that merge builds itself, so all such merges on
     * this instance share one record of merged pairs.
     */
    private final Map<Object, Map<Object, Object>> merges = new IdentityHashMap<>();

    /**
     * At most one merger per class pair, enforced by registerCustomMerger; lookups also try
     * Any.INSTANCE as a wildcard key.
     */
    private final Table<Class<?>, Class<?>, CustomMerger> customMergers = HashBasedTable.create();

    /**
     * Several mergers may share a pair; they are kept in registration order and the first whose
     * match returns true is used.
     */
    private final Table<Class<?>, Class<?>, List<CustomPropertyMerger>> customPropertyMergers = HashBasedTable.create();

    private final Table<Class<?>, Class<?>, IMapper> mappers = HashBasedTable.create();

    /**
     * Objenesis can create instances without running constructors; this strategy is passed to each
     * MappingObjectMapper.
     */
    private final IInstantiationStrategy instantiationStrategy;

    private static final Cloner cloner = Copier.CLONER;

    /**
     * Given to child mappers so that nested values go back through this instance's merge and
     * deepClone.
     */
    private final ProxyMapper proxySelfMapper;

    private IMapper immutableMapper;

    /**
     * Copied into each MappingOption built by genDefaultMappingOption; explicit options are not
     * affected.
     */
    @Getter(AccessLevel.PUBLIC)
    private boolean defaultMergeNullProperty = false;

    private final Set<Class<?>> mergeNullClass = new HashSet<>();
    private final Set<Class<?>> ignoreNullClass = new HashSet<>();

    public void addMergeNullClass(Class<?>...c) {
        mergeNullClass.addAll(Arrays.asList(c));
    }

    public void addIgnoreNullClass(Class<?>...c) {
        ignoreNullClass.addAll(Arrays.asList(c));
    }

    public void registerImmutable(Class<?>... c) {
        immutableClasses.addAll(Arrays.asList(c));
    }
    
    /**
     * Primitives, every enum type and exactly registered classes count; a subclass of a registered
     * class does not.
     */
    public boolean isImmutable(Class<?> c) {
        return c.isPrimitive() || Enum.class.isAssignableFrom(c) || immutableClasses.contains(c);
    }

    public void registerIgnoreSource(Class<?> ... c) {
        dontMergeClasses.addAll(Arrays.asList(c));
    }

    {
        // Instance initializers run before any constructor body, so every instance starts with the
        // JDK immutables registered; the overridable hooks called from init run before a
        // subclass's own field initializers.
        instantiationStrategy = ObjenesisInstantiationStrategy.getInstance();
        proxySelfMapper = new ProxyMapper(this);
        init();
    }

    private void init() {
        registerKnownJdkImmutableClasses();
        registerKnownConstants();
    }

    protected void registerKnownJdkImmutableClasses() {
        registerImmutable(String.class);
        registerImmutable(Integer.class);
        registerImmutable(Long.class);
        registerImmutable(Boolean.class);
        registerImmutable(Class.class);
        registerImmutable(Float.class);
        registerImmutable(Double.class);
        registerImmutable(Character.class);
        registerImmutable(Byte.class);
        registerImmutable(Short.class);
        registerImmutable(Void.class);
        registerImmutable(BigDecimal.class);
        registerImmutable(BigInteger.class);
        registerImmutable(URI.class);
        registerImmutable(URL.class);
        registerImmutable(UUID.class);
        registerImmutable(Pattern.class);
    }

    /**
     * Empty hook for subclasses, called once from init.
     */
    protected void registerKnownConstants() {
    }

    protected IMapper getImmutableMapper() {
        // Created lazily and then reused for every immutable or primitive value.
        if (immutableMapper == null) {
            immutableMapper = new ImmutableClassMapper();
        }
        return immutableMapper;
    }

    public <T> T deepClone(T source) {
        return (T) cloner.deepClone(source);
    }

    /**
     * A null on either side makes the call do nothing.
     */
    public <T> void merge(T dest, T source) {
        if (dest == null || source == null) return;
        merge(dest, source, null, genDefaultMappingOption());
    }

    private MappingOption genDefaultMappingOption(){
        MappingOption mappingOption = new MappingOption();
        mappingOption.setDefaultMergeNull(defaultMergeNullProperty);
        mappingOption.setIgnoreNullClasses(ignoreNullClass);
        mappingOption.setMergeNullClasses(mergeNullClass);
        return mappingOption;
    }

    /**
     * A null option falls back to the instance defaults, and a null context gets a fresh context
     * that has no clones and the shared merge table. An IllegalAccessException from field writes
     * is wrapped by MappingUtils.logMapperError and rethrown, logged with the arguments as they
     * were passed.
     */
    public <T> void merge(T dest, T source, MappingContext context, MappingOption mappingOption) {
        MappingOption mpOption = mappingOption;
        if(mpOption == null) {
            mpOption = genDefaultMappingOption();
        }
        MappingContext theContext = context;
        if(context == null){
            theContext = MappingContext.builder().clones(null).merges(new MapperTable(merges)).build();
        }
        try {
            mergeInternal(dest, source, theContext, mpOption);
        } catch (IllegalAccessException e) {
            throw MappingUtils.logMapperError("数据合并异常", dest, source, context, mappingOption, e);
        }
    }

    protected <T> void mergeInternal(T dest, T source, MappingContext context, MappingOption mappingOption) throws IllegalAccessException {
        if(source == null && dest == null) return;
        // Refuses to merge the mapper itself as data.
        if(source == this || dest == this) return;
        boolean isProperty = false;
        if(context != null){
            isProperty = context.isPropertiesMerge();
            Field destField = context.getDestField();
            Object destOwner = context.getDestOwner();
            MapperTable merges = context.getMerges();
            if(merges != null){
                // If the context's table already holds a result for this (dest, source) pair and
                // the destination field is known, that result is written straight into the field
                // (Null.INSTANCE stands for null), so the pair is not merged a second time.
                Object o = merges.get(dest, source);
                if(o != null && destField != null) {
                    if(Null.INSTANCE.equals(o)) {
                        destField.set(destOwner, null);
                    } else {
                        destField.set(destOwner, o);
                    }
                    return;
                }
            }
        }
        // The context flag picks the path: properties allow one null side and consult per-value
        // mergers, while fresh objects need both sides.
        if(isProperty){
            mergeProperty(dest, source, context, mappingOption);
        } else {
            mergeFreshObj(dest, source, context, mappingOption);
        }
    }

    private <T> void mergeFreshObj(T dest, T source, MappingContext context, MappingOption mappingOption) {
        if(dest == null || source == null) return;
        mergeWithMapperFinder(dest, source, context, mappingOption, (destClass, sourceClass, theContext, theOption,
                                                                     needExcludeMergers, excludedMerges) ->
                        this.findMapperForFreshObj(destClass, sourceClass, needExcludeMergers, excludedMerges));
    }

    /**
     * Unlike the fresh-object path, one null side is allowed, so a null destination field can
     * still receive the source value.
     */
    private <T> void mergeProperty(T destValue, T sourceValue, MappingContext context, MappingOption mappingOption){

        if(destValue == null && sourceValue == null) return;

        MapperFinder mapperFinder = (destClass, sourceClass, theContext, theOption, needExcludeMergers, excludedMerges) ->
                this.findMapperForProperty(destValue, sourceValue, destClass, sourceClass, theContext, theOption, needExcludeMergers, excludedMerges);
        mergeWithMapperFinder(destValue, sourceValue, context, mappingOption, mapperFinder);
    }

    private <T> void mergeWithMapperFinder(T dest, T source, MappingContext context, MappingOption mappingOption, MapperFinder finder){

        // A null destination falls back to the destination field's declared type. When a source
        // field is known, its declared type wins over the runtime class; for example, a field
        // declared as List holding an ArrayList is looked up as List.
        Class<?> destClass = dest != null? dest.getClass() : context.getDestField().getType();
        Class<?> sourceClass = context.getSourceField() == null? source.getClass() :
                context.getSourceField().getType();

        Set<CustomMerger> needExcludeMergers = getNeedExcludeMergers(mappingOption);

        Set<CustomMerger> excludedMerges = new HashSet<>();
        IMapper mapper = finder.findMapper(destClass, sourceClass,
                context, mappingOption, needExcludeMergers, excludedMerges);

        // Property mergers are not cached because they are chosen per value by match(); everything
        // else is cached under the (dest, source) class pair, unless it was chosen for this call only.
        if(shouldCache(mapper) && excludedMerges.isEmpty() && mapper != IGNORE_MAPPER){
            mappers.put(destClass, sourceClass, mapper);
        }

        if(mapper == IGNORE_MAPPER){
            return;
        }

        MappingOption theNewOption = mappingOption;
        // Once-only exclusions that were applied here are removed from a copy of the option, so
        // nested merges may use those mergers again. For example, once-set {A} with A skipped
        // gives a child option whose once-set is {}; the caller's option is not changed.
        if(!excludedMerges.isEmpty()){
            Set<CustomMerger> onceMergers = mappingOption.getExcludeOnceMerger();
            HashSet<CustomMerger> newExcludeOnce = new HashSet<>(onceMergers);
            newExcludeOnce.removeAll(excludedMerges);
            MappingOption copy = theNewOption.getCopy();
            copy.setExcludeOnceMerger(newExcludeOnce);
            theNewOption = copy;
        }
        mapper.merge(dest, source, context, theNewOption);
    }

    /**
     * Custom property mergers are never cached because match() chooses them per value.
     */
    protected boolean shouldCache(IMapper mapper) {
        if(mapper instanceof CustomWrapMapper){
            CustomMerger merger = ((CustomWrapMapper) mapper).getMerger();
            return !(merger instanceof CustomPropertyMerger);
        } else {
            return true;
        }
    }

    private IMapper findMapperForFreshObj(Class<?> destClass, Class<?> sourceClass,
                                          Set<CustomMerger> needExcludeMergers, Set<CustomMerger> excludedMergers){

        IMapper mapper = mappers.get(destClass, sourceClass);

        // A cached mapper whose merger is excluded is dropped, and the full search below runs
        // instead.
        if (mapper != null) {
            mapper = exclude(mapper, needExcludeMergers, excludedMergers);
        }

        if (mapper != null) {
            return mapper;
        }

        // 不可变类型使用不可变映射器
        if (isImmutable(sourceClass)) {
            return getImmutableMapper();
        }

        // Checked after immutability, so a class that is both immutable and ignored still goes
        // through the immutable mapper.
        if (dontMergeClasses.contains(sourceClass)) {
            return IGNORE_MAPPER;
        }

        if (sourceClass.isArray()) {
            Class<?> componentType = sourceClass.getComponentType();
            if (dontMergeClasses.contains(componentType)) {
                return IGNORE_MAPPER;
            }
            // Only primitive or registered component types count as immutable here.
            boolean immutable = componentType.isPrimitive() || (immutableClasses.contains(componentType));
            return new ArrayMapper(sourceClass, immutable, proxySelfMapper);
        }
        CustomMerger customMerger = getAllFromTable(destClass, sourceClass, customMergers);
        if (customMerger != null) {
            // An excluded merger is recorded so that nothing is cached, and the search falls
            // through to the reflective mapper without checking dontMergeInstancesOf.
            if(shouldExclude(customMerger, needExcludeMergers)){
                excludedMergers.add(customMerger);
            }
            if (null == needExcludeMergers ||
                    !needExcludeMergers.contains(customMerger)) {
                return new CustomWrapMapper(customMerger, null, proxySelfMapper);
            }
        } else {
            for(Class<?> iClz : dontMergeInstancesOf){
                if(iClz.isAssignableFrom(sourceClass)) {
                    return IGNORE_MAPPER;
                }
            }
        }

        // Fallback for any other pair: a reflective object mapper that recurses through
        // proxySelfMapper.
        return new MappingObjectMapper(this, destClass,
                sourceClass, proxySelfMapper, instantiationStrategy);
    }

    /**
     * Returning null tells the caller to search again; the merger is added to excludedMergers as a
     * side effect.
     */
    public IMapper exclude(IMapper mapper, Set<CustomMerger> needExcludeMergers, Set<CustomMerger> excludedMergers) {
        if(mapper instanceof CustomWrapMapper){
            CustomMerger merger = ((CustomWrapMapper) mapper).getMerger();
            if(shouldExclude(merger, needExcludeMergers)){
                excludedMergers.add(merger);
                return null;
            }
        }
        return mapper;
    }

    public boolean shouldExclude(IMapper mapper, Set<CustomMerger> needExcludeMergers){
        if(mapper instanceof CustomWrapMapper){
            CustomMerger merger = ((CustomWrapMapper) mapper).getMerger();
            return shouldExclude(merger, needExcludeMergers);
        }
        return false;
    }

    private boolean shouldExclude(CustomMerger merger, Set<CustomMerger> needExcludeMergers){
        return null!= needExcludeMergers && needExcludeMergers.contains(merger);
    }

    /**
     * Requires both fields in the context. Per-value checks come first: identity-ignored values,
     * then matching property mergers, then primitives; after that, the search uses the declared
     * field types through the fresh-object lookup, with its cache.
     */
    private <T> IMapper findMapperForProperty(T destValue, T sourceValue,
                                              Class<?> destClass, Class<?> sourceClass,
                                              MappingContext context, MappingOption mappingOption,
                                              Set<CustomMerger> needExcludeMergers, Set<CustomMerger> excludedMergers){
        Field destField = context.getDestField();
        Field sourceField = context.getSourceField();

        Class<?> destFieldType = destField.getType();
        Class<?> sourceFieldType = sourceField.getType();

        if (dontMergeSource.containsKey(sourceValue)) {
            return IGNORE_MAPPER;
        }

        if (dontMergeTarget.containsKey(destValue)) {
            return IGNORE_MAPPER;
        }

        List<CustomPropertyMerger> customMerger = getAllFromTable(destFieldType, sourceFieldType, customPropertyMergers);
        CustomMerger  merger = null;
        if (!CollectionUtils.isEmpty(customMerger)) {
            for(CustomPropertyMerger customPropertyMerger : customMerger) {
                if(customPropertyMerger.match(destValue, sourceValue, context, mappingOption)) {
                    merger = customPropertyMerger;
                    break;
                }
            }
        }

        if (merger != null) {
            // The context and option are serialized only when trace is enabled; if serialization
            // fails, an info line is logged and the lookup goes on.
            if(log.isTraceEnabled()){
                try {
                    log.trace("加载自定义类型merger，context:【{}】, options:【{}】, merger:【{}】",
                            JsonKt.getJson().writeValueAsString(context),
                            JsonKt.getJson().writeValueAsString(mappingOption),
                            merger.getClass().getSimpleName());
                } catch (JsonProcessingException e) {
                    log.info("Json处理异常");
                }
            }
            return new CustomWrapMapper(merger, null, proxySelfMapper);
        }

        // 基本类型使用不可变映射器
        if (sourceFieldType.isPrimitive()) {
            return getImmutableMapper();
        }

        // Wrapper types such as Integer reach the immutable mapper here through isImmutable.
        return findMapperForFreshObj(destFieldType, sourceFieldType, needExcludeMergers, excludedMergers);

    }


    /**
     * Returns null when both sets are empty, and the option's own set when only one is non-empty.
     * When both are non-empty it builds a new union, so neither set in the option is changed; for
     * example, exclude {A} with once {B} gives a new set {A, B}.
     */
    private Set<CustomMerger> getNeedExcludeMergers(MappingOption mappingOption){
        Set<CustomMerger> needExcludeMergers = null;
        if(null != mappingOption){
            if(!CollectionUtils.isEmpty(mappingOption.getExcludeMerger())){
                needExcludeMergers = mappingOption.getExcludeMerger();
            }
            if(!CollectionUtils.isEmpty(mappingOption.getExcludeOnceMerger())){
                if(null == needExcludeMergers){
                    needExcludeMergers = mappingOption.getExcludeOnceMerger();
                } else {
                    needExcludeMergers = new HashSet<>(needExcludeMergers);
                    needExcludeMergers.addAll(mappingOption.getExcludeOnceMerger());
                }
            }
        }
        return needExcludeMergers;
    }

    private <V> V getFromTable(Object k1, Object k2, Table<?, ?, V> table) {
        // Both keys null gives no lookup; a single null key is replaced by Null.INSTANCE so it can
        // be stored and found in the table.
        if(k1 == null && k2 == null){
            return null;
        }
        Object theKey1 = k1;
        Object theKey2 = k2;
        if (theKey1 == null) {
            theKey1 = Null.INSTANCE;
        }
        if (theKey2 == null) {
            theKey2 = Null.INSTANCE;
        }
        return table.get(theKey1, theKey2);
    }

    /**
     * Tries the exact pair, then (Any, source), then (destination, Any). For example, a merger
     * registered under (Any, Foo) is found for (Bar, Foo) on the second try, ahead of any (Bar,
     * Any) entry.
     */
    public <V> V getAllFromTable(Object k1, Object k2, Table<?, ?, V> table) {
        V r = getFromTable(k1, k2, table);
        if (r == null && k2 != null) {
            r = getFromTable(Any.INSTANCE, k2, table);
        }
        if (r == null && k1 != null) {
            r = getFromTable(k1, Any.INSTANCE, table);
        }
        return r;
    }

    public void registerCustomMerger(Class<?> c1, Class<?> c2, CustomMerger merger) {
        // A second merger for the same exact pair throws instead of replacing the first.
        if (customMergers.contains(c1, c2)) {
            log.error("已存在处理相同类型合并的 CustomMerger types and merger: [{}][{}]-[{}]", c1.getName(), c2.getName(), merger.getClass().getName());
            throw new BizWorksException("已存在处理相同类型合并的 CustomMerger");
        }
        customMergers.put(c1, c2, merger);
    }

    /**
     * Duplicates are allowed; each merger is appended and so is tried after those registered
     * before it.
     */
    public void registerCustomPropertyMerger(Class<?> c1, Class<?> c2, CustomPropertyMerger merger) {
        List<CustomPropertyMerger> merges = customPropertyMergers.get(c1, c2);
        if (merges == null) {
            merges = new ArrayList<>();
            customPropertyMergers.put(c1, c2, merges);
        }
        merges.add(merger);
    }

    /**
     * Only affects default options built after this call.
     */
    public void setDefaultMergeNullProperty(boolean defaultMergeNullProperty) {
        this.defaultMergeNullProperty = defaultMergeNullProperty;
    }
}
