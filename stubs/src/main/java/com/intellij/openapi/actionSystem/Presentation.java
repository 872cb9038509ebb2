/*
 * Stand-in for IntelliJ's Presentation: an action's text, description, icon, enabled and visible
 * state, as set by its update().
 */
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;
import java.util.function.Supplier;

public class Presentation implements Cloneable {
    private Supplier<String> text = () -> null;
    private Supplier<String> description = () -> null;
    private Icon icon;
    private boolean enabled = true;
    private boolean visible = true;

    public Presentation() {
    }

    public Presentation(String text) {
        setText(text);
    }

    public String getText() {
        return text.get();
    }

    /**
     * Keeps the text exactly as given, whereas IntelliJ's setText(String) takes a mnemonic marker
     * such as '_' or '&' out of the text.
     */
    public void setText(String text) {
        this.text = () -> text;
    }

    public void setText(Supplier<String> text) {
        this.text = text == null ? () -> null : text;
    }

    public String getDescription() {
        return description.get();
    }

    public void setDescription(String description) {
        this.description = () -> description;
    }

    public void setDescription(Supplier<String> description) {
        this.description = description == null ? () -> null : description;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isEnabledAndVisible() {
        return enabled && visible;
    }

    public void setEnabledAndVisible(boolean enabled) {
        this.enabled = enabled;
        this.visible = enabled;
    }

    public Presentation clone() {
        try {
            return (Presentation) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
