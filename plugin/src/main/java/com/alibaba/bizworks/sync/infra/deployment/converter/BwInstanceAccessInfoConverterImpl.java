/*
 * Builds a BwInstanceAccessInfo from an InstanceAccessInfoDTO by handing the environment to
 * BwEnvironmentConverter and the routes list to BwRoutesConverter, for one object or a collection.
 * Null input yields null at every level, and each nested part is null when the DTO's part is null.
 */
package com.alibaba.bizworks.sync.infra.deployment.converter;

import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.BwInstanceAccessInfo;
import com.alibaba.bizworks.sync.infra.deployment.dto.InstanceAccessInfoDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BwInstanceAccessInfoConverterImpl implements BwInstanceAccessInfoConverter {

    /**
     * Both delegates are the shared INSTANCE singletons of their interfaces, read when this
     * converter is constructed.
     */
    private final BwEnvironmentConverter bwEnvironmentConverter = BwEnvironmentConverter.INSTANCE;
    private final BwRoutesConverter      bwRoutesConverter      = BwRoutesConverter.INSTANCE;

    @Override
    public BwInstanceAccessInfo toBw(InstanceAccessInfoDTO dto) {
        if (dto == null) {
            return null;
        }

        BwInstanceAccessInfo bwInstanceAccessInfo = new BwInstanceAccessInfo();

        bwInstanceAccessInfo.setEnvironment(bwEnvironmentConverter.toBw(dto.getEnvironment()));
        // A null routes list stays null, and null routes become null entries.
        bwInstanceAccessInfo.setRoutes(bwRoutesConverter.toBwList(dto.getRoutes()));

        return bwInstanceAccessInfo;
    }

    @Override
    public List<BwInstanceAccessInfo> toBwList(Collection<InstanceAccessInfoDTO> dtoList) {
        // A null collection gives null; otherwise elements keep their order and nulls stay null.
        if (dtoList == null) {
            return null;
        }

        List<BwInstanceAccessInfo> list = new ArrayList<BwInstanceAccessInfo>(dtoList.size());
        for (InstanceAccessInfoDTO instanceAccessInfoDTO : dtoList) {
            list.add(toBw(instanceAccessInfoDTO));
        }

        return list;
    }
}
