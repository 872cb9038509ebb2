package com.alibaba.bizworks.sync.infra.meta.dto.apimeta.rest

/**
 * Declares no properties, so an instance carries no data of its own.
 */
class ApiRestResponseSchemaDTO
