/*
 * Declares the mapper from a scanned ApiMethod to an HttpApi, copying the method's descriptive and
 * parameter fields and keeping a link back to the source method.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.converter;

import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiMethod;
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.HttpApi;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.factory.Mappers;

@Mapper
public interface ApiMethodConverter {
  ApiMethodConverter INSTANCE = Mappers.getMapper(ApiMethodConverter.class);

  /**
   * The HTTP verb, path and registration flag are not taken from the method and are left for other
   * code.
   */
  @Mapping(target = "method", ignore = true)
  @Mapping(target = "path", ignore = true)
  @Mapping(target = "hasRegistered", ignore = true)
  @Mapping(source = "apiMethod", target = "apiMethod")
  HttpApi toApi(ApiMethod apiMethod);
}
