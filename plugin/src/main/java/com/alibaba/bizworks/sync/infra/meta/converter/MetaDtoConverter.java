package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.Metadata;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.MetaDTO;

/**
 * Converts between a metadata DTO and its metadata element.
 *
 * @param <D> MetaDTO
 * @param <M> Metadata
 */
public interface MetaDtoConverter<D extends MetaDTO, M extends Metadata> {
    /**
     * Maps element M to DTO D, and toMd goes back the other way.
     */
    D toDto(M md);
    M toMd(D dto);
}
