/*
 * Stand-in for IntelliJ's ContentFactory: the application service that makes tool-window tabs
 * (plain ContentImpl).
 */
package com.intellij.ui.content;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.components.ServicesKt;
import com.intellij.ui.content.impl.ContentImpl;

import javax.swing.JComponent;

@Service
public final class ContentFactory {
    private static final ContentFactory NO_APPLICATION = new ContentFactory();

    public static ContentFactory getInstance() {
        Application application = ApplicationManager.getApplication();
        // With no application this stub returns a shared instance, while IntelliJ's getInstance
        // needs a running application.
        return application == null ? NO_APPLICATION : ServicesKt.serviceOf(application, ContentFactory.class);
    }

    public Content createContent(JComponent component, String displayName, boolean isLockable) {
        return new ContentImpl(component, displayName, isLockable);
    }

    /** The older way to reach the service: {@code ContentFactory.SERVICE.getInstance()}. */
    public static final class SERVICE {
        private SERVICE() {
        }

        public static ContentFactory getInstance() {
            return ContentFactory.getInstance();
        }
    }
}
