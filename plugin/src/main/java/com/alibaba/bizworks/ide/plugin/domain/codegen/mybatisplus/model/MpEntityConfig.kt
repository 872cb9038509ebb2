/*
 * Holds optional entity-generation settings and copies them onto a MyBatis-Plus
 * StrategyConfig.Builder through its entity builder. Every field is nullable, so toMpConfig
 * decides what an unset value means. Most flags apply only when true, three apply unless
 * explicitly false, and strings and lists apply only when they are non-blank. toMpConfig returns
 * nothing, so the caller keeps using the same strategy builder afterwards.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.mybatisplus.model

import com.baomidou.mybatisplus.annotation.IdType
import com.baomidou.mybatisplus.generator.config.INameConvert
import com.baomidou.mybatisplus.generator.config.StrategyConfig
import com.baomidou.mybatisplus.generator.config.builder.Entity
import com.baomidou.mybatisplus.generator.config.rules.NamingStrategy
import org.apache.commons.lang3.StringUtils

data class MpEntityConfig(

    /**
     * 是否覆盖已有文件
     */
    var enableFileOverride: Boolean? = null,

    /**
     * 列命名策略
     */
    var columnNaming: String? = null,

    /**
     * 禁止生成 serialVersionUID
     */
    var disableSerialVersionUID: Boolean? = null,

    /**
     * 是否开启 ActiveRecord 模式
     */
    var enableActiveRecord: Boolean? = null,

    /**
     * 是否开启链式模型
     */
    var enableChainModel: Boolean? = null,

    /**
     * 开启生成实体时生成字段常量
     */
    var enableColumnConstant: Boolean? = null,

    /**
     * 实体是否生成 Lombok 模型注解
     */
    var enableLombok: Boolean? = null,

    /**
     * 是否开启Boolean类型字段移除is前缀
     */
    var enableRemoveIsPrefix: Boolean? = null,

    /**
     * 是否生成实体时，生成字段注解
     */
    var enableTableFieldAnnotation: Boolean? = null,

    /**
     * 格式化文件名称（为空时使用 %sDO）
     * 如果想要文件名为xxxDO.java的就是 %sDO，对于其他xxx.java就是%s
     */
    var formatFileName: String? = null,

    /**
     * 主键策略
     */
    var idType: String? = null,

    /**
     * 忽略字段
     */
    var ignoreColumns: MutableList<String>? = null,

    /**
     * 逻辑删除字段名称
     */
    var logicDeleteColumnName: String? = null,

    /**
     * 逻辑删除属性名称
     */
    var logicDeletePropertyName: String? = null,

    /**
     * 名称转换（非空时使用默认名称转换）
     */
    var nameConvert: String? = null,

    /**
     * 命名策略
     */
    var naming: String? = null,

    /**
     * 自定义继承的实体类
     */
    var superClass: String? = null,

    /**
     * 基础字段
     */
    var superEntityColumns: MutableList<String>? = null,

    /**
     * 乐观锁字段名称
     */
    var versionColumnName: String? = null,

    /**
     * 乐观锁属性名称
     */
    var versionPropertyName: String? = null
) {

    /**
     * Applies each set value to the entity builder taken from the given strategy builder and works
     * purely by side effect on it. It also writes the default file-name format back into
     * formatFileName, so the object itself changes on the first call.
     */
    fun toMpConfig(builder: StrategyConfig.Builder) {
        val eBuilder: Entity.Builder = builder.entityBuilder()

        if (!superClass.isNullOrBlank()) {
            eBuilder.superClass(superClass)
        }
        if (enableFileOverride == true) {
            eBuilder.enableFileOverride()
        }
        // Null counts as enabled here, as it does for Lombok and the field annotation below. Only
        // an explicit false skips these calls, while the other flags need an explicit true.
        if (disableSerialVersionUID != false) {
            eBuilder.disableSerialVersionUID()
        }
        if (enableColumnConstant == true) {
            eBuilder.enableColumnConstant()
        }
        if (enableChainModel == true) {
            eBuilder.enableChainModel()
        }
        if (enableLombok != false) {
            eBuilder.enableLombok()
        }
        if (enableRemoveIsPrefix == true) {
            eBuilder.enableRemoveIsPrefix()
        }
        if (enableTableFieldAnnotation != false) {
            eBuilder.enableTableFieldAnnotation()
        }
        if (enableActiveRecord == true) {
            eBuilder.enableActiveRecord()
        }
        if (!versionColumnName.isNullOrBlank()) {
            eBuilder.versionColumnName(versionColumnName)
        }
        if (!versionPropertyName.isNullOrBlank()) {
            eBuilder.versionPropertyName(versionPropertyName)
        }
        if (!logicDeleteColumnName.isNullOrBlank()) {
            eBuilder.logicDeleteColumnName(logicDeleteColumnName)
        }
        if (!logicDeletePropertyName.isNullOrBlank()) {
            eBuilder.logicDeletePropertyName(logicDeletePropertyName)
        }
        // The string must equal a NamingStrategy constant name exactly, or valueOf throws
        // IllegalArgumentException. The same holds for columnNaming and for idType with IdType.
        if (!naming.isNullOrBlank()) {
            eBuilder.naming(NamingStrategy.valueOf(naming!!))
        }
        if (!columnNaming.isNullOrBlank()) {
            eBuilder.columnNaming(NamingStrategy.valueOf(columnNaming!!))
        }
        // Only exact empty strings are dropped, so a whitespace-only name is still passed on, and
        // the same goes for ignoreColumns.
        superEntityColumns?.filter { it != "" }?.forEach {
            eBuilder.addSuperEntityColumns(it)
        }
        ignoreColumns?.filter { it != "" }?.forEach {
            eBuilder.addIgnoreColumns(it)
        }
        if (!idType.isNullOrBlank()) {
            eBuilder.idType(IdType.valueOf(idType!!))
        }
        // isEmpty treats null and "" as missing but not a whitespace-only value, which is passed
        // on unchanged. With the default, an entity named User gives UserDO.
        if (StringUtils.isEmpty(formatFileName)) {
            formatFileName = "%sDO"
        }
        eBuilder.formatFileName(formatFileName)
        // Only whether the value is non-blank matters, and its content is ignored. The converter
        // is built from builder.build(), so it sees only the strategy settings made on the builder
        // up to this point.
        if (!nameConvert.isNullOrBlank()) {
            eBuilder.nameConvert(INameConvert.DefaultNameConvert(builder.build()))
        }
        // The built result is not kept, and the method relies on the settings already applied to
        // the shared builder.
        eBuilder.build()
    }

    /**
     * Lists every constructor property in declaration order, including any default that toMpConfig
     * has written into formatFileName.
     */
    override fun toString(): String {
        return "MpEntityConfig(enableFileOverride=$enableFileOverride, columnNaming=$columnNaming, disableSerialVersionUID=$disableSerialVersionUID, enableActiveRecord=$enableActiveRecord, enableChainModel=$enableChainModel, enableColumnConstant=$enableColumnConstant, enableLombok=$enableLombok, enableRemoveIsPrefix=$enableRemoveIsPrefix, enableTableFieldAnnotation=$enableTableFieldAnnotation, formatFileName=$formatFileName, idType=$idType, ignoreColumns=$ignoreColumns, logicDeleteColumnName=$logicDeleteColumnName, logicDeletePropertyName=$logicDeletePropertyName, nameConvert=$nameConvert, naming=$naming, superClass=$superClass, superEntityColumns=$superEntityColumns, versionColumnName=$versionColumnName, versionPropertyName=$versionPropertyName)"
    }

}
