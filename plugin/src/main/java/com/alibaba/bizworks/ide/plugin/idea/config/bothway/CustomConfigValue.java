/*
 * Defines one user-editable configuration entry, along with static factories that each build a
 * fresh entry with its label, editor kind, value type, key and default. Each factory passes its
 * key string to MsgBundle to get the display label, so key and label stay paired. Values are held
 * as text even for boolean entries, for example "true" or "false". getCheckBoxRow lets a caller
 * holding a list of these entries find which list positions hold boolean entries.
 */
package com.alibaba.bizworks.ide.plugin.idea.config.bothway;

import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.ArrayList;
import java.util.List;

/**
 * Lombok generates the no-argument constructor plus getters, setters, equals, hashCode and
 * toString for all seven fields, and the factories below fill entries through those generated
 * setters.
 */
@NoArgsConstructor
@Data
public class CustomConfigValue {

    /**
     * Label shown to the user; the factories fill it from MsgBundle rather than storing literal
     * text.
     */
    public String displayName;

    /**
     * Kind of editor for the entry; the boolean factories pair CHECKBOX with BOOLEAN, and the text
     * factory pairs TEXT with STRING.
     */
    public ComponentType componentType;

    public BizWorksValueType valueType;

    public String key;

    /**
     * Current value as a string whatever the valueType, so boolean entries hold "true" or "false"
     * and must be parsed by whoever reads them.
     */
    public String value;

    public String desc;

    /**
     * Boxed Boolean, so it can be null; getTestValue never sets it, which leaves it null on that
     * entry.
     */
    public Boolean isExpressVisible;

    /**
     * Returns the zero-based positions, in list order, of entries whose valueType is BOOLEAN. For
     * a list typed [BOOLEAN, STRING, BOOLEAN] the result is [0, 2]; an empty list gives an empty
     * result.
     */
    public static List<Integer> getCheckBoxRow(List<CustomConfigValue> configList) {
        ArrayList<Integer> results = new ArrayList<>();
        for (int i = 0; i < configList.size(); i++) {
            // equals is called on the entry's value type, so an entry whose valueType is null
            // makes this throw NullPointerException.
            if(configList.get(i).getValueType().equals(BizWorksValueType.BOOLEAN)){
                results.add(i);
            }
        }
        return results;
    }

    /**
     * Defaults to "false". Unlike the scan entries below, it sets isExpressVisible to false, as do
     * the validation and javadoc entries.
     */
    public static CustomConfigValue getDeletePlateFormConfig() {
        CustomConfigValue customConfigValue = new CustomConfigValue();
        customConfigValue.setDisplayName(MsgBundle.message("configurable.group.bizworks.settings.bothway.delete.plateform"));
        customConfigValue.setComponentType(ComponentType.CHECKBOX);
        customConfigValue.setValueType(BizWorksValueType.BOOLEAN);
        customConfigValue.setKey("configurable.group.bizworks.settings.bothway.delete.plateform");
        customConfigValue.setValue("false");
        customConfigValue.setDesc("扫描本地代码上报的时候，是否删除本地不存在但平台存在的模型？");
        customConfigValue.setIsExpressVisible(false);
        return customConfigValue;
    }

    /**
     * Defaults to "false", while the final-field and final-method entries default to "true"; its
     * description limits the option to dependency code and defers to annotations in source.
     */
    public static CustomConfigValue getScanStaticFieldConfig() {
        CustomConfigValue customConfigValue = new CustomConfigValue();
        customConfigValue.setDisplayName(MsgBundle.message("configurable.group.bizworks.settings.bothway.scan.field.static"));
        customConfigValue.setComponentType(ComponentType.CHECKBOX);
        customConfigValue.setValueType(BizWorksValueType.BOOLEAN);
        customConfigValue.setKey("configurable.group.bizworks.settings.bothway.scan.field.static");
        customConfigValue.setValue("false");
        customConfigValue.setDesc("扫描时，是否把static修饰的字段扫描为模型字段？(仅针对被依赖的部分，源码标注注解的内容按照注解执行)。");
        customConfigValue.setIsExpressVisible(true);
        return customConfigValue;
    }

