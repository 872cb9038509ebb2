/*
 * Builds an HttpApi from an ApiMethod, copying scalar fields directly and each parameter list into
 * a fresh list.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.converter;

import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiMethod;
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiParam;
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.HttpApi;

import java.util.ArrayList;
import java.util.List;

public class ApiMethodConverterImpl implements ApiMethodConverter {
  @Override
  public HttpApi toApi(ApiMethod apiMethod) {
    if (apiMethod == null) {
      return null;
    }
    HttpApi httpApi = new HttpApi();
    // Passes the source object itself into the target, as the source "apiMethod" mapping declares.
    httpApi.setApiMethod(apiMethod);
    httpApi.setCodeName(apiMethod.getCodeName());
    httpApi.setCodeElementRef(apiMethod.getCodeElementRef());
    httpApi.setDisplayName(apiMethod.getDisplayName());
    httpApi.setDesc(apiMethod.getDesc());
    httpApi.setRegApiGateway(apiMethod.getRegApiGateway());
    httpApi.setAuthPolicy(apiMethod.getAuthPolicy());
    List<ApiParam> headers = apiMethod.getHeaders();
    // Each list is wrapped in a new ArrayList, so adding or removing entries on the HttpApi leaves
    // the method's list unchanged, while the ApiParam elements themselves are shared. A null list
    // skips the setter, so the target field keeps whatever a new HttpApi starts with.
    if (headers != null) {
      httpApi.setHeaders(new ArrayList<ApiParam>(headers));
    }
    List<ApiParam> queries = apiMethod.getQueries();
    if (queries != null) {
      httpApi.setQueries(new ArrayList<ApiParam>(queries));
    }
    List<ApiParam> cookies = apiMethod.getCookies();
    if (cookies != null) {
      httpApi.setCookies(new ArrayList<ApiParam>(cookies));
    }
    List<ApiParam> pathParams = apiMethod.getPathParams();
    if (pathParams != null) {
      httpApi.setPathParams(new ArrayList<ApiParam>(pathParams));
    }
    List<ApiParam> formParams = apiMethod.getFormParams();
    if (formParams != null) {
      httpApi.setFormParams(new ArrayList<ApiParam>(formParams));
    }
    List<ApiParam> body = apiMethod.getBody();
    if (body != null) {
      httpApi.setBody(new ArrayList<ApiParam>(body));
    }
    httpApi.setBodyType(apiMethod.getBodyType());
    // Responses is a single object, not a list, so it is handed over as is rather than wrapped in
    // a new list.
    httpApi.setResponses(apiMethod.getResponses());
    return httpApi;
  }
}
