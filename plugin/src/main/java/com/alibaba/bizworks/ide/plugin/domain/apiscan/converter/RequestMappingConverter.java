/*
 * Declares the mapper that fills a Spring RequestMapping model from an attribute map, with
 * ConverterUtils supplying the conversion of raw values to strings and string arrays.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.converter;

import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.spring.RequestMapping;

import java.util.Map;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper(uses = {ConverterUtils.class})
public interface RequestMappingConverter {
  RequestMappingConverter INSTANCE = Mappers.getMapper(RequestMappingConverter.class);

  RequestMapping mapToRequestMapping(Map<String, Object> map);
}
