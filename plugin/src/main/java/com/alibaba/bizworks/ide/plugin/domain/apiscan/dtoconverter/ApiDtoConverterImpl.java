/*
 * Carries out the API-to-DTO conversion rules declared on ApiDtoConverter as plain field copies.
 * The widest conversion, apiFolderDTOs, goes folder by folder into apis (through apiDTO and
 * httpApiDTO) and models (through apiModelDTO). From both it goes down to parameters, properties,
 * type infos and model references. Each list method keeps input order and size and returns null
 * for a null list, and each single-object method returns null for a null input. The interface's
 * after-mapping hooks are called explicitly at the end of httpApiDTO and responseDTO.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.dtoconverter;

import com.alibaba.bizworks.ads.meta.lang.MdReference;
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.Api;
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiFolder;
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiModel;
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiParam;
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiProperty;
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiTypeInfo;
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.HttpApi;
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.Response;
import com.alibaba.bizworks.sync.infra.api.dto.ApiDTO;
import com.alibaba.bizworks.sync.infra.api.dto.ApiFolderDTO;
import com.alibaba.bizworks.sync.infra.api.dto.ApiModelDTO;
import com.alibaba.bizworks.sync.infra.api.dto.ApiReferenceDTO;
import com.alibaba.bizworks.sync.infra.api.dto.ParameterDTO;
import com.alibaba.bizworks.sync.infra.api.dto.PropertyDTO;
import com.alibaba.bizworks.sync.infra.api.dto.ResponseDTO;
import com.alibaba.bizworks.sync.infra.api.dto.TypeInfoDTO;

import java.util.ArrayList;
import java.util.List;

public class ApiDtoConverterImpl implements ApiDtoConverter {
  @Override
  public List<ApiFolderDTO> apiFolderDTOs(List<ApiFolder> apiFolders) {
    if (apiFolders == null) {
      return null;
    }
    // Presized to the input size; a null element maps to a null DTO rather than being dropped.
    List<ApiFolderDTO> folderDTOs = new ArrayList<ApiFolderDTO>(apiFolders.size());
    for (ApiFolder apiFolder : apiFolders) {
      folderDTOs.add(apiFolderDTO(apiFolder));
    }
    return folderDTOs;
  }

  @Override
  public ApiFolderDTO apiFolderDTO(ApiFolder apiFolder) {
    if (apiFolder == null) {
      return null;
    }
    ApiFolderDTO apiFolderDTO = new ApiFolderDTO();
    // Only the name, code name, apis and models are copied; the folder's display name, description
    // and subfolders are not carried into the DTO.
    apiFolderDTO.setFullApiFolderName(apiFolder.getFullApiFolderName());
    apiFolderDTO.setCodeName(apiFolder.getCodeName());
    apiFolderDTO.setApis(apiListToApiDTOList(apiFolder.getApis()));
    apiFolderDTO.setApiModels(apiModelDTOs(apiFolder.getApiModels()));
    return apiFolderDTO;
  }

  @Override
  public ApiDTO httpApiDTO(HttpApi api) {
    if (api == null) {
      return null;
    }
    ApiDTO apiDTO = new ApiDTO();
    apiDTO.setRegAPIGateWay(api.getRegApiGateway());
    // Each parameter group becomes its own DTO list; form params fill inputs, which fillApiBody
    // may extend later.
    apiDTO.setQueryInputs(paramDTOs(api.getQueries()));
    apiDTO.setPathInputs(paramDTOs(api.getPathParams()));
    apiDTO.setOutputs(responseList(api.getResponses()));
    apiDTO.setInputs(paramDTOs(api.getFormParams()));
    apiDTO.setHeaderInputs(paramDTOs(api.getHeaders()));
    apiDTO.setDescription(api.getDesc());
    apiDTO.setName(api.getName());
    apiDTO.setCodeName(api.getCodeName());
    apiDTO.setDisplayName(api.getDisplayName());
    apiDTO.setAuthPolicy(authPolicyToString(api.getAuthPolicy()));
    // Method and path come from the HttpApi; ApiMethodConverter does not set them, so they stay
    // unset unless other code fills them in between.
    apiDTO.setMethod(httpMethod(api.getMethod()));
    apiDTO.setPath(api.getPath());
    // Must come last: it appends body parameters to the inputs set above, and running it earlier
    // would let setInputs overwrite them.
    fillApiBody(api, apiDTO);
    return apiDTO;
  }

  @Override
  public List<ParameterDTO> paramDTOs(List<ApiParam> apiParams) {
    if (apiParams == null) {
      return null;
    }
    List<ParameterDTO> paramDTOList = new ArrayList<ParameterDTO>(apiParams.size());
    for (ApiParam apiParam : apiParams) {
      paramDTOList.add(paramDTO(apiParam));
    }
    return paramDTOList;
  }

  @Override
  public ParameterDTO paramDTO(ApiParam apiParam) {
    if (apiParam == null) {
      return null;
    }
    ParameterDTO parameterDTO = new ParameterDTO();
    parameterDTO.setDescription(apiParam.getDesc());
    parameterDTO.setName(apiParam.getName());
    parameterDTO.setCodeName(apiParam.getCodeName());
    parameterDTO.setDisplayName(apiParam.getDisplayName());
    parameterDTO.setTypeInfo(typeInfoDTO(apiParam.getTypeInfo()));
    // Required is copied only when present, so a null leaves the DTO's initial value.
    if (apiParam.getRequired() != null) {
      parameterDTO.setRequired(apiParam.getRequired());
    }
    return parameterDTO;
  }

  @Override
  public ResponseDTO responseDTO(Response response) {
    if (response == null) {
      return null;
    }
    ResponseDTO responseDTO = new ResponseDTO();
    responseDTO.setDescription(response.getDesc());
    responseDTO.setName(response.getName());
    responseDTO.setDisplayName(response.getDisplayName());
    if (response.getHttpStatusCode() != null) {
      // The status code is turned into text, so a code of 200 becomes "200"; a null code leaves
      // the field unset.
      responseDTO.setHttpStatusCode(String.valueOf(response.getHttpStatusCode()));
    }
    // Adds the body output built from the type info; the plain copies above never set bodyOutputs.
    fillResponseTypeInfo(response, responseDTO);
    return responseDTO;
  }

  @Override
  public TypeInfoDTO typeInfoDTO(ApiTypeInfo apiTypeInfo) {
    if (apiTypeInfo == null) {
      return null;
    }
    TypeInfoDTO typeInfoDTO = new TypeInfoDTO();
    // The data type goes through its code via apiDateType, while the format string is copied as
    // is.
    typeInfoDTO.set_type(apiDateType(apiTypeInfo.getType()));
    typeInfoDTO.set_format(apiTypeInfo.getFormat());
    typeInfoDTO.setReference(apiModelRefDTO(apiTypeInfo.getReference()));
    // Item types are converted recursively through this same method, so nested types such as a
    // list of lists come out as nested TypeInfoDTOs. The recursion ends at a null or empty item
    // list.
    typeInfoDTO.setItemTypes(apiTypeInfoListToTypeInfoDTOList(apiTypeInfo.getItemTypes()));
    typeInfoDTO.setExample(apiTypeInfo.getExample());
    typeInfoDTO.setDefaultValue(apiTypeInfo.getDefaultValue());
    typeInfoDTO.setMaxLength(apiTypeInfo.getMaxLength());
    typeInfoDTO.setMinLength(apiTypeInfo.getMinLength());
    typeInfoDTO.setEnumValue(apiTypeInfo.getEnumValue());
    typeInfoDTO.setPattern(apiTypeInfo.getPattern());
    typeInfoDTO.setMaximum(apiTypeInfo.getMaximum());
    typeInfoDTO.setMinimum(apiTypeInfo.getMinimum());
    return typeInfoDTO;
  }

  @Override
  public ApiReferenceDTO apiModelRefDTO(MdReference reference) {
    if (reference == null) {
      return null;
    }
    ApiReferenceDTO apiReferenceDTO = new ApiReferenceDTO();
    // Only the namespace and name of the reference are kept.
    apiReferenceDTO.setNamespace(reference.getNamespace());
    apiReferenceDTO.setName(reference.getName());
    return apiReferenceDTO;
  }

  @Override
  public PropertyDTO propertyDTO(ApiProperty apiProperty) {
    if (apiProperty == null) {
      return null;
    }
    PropertyDTO propertyDTO = new PropertyDTO();
    propertyDTO.setDescription(apiProperty.getDesc());
    propertyDTO.setName(apiProperty.getName());
    propertyDTO.setCodeName(apiProperty.getCodeName());
    propertyDTO.setDisplayName(apiProperty.getDisplayName());
    // Property type info uses the same conversion as parameters, and required follows the same
    // null rule.
    propertyDTO.setTypeInfo(typeInfoDTO(apiProperty.getTypeInfo()));
    if (apiProperty.getRequired() != null) {
      propertyDTO.setRequired(apiProperty.getRequired());
    }
    return propertyDTO;
  }

  @Override
  public List<ApiModelDTO> apiModelDTOs(List<ApiModel> apiModels) {
    if (apiModels == null) {
      return null;
    }
    List<ApiModelDTO> modelDTOs = new ArrayList<ApiModelDTO>(apiModels.size());
    for (ApiModel apiModel : apiModels) {
      modelDTOs.add(apiModelDTO(apiModel));
    }
    return modelDTOs;
  }

  @Override
  public ApiModelDTO apiModelDTO(ApiModel apiModel) {
    if (apiModel == null) {
      return null;
    }
    ApiModelDTO apiModelDTO = new ApiModelDTO();
    apiModelDTO.setDescription(apiModel.getDesc());
    apiModelDTO.setName(apiModel.getName());
    apiModelDTO.setCodeName(apiModel.getCodeName());
    apiModelDTO.setDisplayName(apiModel.getDisplayName());
    // Properties are converted in order; a null property list gives a null DTO list.
    apiModelDTO.setProperties(apiPropertyListToPropertyDTOList(apiModel.getProperties()));
    return apiModelDTO;
  }

  /**
   * Routes each Api through apiDTO, so non-HTTP entries become null items in the list rather than
   * being skipped.
   */
  protected List<ApiDTO> apiListToApiDTOList(List<Api> list) {
    if (list == null) {
      return null;
    }
    List<ApiDTO> apiDTOList = new ArrayList<ApiDTO>(list.size());
    for (Api api : list) {
      apiDTOList.add(apiDTO(api));
    }
    return apiDTOList;
  }

  protected List<TypeInfoDTO> apiTypeInfoListToTypeInfoDTOList(List<ApiTypeInfo> list) {
    if (list == null) {
      return null;
    }
    List<TypeInfoDTO> typeInfoDTOList = new ArrayList<TypeInfoDTO>(list.size());
    for (ApiTypeInfo apiTypeInfo : list) {
      typeInfoDTOList.add(typeInfoDTO(apiTypeInfo));
    }
    return typeInfoDTOList;
  }

  protected List<PropertyDTO> apiPropertyListToPropertyDTOList(List<ApiProperty> list) {
    if (list == null) {
      return null;
    }
    List<PropertyDTO> propertyDTOList = new ArrayList<PropertyDTO>(list.size());
    for (ApiProperty apiProperty : list) {
      propertyDTOList.add(propertyDTO(apiProperty));
    }
    return propertyDTOList;
  }
}