    /**
     * Same shape as the static-field entry but defaults to "true".
     */
    public static CustomConfigValue getScanFinalFieldConfig() {
        CustomConfigValue customConfigValue = new CustomConfigValue();
        customConfigValue.setDisplayName(MsgBundle.message("configurable.group.bizworks.settings.bothway.scan.field.final"));
        customConfigValue.setComponentType(ComponentType.CHECKBOX);
        customConfigValue.setValueType(BizWorksValueType.BOOLEAN);
        customConfigValue.setKey("configurable.group.bizworks.settings.bothway.scan.field.final");
        customConfigValue.setValue("true");
        customConfigValue.setDesc("扫描时，是否把final修饰的字段扫描为模型字段？");
        customConfigValue.setIsExpressVisible(true);
        return customConfigValue;
    }


    /**
     * Defaults to "true" and, like the other scan-field and scan-method entries, sets
     * isExpressVisible to true.
     */
    public static CustomConfigValue getScanPrivateMethodConfig() {
        CustomConfigValue customConfigValue = new CustomConfigValue();
        customConfigValue.setDisplayName(MsgBundle.message("configurable.group.bizworks.settings.bothway.scan.method.private"));
        customConfigValue.setComponentType(ComponentType.CHECKBOX);
        customConfigValue.setValueType(BizWorksValueType.BOOLEAN);
        customConfigValue.setKey("configurable.group.bizworks.settings.bothway.scan.method.private");
        customConfigValue.setValue("true");
        customConfigValue.setDesc("扫描时，是否把private修饰的方法扫描为模型方法？");
        customConfigValue.setIsExpressVisible(true);
        return customConfigValue;
    }

    /**
     * Defaults to "false", mirroring the static-field entry, and its description carries the same
     * restriction to dependency code.
     */
    public static CustomConfigValue getScanStaticMethodConfig() {
        CustomConfigValue customConfigValue = new CustomConfigValue();
        customConfigValue.setDisplayName(MsgBundle.message("configurable.group.bizworks.settings.bothway.scan.method.static"));
        customConfigValue.setComponentType(ComponentType.CHECKBOX);
        customConfigValue.setValueType(BizWorksValueType.BOOLEAN);
        customConfigValue.setKey("configurable.group.bizworks.settings.bothway.scan.method.static");
        customConfigValue.setValue("false");
        customConfigValue.setDesc("扫描时，是否把static修饰的方法扫描为模型方法(仅针对被依赖的部分，源码标注注解的内容按照注解执行)？");
        customConfigValue.setIsExpressVisible(true);
        return customConfigValue;
    }


    /**
     * Defaults to "true", matching the private-method and final-field entries.
     */
    public static CustomConfigValue getScanFinalMethodConfig() {
        CustomConfigValue customConfigValue = new CustomConfigValue();
        customConfigValue.setDisplayName(MsgBundle.message("configurable.group.bizworks.settings.bothway.scan.method.final"));
        customConfigValue.setComponentType(ComponentType.CHECKBOX);
        customConfigValue.setValueType(BizWorksValueType.BOOLEAN);
        customConfigValue.setKey("configurable.group.bizworks.settings.bothway.scan.method.final");
        customConfigValue.setValue("true");
        customConfigValue.setDesc("扫描时，是否把final修饰的方法扫描为模型方法？");
        customConfigValue.setIsExpressVisible(true);
        return customConfigValue;
    }

    /**
     * Paired with getHibernateValidate: this one defaults to "true" and that one to "false", and
     * both descriptions tell the user to choose only one of the two. Nothing in this class keeps
     * both from being enabled.
     */
    public static CustomConfigValue getJavaxValidate() {
        CustomConfigValue customConfigValue = new CustomConfigValue();
        customConfigValue.setDisplayName(MsgBundle.message("configurable.group.bizworks.settings.bothway.javax.field.check"));
        customConfigValue.setComponentType(ComponentType.CHECKBOX);
        customConfigValue.setValueType(BizWorksValueType.BOOLEAN);
        customConfigValue.setKey("configurable.group.bizworks.settings.bothway.javax.field.check");
        customConfigValue.setValue("true");
        customConfigValue.setDesc("生成非空校验注解时，（NotNull,NotBlank,.....）使用javax.validation。。下的注解,此选择与使用org.hibernate进行非空校验注解生成，请选择其中一个即可");
        customConfigValue.setIsExpressVisible(false);
        return customConfigValue;
    }

