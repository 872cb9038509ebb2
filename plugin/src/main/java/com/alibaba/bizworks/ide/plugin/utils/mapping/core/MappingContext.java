/*
 * Carries the state of one merge or clone step: two records, of cloned objects and of merge
 * results, that are handed on to nested steps, plus optional field and owner details describing
 * the property being processed. Nested contexts are made with newOne or newOneBuilder, which keep
 * the same record instances so work done deeper is visible to callers. Field and owners are set
 * fresh for each property.
 */
package com.alibaba.bizworks.ide.plugin.utils.mapping.core;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.lang.reflect.Field;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 合并上下文
 * 
 */
public class MappingContext {

    /**
     * 存储已拷贝的数据
     */
    @JsonIgnore
    private Map<Object, Object> clones;

    /**
     * 存储合并过的数据（目标、来源、合并结果）
     */
    @JsonIgnore
    private MapperTable merges;

    /**
     * 【可选】当前合并上下文对应的目标属性
     */
    private Field destField;
    /**
     * 【可选】当前合并上下文对应的来源属性
     */
    private Field sourceField;
    /**
     * 【可选】目标属性所属的对象
     */
    private Object destOwner;
    /**
     * 【可选】来源属性所属的对象
     */
    private Object sourceOwner;

    MappingContext(Map<Object, Object> clones,
                   MapperTable merges,
                   Field destField,
                   Field sourceField,
                   Object destOwner,
                   Object sourceOwner) {
        this.clones = clones;
        this.merges = merges;
        this.destField = destField;
        this.sourceField = sourceField;
        this.destOwner = destOwner;
        this.sourceOwner = sourceOwner;
    }

    public static MappingContextBuilder builder() {
        return new MappingContextBuilder();
    }

    /**
     * Only the records carry over; field and owners are null, so the new context describes no
     * property and isPropertiesMerge returns false.
     */
    public MappingContext newOne() {
        return builder().clones(clones).merges(merges).build();
    }

    /**
     * Shares the records like newOne but leaves the builder open so the caller can add the
     * property's field and owners.
     */
    public MappingContextBuilder newOneBuilder() {
        return builder().clones(clones).merges(merges);
    }

    /**
     * Reads the field directly, so clones must already be non-null, either from the builder or
     * from an earlier getClones call. The object is stored as both key and value.
     */
    public MappingContext addClone(Object obj) {
        clones.put(obj, obj);
        return this;
    }

    /**
     * Like addClone, needs merges to exist already; this variant records dest as its own result.
     */
    public MappingContext addMerges(Object dest, Object source) {
        merges.add(dest, source);
        return this;
    }

    public MappingContext addMerges(Object dest, Object source, Object result) {
        merges.add(dest, source, result);
        return this;
    }

    public boolean isPropertiesMerge() {
        return null != destField;
    }

    /**
     * Lazily creates an empty identity map when none was supplied, so a context built without
     * records still supports lookups.
     */
    public Map<Object, Object> getClones() {
        if (clones == null) {
            clones = new IdentityHashMap<>();
        }
        return clones;
    }

    /**
     * Lazily creates a table with an empty proxy when none was supplied.
     */
    public MapperTable getMerges() {
        if (merges == null) {
            merges = new MapperTable(new IdentityHashMap<>());
        }
        return merges;
    }

    public Field getDestField() {
        return destField;
    }

    public Field getSourceField() {
        return sourceField;
    }

    public Object getDestOwner() {
        return destOwner;
    }

    public Object getSourceOwner() {
        return sourceOwner;
    }

    /**
     * Each setter returns the same builder, and build passes the collected values straight to the
     * constructor.
     */
    public static class MappingContextBuilder {
        private Map<Object, Object> clones;
        private MapperTable merges;
        private Field destField;
        private Field sourceField;
        private Object destOwner;
        private Object sourceOwner;

        MappingContextBuilder() {
        }

        @JsonIgnore
        public MappingContextBuilder clones(Map<Object, Object> clones) {
            this.clones = clones;
            return this;
        }

        @JsonIgnore
        public MappingContextBuilder merges(MapperTable merges) {
            this.merges = merges;
            return this;
        }

        public MappingContextBuilder destField(Field destField) {
            this.destField = destField;
            return this;
        }

        public MappingContextBuilder sourceField(Field sourceField) {
            this.sourceField = sourceField;
            return this;
        }

        public MappingContextBuilder destOwner(Object destOwner) {
            this.destOwner = destOwner;
            return this;
        }

        public MappingContextBuilder sourceOwner(Object sourceOwner) {
            this.sourceOwner = sourceOwner;
            return this;
        }

        public MappingContext build() {
            return new MappingContext(clones, merges, destField, sourceField, destOwner, sourceOwner);
        }

        @Override
        public String toString() {
            return "MappingContext.MappingContextBuilder(clones=" + this.clones + ", merges=" + this.merges + ", destField=" + this.destField + ", sourceField=" + this.sourceField + ", destOwner=" + this.destOwner + ", sourceOwner=" + this.sourceOwner + ")";
        }
    }
}
