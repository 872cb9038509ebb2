/*
 * Lists upload status stages, each with a wire code, and resolves codes back to entries.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.meta.model

/**
 * 元数据上传状态枚举
 *
 * 描述一次元数据上传在服务端处理过程中的各阶段，包含请求接收、存储、异步投递以及处理结果。
 *
 * @property code 状态标识
 * @property desc 状态描述
 */
enum class ReportMetaStatusType(val code: String, var desc: String) {
    /**
     * Because desc is a var, changing it on an entry changes it everywhere, since each entry is a
     * single shared instance.
     */
    REQ_RECIVED("req_recived", "上传请求已收到"),
    REQ_SAVED("req_saved", "请求json已上传保存"),
    MSG_SEND("msg_sent", "异步处理消息已发送"),
    REQ_RETURNED("req_returned", "已返回给插件 记录表id"),
    REQ_PROCESSING("req_processing", "请求处理中"),
    REQ_SUCC("req_successed", "元数据上报成功！"),
    REQ_SAVE_FIELD("req_saved_failed", "请求json上传保存失败"),
    REQ_SAVE_FIELD_RETURN("req_saved_failed_returned", "已返回给插件请求json上传保存失败信息"),
    MSG_SEND_FIELD("msg_sent_failed", "异步处理消息发送失败"),
    MSG_SEND_FIELD_RETURNED("msg_sent_failed_returned", "已返回给插件异步处理消息发送失败信息"),
    RESP_SAVE_FIELD("resp_saved_failed", "返回错误信息上传失败"),
    REQ_FIELD("req_failed", "请求处理失败(errorMsg 才有值)"),
    REQ_TIME_OUT("req_time_out", "元数据上报超时！");

    companion object {
        @JvmStatic
        fun fromCode(code: String): ReportMetaStatusType? {
            // Matches the code, not the entry name, ignoring case: "MSG_SENT" gives MSG_SEND, but
            // "msg_send" gives null.
            return entries.firstOrNull { it.code.equals(code, ignoreCase = true) }
        }
    }
}