    /**
     * Defaults to "false" so that, with the defaults, only the javax entry is enabled.
     */
    public static CustomConfigValue getHibernateValidate() {
        CustomConfigValue customConfigValue = new CustomConfigValue();
        customConfigValue.setDisplayName(MsgBundle.message("configurable.group.bizworks.settings.bothway.hibernate.field.check"));
        customConfigValue.setComponentType(ComponentType.CHECKBOX);
        customConfigValue.setValueType(BizWorksValueType.BOOLEAN);
        customConfigValue.setKey("configurable.group.bizworks.settings.bothway.hibernate.field.check");
        customConfigValue.setValue("false");
        customConfigValue.setDesc("生成非空校验注解时，（NotNull,NotBlank,.....）使用org.hibernate。。下的注解，,此选择与使用javax.validation进行非空校验注解生成，请选择其中一个即可");
        customConfigValue.setIsExpressVisible(false);
        return customConfigValue;
    }

    /**
     * Defaults to "false"; its description says that on upload, names and descriptions come from
     * javadoc when present, the first line becoming the name and the full text the description,
     * and otherwise from the field name.
     */
    public static CustomConfigValue readAnnoValueFromJavaDoc() {
        CustomConfigValue customConfigValue = new CustomConfigValue();
        customConfigValue.setDisplayName(MsgBundle.message("configurable.group.bizworks.settings.javadoc.anno.read"));
        customConfigValue.setComponentType(ComponentType.CHECKBOX);
        customConfigValue.setValueType(BizWorksValueType.BOOLEAN);
        customConfigValue.setKey("configurable.group.bizworks.settings.javadoc.anno.read");
        customConfigValue.setValue("false");
        customConfigValue.setDesc("代码扫描上报的时候，从javaDoc读取field/method的名称（name）与 描述（desc），如果不存在javaDoc,则以字段名上报，字段名为默认名称与描述，如果存在javaDoc,首行为注解中name值,首行+剩余行为注解中desc值。");
        customConfigValue.setIsExpressVisible(false);
        return customConfigValue;
    }

    /**
     * Counterpart for code generation that writes javadoc-derived name and description into
     * annotations; it defaults to "true", while the read entry defaults to "false".
     */
    public static CustomConfigValue writeJavaDocToAnnoValue() {
        CustomConfigValue customConfigValue = new CustomConfigValue();
        customConfigValue.setDisplayName(MsgBundle.message("configurable.group.bizworks.settings.javadoc.anno.write"));
        customConfigValue.setComponentType(ComponentType.CHECKBOX);
        customConfigValue.setValueType(BizWorksValueType.BOOLEAN);
        customConfigValue.setKey("configurable.group.bizworks.settings.javadoc.anno.write");
        customConfigValue.setValue("true");
        customConfigValue.setDesc("生成代码的时候，field/method的名称（name）与 描述（desc）从javaDoc读取然后写入注解，如果不存在javaDoc，则默认将字段名写入注解，如果存在javaDoc，首行为注解中name值,首行+剩余行为注解中desc值.");
        customConfigValue.setIsExpressVisible(false);
        return customConfigValue;
    }

    /**
     * The only factory here that builds a TEXT/STRING entry, with default "123123"; it sets
     * neither desc nor isExpressVisible, so both stay null.
     */
    public static CustomConfigValue getTestValue(){
        CustomConfigValue customConfigValue = new CustomConfigValue();
        customConfigValue.setDisplayName(MsgBundle.message("configurable.group.bizworks.settings.bothway.delete.test"));
        customConfigValue.setComponentType(ComponentType.TEXT);
        customConfigValue.setValueType(BizWorksValueType.STRING);
        customConfigValue.setKey("configurable.group.bizworks.settings.bothway.delete.test");
        customConfigValue.setValue("123123");
        return customConfigValue;
    }
}
