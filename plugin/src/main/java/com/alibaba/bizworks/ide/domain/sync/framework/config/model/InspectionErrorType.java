/*
 * Lists the error kinds an inspection can report. They cover fields, methods and their parameters,
 * modules, classes and parents, local-versus-platform sync actions, event listeners and domain
 * event consumer types.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.config.model;

public enum InspectionErrorType {
    FIELD_ABSENT,
    FIELD_ANNOTATION,
    FIELD_TYPE,
    METHOD_ANNOTATION,
    METHOD_TYPE,
    METHOD_PARAM_NUM,
    METHOD_PARAM_TYPE,
    METHOD_PARAM_ANNOTATION,
    MODULE_NOT_EXIST,
    MODULE_NOT_EXIST_ADD,
    MODULE_TYPE_ERROR,
    CLASS_ERROR,
    CLASS_PARENT_TYPE,
    NOT_FOUND_PARENT,
    LOCAL_NOT_FOUND_PARENT,
    DELETE_PLAT_AND_ADD_LOCAL,
    UPLOAD_LOCAL_AND_DOWNLOAD_PLAT,
    DELETE_LOCAL_AND_ADD_PLAT,

    DELETE_LOCAL_EVENT_LISTENER,
    REPORT_LOCAL_EVENT_LISTENER,

    DOWNLOAD_EVENT_LISTENER_FROM_PLATFORM,


    DOMAIN_EVENT_CONSUMER_TYPE_INCORRECT
}
