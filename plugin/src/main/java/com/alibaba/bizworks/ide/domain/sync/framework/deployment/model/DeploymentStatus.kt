/*
 * Lists the deployment states, each with a code string and a Chinese display name.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.deployment.model

import com.alibaba.bizworks.ide.common.utils.Enums
import com.fasterxml.jackson.annotation.JsonCreator

enum class DeploymentStatus(var code: String, var displayName: String) {
    RUNNING("Running", "运行中"),
    CANCELLED("Cancelled", " 执行取消"),
    FAILED("Failed", "执行失败"),
    SUCCEEDED("Succeeded", "执行成功"),
    ABNORMAL("Abnormal", "部署异常"),
    WAITING("Waiting", "待执行"),
    VERIFYING("Verifying", "待人工确认"),
    ABORTED("Aborted", "执行终止"),
    UNKNOW("unknow", "未知异常");

    companion object {
        /**
         * When reading JSON, Jackson passes the raw value to from. That method asks Enums.getEnum
         * for the matching constant with UNKNOW as the fallback, and the !! throws if that call
         * still returns null.
         */
        @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
        @JvmStatic
        fun from(code: String?): DeploymentStatus {
            return Enums.getEnum(DeploymentStatus::class.java, code, UNKNOW)!!
        }
    }
}
