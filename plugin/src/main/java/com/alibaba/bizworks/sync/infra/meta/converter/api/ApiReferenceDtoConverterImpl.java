/*
 * Implements the QName-to-MdReference mapping and both list mappings. The list mappings call toMd
 * or the interface's default toDto for each element in order, and a null list stays null.
 */
package com.alibaba.bizworks.sync.infra.meta.converter.api;

import com.alibaba.bizworks.ads.meta.lang.MdReference;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class ApiReferenceDtoConverterImpl implements ApiReferenceDtoConverter {

    @Override
    public MdReference toMd(QName dto) {
        if ( dto == null ) {
            return null;
        }

        MdReference mdReference = new MdReference();

        // A QName with no prefix returns "" from getPrefix, so a round trip turns a null display
        // name into "". For example, namespace "ns", name "A" and no display name comes back with
        // display name "".
        mdReference.setName( dto.getLocalPart() );
        mdReference.setNamespace( dto.getNamespaceURI() );
        mdReference.setDisplayName( dto.getPrefix() );

        return mdReference;
    }

    @Override
    public List<QName> toDtoList(List<MdReference> mdInputList) {
        if ( mdInputList == null ) {
            return null;
        }

        // Each element must be non-null, because the default toDto reads the reference's fields
        // without a null check.
        List<QName> list = new ArrayList<>( mdInputList.size() );
        for ( MdReference mdReference : mdInputList ) {
            list.add( toDto( mdReference ) );
        }

        return list;
    }

    @Override
    public List<MdReference> toMdList(List<QName> list) {
        if ( list == null ) {
            return null;
        }

        List<MdReference> list1 = new ArrayList<>( list.size() );
        for ( QName qName : list ) {
            list1.add( toMd( qName ) );
        }

        return list1;
    }

}
