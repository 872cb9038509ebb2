/*
 * Root model read from JSON, holding the list under the key BoundedContexts.
 */
package com.alibaba.bizworks.codeinsight.adl;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.List;

@Data
public class AdlCodeGenModel {
    @JsonProperty("BoundedContexts")
    private List<AdlBoundedContext> boundedContexts;

    /**
     * Lombok skips generating this setter because it is written out here.
     */
    @JsonProperty("BoundedContexts")
    public void setBoundedContexts(List<AdlBoundedContext> boundedContexts) {
        this.boundedContexts = boundedContexts;
    }
}
