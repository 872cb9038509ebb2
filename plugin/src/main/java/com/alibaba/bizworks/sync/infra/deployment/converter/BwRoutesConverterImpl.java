/*
 * Copies the seven fields of a RoutesDTO into a new BwRoutes with no conversion, and maps
 * collections element by element.
 */
package com.alibaba.bizworks.sync.infra.deployment.converter;

import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.BwRoutes;
import com.alibaba.bizworks.sync.infra.deployment.dto.RoutesDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BwRoutesConverterImpl implements BwRoutesConverter {

    @Override
    public BwRoutes toBw(RoutesDTO dto) {
        // Null maps to null, which toBwList relies on to keep null elements as null entries.
        if (dto == null) {
            return null;
        }

        BwRoutes bwRoutes = new BwRoutes();

        bwRoutes.setPort(dto.getPort());
        bwRoutes.setServiceName(dto.getServiceName());
        bwRoutes.setServicePort(dto.getServicePort());
        bwRoutes.setAddress(dto.getAddress());
        bwRoutes.setDomain(dto.getDomain());
        bwRoutes.setApiGatewaySld(dto.getApiGatewaySld());
        bwRoutes.setProtocol(dto.getProtocol());

        return bwRoutes;
    }

    @Override
    public List<BwRoutes> toBwList(Collection<RoutesDTO> dtoList) {
        if (dtoList == null) {
            // A null collection returns null and an empty one returns an empty list.
            return null;
        }

        // The list is presized and keeps iteration order, so [r1, r2] yields [toBw(r1), toBw(r2)].
        List<BwRoutes> list = new ArrayList<BwRoutes>(dtoList.size());
        for (RoutesDTO routesDTO : dtoList) {
            list.add(toBw(routesDTO));
        }

        return list;
    }
}
