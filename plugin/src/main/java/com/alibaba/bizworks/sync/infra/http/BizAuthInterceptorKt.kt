package com.alibaba.bizworks.sync.infra.http
