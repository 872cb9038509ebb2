/*
 * Declares single-node and collection mappings from permission feature-node DTOs to
 * BwPermissionFeatureNode. BwPermissionConverterImpl relies on the collection form for its node
 * list.
 */
package com.alibaba.bizworks.sync.infra.permission.converter;

import com.alibaba.bizworks.ide.domain.premission.BwPermissionFeatureNode;
import com.alibaba.bizworks.sync.infra.permission.dto.PermissionFeatureNodeDTO;

import java.util.Collection;
import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface BwPermissionNodeConverter {

    BwPermissionNodeConverter INSTANCE = Mappers.getMapper(BwPermissionNodeConverter.class);

    BwPermissionFeatureNode toBwPermissionFeatureNode(PermissionFeatureNodeDTO dto);

    /**
     * Shares its name with the single-node form, and Java picks between them by parameter type.
     */
    List<BwPermissionFeatureNode> toBwPermissionFeatureNode(Collection<PermissionFeatureNodeDTO> dtoList);
}
