package ${package.Parent}.service.converter;

import ${package.Entity}.${entity};
import ${package.Parent}.dto.${oriEntity}DTO;

/**
 * Copies ${oriEntity}DTO to ${entity} and back, field by field
 *
 * @author ${author}
 * @since ${date}
 */
public final class ${oriEntity}DTOToDOConverter {

    private ${oriEntity}DTOToDOConverter() {
    }

    public static ${entity} toDO(${oriEntity}DTO dto) {
        if (dto == null) {
            return null;
        }
        ${entity} target = new ${entity}();
<#list table.fields as field>
        target.set${field.capitalName}(dto.get${field.capitalName}());
</#list>
        return target;
    }

    public static ${oriEntity}DTO toDTO(${entity} source) {
        if (source == null) {
            return null;
        }
        ${oriEntity}DTO target = new ${oriEntity}DTO();
<#list table.fields as field>
        target.set${field.capitalName}(source.get${field.capitalName}());
</#list>
        return target;
    }
}
