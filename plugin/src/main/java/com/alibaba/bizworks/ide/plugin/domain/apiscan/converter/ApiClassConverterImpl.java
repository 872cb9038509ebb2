/*
 * Implements the class-to-folder mapping declared on ApiClassConverter as plain field copies.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.converter;

import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiClass;
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiFolder;
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.FolderCreatedWay;

public class ApiClassConverterImpl implements ApiClassConverter {
  @Override
  public ApiFolder toApiFolder(ApiClass apiClass) {
    // A null class yields a null folder rather than an exception.
    if (apiClass == null) {
      return null;
    }
    ApiFolder apiFolder = new ApiFolder();
    apiFolder.setCodeElementRef(apiClass.getCodeElementRef());
    apiFolder.setCodeName(apiClass.getCodeName());
    apiFolder.setFullApiFolderName(apiClass.getFullApiFolderName());
    apiFolder.setDisplayName(apiClass.getDisplayName());
    apiFolder.setDesc(apiClass.getDesc());
    // Fixed tag for folders built from a class; apis, apiModels and apiFolders stay as new
    // ApiFolder leaves them.
    apiFolder.setCreatedWay(FolderCreatedWay.CLASS);
    return apiFolder;
  }
}
