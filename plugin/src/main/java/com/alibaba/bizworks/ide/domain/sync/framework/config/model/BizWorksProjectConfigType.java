/*
 * Maps the code "0" to OPEN and the code "1" to CLOSE.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.config.model;

public enum BizWorksProjectConfigType {

    OPEN("0"),

    CLOSE("1"),

    ;

    private String code;

    BizWorksProjectConfigType(String code) {
        this.code = code;
    }

    public boolean match(String code) {
        return this.code.equals(code);
    }

    /**
     * Scans every constant in turn. It returns null for an unknown or null code, because match
     * calls this.code.equals on the argument.
     */
    public static BizWorksProjectConfigType getByCode(String code) {
        BizWorksProjectConfigType[] values = BizWorksProjectConfigType.values();
        for (BizWorksProjectConfigType type : values) {
            if (type.match(code)) {
                return type;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }
}
