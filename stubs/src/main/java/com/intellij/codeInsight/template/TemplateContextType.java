/* Stand-in for IntelliJ's TemplateContextType: a named place where live templates apply. */
package com.intellij.codeInsight.template;

public abstract class TemplateContextType {
    private final String contextId;
    private final String presentableName;

    protected TemplateContextType(String id, String presentableName) {
        this.contextId = id;
        this.presentableName = presentableName;
    }

    public String getContextId() {
        return contextId;
    }

    public String getPresentableName() {
        return presentableName;
    }

    public abstract boolean isInContext(TemplateActionContext templateActionContext);
}
