/*
 * Converts MdExtInfo to and from a JSON string, and every converter shown here uses it for its ext
 * field.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.MdExtInfo;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface MetadataExtInfoConverter {

    MetadataExtInfoConverter INSTANCE = Mappers.getMapper(MetadataExtInfoConverter.class);

    default String toStr(MdExtInfo source) {
        // A null ext yields a null string instead of a call to toJson on null.
        if (source == null) {
            return null;
        }

        return source.toJson();
    }

    default MdExtInfo toMd(String source) {
        return MdExtInfo.fromJson(source);
    }
}
