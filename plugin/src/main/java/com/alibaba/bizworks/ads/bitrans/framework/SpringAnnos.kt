/*
 * Holds fully qualified Spring annotation names as string constants, grouped into lists, so
 * callers can test an annotation by comparing its qualified name as plain text. The component list
 * covers the stereotype annotations plus RestController and Configuration, and the mapping list
 * puts RequestMapping before the method-specific forms.
 */
package com.alibaba.bizworks.ads.bitrans.framework

/**
 * Being an object, the const names are compile-time strings usable in when branches and annotation
 * arguments, while the three lists are built once when the object is first initialised.
 */
object SpringAnnos {

    /**
     * org.springframework.stereotype.Component
     */
    const val COMPONENT = "org.springframework.stereotype.Component"

    /**
     * org.springframework.stereotype.Service
     */
    const val SERVICE = "org.springframework.stereotype.Service"

    /**
     * org.springframework.stereotype.Repository
     */
    const val REPOSITORY = "org.springframework.stereotype.Repository"

    /**
     * org.springframework.stereotype.Controller
     */
    const val CONTROLLER = "org.springframework.stereotype.Controller"

    /**
     * org.springframework.web.bind.annotation.RestController
     */
    const val REST_CONTROLLER = "org.springframework.web.bind.annotation.RestController"

    /**
     * org.springframework.context.annotation.Configuration
     */
    const val CONFIGURATION = "org.springframework.context.annotation.Configuration"

    /**
     * RequestMapping is the general Spring Web mapping annotation; the five after it are its
     * shortcuts for a single HTTP method.
     */
    const val REQUEST_MAPPING = "org.springframework.web.bind.annotation.RequestMapping"
    const val GET_MAPPING = "org.springframework.web.bind.annotation.GetMapping"
    const val POST_MAPPING = "org.springframework.web.bind.annotation.PostMapping"
    const val PUT_MAPPING = "org.springframework.web.bind.annotation.PutMapping"
    const val DELETE_MAPPING = "org.springframework.web.bind.annotation.DeleteMapping"
    const val PATCH_MAPPING = "org.springframework.web.bind.annotation.PatchMapping"

    /**
     * Annotations that make a class a Spring bean (the stereotypes and their web/config forms).
     */
    val ALL_COMPONENT_ANNOS = listOf(COMPONENT, SERVICE, REPOSITORY, CONTROLLER, REST_CONTROLLER, CONFIGURATION)

    /**
     * Annotations of web controllers.
     */
    val CONTROLLER_ANNOS = listOf(CONTROLLER, REST_CONTROLLER)

    /**
     * Request mapping annotations, the general RequestMapping first.
     */
    val REQUEST_MAPPING_ANNOS = listOf(REQUEST_MAPPING, GET_MAPPING, POST_MAPPING, PUT_MAPPING, DELETE_MAPPING, PATCH_MAPPING)
}
