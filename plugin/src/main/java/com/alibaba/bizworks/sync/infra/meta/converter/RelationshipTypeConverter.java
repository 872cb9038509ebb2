/*
 * Converts RelationshipType to and from its code string for the relationship mappers. A null value
 * on either side passes through as null.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.RelationshipType;

import org.mapstruct.Mapper;

@Mapper
public interface RelationshipTypeConverter {
	default RelationshipType toEnum(String code) {
		if (code == null) {
			return null;
		}
		// Lookup of a non-null code is left to the enum's fromCode.
		return RelationshipType.fromCode(code);
	}

	default String toStr(RelationshipType em) {
		if (em == null) {
			return null;
		}
		return em.getCode();
	}
}
