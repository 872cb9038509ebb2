/*
 * Implements BizCapServiceExtDtoConverter with explicit field assignments. Each toDto or toMd call
 * creates one new target, copies scalar fields with the module-to-bizCap and parent-to-name
 * renames, and converts two nested lists. Application service method extensions go through the
 * shared AppServiceMethodExtConverter. Service method extensions go through two local loop helpers
 * that call ServiceMethodExtConverter once per element, and ext goes through
 * MetadataExtInfoConverter. Targets ignored in the interface are never assigned here, so they keep
 * the new object's initial values; null objects and null lists map to null.
 */
package com.alibaba.bizworks.sync.infra.meta.converter.api;

import com.alibaba.bizworks.ads.meta.lang.api.MdBizCapServiceExt;
import com.alibaba.bizworks.ads.meta.lang.api.ServiceMethodExt;
import com.alibaba.bizworks.sync.infra.meta.converter.MetadataExtInfoConverter;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.BizCapServiceExtDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.ServiceMethodExtDTO;

import java.util.ArrayList;
import java.util.List;

public class BizCapServiceExtDtoConverterImpl implements BizCapServiceExtDtoConverter {

    /**
     * The three shared mapper instances are held once per converter and used on each call.
     */
    private final AppServiceMethodExtConverter appServiceMethodExtConverter
            = AppServiceMethodExtConverter.INSTANCE;
    private final ServiceMethodExtConverter serviceMethodExtConverter
            = ServiceMethodExtConverter.INSTANCE;
    private final MetadataExtInfoConverter metadataExtInfoConverter
            = MetadataExtInfoConverter.INSTANCE;

    @Override
    public BizCapServiceExtDTO toDto(MdBizCapServiceExt md) {
        if ( md == null ) {
            return null;
        }

        BizCapServiceExtDTO bizCapServiceExtDTO = new BizCapServiceExtDTO();

        // The DTO's apiMethodExtDTOList receives the application service method extensions. Its
        // serviceMethodExtList receives the business capability method extensions.
        bizCapServiceExtDTO.setApiMethodExtDTOList( appServiceMethodExtConverter.toList( md.getAppServiceMethodExtList() ) );
        bizCapServiceExtDTO.setServiceMethodExtList( serviceMethodExtListToServiceMethodExtDTOList( md.getBizCapServiceMethodExtList() ) );
        // Module code, version and reversion id take bizCap or plain names on the DTO.
        bizCapServiceExtDTO.setBizCapCode( md.getModuleCode() );
        bizCapServiceExtDTO.setVersion( md.getAppVersion() );
        bizCapServiceExtDTO.setBizCapReversionId( md.getModuleReversionId() );
        bizCapServiceExtDTO.setName( md.getParentName() );
        bizCapServiceExtDTO.setDisplayName( md.getParentDisplayName() );
        bizCapServiceExtDTO.setDescription( md.getParentDesc() );
        bizCapServiceExtDTO.setNameSpace( md.getNamespace() );
        // Ext is stored on the DTO as a string.
        bizCapServiceExtDTO.setExt(this.metadataExtInfoConverter.toStr(md.getExt()));
        bizCapServiceExtDTO.setAppCode(md.getAppCode());
        bizCapServiceExtDTO.setPkg(md.getPkg());
        bizCapServiceExtDTO.setBaseUrl(md.getBaseUrl());
        bizCapServiceExtDTO.setProjectCode(md.getProjectCode());

        return bizCapServiceExtDTO;
    }

