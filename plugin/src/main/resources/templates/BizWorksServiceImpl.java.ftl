<#assign keyType = "java.io.Serializable"><#list table.fields as field><#if field.keyFlag><#assign keyType = field.propertyType></#if></#list>
package ${package.ServiceImpl};

import ${package.Entity}.${entity};
import ${package.Mapper}.${table.mapperName};
import ${package.Service}.${table.serviceName};
import ${package.Parent}.dto.${oriEntity}DTO;
import ${package.Parent}.dto.${oriEntity}PageInfo;
import ${package.Parent}.service.converter.${oriEntity}DTOToDOConverter;
import ${superServiceImplClassPackage};
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
<#if queryConditionPkg?has_content>
import ${queryConditionPkg}
</#if>
import org.springframework.stereotype.Service;

import java.util.stream.Collectors;

/**
 * Service of table ${table.name}<#if table.comment?has_content>: ${table.comment}</#if>
 *
 * @author ${author}
 * @since ${date}
 */
@Service
public class ${table.serviceImplName} extends ${superServiceImplClass}<${table.mapperName}, ${entity}> implements ${table.serviceName} {

    @Override
    public ${oriEntity}DTO findById(${keyType} id) {
        return ${oriEntity}DTOToDOConverter.toDTO(getById(id));
    }

    @Override
    public ${oriEntity}PageInfo findPage(${oriEntity}DTO condition, long current, long size) {
        QueryWrapper<${entity}> wrapper = <#if queryConditionPkg?has_content>QueryConditionToQueryWrapperConverter.convert(condition)<#else>new QueryWrapper<>(${oriEntity}DTOToDOConverter.toDO(condition))</#if>;
        Page<${entity}> page = page(new Page<>(current, size), wrapper);
        ${oriEntity}PageInfo pageInfo = new ${oriEntity}PageInfo();
        pageInfo.setCurrent(page.getCurrent());
        pageInfo.setSize(page.getSize());
        pageInfo.setTotal(page.getTotal());
        pageInfo.setRecords(page.getRecords().stream().map(${oriEntity}DTOToDOConverter::toDTO).collect(Collectors.toList()));
        return pageInfo;
    }

    @Override
    public ${oriEntity}DTO create(${oriEntity}DTO dto) {
        ${entity} entity = ${oriEntity}DTOToDOConverter.toDO(dto);
        save(entity);
        return ${oriEntity}DTOToDOConverter.toDTO(entity);
    }

    @Override
    public boolean modify(${oriEntity}DTO dto) {
        return updateById(${oriEntity}DTOToDOConverter.toDO(dto));
    }

    @Override
    public boolean delete(${keyType} id) {
        return removeById(id);
    }
}
