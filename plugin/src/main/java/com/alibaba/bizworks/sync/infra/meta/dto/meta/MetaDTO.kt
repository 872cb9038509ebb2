package com.alibaba.bizworks.sync.infra.meta.dto.meta

import com.alibaba.bizworks.ads.meta.lang.Metadata
import com.alibaba.bizworks.sync.infra.meta.converter.FileMetaDtoConverter

/**
 * Base of every metadata DTO sent to and read from the server: the names every element carries.
 * ext is the element's MdExtInfo as a JSON string; realName is its name in code.
 */
open class MetaDTO {
    open var name: String? = null
    var displayName: String? = null
    var realName: String? = null
    var ext: String? = null
}

inline fun <reified T : Metadata> MetaDTO.toMd(): T? {
    val md = FileMetaDtoConverter.toMd(this)
    // A null result stays null; a result of another type throws ClassCastException.
    return md as T?
}

inline fun <reified T : MetaDTO> Metadata.toDto(): T? {
    val dto = FileMetaDtoConverter.toDto(this)
    return dto as T?
}
