/*
 * Builds an IDE info object from an application info record. The nested version goes through the
 * version-info converter, and the enable-model flag is copied as is. A null record gives null, and
 * the list method keeps size and order, putting null where an element is null.
 */
package com.alibaba.bizworks.sync.infra.app.converter;

import com.alibaba.bizworks.ide.domain.app.BwAppInfo;
import com.alibaba.bizworks.sync.infra.app.dto.AppInfoDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BwAppInfoConverterImpl implements BwAppInfoConverter {

    /**
     * Uses the version-info converter's shared INSTANCE constant instead of a new lookup.
     */
    private final BwAppVersionInfoConverter bwAppVersionInfoConverter = BwAppVersionInfoConverter.INSTANCE;


    @Override
    public BwAppInfo toBwAppInfo(AppInfoDTO appInfoDTO) {
        if ( appInfoDTO == null ) {
            return null;
        }

        BwAppInfo bwAppInfo = new BwAppInfo();

        bwAppInfo.setVersion( bwAppVersionInfoConverter.toBw( appInfoDTO.getVersion() ) );
        bwAppInfo.setEnableModel( appInfoDTO.getEnableModel() );

        return bwAppInfo;
    }

    @Override
    public List<BwAppInfo> toBwAppInfoList(Collection<AppInfoDTO> appDTOList) {
        if ( appDTOList == null ) {
            return null;
        }

        List<BwAppInfo> list = new ArrayList<>( appDTOList.size() );
        for ( AppInfoDTO appInfoDTO : appDTOList ) {
            list.add( toBwAppInfo( appInfoDTO ) );
        }

        return list;
    }


}
