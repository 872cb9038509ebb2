/*
 * Names three scan states: not started, scanning and finished.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.model.scan

enum class ScanStatus {
    NOT_START, SCANNING, FINISHED
    ;
}