    @Override
    public MdBizCapServiceExt toMd(BizCapServiceExtDTO md) {
        if ( md == null ) {
            return null;
        }

        MdBizCapServiceExt mdBizCapServiceExt = new MdBizCapServiceExt();

        // These are the same two nested lists as in toDto, each passed through the reverse
        // converter.
        mdBizCapServiceExt.setAppServiceMethodExtList( appServiceMethodExtConverter.toMdList( md.getApiMethodExtDTOList() ) );
        mdBizCapServiceExt.setBizCapServiceMethodExtList( serviceMethodExtDTOListToServiceMethodExtList( md.getServiceMethodExtList() ) );
        mdBizCapServiceExt.setModuleCode( md.getBizCapCode() );
        mdBizCapServiceExt.setAppVersion( md.getVersion() );
        mdBizCapServiceExt.setModuleReversionId( md.getBizCapReversionId() );
        // The DTO name fills both parentName and name, so a round trip replaces a distinct own
        // name with the parent name. The same holds for display name and description.
        mdBizCapServiceExt.setParentName( md.getName() );
        mdBizCapServiceExt.setParentDisplayName( md.getDisplayName() );
        mdBizCapServiceExt.setParentDesc( md.getDescription() );
        // The spelling changes between nameSpace on the DTO and namespace on the metadata.
        mdBizCapServiceExt.setNamespace( md.getNameSpace() );
        mdBizCapServiceExt.setName( md.getName() );
        mdBizCapServiceExt.setDisplayName( md.getDisplayName() );
        mdBizCapServiceExt.setDescription( md.getDescription() );
        // Ext is parsed back from its string form.
        mdBizCapServiceExt.setExt(this.metadataExtInfoConverter.toMd(md.getExt()));
        mdBizCapServiceExt.setProjectCode(md.getProjectCode());
        mdBizCapServiceExt.setAppCode(md.getAppCode());
        mdBizCapServiceExt.setPkg(md.getPkg());
        mdBizCapServiceExt.setBaseUrl(md.getBaseUrl());

        return mdBizCapServiceExt;
    }

    @Override
    public List<BizCapServiceExtDTO> toList(List<MdBizCapServiceExt> mdList) {
        if ( mdList == null ) {
            return null;
        }

        // The list keeps input size and order. A null element becomes a null entry, because toDto
        // returns null for it.
        List<BizCapServiceExtDTO> list = new ArrayList<BizCapServiceExtDTO>( mdList.size() );
        for ( MdBizCapServiceExt mdBizCapServiceExt : mdList ) {
            list.add( toDto( mdBizCapServiceExt ) );
        }

        return list;
    }

    @Override
    public List<MdBizCapServiceExt> toMdList(List<BizCapServiceExtDTO> mdList) {
        if ( mdList == null ) {
            return null;
        }

        // Same per-element rule as toList, in reverse.
        List<MdBizCapServiceExt> list = new ArrayList<MdBizCapServiceExt>( mdList.size() );
        for ( BizCapServiceExtDTO bizCapServiceExtDTO : mdList ) {
            list.add( toMd( bizCapServiceExtDTO ) );
        }

        return list;
    }

    /**
     * Preallocates to the input size and passes every element, in order, to
     * ServiceMethodExtConverter.toDto. A null list gives null.
     */
    protected List<ServiceMethodExtDTO> serviceMethodExtListToServiceMethodExtDTOList(List<ServiceMethodExt> list) {
        if ( list == null ) {
            return null;
        }

        List<ServiceMethodExtDTO> list1 = new ArrayList<ServiceMethodExtDTO>( list.size() );
        for ( ServiceMethodExt serviceMethodExt : list ) {
            list1.add( serviceMethodExtConverter.toDto( serviceMethodExt ) );
        }

        return list1;
    }

    /**
     * Mirrors the helper above, calling ServiceMethodExtConverter.toMd for each element.
     */
    protected List<ServiceMethodExt> serviceMethodExtDTOListToServiceMethodExtList(List<ServiceMethodExtDTO> list) {
        if ( list == null ) {
            return null;
        }

        List<ServiceMethodExt> list1 = new ArrayList<ServiceMethodExt>( list.size() );
        for ( ServiceMethodExtDTO serviceMethodExtDTO : list ) {
            list1.add( serviceMethodExtConverter.toMd( serviceMethodExtDTO ) );
        }

        return list1;
    }
}
