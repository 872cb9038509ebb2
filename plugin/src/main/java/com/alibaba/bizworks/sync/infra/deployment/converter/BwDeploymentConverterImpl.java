/*
 * Turns a DeploymentDetailDTO into a BwDeploymentDetail, for one object or a collection. Most
 * fields are copied as they are. The status string goes through DeploymentStatusConverter. The
 * nested access info is rebuilt by the protected helpers below, which map its environment (with
 * EnvironmentTypeConverter for the type) and its list of routes. Every level returns null for null
 * input, so a missing nested part stays null rather than becoming an empty object.
 */
package com.alibaba.bizworks.sync.infra.deployment.converter;

import com.alibaba.bizworks.ide.domain.sync.framework.deployment.converter.EnvironmentTypeConverter;
import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.BwDeploymentDetail;
import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.BwEnvironment;
import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.BwInstanceAccessInfo;
import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.BwRoutes;
import com.alibaba.bizworks.sync.infra.deployment.dto.DeploymentDetailDTO;
import com.alibaba.bizworks.sync.infra.deployment.dto.EnvironmentDTO;
import com.alibaba.bizworks.sync.infra.deployment.dto.InstanceAccessInfoDTO;
import com.alibaba.bizworks.sync.infra.deployment.dto.RoutesDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.mapstruct.factory.Mappers;

public class BwDeploymentConverterImpl implements BwDeploymentConverter {

    /**
     * Loaded through the MapStruct factory as DeploymentStatusConverterImpl, which has no fields,
     * so one per converter instance is enough.
     */
    private final DeploymentStatusConverter deploymentStatusConverter = Mappers.getMapper(
        DeploymentStatusConverter.class);
    /**
     * Used only by environmentDTOToBwEnvironment for the environment type.
     */
    private final EnvironmentTypeConverter  environmentTypeConverter   = Mappers.getMapper(
        EnvironmentTypeConverter.class);

    @Override
    public BwDeploymentDetail toBw(DeploymentDetailDTO dto) {
        // A null DTO maps to null instead of an empty object, so toBwList passes null elements
        // through.
        if (dto == null) {
            return null;
        }

        BwDeploymentDetail bwDeploymentDetail = new BwDeploymentDetail();

        bwDeploymentDetail.setProjectCode(dto.getProjectCode());
        bwDeploymentDetail.setApplicationCode(dto.getApplicationCode());
        bwDeploymentDetail.setEnvironmentCode(dto.getEnvironmentCode());
        bwDeploymentDetail.setDeploymentCode(dto.getDeploymentCode());
        bwDeploymentDetail.setBranch(dto.getBranch());
        bwDeploymentDetail.setCommitId(dto.getCommitId());
        bwDeploymentDetail.setAppVersion(dto.getAppVersion());
        // toEnum returns null for a null status and otherwise passes the string to
        // DeploymentStatus.from.
        bwDeploymentDetail.setStatus(deploymentStatusConverter.toEnum(dto.getStatus()));
        // Unlike status, the deployment type is copied with no conversion.
        bwDeploymentDetail.setType(dto.getType());
        // The nested access info is mapped with the local helpers, not through
        // BwInstanceAccessInfoConverter, so changes to the environment or route mapping need
        // repeating here.
        bwDeploymentDetail.setInstanceAccessInfo(
            instanceAccessInfoDTOToBwInstanceAccessInfo(dto.getInstanceAccessInfo()));
        bwDeploymentDetail.setCodeBaseUrl(dto.getCodeBaseUrl());

        return bwDeploymentDetail;
    }

    @Override
    public List<BwDeploymentDetail> toBwList(Collection<DeploymentDetailDTO> dtoList) {
        // A null collection gives null, and an empty one gives an empty list.
        if (dtoList == null) {
            return null;
        }

        // The list is presized and filled in iteration order; a null element becomes a null entry,
        // so [a, null, b] yields [toBw(a), null, toBw(b)].
        List<BwDeploymentDetail> list = new ArrayList<BwDeploymentDetail>(dtoList.size());
        for (DeploymentDetailDTO deploymentDetailDTO : dtoList) {
            list.add(toBw(deploymentDetailDTO));
        }

        return list;
    }

