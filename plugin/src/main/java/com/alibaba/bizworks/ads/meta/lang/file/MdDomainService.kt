package com.alibaba.bizworks.ads.meta.lang.file

import org.javers.core.metamodel.annotation.DiffIgnoreProperties

/**
 * 领域服务
 *
 */
@DiffIgnoreProperties("getCodeInformation")
class MdDomainService : MdFile()
