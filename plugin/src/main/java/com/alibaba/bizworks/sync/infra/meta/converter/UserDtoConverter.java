/*
 * MapStruct contract that copies a user between the IDE domain User and the sync UserDTO. INSTANCE
 * is the shared implementation that callers use.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ide.domain.user.User;
import com.alibaba.bizworks.sync.infra.user.dto.UserDTO;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface UserDtoConverter {
    UserDtoConverter INSTANCE = Mappers.getMapper(UserDtoConverter.class);
    UserDTO toDto(User vo);
    User toVo(UserDTO dto);
}
