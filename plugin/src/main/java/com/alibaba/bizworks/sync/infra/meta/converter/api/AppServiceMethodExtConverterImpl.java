/*
 * Maps application service method extensions between metadata and DTO form; each one carries a
 * method element and a REST extension. toDto builds the MethodDTO with a local helper, while toMd
 * hands the MethodDTO to ApiMethodDTOConverter, so the two directions use different routines for
 * the method part. The list methods loop over the single-object methods and keep size and order.
 */
package com.alibaba.bizworks.sync.infra.meta.converter.api;

import com.alibaba.bizworks.ads.meta.lang.api.AppServiceMethodExt;
import com.alibaba.bizworks.ads.meta.lang.element.MdMethod;
import com.alibaba.bizworks.sync.infra.meta.converter.MetadataExtInfoConverter;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.AppServiceMethodExtDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.MethodDTO;

import java.util.ArrayList;
import java.util.List;

public class AppServiceMethodExtConverterImpl implements AppServiceMethodExtConverter {

    private final ApiMethodDTOConverter apiMethodDTOConverter = ApiMethodDTOConverter.INSTANCE;
    private final ApiRestExtConverter apiRestExtConverter = ApiRestExtConverter.INSTANCE;
    private final MetadataExtInfoConverter metadataExtInfoConverter = MetadataExtInfoConverter.INSTANCE;

    @Override
    public AppServiceMethodExtDTO toDto(AppServiceMethodExt md) {
        if ( md == null ) {
            return null;
        }

        AppServiceMethodExtDTO appServiceMethodExtDTO = new AppServiceMethodExtDTO();

        // This uses the local helper rather than ApiMethodDTOConverter, so only name, display
        // name, description and ext reach the DTO.
        appServiceMethodExtDTO.setMethodDTO( mdMethodToMethodDTO( md.getMethod() ) );
        // The REST extension is read through a metadata getter named getApiRestExtDTO. It passes
        // through ApiRestExtConverter in both directions.
        appServiceMethodExtDTO.setApiRestExtDTO( apiRestExtConverter.toDto( md.getApiRestExtDTO() ) );

        return appServiceMethodExtDTO;
    }

    @Override
    public AppServiceMethodExt toMd(AppServiceMethodExtDTO dto) {
        if ( dto == null ) {
            return null;
        }

        AppServiceMethodExt appServiceMethodExt = new AppServiceMethodExt();

        // The method goes back through ApiMethodDTOConverter rather than through an inverse of
        // mdMethodToMethodDTO.
        appServiceMethodExt.setMethod( apiMethodDTOConverter.toMd( dto.getMethodDTO() ) );
        appServiceMethodExt.setApiRestExtDTO( apiRestExtConverter.toMd( dto.getApiRestExtDTO() ) );

        return appServiceMethodExt;
    }

    @Override
    public List<AppServiceMethodExtDTO> toList(List<AppServiceMethodExt> mdList) {
        if ( mdList == null ) {
            return null;
        }

        // A null element becomes a null entry at the same position, because toDto returns null for
        // it.
        List<AppServiceMethodExtDTO> list = new ArrayList<AppServiceMethodExtDTO>( mdList.size() );
        for ( AppServiceMethodExt appServiceMethodExt : mdList ) {
            list.add( toDto( appServiceMethodExt ) );
        }

        return list;
    }

    @Override
    public List<AppServiceMethodExt> toMdList(List<AppServiceMethodExtDTO> mdList) {
        if ( mdList == null ) {
            return null;
        }

        List<AppServiceMethodExt> list = new ArrayList<AppServiceMethodExt>( mdList.size() );
        for ( AppServiceMethodExtDTO appServiceMethodExtDTO : mdList ) {
            list.add( toMd( appServiceMethodExtDTO ) );
        }

        return list;
    }

    /**
     * Copies exactly four properties of MdMethod; no other property reaches the MethodDTO. A null
     * input gives null.
     */
    protected MethodDTO mdMethodToMethodDTO(MdMethod mdMethod) {
        if ( mdMethod == null ) {
            return null;
        }
        MethodDTO methodDTO = new MethodDTO();

        methodDTO.setName( mdMethod.getName() );
        methodDTO.setDisplayName( mdMethod.getDisplayName() );
        methodDTO.setDescription( mdMethod.getDescription() );
        // Ext is turned into its string form for the DTO.
        methodDTO.setExt( metadataExtInfoConverter.toStr( mdMethod.getExt() ) );

        return methodDTO;
    }
}
