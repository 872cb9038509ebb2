/*
 * Copies name, code and permission-value list from a DTO into a new domain node. The collection
 * method loops over its input and applies the single-node method to each element, keeping the
 * input's iteration order.
 */
package com.alibaba.bizworks.sync.infra.permission.converter;

import com.alibaba.bizworks.ide.domain.premission.BwPermissionFeatureNode;
import com.alibaba.bizworks.sync.infra.permission.dto.PermissionFeatureNodeDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BwPermissionNodeConverterImpl implements BwPermissionNodeConverter {

    @Override
    public BwPermissionFeatureNode toBwPermissionFeatureNode(PermissionFeatureNodeDTO dto) {
        if ( dto == null ) {
            return null;
        }

        BwPermissionFeatureNode bwPermissionFeatureNode = new BwPermissionFeatureNode();

        bwPermissionFeatureNode.setName( dto.getName() );
        bwPermissionFeatureNode.setCode( dto.getCode() );
        bwPermissionFeatureNode.setPermValueList( dto.getPermValueList() );

        return bwPermissionFeatureNode;
    }

    @Override
    public List<BwPermissionFeatureNode> toBwPermissionFeatureNode(Collection<PermissionFeatureNodeDTO> dtoList) {
        // A null collection gives null, while an empty collection gives an empty list.
        if ( dtoList == null ) {
            return null;
        }

        // Sized to the input up front. A null element in dtoList becomes a null entry at the same
        // position rather than being skipped, because the single-node method returns null for it.
        List<BwPermissionFeatureNode> list = new ArrayList<BwPermissionFeatureNode>( dtoList.size() );
        for ( PermissionFeatureNodeDTO permissionFeatureNodeDTO : dtoList ) {
            list.add( toBwPermissionFeatureNode( permissionFeatureNodeDTO ) );
        }

        return list;
    }
}
