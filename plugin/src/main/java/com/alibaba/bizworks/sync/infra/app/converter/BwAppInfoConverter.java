/*
 * Declares the mapping from application info records to IDE info objects. The nested version is
 * converted by BwAppVersionInfoConverter, and the list form applies the single-item mapping to
 * each element.
 */
package com.alibaba.bizworks.sync.infra.app.converter;

import com.alibaba.bizworks.ide.domain.app.BwAppInfo;
import com.alibaba.bizworks.sync.infra.app.dto.AppInfoDTO;

import java.util.Collection;
import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper(uses = BwAppVersionInfoConverter.class)
public interface BwAppInfoConverter {

    BwAppInfoConverter INSTANCE = Mappers.getMapper(BwAppInfoConverter.class);

    BwAppInfo toBwAppInfo(AppInfoDTO appInfoDTO);

    List<BwAppInfo> toBwAppInfoList(Collection<AppInfoDTO> appDTOList);
}
