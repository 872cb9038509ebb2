/*
 * Declares a MapStruct mapper that copies code-type specs and their wrappers through one shared
 * instance.
 */
package com.alibaba.bizworks.ads.meta.lang.code;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface CodeInfoCopier {

    CodeInfoCopier INSTANCE = Mappers.getMapper(CodeInfoCopier.class);

    CodeInfoSpec copy(CodeInfoSpec source);

    CodeInformation copy(CodeInformation source);
}
