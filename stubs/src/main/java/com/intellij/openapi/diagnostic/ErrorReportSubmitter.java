/*
 * Stand-in for IntelliJ's ErrorReportSubmitter: the plug-in's way to report the errors the IDE
 * caught in it. The host calls submit with the error events and the user's description; the
 * submitter tells the outcome through the consumer.
 */
package com.intellij.openapi.diagnostic;

import com.intellij.util.Consumer;

import java.awt.Component;

public abstract class ErrorReportSubmitter {

    /** The text of the "report" button. */
    public abstract String getReportActionText();

    public boolean submit(IdeaLoggingEvent[] events, String additionalInfo, Component parentComponent,
                          Consumer<? super SubmittedReportInfo> consumer) {
        return false;
    }
}
