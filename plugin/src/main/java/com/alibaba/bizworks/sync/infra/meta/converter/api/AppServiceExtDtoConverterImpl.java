/*
 * Converts application service extension metadata (MdAppServiceExt) to AppServiceExtDTO and back,
 * either one object or a whole list. Nested method extensions pass through the shared
 * AppServiceMethodExtConverter instance. The ext payload passes through MetadataExtInfoConverter,
 * which turns it into a string on the DTO side and back into metadata on the other. Some fields
 * are renamed rather than copied one to one, so a conversion followed by its reverse does not
 * always give back the same values.
 */
package com.alibaba.bizworks.sync.infra.meta.converter.api;

import com.alibaba.bizworks.ads.meta.lang.api.MdAppServiceExt;
import com.alibaba.bizworks.sync.infra.meta.converter.MetadataExtInfoConverter;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.AppServiceExtDTO;

import java.util.ArrayList;
import java.util.List;

public class AppServiceExtDtoConverterImpl implements AppServiceExtDtoConverter {

    /**
     * Both shared mapper instances are held for the life of this converter and are used on every
     * toDto and toMd call.
     */
    private final AppServiceMethodExtConverter appServiceMethodExtConverter
        = AppServiceMethodExtConverter.INSTANCE;
    private final MetadataExtInfoConverter metadataExtInfoConverter
            = MetadataExtInfoConverter.INSTANCE;

    @Override
    public AppServiceExtDTO toDto(MdAppServiceExt md) {
        if ( md == null ) {
            return null;
        }

        AppServiceExtDTO appServiceExtDTO = new AppServiceExtDTO();

        // A null method list stays null. Otherwise the nested converter maps each element in
        // order.
        appServiceExtDTO.setAppServiceMethodExtDTOList( appServiceMethodExtConverter.toList( md.getAppServiceMethodExtList() ) );
        appServiceExtDTO.setVersion( md.getAppVersion() );
        appServiceExtDTO.setDomainReversionId( md.getModuleReversionId() );
        appServiceExtDTO.setDomainCode( md.getModuleCode() );
        // The DTO's name, display name and description come from the metadata's parent-level
        // fields, not from its own name fields.
        appServiceExtDTO.setName( md.getParentName() );
        appServiceExtDTO.setDisplayName( md.getParentDisplayName() );
        appServiceExtDTO.setDescription( md.getParentDesc() );
        appServiceExtDTO.setExt(this.metadataExtInfoConverter.toStr(md.getExt()));

        appServiceExtDTO.setBaseUrl(md.getBaseUrl());
        appServiceExtDTO.setProjectCode(md.getProjectCode());

        appServiceExtDTO.setAppCode(md.getAppCode());
        appServiceExtDTO.setPkg(md.getPkg());

        return appServiceExtDTO;
    }

    @Override
    public MdAppServiceExt toMd(AppServiceExtDTO md) {
        if ( md == null ) {
            return null;
        }

        MdAppServiceExt mdAppServiceExt = new MdAppServiceExt();

        mdAppServiceExt.setAppServiceMethodExtList( appServiceMethodExtConverter.toMdList( md.getAppServiceMethodExtDTOList() ) );
        mdAppServiceExt.setAppVersion( md.getVersion() );
        mdAppServiceExt.setModuleReversionId( md.getDomainReversionId() );
        mdAppServiceExt.setModuleCode( md.getDomainCode() );
        // The DTO name fills both the parent name and the own name. A round trip from metadata to
        // DTO and back therefore replaces the original own name with the parent name, and the same
        // happens for display name and description.
        mdAppServiceExt.setParentName( md.getName() );
        mdAppServiceExt.setParentDisplayName( md.getDisplayName() );
        mdAppServiceExt.setParentDesc( md.getDescription() );
        mdAppServiceExt.setName( md.getName() );
        mdAppServiceExt.setDisplayName( md.getDisplayName() );
        mdAppServiceExt.setDescription( md.getDescription() );

        // Ext is held as a string on the DTO and is converted back to metadata form here.
        mdAppServiceExt.setExt(this.metadataExtInfoConverter.toMd(md.getExt()));
        mdAppServiceExt.setProjectCode(md.getProjectCode());
        mdAppServiceExt.setAppCode(md.getAppCode());
        mdAppServiceExt.setPkg(md.getPkg());
        mdAppServiceExt.setBaseUrl(md.getBaseUrl());

        return mdAppServiceExt;
    }

    @Override
    public List<AppServiceExtDTO> toList(List<MdAppServiceExt> mdList) {
        if ( mdList == null ) {
            return null;
        }

        // The list is preallocated to the input size and keeps the input order. A null element
        // becomes a null entry at the same position, because toDto returns null for it. For
        // example, a three-element input with one null yields three entries.
        List<AppServiceExtDTO> list = new ArrayList<AppServiceExtDTO>( mdList.size() );
        for ( MdAppServiceExt mdAppServiceExt : mdList ) {
            list.add( toDto( mdAppServiceExt ) );
        }

        return list;
    }

    @Override
    public List<MdAppServiceExt> toMdList(List<AppServiceExtDTO> mdList) {
        if ( mdList == null ) {
            return null;
        }

        // Same element-by-element rule as toList, applied in the opposite direction.
        List<MdAppServiceExt> list = new ArrayList<MdAppServiceExt>( mdList.size() );
        for ( AppServiceExtDTO appServiceExtDTO : mdList ) {
            list.add( toMd( appServiceExtDTO ) );
        }

        return list;
    }
}
