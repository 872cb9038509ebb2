/*
 * Copies the four user fields (prefix name, tenant id, user id and user name) one to one between
 * User and UserDTO. Each call builds a new target object, leaves the source unchanged and returns
 * null for null input, so callers must handle a null result.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ide.domain.user.User;
import com.alibaba.bizworks.sync.infra.user.dto.UserDTO;

public class UserDtoConverterImpl implements UserDtoConverter {

    @Override
    public UserDTO toDto(User vo) {
        if ( vo == null ) {
            return null;
        }

        UserDTO userDTO = new UserDTO();

        userDTO.setPrefixName( vo.getPrefixName() );
        userDTO.setTenantId( vo.getTenantId() );
        userDTO.setUserId( vo.getUserId() );
        userDTO.setUserName( vo.getUserName() );

        return userDTO;
    }

    @Override
    public User toVo(UserDTO dto) {
        if ( dto == null ) {
            return null;
        }

        User user = new User();

        user.setPrefixName( dto.getPrefixName() );
        user.setTenantId( dto.getTenantId() );
        user.setUserId( dto.getUserId() );
        user.setUserName( dto.getUserName() );

        return user;
    }
}
