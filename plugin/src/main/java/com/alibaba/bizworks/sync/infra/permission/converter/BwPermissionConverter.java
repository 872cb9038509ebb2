/*
 * Declares the mapping from a permission feature-nodes DTO to the BwPermission domain object. Node
 * conversion is handed to BwPermissionNodeConverter through the uses attribute.
 */
package com.alibaba.bizworks.sync.infra.permission.converter;

import com.alibaba.bizworks.ide.domain.premission.BwPermission;
import com.alibaba.bizworks.sync.infra.permission.dto.PermissionFeatureNodesDTO;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper(uses = BwPermissionNodeConverter.class)
public interface BwPermissionConverter {

    BwPermissionConverter INSTANCE = Mappers.getMapper(BwPermissionConverter.class);

    BwPermission toBwPermission(PermissionFeatureNodesDTO dto);
}
