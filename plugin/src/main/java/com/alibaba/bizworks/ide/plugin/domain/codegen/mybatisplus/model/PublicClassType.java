/*
 * Lists the shared support classes that MyBatis-Plus code generation emits, each pairing a
 * template resource path with the file name the generated class is written under.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.mybatisplus.model;

public enum PublicClassType {

    ORDER_BY("templates/BizWorksOrderBy.java", "OrderBy.java"),

    PREDICATE("templates/BizWorksPredicate.java", "Predicate.java"),

    QUERY_CONDITION("templates/BizWorksQueryCondition.java", "QueryCondition.java"),

    RESPONSE("templates/BizWorksResponse.java", "Response.java"),

    RESPONSE_CODE_ENUM("templates/BizWorksResponseCodeEnum.java", "ResponseCodeEnum.java"),
    QUERY_CONDITION_TO_QUERY_WRAPPER_CONVERTER("templates/QueryConditionToQueryWrapperConverter.java",
            "QueryConditionToQueryWrapperConverter.java"),
    MYBATIS_PLUS_CONFIG("templates/MybatisPlusConfig.java", "MybatisPlusConfig.java");

    /**
     * Path of the source template; every constant places it under templates/, and no setter
     * exists, so it is fixed at construction.
     */
    private String tempPath;
    /**
     * Output file name; the first five constants drop the BizWorks prefix their templates carry,
     * the last two keep the template's name.
     */
    private String fileName;

    private PublicClassType(String tempPath, String fileName) {
        this.tempPath = tempPath;
        this.fileName = fileName;
    }

    public String getTempPath() {
        return tempPath;
    }

    public String getFileName() {
        return fileName;
    }
}
