/*
 * Lists the three values, AUTO, METHOD and CLASS, for how a folder was created.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api

enum class FolderCreatedWay {
  AUTO,
  METHOD,
  CLASS
}
