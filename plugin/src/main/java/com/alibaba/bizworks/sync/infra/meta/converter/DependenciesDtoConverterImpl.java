/*
 * Converts between an MdServiceOperation and a DependenciesDTO in both directions by copying the
 * service-operation list one element at a time. Each direction builds one new outer object. Every
 * list element then goes to the shared ServiceOperationsDtoConverter, so the per-element mapping
 * rules live there and not here.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.element.MdDependencies;
import com.alibaba.bizworks.ads.meta.lang.element.MdServiceOperation;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.DependenciesDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.ServiceOperationsDTO;

import java.util.ArrayList;
import java.util.List;

public class DependenciesDtoConverterImpl implements DependenciesDtoConverter {

    /**
     * One instance, taken from the interface's INSTANCE constant, is reused for every element in
     * both list directions.
     */
    private final ServiceOperationsDtoConverter serviceOperationsDtoConverter = ServiceOperationsDtoConverter.INSTANCE;

    @Override
    public DependenciesDTO toDto(MdServiceOperation md) {
        if (md == null) {
            return null;
        }

        DependenciesDTO dependenciesDTO = new DependenciesDTO();

        // The md side's service-operations list becomes the DTO's applicationServiceOperations. A
        // null list stays null rather than becoming an empty list.
        dependenciesDTO.setApplicationServiceOperations(mdDependenciesListToServiceOperationsDTOList(md.getServiceOperations()));

        return dependenciesDTO;
    }

    @Override
    public MdServiceOperation toMd(DependenciesDTO dto) {
        if (dto == null) {
            return null;
        }

        MdServiceOperation mdServiceOperation = new MdServiceOperation();

        mdServiceOperation.setServiceOperations(serviceOperationsDTOListToMdDependenciesList(dto.getApplicationServiceOperations()));

        return mdServiceOperation;
    }

    /**
     * Null in gives null out, and an empty list gives an empty list. Otherwise the result keeps
     * the input's size and order: three MdDependencies give three ServiceOperationsDTO at
     * positions 0 to 2.
     */
    protected List<ServiceOperationsDTO> mdDependenciesListToServiceOperationsDTOList(List<MdDependencies> list) {
        if ( list == null ) {
            return null;
        }

        List<ServiceOperationsDTO> list1 = new ArrayList<ServiceOperationsDTO>( list.size() );
        for ( MdDependencies mdDependencies : list ) {
            list1.add( serviceOperationsDtoConverter.toDto( mdDependencies ) );
        }

        return list1;
    }

    /**
     * Mirror of the method above for the toMd direction, with the same null, size and order rules.
     */
    protected List<MdDependencies> serviceOperationsDTOListToMdDependenciesList(List<ServiceOperationsDTO> list1) {
        if ( list1 == null ) {
            return null;
        }

        List<MdDependencies> list = new ArrayList<MdDependencies>( list1.size() );
        for ( ServiceOperationsDTO serviceOperationsDTO : list1 ) {
            list.add( serviceOperationsDtoConverter.toMd( serviceOperationsDTO ) );
        }

        return list;
    }
}
