/*
 * Holds a FileMetaDTO-typed schema with its commit id, creator, modifier and timestamps; private
 * setters make the fields readable but not writable from outside the class.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.common

import com.alibaba.bizworks.sync.infra.meta.dto.meta.FileMetaDTO
import com.alibaba.bizworks.sync.infra.user.dto.UserDTO

class ListMetadataResultDTO<T : FileMetaDTO> {
    /**
     * No member here assigns these properties, so each stays null unless set some other way.
     */
    var commitId : String? = null
        private set
    var creator : UserDTO? = null
        private set
    var gmtCreate : Long? = null
        private set
    var gmtModified : Long? = null
        private set

    var modifier : UserDTO? = null
        private set
    var schema : T? = null
        private set
}
