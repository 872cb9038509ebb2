package ${package.Parent}.dto;

import lombok.Data;

import java.util.List;

/**
 * One page of table ${table.name}<#if table.comment?has_content>: ${table.comment}</#if>
 *
 * @author ${author}
 * @since ${date}
 */
@Data
public class ${oriEntity}PageInfo {

    /** the page number, from 1 */
    private long current;

    /** rows per page */
    private long size;

    /** rows of all pages */
    private long total;

    private List<${oriEntity}DTO> records;
}
