/*
 * Declares a MapStruct mapper that turns a scanned ApiClass into an ApiFolder. It copies the
 * shared descriptive fields and tags the folder as created from a class, leaving its apis, models
 * and subfolders unset for later filling.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.converter;

import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiClass;
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiFolder;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.factory.Mappers;

@Mapper
public interface ApiClassConverter {
  ApiClassConverter INSTANCE = Mappers.getMapper(ApiClassConverter.class);

  @Mapping(target = "createdWay", expression = "java(com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.FolderCreatedWay.CLASS)")
  @Mapping(target = "apis", ignore = true)
  @Mapping(target = "apiModels", ignore = true)
  @Mapping(target = "apiFolders", ignore = true)
  ApiFolder toApiFolder(ApiClass apiClass);
}
