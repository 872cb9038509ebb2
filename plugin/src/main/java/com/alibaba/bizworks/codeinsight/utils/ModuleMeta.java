package com.alibaba.bizworks.codeinsight.utils;

/**
 * Holds the bounded-context name and is created only through its nested Builder.
 */
public class ModuleMeta {
    private final String boundContextName;

    private ModuleMeta(Builder builder) {
        this.boundContextName = builder.boundContextName;
    }

    public String getBoundContextName() {
        return boundContextName;
    }
    /**
     * Returns the lower-cased context name used in paths, e.g. Trade becomes trade. The name must
     * have been set on the builder, or this throws a NullPointerException.
     */
    public String getBoundContextNameAsCode(){
        return boundContextName.toLowerCase();
    }

    public static class Builder {
        private String boundContextName;

        public Builder boundContextName(String boundContextName) {
            this.boundContextName = boundContextName;
            return this;
        }

        public ModuleMeta build() {
            return new ModuleMeta(this);
        }

        public static Builder create() {
            return new Builder();
        }
    }
}
