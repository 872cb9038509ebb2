package ${package.Entity};

<#list table.importPackages as pkg>
import ${pkg};
</#list>
<#if entityLombokModel>
import lombok.Data;
</#if>

/**
 * Row of table ${table.name}<#if table.comment?has_content>: ${table.comment}</#if>
 *
 * @author ${author}
 * @since ${date}
 */
<#if entityLombokModel>
@Data
</#if>
<#if table.convert>
@TableName("${table.name}")
</#if>
<#if activeRecord>
public class ${entity} extends Model<${entity}> {
<#elseif entitySerialVersionUID>
public class ${entity} implements Serializable {

    private static final long serialVersionUID = 1L;
<#else>
public class ${entity} {
</#if>
<#list table.fields as field>

    <#if field.comment!?length gt 0>
    /** ${field.comment} */
    </#if>
    <#if field.keyFlag && (field.keyIdentityFlag || idType?? || field.convert)>
    @TableId(value = "${field.annotationColumnName}"<#if field.keyIdentityFlag>, type = IdType.AUTO<#elseif idType??>, type = IdType.${idType}</#if>)
    <#elseif !field.keyFlag && field.convert>
    @TableField("${field.annotationColumnName}")
    </#if>
    private ${field.propertyType} ${field.propertyName};
</#list>
<#if !entityLombokModel>
<#list table.fields as field>

    public ${field.propertyType} get${field.capitalName}() {
        return ${field.propertyName};
    }

    public void set${field.capitalName}(${field.propertyType} ${field.propertyName}) {
        this.${field.propertyName} = ${field.propertyName};
    }
</#list>
</#if>
}
