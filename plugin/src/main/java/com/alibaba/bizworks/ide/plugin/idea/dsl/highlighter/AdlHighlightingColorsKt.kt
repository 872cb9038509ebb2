package com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter
