/*
 * Supplies, as a no-argument function, the fixed explanatory text shown for a test error report.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.error

internal object TestErrorReportActionDoAction1:()-> String{
    /**
     * 返回测试用错误报告的说明文本
     */
    override fun invoke(): String{
        return "这是一个测试用的错误报告。\n您可以尝试点击 IDE Fatal Errors 窗口下的创建报告，查看创建错误报告的模板。\n\n注：此报告不应该用于测试之外的任何用途。您并不需要真实的反馈此报告内容给插件的研发人员。"
    }
}
