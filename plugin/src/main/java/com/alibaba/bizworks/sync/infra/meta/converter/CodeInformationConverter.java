/*
 * Converts CodeInformation to and from its JSON string through the model's own toJson/fromJson;
 * toStr maps null to null, while toMd passes even null straight to fromJson.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.code.CodeInformation;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface CodeInformationConverter {

    CodeInformationConverter INSTANCE = Mappers.getMapper(CodeInformationConverter.class);

    default String toStr(CodeInformation source){
        if (source == null) {
            return null;
        }
        return source.toJson();
    }

    default CodeInformation toMd(String source){
        return CodeInformation.fromJson(source);
    }

}
