<#assign keyType = "java.io.Serializable"><#list table.fields as field><#if field.keyFlag><#assign keyType = field.propertyType></#if></#list>
package ${package.Service};

import ${package.Entity}.${entity};
import ${package.Parent}.dto.${oriEntity}DTO;
import ${package.Parent}.dto.${oriEntity}PageInfo;
import ${superServiceClassPackage};

/**
 * Service of table ${table.name}<#if table.comment?has_content>: ${table.comment}</#if>
 *
 * @author ${author}
 * @since ${date}
 */
public interface ${table.serviceName} extends ${superServiceClass}<${entity}> {

    ${oriEntity}DTO findById(${keyType} id);

    /** The page [current] of [size] rows whose columns equal the set fields of [condition]. */
    ${oriEntity}PageInfo findPage(${oriEntity}DTO condition, long current, long size);

    ${oriEntity}DTO create(${oriEntity}DTO dto);

    boolean modify(${oriEntity}DTO dto);

    boolean delete(${keyType} id);
}
