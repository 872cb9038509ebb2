/*
 * Declares the mapping from InstanceAccessInfoDTO to BwInstanceAccessInfo, for one object or a
 * collection, with its environment and routes mapped by the converters listed in uses.
 */
package com.alibaba.bizworks.sync.infra.deployment.converter;

import com.alibaba.bizworks.ide.domain.sync.framework.deployment.converter.EnvironmentTypeConverter;
import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.BwInstanceAccessInfo;
import com.alibaba.bizworks.sync.infra.deployment.dto.InstanceAccessInfoDTO;

import java.util.Collection;
import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

/**
 * The implementation reaches the environment and routes converters through their INSTANCE fields
 * and does not call EnvironmentTypeConverter itself.
 */
@Mapper(uses = { BwEnvironmentConverter.class, BwRoutesConverter.class,
        EnvironmentTypeConverter.class
})
public interface BwInstanceAccessInfoConverter {

    BwInstanceAccessInfoConverter INSTANCE = Mappers.getMapper(BwInstanceAccessInfoConverter.class);

    BwInstanceAccessInfo toBw(InstanceAccessInfoDTO dto);

    List<BwInstanceAccessInfo> toBwList(Collection<InstanceAccessInfoDTO> dtoList);
}
