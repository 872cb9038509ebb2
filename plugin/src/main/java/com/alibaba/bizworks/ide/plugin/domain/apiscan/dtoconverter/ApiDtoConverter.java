/*
 * Declares the MapStruct mapper that turns the scanned API model (folders, HTTP APIs, parameters,
 * responses, type info and models) into the sync DTOs. Folder conversion walks into each folder's
 * apis and models. Each HttpApi maps its parameter groups to input lists and its responses to
 * outputs. After-mapping hooks then add the body parameters to the inputs and wrap each response's
 * type info in a body output. Default methods supply the enum-to-string conversions and the
 * dispatch on the Api subtype.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.dtoconverter;

import com.alibaba.bizworks.ads.meta.lang.MdReference;
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.Api;
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiDataType;
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiFolder;
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiModel;
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiParam;
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiProperty;
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiTypeInfo;
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.HttpApi;
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.HttpAuthPolicy;
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.Response;
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.Responses;
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.http.HttpMethod;
import com.alibaba.bizworks.sync.infra.api.dto.ApiDTO;
import com.alibaba.bizworks.sync.infra.api.dto.ApiFolderDTO;
import com.alibaba.bizworks.sync.infra.api.dto.ApiModelDTO;
import com.alibaba.bizworks.sync.infra.api.dto.ApiReferenceDTO;
import com.alibaba.bizworks.sync.infra.api.dto.ParameterDTO;
import com.alibaba.bizworks.sync.infra.api.dto.PropertyDTO;
import com.alibaba.bizworks.sync.infra.api.dto.ResponseBodyOutputDTO;
import com.alibaba.bizworks.sync.infra.api.dto.ResponseDTO;
import com.alibaba.bizworks.sync.infra.api.dto.TypeInfoDTO;

import java.util.List;
import java.util.stream.Collectors;

import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.factory.Mappers;

@Mapper
public interface ApiDtoConverter {
  ApiDtoConverter INSTANCE = Mappers.getMapper(ApiDtoConverter.class);

  List<ApiFolderDTO> apiFolderDTOs(List<ApiFolder> apiFolders);

  ApiFolderDTO apiFolderDTO(ApiFolder apiFolder);

  /**
   * Dispatches on the runtime type: only HttpApi is converted and any other Api yields null, which
   * shows up as a null entry when a folder's API list is mapped.
   */
  default ApiDTO apiDTO(Api api) {
    if (api instanceof HttpApi) {
      return httpApiDTO((HttpApi)api);
    }
    return null;
  }

  /**
   * Form parameters go to inputs here; body parameters have no named target and are appended to
   * the same inputs list by fillApiBody.
   */
  @Mapping(source = "regApiGateway", target = "regAPIGateWay")
  @Mapping(source = "queries", target = "queryInputs")
  @Mapping(source = "pathParams", target = "pathInputs")
  @Mapping(source = "responses", target = "outputs")
  @Mapping(source = "formParams", target = "inputs")
  @Mapping(source = "headers", target = "headerInputs")
  @Mapping(source = "desc", target = "description")
  ApiDTO httpApiDTO(HttpApi api);

  /**
   * Turns the auth policy into its code string for the DTO; null stays null.
   */
  default String authPolicyToString(HttpAuthPolicy authPolicy) {
    if (authPolicy == null) {
      return null;
    }
    return authPolicy.getCode();
  }

  /**
   * Runs after httpApiDTO fills the fields, so body parameters land after form parameters in
   * inputs. For example, form params [a, b] and body [c] give inputs [a, b, c]; with no form
   * params inputs is just [c]. A null or empty body leaves inputs untouched.
   */
  @AfterMapping
  default void fillApiBody(HttpApi api, @MappingTarget ApiDTO apiDTO) {
    if (apiDTO == null) {
      return;
    }
    if (api.getBody() == null || api.getBody().isEmpty()) {
      return;
    }
    if (apiDTO.getInputs() == null) {
      apiDTO.setInputs(paramDTOs(api.getBody()));
    } else {
      apiDTO.getInputs().addAll(paramDTOs(api.getBody()));
    }
  }

  List<ParameterDTO> paramDTOs(List<ApiParam> apiParams);

  @Mapping(source = "desc", target = "description")
  @Mapping(source = "name", target = "name")
  ParameterDTO paramDTO(ApiParam apiParam);

  /**
   * One ResponseDTO per entry, in order; a null wrapper or a null inner list gives null, not an
   * empty list.
   */
  default List<ResponseDTO> responseList(Responses responses) {
    if (responses == null || responses.getResponses() == null) {
      return null;
    }
    return responses.getResponses().stream().map(this::responseDTO).collect(Collectors.toList());
  }

  /**
   * bodyOutputs is filled by fillResponseTypeInfo instead; codeName stays unset.
   */
  @Mapping(target = "bodyOutputs", ignore = true)
  @Mapping(source = "desc", target = "description")
  @Mapping(target = "codeName", ignore = true)
  ResponseDTO responseDTO(Response response);

  /**
   * Wraps the response's type info in a single body output held in an unmodifiable List.of list; a
   * response without type info gets no body outputs.
   */
  @AfterMapping
  default void fillResponseTypeInfo(Response response, @MappingTarget ResponseDTO responseDTO) {
    if (responseDTO == null) {
      return;
    }
    ApiTypeInfo typeInfo = response.getTypeInfo();
    if (typeInfo == null) {
      return;
    }
    TypeInfoDTO typeInfoDTO = typeInfoDTO(response.getTypeInfo());
    ResponseBodyOutputDTO bodyOutputDTO = new ResponseBodyOutputDTO();
    bodyOutputDTO.setTypeInfo(typeInfoDTO);
    responseDTO.setBodyOutputs(List.of(bodyOutputDTO));
  }

  /**
   * The DTO names type and format with a leading underscore, so they are mapped explicitly; the
   * type enum passes through apiDateType.
   */
  @Mapping(source = "type", target = "_type")
  @Mapping(source = "format", target = "_format")
  TypeInfoDTO typeInfoDTO(ApiTypeInfo apiTypeInfo);

  ApiReferenceDTO apiModelRefDTO(MdReference reference);

  @Mapping(source = "desc", target = "description")
  PropertyDTO propertyDTO(ApiProperty apiProperty);

  List<ApiModelDTO> apiModelDTOs(List<ApiModel> apiModels);

  @Mapping(source = "desc", target = "description")
  ApiModelDTO apiModelDTO(ApiModel apiModel);

  /**
   * Uses the enum's toString, so the DTO's method string is whatever HttpMethod prints.
   */
  default String httpMethod(HttpMethod method) {
    if (method == null) {
      return null;
    }
    return method.toString();
  }

  /**
   * Maps a data type to its code string; used for TypeInfoDTO._type.
   */
  default String apiDateType(ApiDataType dataType) {
    if (dataType == null) {
      return null;
    }
    return dataType.getCode();
  }
}
