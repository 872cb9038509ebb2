/*
 * Copies the known request-mapping attributes out of a name-to-value map into a RequestMapping,
 * converting each value through ConverterUtils.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.converter;

import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.spring.RequestMapping;

import java.util.Map;

public class RequestMappingConverterImpl implements RequestMappingConverter {
  /**
   * One ConverterUtils per converter, shared by every call to the mapping method.
   */
  private final ConverterUtils converterUtils = new ConverterUtils();

  @Override
  public RequestMapping mapToRequestMapping(Map<String, Object> map) {
    if (map == null) {
      return null;
    }
    RequestMapping requestMapping = new RequestMapping();
    // Only keys present in the map are set: a missing key leaves the field as new RequestMapping
    // left it, while a key mapped to null still reaches the converter with null.
    if (map.containsKey("name")) {
      requestMapping.setName(converterUtils.mapToString(map.get("name")));
    }
    if (map.containsKey("value")) {
      // Seven keys (value, path, method, params, headers, consumes, produces) go through
      // mapToStringArray; only name is read as a single string.
      requestMapping.setValue(converterUtils.mapToStringArray(map.get("value")));
    }
    if (map.containsKey("path")) {
      requestMapping.setPath(converterUtils.mapToStringArray(map.get("path")));
    }
    if (map.containsKey("method")) {
      requestMapping.setMethod(converterUtils.mapToStringArray(map.get("method")));
    }
    if (map.containsKey("params")) {
      requestMapping.setParams(converterUtils.mapToStringArray(map.get("params")));
    }
    if (map.containsKey("headers")) {
      requestMapping.setHeaders(converterUtils.mapToStringArray(map.get("headers")));
    }
    if (map.containsKey("consumes")) {
      requestMapping.setConsumes(converterUtils.mapToStringArray(map.get("consumes")));
    }
    if (map.containsKey("produces")) {
      requestMapping.setProduces(converterUtils.mapToStringArray(map.get("produces")));
    }
    return requestMapping;
  }
}
