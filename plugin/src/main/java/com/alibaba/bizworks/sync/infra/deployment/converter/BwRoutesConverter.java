/*
 * Declares the mapping from RoutesDTO to BwRoutes, for one object or a collection.
 */
package com.alibaba.bizworks.sync.infra.deployment.converter;

import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.BwRoutes;
import com.alibaba.bizworks.sync.infra.deployment.dto.RoutesDTO;

import java.util.Collection;
import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

/**
 * No helper converters are listed, since every route field is copied as it is.
 */
@Mapper(uses = {})
public interface BwRoutesConverter {

    BwRoutesConverter INSTANCE = Mappers.getMapper(BwRoutesConverter.class);

    BwRoutes toBw(RoutesDTO dto);

    List<BwRoutes> toBwList(Collection<RoutesDTO> dtoList);
}
