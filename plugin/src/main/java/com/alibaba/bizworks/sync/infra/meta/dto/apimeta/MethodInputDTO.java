/*
 * Function input parameter descriptor that adds a nullable required flag to everything it inherits
 * from ParamDTO.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.apimeta;

/**
 * 函数入参 ps: 描述定义请参考 {@link ParamDTO}
 *
 */
public class MethodInputDTO extends ParamDTO {
    /**
     * 是否参数必填
     */
    private Boolean isRequired;

    public Boolean getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(Boolean required) {
        this.isRequired = required;
    }
}
