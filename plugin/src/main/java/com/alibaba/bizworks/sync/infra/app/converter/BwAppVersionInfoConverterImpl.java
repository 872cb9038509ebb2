/*
 * Copies number, description and status straight across from the version info record, with no
 * conversion of the status. A null record gives null.
 */
package com.alibaba.bizworks.sync.infra.app.converter;

import com.alibaba.bizworks.ide.domain.app.BwAppVersionInfo;
import com.alibaba.bizworks.sync.infra.app.dto.AppVersionInfoDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BwAppVersionInfoConverterImpl implements BwAppVersionInfoConverter {

    @Override
    public BwAppVersionInfo toBw(AppVersionInfoDTO dto) {
        if ( dto == null ) {
            return null;
        }

        BwAppVersionInfo bwAppVersionInfo = new BwAppVersionInfo();

        bwAppVersionInfo.setNumber( dto.getNumber() );
        bwAppVersionInfo.setDescription( dto.getDescription() );
        bwAppVersionInfo.setStatus( dto.getStatus() );

        return bwAppVersionInfo;
    }

    @Override
    public List<BwAppVersionInfo> toBwList(Collection<AppVersionInfoDTO> dtoList) {
        if ( dtoList == null ) {
            return null;
        }

        // The list matches the input's size and order, and a null element maps to a null entry. A
        // null collection returns null rather than an empty list.
        List<BwAppVersionInfo> list = new ArrayList<>( dtoList.size() );
        for ( AppVersionInfoDTO appVersionInfoDTO : dtoList ) {
            list.add( toBw( appVersionInfoDTO ) );
        }

        return list;
    }
}
