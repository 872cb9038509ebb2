/*
 * Builds a new BwPermission and fills its node list through the shared BwPermissionNodeConverter
 * instance, so per-node mapping rules live only in that converter.
 */
package com.alibaba.bizworks.sync.infra.permission.converter;

import com.alibaba.bizworks.ide.domain.premission.BwPermission;
import com.alibaba.bizworks.sync.infra.permission.dto.PermissionFeatureNodesDTO;

public class BwPermissionConverterImpl implements BwPermissionConverter {

    /**
     * Reads the static INSTANCE constant, so every BwPermissionConverterImpl uses the same node
     * mapper object.
     */
    private final BwPermissionNodeConverter bwPermissionNodeConverter = BwPermissionNodeConverter.INSTANCE;

    @Override
    public BwPermission toBwPermission(PermissionFeatureNodesDTO dto) {
        // A null DTO gives null, not an empty BwPermission.
        if ( dto == null ) {
            return null;
        }

        BwPermission bwPermission = new BwPermission();

        bwPermission.setPermissionFeatureNodes( bwPermissionNodeConverter.toBwPermissionFeatureNode( dto.getPermissionFeatureNodes() ) );

        return bwPermission;
    }
}
