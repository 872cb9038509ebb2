/*
 * Turns ProjectDTO objects into BwProject domain objects. Scalar fields are copied one to one,
 * creator and modifier pass through the userDTOToUser helper, and the list method applies
 * toBwProject to each element in order.
 */
package com.alibaba.bizworks.sync.infra.project.converter;

import com.alibaba.bizworks.ide.domain.project.BwProject;
import com.alibaba.bizworks.ide.domain.user.User;
import com.alibaba.bizworks.sync.infra.project.dto.ProjectDTO;
import com.alibaba.bizworks.sync.infra.user.dto.UserDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BwProjectConverterImpl implements BwProjectConverter {

    @Override
    public BwProject toBwProject(ProjectDTO projectDTO) {
        if ( projectDTO == null ) {
            return null;
        }

        // deleted is not set here, which matches the ignore rule on the interface.
        BwProject bwProject = new BwProject();

        bwProject.setName( projectDTO.getName() );
        bwProject.setDemo( projectDTO.isDemo() );
        bwProject.setProjectCode( projectDTO.getProjectCode() );
        bwProject.setIconId( projectDTO.getIconId() );
        bwProject.setIconColor( projectDTO.getIconColor() );
        // Creator and modifier are converted in separate calls, so each gets its own User object,
        // and a null UserDTO leaves that field null.
        bwProject.setCreator( userDTOToUser( projectDTO.getCreator() ) );
        bwProject.setModifier( userDTOToUser( projectDTO.getModifier() ) );
        bwProject.setGmtCreate( projectDTO.getGmtCreate() );
        bwProject.setGmtModified( projectDTO.getGmtModified() );

        return bwProject;
    }

    @Override
    public List<BwProject> toBwProjectList(Collection<ProjectDTO> projectDTOList) {
        if ( projectDTOList == null ) {
            return null;
        }

        // A null input gives null, an empty collection gives an empty list, and a null element
        // becomes a null entry at the same position.
        List<BwProject> list = new ArrayList<BwProject>( projectDTOList.size() );
        for ( ProjectDTO projectDTO : projectDTOList ) {
            list.add( toBwProject( projectDTO ) );
        }

        return list;
    }

    /**
     * Copies only prefix name, tenant id, user id and user name into a new User, and returns null
     * for a null input.
     */
    protected User userDTOToUser(UserDTO userDTO) {
        if ( userDTO == null ) {
            return null;
        }

        User user = new User();

        user.setPrefixName( userDTO.getPrefixName() );
        user.setTenantId( userDTO.getTenantId() );
        user.setUserId( userDTO.getUserId() );
        user.setUserName( userDTO.getUserName() );

        return user;
    }
}
