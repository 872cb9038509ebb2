<#assign keyType = "java.io.Serializable"><#list table.fields as field><#if field.keyFlag><#assign keyType = field.propertyType></#if></#list>
package ${package.Controller};

import ${package.Service}.${table.serviceName};
import ${package.Parent}.dto.${oriEntity}DTO;
import ${package.Parent}.dto.${oriEntity}PageInfo;
<#if superControllerClassPackage??>
import ${superControllerClassPackage};
</#if>
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.*;

/**
 * REST API of table ${table.name}<#if table.comment?has_content>: ${table.comment}</#if>
 *
 * @author ${author}
 * @since ${date}
 */
@RestController
@RequestMapping("<#if package.ModuleName?? && package.ModuleName != "">/${package.ModuleName}</#if>/<#if controllerMappingHyphenStyle>${oriEntity?replace("([a-z0-9])([A-Z])", "$1-$2", "r")?lower_case}<#else>${oriEntity?uncap_first}</#if>")
public class ${table.controllerName}<#if superControllerClass??> extends ${superControllerClass}</#if> {

    @Autowired
    private ${table.serviceName} ${oriEntity?uncap_first}Service;

    @GetMapping("/{id}")
    public ${oriEntity}DTO findById(@PathVariable("id") ${keyType} id) {
        return ${oriEntity?uncap_first}Service.findById(id);
    }

    @GetMapping
    public ${oriEntity}PageInfo findPage(${oriEntity}DTO condition,
                                  @RequestParam(value = "current", defaultValue = "1") long current,
                                  @RequestParam(value = "size", defaultValue = "10") long size) {
        return ${oriEntity?uncap_first}Service.findPage(condition, current, size);
    }

    @PostMapping
    public ${oriEntity}DTO create(@RequestBody ${oriEntity}DTO dto) {
        return ${oriEntity?uncap_first}Service.create(dto);
    }

    @PutMapping
    public boolean modify(@RequestBody ${oriEntity}DTO dto) {
        return ${oriEntity?uncap_first}Service.modify(dto);
    }

    @DeleteMapping("/{id}")
    public boolean delete(@PathVariable("id") ${keyType} id) {
        return ${oriEntity?uncap_first}Service.delete(id);
    }
}
