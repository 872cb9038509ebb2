/*
 * Stand-in for IntelliJ's SubmittedReportInfo: the outcome of an error report (a link to it, the
 * link's text and its status).
 */
package com.intellij.openapi.diagnostic;

public class SubmittedReportInfo {
    public enum SubmissionStatus { NEW_ISSUE, DUPLICATE, FAILED }

    private final String url;
    private final String linkText;
    private final SubmissionStatus status;

    public SubmittedReportInfo(String url, String linkText, SubmissionStatus status) {
        this.url = url;
        this.linkText = linkText;
        this.status = status;
    }

    public SubmittedReportInfo(SubmissionStatus status) {
        this(null, null, status);
    }

    public String getURL() {
        return url;
    }

    public String getLinkText() {
        return linkText;
    }

    public SubmissionStatus getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return status + (linkText != null && !linkText.isEmpty() ? " " + linkText : "") + (url != null ? " " + url : "");
    }
}
