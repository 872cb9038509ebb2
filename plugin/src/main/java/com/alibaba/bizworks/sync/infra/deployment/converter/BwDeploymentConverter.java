/*
 * Declares the mapping from DeploymentDetailDTO to the BwDeploymentDetail domain model, for one
 * object or a collection, with DeploymentStatusConverter and EnvironmentTypeConverter handling the
 * converted fields.
 */
package com.alibaba.bizworks.sync.infra.deployment.converter;

import com.alibaba.bizworks.ide.domain.sync.framework.deployment.converter.EnvironmentTypeConverter;
import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.BwDeploymentDetail;
import com.alibaba.bizworks.sync.infra.deployment.dto.DeploymentDetailDTO;

import java.util.Collection;
import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper(uses = {DeploymentStatusConverter.class, EnvironmentTypeConverter.class})
public interface BwDeploymentConverter {

    // Shared instance that Mappers.getMapper loads by the Impl suffix, here
    // BwDeploymentConverterImpl.
    BwDeploymentConverter INSTANCE = Mappers.getMapper(BwDeploymentConverter.class);

    BwDeploymentDetail toBw(DeploymentDetailDTO dto);

    List<BwDeploymentDetail> toBwList(Collection<DeploymentDetailDTO> dtoList);
}
