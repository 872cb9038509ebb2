/*
 * Copies a service dependency between MdDependencies and ServiceOperationsDTO. toDto and toMd copy
 * bindingOperation and domainCode directly and hand the nested service reference to one of the two
 * protected helpers. The helpers copy namespace, name and displayName into a fresh object of the
 * other type. Every method returns null for a null argument, so a dependency without a service
 * reference converts to one without a service reference.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.element.MdDependencies;
import com.alibaba.bizworks.ads.meta.lang.element.MdServiceRef;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.ServiceOperationsDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.ServiceRefDTO;

public class ServiceOperationsDtoConverterImpl implements ServiceOperationsDtoConverter {
	@Override
	public ServiceOperationsDTO toDto(MdDependencies md) {
		if ( md == null ) {
			return null;
		}

		ServiceOperationsDTO serviceOperationsDTO = new ServiceOperationsDTO();

		// The nested reference is rebuilt as a new ServiceRefDTO rather than shared, so later
		// edits to the DTO do not reach the source.
		serviceOperationsDTO.setServiceRef( mdServiceRefToServiceRefDTO( md.getServiceRef() ) );
		serviceOperationsDTO.setBindingOperation( md.getBindingOperation() );
		serviceOperationsDTO.setDomainCode( md.getDomainCode() );

		return serviceOperationsDTO;
	}

	@Override
	public MdDependencies toMd(ServiceOperationsDTO dto) {
		if ( dto == null ) {
			return null;
		}

		MdDependencies mdDependencies = new MdDependencies();

		// Mirror of toDto, so a DTO converted to MdDependencies and back keeps these three values.
		mdDependencies.setServiceRef( serviceRefDTOToMdServiceRef( dto.getServiceRef() ) );
		mdDependencies.setBindingOperation( dto.getBindingOperation() );
		mdDependencies.setDomainCode( dto.getDomainCode() );

		return mdDependencies;
	}

	/**
	 * Builds a ServiceRefDTO from the three identifying fields. No other property of the reference
	 * is carried.
	 */
	protected ServiceRefDTO mdServiceRefToServiceRefDTO(MdServiceRef mdServiceRef) {
		if ( mdServiceRef == null ) {
			return null;
		}

		ServiceRefDTO serviceRefDTO = new ServiceRefDTO();

		serviceRefDTO.setNamespace( mdServiceRef.getNamespace() );
		serviceRefDTO.setName( mdServiceRef.getName() );
		serviceRefDTO.setDisplayName( mdServiceRef.getDisplayName() );

		return serviceRefDTO;
	}

	/**
	 * Reverse helper that copies the same three fields into a new MdServiceRef.
	 */
	protected MdServiceRef serviceRefDTOToMdServiceRef(ServiceRefDTO serviceRefDTO) {
		if ( serviceRefDTO == null ) {
			return null;
		}

		MdServiceRef mdServiceRef = new MdServiceRef();

		mdServiceRef.setNamespace( serviceRefDTO.getNamespace() );
		mdServiceRef.setName( serviceRefDTO.getName() );
		mdServiceRef.setDisplayName( serviceRefDTO.getDisplayName() );

		return mdServiceRef;
	}
}
