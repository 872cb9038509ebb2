package com.alibaba.bizworks.sync.infra.http

/**
 * 用于将url的前缀改成https://bizworks.aliyun.com/
 * 如果无指定BizWorks的url，则不会修改url前缀
 */
