/*
 * Lists the plugin's Registry setting keys, and each constant holds its key string in code. The
 * scan, validation and javadoc keys all share one settings-group prefix. The last three keys use a
 * version-check prefix. Because code is a var, a key string can be changed at runtime. Any such
 * change affects every user of that constant.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.codescan

/**
 * @Description ide 插件 所有 Registry 配置
 */
enum class CustomConfigKey(var code: String) {
    //========================================== 配置经验值 =======================================================
    //非领域模型同步删除的版本经验值
    DELETE_PLATFORM_META_DATA("configurable.group.bizworks.settings.bothway.delete.plateform"),
    /**
     * 扫描是否包含私有方法
     */
    SCAN_METHOD_PRIVATE("configurable.group.bizworks.settings.bothway.scan.method.private"),
    /**
     * 扫描是否包含静态方法
     */
    SCAN_METHOD_STATIC("configurable.group.bizworks.settings.bothway.scan.method.static"),
    /**
     * 扫描是否包含final方法
     */
    SCAN_METHOD_FINAL("configurable.group.bizworks.settings.bothway.scan.method.final"),
    /**
     * 扫描是否包含静态属性
     */
    SCAN_FIELD_STATIC("configurable.group.bizworks.settings.bothway.scan.field.static"),
    /**
     * 扫描是否包含final属性
     */
    SCAN_FIELD_FINAL("configurable.group.bizworks.settings.bothway.scan.field.final"),
    /**
     * Key for the javax field-validation check. Its string differs from the hibernate key below
     * only in its javax segment.
     */
    JAVAX_VALIDATE_FIELD("configurable.group.bizworks.settings.bothway.javax.field.check"),
    /**
     * Key for the hibernate field-validation check, in the same bothway settings group as the scan
     * keys.
     */
    HIBERNATE_VALIDATE_FIELD("configurable.group.bizworks.settings.bothway.hibernate.field.check"),
    /**
     * 写入 javadoc
     */
    WRITE_JAVADOC_ANNO_VALUE("configurable.group.bizworks.settings.javadoc.anno.write"),
    /**
     * 读取 javadoc
     */
    READ_JAVADOC_ANNO_VALUE("configurable.group.bizworks.settings.javadoc.anno.read"),

    // 是否支持异步上报日志
    IS_SUPPORT_ASYNC_REPORT("check.version.support.async.report"),
    /**是否支持部署**/
    IS_SUPPORT_DEPLOYMENT("check.version.support.deployment"),

    /**
     * Key for APIM support, under the same version-check prefix as the two keys above it.
     */
    IS_SUPPORT_APIM("check.version.support.apim")
}
