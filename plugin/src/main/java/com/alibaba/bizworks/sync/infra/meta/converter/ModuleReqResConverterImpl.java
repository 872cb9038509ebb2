/*
 * Implements ModuleReqResConverter with explicit setters. Every method returns null for a null
 * module. Otherwise it creates a fresh request filled with the module's version, name (as the
 * code) and project code. Only toDetailCustomReq also carries the namespace. Paging fields and
 * schemaName are never touched here.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.module.MdModule;
import com.alibaba.bizworks.sync.infra.meta.request.GetDetailCustomReq;
import com.alibaba.bizworks.sync.infra.meta.request.GetDetailMetaBusinessReq;
import com.alibaba.bizworks.sync.infra.meta.request.GetDetailMetaReq;
import com.alibaba.bizworks.sync.infra.meta.request.ListMetaInBusinessReq;
import com.alibaba.bizworks.sync.infra.meta.request.ListMetaInDomainReq;

public class ModuleReqResConverterImpl implements ModuleReqResConverter {

    @Override
    public ListMetaInDomainReq toListReq(MdModule module) {
        if ( module == null ) {
            return null;
        }

        ListMetaInDomainReq listMetaInDomainReq = new ListMetaInDomainReq();

        // Renames on the way: module version "1.0" and name "order" become domainVersion "1.0" and
        // domainCode "order".
        listMetaInDomainReq.setDomainVersion( module.getVersion() );
        listMetaInDomainReq.setDomainCode( module.getName() );
        // projectCode keeps its name, so it needs no explicit mapping in the interface.
        listMetaInDomainReq.setProjectCode( module.getProjectCode() );

        return listMetaInDomainReq;
    }

    @Override
    public ListMetaInBusinessReq toBusinessListReq(MdModule module) {
        if ( module == null ) {
            return null;
        }

        ListMetaInBusinessReq listMetaInBusinessReq = new ListMetaInBusinessReq();

        // Same values as toListReq, written into the business-capability fields.
        listMetaInBusinessReq.setBusinessCapabilityVersion( module.getVersion() );
        listMetaInBusinessReq.setBusinessCapabilityCode( module.getName() );
        listMetaInBusinessReq.setProjectCode( module.getProjectCode() );

        return listMetaInBusinessReq;
    }

    @Override
    public GetDetailMetaReq toDetailReq(MdModule module) {
        if ( module == null ) {
            return null;
        }

        GetDetailMetaReq getDetailMetaReq = new GetDetailMetaReq();

        // Detail request uses the same name and version to code mapping as the list request.
        getDetailMetaReq.setDomainVersion( module.getVersion() );
        getDetailMetaReq.setDomainCode( module.getName() );
        getDetailMetaReq.setProjectCode( module.getProjectCode() );

        return getDetailMetaReq;
    }

    @Override
    public GetDetailCustomReq toDetailCustomReq(MdModule module) {
        if ( module == null ) {
            return null;
        }

        GetDetailCustomReq getDetailCustomReq = new GetDetailCustomReq();

        getDetailCustomReq.setDomainVersion( module.getVersion() );
        getDetailCustomReq.setDomainCode( module.getName() );
        getDetailCustomReq.setProjectCode( module.getProjectCode() );
        // Only the custom-detail request carries the namespace; no other request built here sets
        // one.
        getDetailCustomReq.setNamespace(module.getNamespace());

        return getDetailCustomReq;
    }

    @Override
    public GetDetailMetaBusinessReq toBusinessDetailReq(MdModule module) {
        if ( module == null ) {
            return null;
        }

        GetDetailMetaBusinessReq getDetailMetaBusinessReq = new GetDetailMetaBusinessReq();

        // Business-capability detail: version and name fill the capability fields.
        getDetailMetaBusinessReq.setBusinessCapabilityVersion( module.getVersion() );
        getDetailMetaBusinessReq.setBusinessCapabilityCode( module.getName() );
        getDetailMetaBusinessReq.setProjectCode( module.getProjectCode() );

        return getDetailMetaBusinessReq;
    }
}