    /**
     * Copies the same fields as BwEnvironmentConverterImpl.toBw; only the type is converted.
     */
    protected BwEnvironment environmentDTOToBwEnvironment(EnvironmentDTO environmentDTO) {
        if (environmentDTO == null) {
            return null;
        }

        BwEnvironment bwEnvironment = new BwEnvironment();

        bwEnvironment.setProjectCode(environmentDTO.getProjectCode());
        bwEnvironment.setEnvironmentCode(environmentDTO.getEnvironmentCode());
        bwEnvironment.setType(environmentTypeConverter.toEnum(environmentDTO.getType()));
        bwEnvironment.setHost(environmentDTO.getHost());
        bwEnvironment.setExtId(environmentDTO.getExtId());
        bwEnvironment.setClusterType(environmentDTO.getClusterType());
        bwEnvironment.setClusterName(environmentDTO.getClusterName());
        bwEnvironment.setNamespace(environmentDTO.getNamespace());
        bwEnvironment.setSlsProject(environmentDTO.getSlsProject());
        bwEnvironment.setSlsLogStore(environmentDTO.getSlsLogStore());
        bwEnvironment.setInstancesCount(environmentDTO.getInstancesCount());
        bwEnvironment.setDomainCode(environmentDTO.getDomainCode());
        bwEnvironment.setNamespaceSource(environmentDTO.getNamespaceSource());
        bwEnvironment.setName(environmentDTO.getName());
        bwEnvironment.setDescription(environmentDTO.getDescription());
        bwEnvironment.setGmtCreate(environmentDTO.getGmtCreate());
        bwEnvironment.setGmtModified(environmentDTO.getGmtModified());
        bwEnvironment.setCreator(environmentDTO.getCreator());
        bwEnvironment.setModifier(environmentDTO.getModifier());
        bwEnvironment.setDemo(environmentDTO.isDemo());

        return bwEnvironment;
    }

    protected BwRoutes routesDTOToBwRoutes(RoutesDTO routesDTO) {
        if (routesDTO == null) {
            return null;
        }

        BwRoutes bwRoutes = new BwRoutes();

        bwRoutes.setPort(routesDTO.getPort());
        bwRoutes.setServiceName(routesDTO.getServiceName());
        bwRoutes.setServicePort(routesDTO.getServicePort());
        bwRoutes.setAddress(routesDTO.getAddress());
        bwRoutes.setDomain(routesDTO.getDomain());
        bwRoutes.setApiGatewaySld(routesDTO.getApiGatewaySld());
        bwRoutes.setProtocol(routesDTO.getProtocol());

        return bwRoutes;
    }

    /**
     * Converts routes in order, and null routes stay as null entries.
     */
    protected List<BwRoutes> routesDTOListToBwRoutesList(List<RoutesDTO> list) {
        if (list == null) {
            return null;
        }

        List<BwRoutes> list1 = new ArrayList<BwRoutes>(list.size());
        for (RoutesDTO routesDTO : list) {
            list1.add(routesDTOToBwRoutes(routesDTO));
        }

        return list1;
    }

    /**
     * Either nested part comes out null on its own when the DTO's part is null.
     */
    protected BwInstanceAccessInfo instanceAccessInfoDTOToBwInstanceAccessInfo(InstanceAccessInfoDTO instanceAccessInfoDTO) {
        if (instanceAccessInfoDTO == null) {
            return null;
        }

        BwInstanceAccessInfo bwInstanceAccessInfo = new BwInstanceAccessInfo();

        bwInstanceAccessInfo.setEnvironment(environmentDTOToBwEnvironment(instanceAccessInfoDTO.getEnvironment()));
        bwInstanceAccessInfo.setRoutes(routesDTOListToBwRoutesList(instanceAccessInfoDTO.getRoutes()));

        return bwInstanceAccessInfo;
    }
}
