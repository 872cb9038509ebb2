/*
 * Declares the mapping from EnvironmentDTO to BwEnvironment, for one object or a collection, with
 * EnvironmentTypeConverter supplying the type conversion.
 */
package com.alibaba.bizworks.sync.infra.deployment.converter;

import com.alibaba.bizworks.ide.domain.sync.framework.deployment.converter.EnvironmentTypeConverter;
import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.BwEnvironment;
import com.alibaba.bizworks.sync.infra.deployment.dto.EnvironmentDTO;

import java.util.Collection;
import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper(uses = EnvironmentTypeConverter.class)
public interface BwEnvironmentConverter {

    /**
     * Shared instance that BwInstanceAccessInfoConverterImpl reads to map its nested environment.
     */
    BwEnvironmentConverter INSTANCE = Mappers.getMapper(BwEnvironmentConverter.class);

    BwEnvironment toBw(EnvironmentDTO dto);

    List<BwEnvironment> toBwList(Collection<EnvironmentDTO> dtoList);
}
