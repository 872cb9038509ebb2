package com.alibaba.bizworks.ide.plugin.domain.apiscan.parser
