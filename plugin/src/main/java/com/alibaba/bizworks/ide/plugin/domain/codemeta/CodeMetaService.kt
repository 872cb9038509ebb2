/*
 * Provides a project-level service that implements CodeMetaManager by handing every interface call
 * to a CodeMetaManagerImpl.
 */
package com.alibaba.bizworks.ide.plugin.domain.codemeta

import com.alibaba.bizworks.ide.domain.sync.framework.codemeta.CodeMetaManager
import com.alibaba.bizworks.ide.domain.sync.framework.codemeta.CodeMetaManagerImpl
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project

/**
 * Each service instance creates its own CodeMetaManagerImpl as its delegate.
 */
@Service
class CodeMetaService(val project: Project) : CodeMetaManager by CodeMetaManagerImpl()
