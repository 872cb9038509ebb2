/*
 * Converts an MdReference into a ReferenceDTO, copying name, display name and namespace and
 * building the nested ref from the whole reference.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.MdReference;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.ReferenceDTO;

public class ReferenceDtoConverterImpl implements ReferenceDtoConverter {
	@Override
	public ReferenceDTO toDto(MdReference md) {
		if (md == null) {
			return null;
		}
		ReferenceDTO referenceDTO = new ReferenceDTO();
		// The nested ref comes from toInnerRefDTO, which is inherited from the interface and takes
		// the entire source reference, not one of its fields.
		referenceDTO.setRef(toInnerRefDTO(md));
		referenceDTO.setName(md.getName());
		referenceDTO.setDisplayName(md.getDisplayName());
		referenceDTO.setNamespace(md.getNamespace());
		return referenceDTO;
	}
}
