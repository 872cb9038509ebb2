/*
 * Turns an UpgradeDeploymentResultDTO into a BwUpgradeDeploymentResult, for one object or a list.
 * Most fields are copied as they are. The status string goes through DeploymentStatusConverter.
 * The runtime instance data, held both as a list and as a single object, is rebuilt with the two
 * protected helpers below. Every method returns null for null input, so absent nested values stay
 * null.
 */
package com.alibaba.bizworks.sync.infra.deployment.converter;

import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.BwInstanceInfo;
import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.BwUpgradeDeploymentResult;
import com.alibaba.bizworks.sync.infra.deployment.dto.InstanceInfoDTO;
import com.alibaba.bizworks.sync.infra.deployment.dto.UpgradeDeploymentResultDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.mapstruct.factory.Mappers;

public class BwUpgradeDeploymentConverterImpl implements BwUpgradeDeploymentConverter {

    /**
     * Loaded from the MapStruct factory; the implementation it loads is empty, so both conversions
     * come from the interface's default methods.
     */
    private final DeploymentStatusConverter deploymentStatusConverter = Mappers.getMapper(
        DeploymentStatusConverter.class);

    @Override
    public BwUpgradeDeploymentResult toBw(UpgradeDeploymentResultDTO dto) {
        // Null maps to null, so toBwList can keep null elements as null entries.
        if (dto == null) {
            return null;
        }

        BwUpgradeDeploymentResult bwUpgradeDeploymentResult = new BwUpgradeDeploymentResult();

        bwUpgradeDeploymentResult.setProjectCode(dto.getProjectCode());
        bwUpgradeDeploymentResult.setApplicationCode(dto.getApplicationCode());
        bwUpgradeDeploymentResult.setEnvironmentCode(dto.getEnvironmentCode());
        bwUpgradeDeploymentResult.setComponentCode(dto.getComponentCode());
        bwUpgradeDeploymentResult.setComponentType(dto.getComponentType());
        bwUpgradeDeploymentResult.setComponentName(dto.getComponentName());
        bwUpgradeDeploymentResult.setDeploymentCode(dto.getDeploymentCode());
        bwUpgradeDeploymentResult.setType(dto.getType());
        // A null status stays null; a non-null string is resolved through DeploymentStatus.from.
        bwUpgradeDeploymentResult.setStatus(deploymentStatusConverter.toEnum(dto.getStatus()));
        bwUpgradeDeploymentResult.setImageUrl(dto.getImageUrl());
        bwUpgradeDeploymentResult.setBranch(dto.getBranch());
        bwUpgradeDeploymentResult.setCommitId(dto.getCommitId());
        bwUpgradeDeploymentResult.setTag(dto.getTag());
        // The list form and the single form of runtime info are converted separately. If the DTO's
        // single value also appears in its list, the result holds two distinct BwInstanceInfo
        // objects with equal fields.
        bwUpgradeDeploymentResult.setInstanceRuntimeInfos(instanceInfoDTOListToBwInstanceInfoList(dto.getInstanceRuntimeInfos()));
        bwUpgradeDeploymentResult.setInstanceRuntimeInfo(instanceInfoDTOToBwInstanceInfo(dto.getInstanceRuntimeInfo()));
        bwUpgradeDeploymentResult.setDomain(dto.getDomain());
        bwUpgradeDeploymentResult.setCodeBaseUrl(dto.getCodeBaseUrl());
        bwUpgradeDeploymentResult.setName(dto.getName());
        bwUpgradeDeploymentResult.setDescription(dto.getDescription());
        bwUpgradeDeploymentResult.setGmtCreate(dto.getGmtCreate());
        bwUpgradeDeploymentResult.setGmtModified(dto.getGmtModified());
        bwUpgradeDeploymentResult.setCreator(dto.getCreator());
        bwUpgradeDeploymentResult.setModifier(dto.getModifier());
        bwUpgradeDeploymentResult.setDemo(dto.isDemo());

        return bwUpgradeDeploymentResult;
    }

    @Override
    public List<BwUpgradeDeploymentResult> toBwList(Collection<UpgradeDeploymentResultDTO> dtoList) {
        // A null collection returns null and an empty one an empty list; elements keep iteration
        // order, and a null element becomes a null entry.
        if (dtoList == null) {
            return null;
        }

        List<BwUpgradeDeploymentResult> list = new ArrayList<BwUpgradeDeploymentResult>(dtoList.size());
        for (UpgradeDeploymentResultDTO upgradeDeploymentResultDTO : dtoList) {
            list.add(toBw(upgradeDeploymentResultDTO));
        }

        return list;
    }

    /**
     * Copies the six workload and component fields with no conversion.
     */
    protected BwInstanceInfo instanceInfoDTOToBwInstanceInfo(InstanceInfoDTO instanceInfoDTO) {
        if (instanceInfoDTO == null) {
            return null;
        }

        BwInstanceInfo bwInstanceInfo = new BwInstanceInfo();

        bwInstanceInfo.setWorkloadType(instanceInfoDTO.getWorkloadType());
        bwInstanceInfo.setWorkloadName(instanceInfoDTO.getWorkloadName());
        bwInstanceInfo.setComponentCode(instanceInfoDTO.getComponentCode());
        bwInstanceInfo.setComponentName(instanceInfoDTO.getComponentName());
        bwInstanceInfo.setComponentType(instanceInfoDTO.getComponentType());
        bwInstanceInfo.setNamespace(instanceInfoDTO.getNamespace());

        return bwInstanceInfo;
    }

    /**
     * A null list gives null; [i1, null] becomes [converted i1, null] because the single-object
     * helper returns null for null.
     */
    protected List<BwInstanceInfo> instanceInfoDTOListToBwInstanceInfoList(List<InstanceInfoDTO> list) {
        if (list == null) {
            return null;
        }

        List<BwInstanceInfo> list1 = new ArrayList<BwInstanceInfo>(list.size());
        for (InstanceInfoDTO instanceInfoDTO : list) {
            list1.add(instanceInfoDTOToBwInstanceInfo(instanceInfoDTO));
        }

        return list1;
    }
}
