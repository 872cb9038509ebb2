package com.alibaba.bizworks.sync.infra.meta.dto.meta

import com.alibaba.bizworks.ads.meta.lang.Metadata
import com.alibaba.bizworks.sync.infra.meta.converter.FileMetaDtoConverter

inline fun <reified T : Metadata> MetaDTO.toMd(): T? {
    val md = FileMetaDtoConverter.toMd(this)
    // A null result stays null; a result of another type throws ClassCastException.
    return md as T?
}

inline fun <reified T : MetaDTO> Metadata.toDto(): T? {
    val dto = FileMetaDtoConverter.toDto(this)
    return dto as T?
}
