/*
 * Declares the mapping from UpgradeDeploymentResultDTO to BwUpgradeDeploymentResult, for one
 * object or a collection, with status strings converted by DeploymentStatusConverter.
 */
package com.alibaba.bizworks.sync.infra.deployment.converter;

import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.BwUpgradeDeploymentResult;
import com.alibaba.bizworks.sync.infra.deployment.dto.UpgradeDeploymentResultDTO;

import java.util.Collection;
import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper(uses = DeploymentStatusConverter.class)
public interface BwUpgradeDeploymentConverter {

    /**
     * Shared instance that Mappers.getMapper loads as BwUpgradeDeploymentConverterImpl.
     */
    BwUpgradeDeploymentConverter INSTANCE = Mappers.getMapper(
        BwUpgradeDeploymentConverter.class);

    BwUpgradeDeploymentResult toBw(UpgradeDeploymentResultDTO dto);

    List<BwUpgradeDeploymentResult> toBwList(Collection<UpgradeDeploymentResultDTO> dtoList);
}
