/*
 * Declares mappings from ProjectDTO to BwProject, one for a single project and one for a
 * collection, and leaves the deleted flag out of the mapping.
 */
package com.alibaba.bizworks.sync.infra.project.converter;

import com.alibaba.bizworks.ide.domain.project.BwProject;
import com.alibaba.bizworks.sync.infra.project.dto.ProjectDTO;

import java.util.Collection;
import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.factory.Mappers;

@Mapper
public interface BwProjectConverter {

    BwProjectConverter INSTANCE = Mappers.getMapper(BwProjectConverter.class );

    /**
     * deleted is never copied from the DTO, so a converted project keeps whatever value BwProject
     * starts with.
     */
    @Mapping(target = "deleted", ignore = true)
    BwProject toBwProject(ProjectDTO projectDTO);

    List<BwProject> toBwProjectList(Collection<ProjectDTO> projectDTOList);
}
