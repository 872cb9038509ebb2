package ${package.Parent}.dto;

<#list table.importPackages as pkg>
<#if pkg?starts_with("java.") && pkg != "java.io.Serializable">
import ${pkg};
</#if>
</#list>
import lombok.Data;

/**
 * Row of table ${table.name} as the API takes and gives it<#if table.comment?has_content>: ${table.comment}</#if>
 *
 * @author ${author}
 * @since ${date}
 */
@Data
public class ${oriEntity}DTO {
<#list table.fields as field>

    <#if field.comment!?length gt 0>
    /** ${field.comment} */
    </#if>
    private ${field.propertyType} ${field.propertyName};
</#list>
}
