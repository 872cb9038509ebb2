package com.alibaba.bizworks.ide.domain.project

/**
 * Listing defaults to page 1 with 100 items, so larger sets need further page calls.
 */
interface BwProjectGateway {

    /**
     * 列出当前用户可见的项目
     * @param name 按名称过滤，null 表示不过滤
     * @param pageNum 页码
     * @param pageSize 页大小
     */
    fun listProjects(name: String?, pageNum: Int = 1, pageSize: Int = 100): List<BwProject>
}
