/*
 * String constants holding the fully qualified class names of the Swagger 2 annotations in the
 * io.swagger.annotations package, so annotations can be looked up by name without referencing the
 * Swagger classes themselves.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.model.swagger

object Swagger2Consts {
    const val API_ANNOTATION = "io.swagger.annotations.Api"
    /**
     * In the Swagger library, ApiImplicitParams is the container that holds several
     * ApiImplicitParam entries on one method, so both names are needed to read either form.
     */
    const val API_IMPLICIT_PARAM_ANNOTATION = "io.swagger.annotations.ApiImplicitParam"
    const val API_IMPLICIT_PARAMS_ANNOTATION = "io.swagger.annotations.ApiImplicitParams"
    const val API_KEY_AUTH_DEFINITION_ANNOTATION = "io.swagger.annotations.ApiKeyAuthDefinition"
    const val API_MODEL_ANNOTATION = "io.swagger.annotations.ApiModel"
    const val API_MODEL_PROPERTY_ANNOTATION = "io.swagger.annotations.ApiModelProperty"
    const val API_OPERATION_ANNOTATION = "io.swagger.annotations.ApiOperation"
    const val API_PARAM_ANNOTATION = "io.swagger.annotations.ApiParam"
    /**
     * ApiResponses wraps a list of ApiResponse entries, the same pairing as the implicit parameter
     * annotations.
     */
    const val API_RESPONSE_ANNOTATION = "io.swagger.annotations.ApiResponse"
    const val API_RESPONSES_ANNOTATION = "io.swagger.annotations.ApiResponses"
    const val AUTHORIZATION_ANNOTATION = "io.swagger.annotations.Authorization"
    const val AUTHORIZATION_SCOPE_ANNOTATION = "io.swagger.annotations.AuthorizationScope"
    const val BASIC_AUTH_DEFINITION_ANNOTATION = "io.swagger.annotations.BasicAuthDefinition"
    const val CONTACT_ANNOTATION = "io.swagger.annotations.Contact"
    const val EXAMPLE_ANNOTATION = "io.swagger.annotations.Example"
    const val EXAMPLE_PROPERTY_ANNOTATION = "io.swagger.annotations.ExampleProperty"
    const val EXTENSION_ANNOTATION = "io.swagger.annotations.Extension"
    const val EXTENSION_PROPERTY_ANNOTATION = "io.swagger.annotations.ExtensionProperty"
    const val EXTERNAL_DOCS_ANNOTATION = "io.swagger.annotations.ExternalDocs"
    const val INFO_ANNOTATION = "io.swagger.annotations.Info"
    const val LICENSE_ANNOTATION = "io.swagger.annotations.License"
    const val OAUTH_2_DEFINITION_ANNOTATION = "io.swagger.annotations.OAuth2Definition"
    const val RESPONSE_HEADER_ANNOTATION = "io.swagger.annotations.ResponseHeader"
    const val SCOPE_ANNOTATION = "io.swagger.annotations.Scope"
    const val SECURITY_DEFINITION_ANNOTATION = "io.swagger.annotations.SecurityDefinition"
    const val SWAGGER_DEFINITION_ANNOTATION = "io.swagger.annotations.SwaggerDefinition"
    const val TAG_ANNOTATION = "io.swagger.annotations.Tag"

}
