package com.alibaba.bizworks.ide.plugin.domain.meta.cache

import com.alibaba.bizworks.ide.domain.sync.framework.meta.MetadataCaches
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project

/**
 * 元信息的项目缓存服务
 */
@Service
class MetadataCachesService (val project: Project) : MetadataCaches()
