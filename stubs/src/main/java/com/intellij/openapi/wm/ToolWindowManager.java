/*
 * Stand-in for IntelliJ's ToolWindowManager: the tool windows of a project, registered by id. A
 * registered window is a Swing panel with the tabs its factory makes (the factory runs when the
 * window's content is first needed, as in the IDE); showing it opens it in a frame of its own
 * (printed without a display).
 */
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;
import com.intellij.ui.content.ContentManager;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps one manager per project in a weak map and the windows by id in registration order.
 * Registering a taken id throws, and unregistering disposes the window. A window's factory fills
 * it on the first getContentManager, getComponent or show.
 */
public class ToolWindowManager {
    private static final Map<Project, ToolWindowManager> INSTANCES = new WeakHashMap<>();

    private final Project myProject;
    private final Map<String, ToolWindow> myWindows = new LinkedHashMap<>();

    protected ToolWindowManager(Project project) {
        myProject = project;
    }

    public static ToolWindowManager getInstance(Project project) {
        synchronized (INSTANCES) {
            return INSTANCES.computeIfAbsent(project, ToolWindowManager::new);
        }
    }

    public ToolWindow registerToolWindow(RegisterToolWindowTask task) {
        synchronized (myWindows) {
            if (myWindows.containsKey(task.getId())) {
                throw new IllegalArgumentException("window with id=\"" + task.getId() + "\" is already registered");
            }
            ToolWindow window = new SwingToolWindow(myProject, task);
            myWindows.put(task.getId(), window);
            return window;
        }
    }

    public void unregisterToolWindow(String id) {
        ToolWindow window;
        synchronized (myWindows) {
            window = myWindows.remove(id);
        }
        if (window instanceof SwingToolWindow) {
            ((SwingToolWindow) window).dispose();
        }
    }

    public ToolWindow getToolWindow(String id) {
        synchronized (myWindows) {
            return id == null ? null : myWindows.get(id);
        }
    }

    public String[] getToolWindowIds() {
        synchronized (myWindows) {
            return myWindows.keySet().toArray(new String[0]);
        }
    }

    public List<ToolWindow> getToolWindows() {
        synchronized (myWindows) {
            return new ArrayList<>(myWindows.values());
        }
    }

    public void invokeLater(Runnable runnable) {
        SwingUtilities.invokeLater(runnable);
    }

    /** A tool window as a Swing panel holding its content manager's tabs. */
    private static final class SwingToolWindow implements ToolWindow {
        private final Project myProject;
        private final RegisterToolWindowTask myTask;
        private final ContentManager myContentManager = new ContentManager();
        private final JPanel myComponent = new JPanel(new BorderLayout());
        private boolean myAvailable;
        private boolean myContentCreated;
        private boolean myDisposed;
        private String myTitle;
        private String myStripeTitle;
        private Icon myIcon;
        private JFrame myFrame;

        /**
         * Unlike IntelliJ, the task's anchor, side-tool, closable-content and dumb-mode settings
         * are kept but change nothing.
         */
        SwingToolWindow(Project project, RegisterToolWindowTask task) {
            myProject = project;
            myTask = task;
            myAvailable = task.getShouldBeAvailable();
            myIcon = task.getIcon();
            myStripeTitle = task.getStripeTitle() != null ? task.getStripeTitle().get() : task.getId();
            if (task.getComponent() != null) {
                myComponent.add(task.getComponent(), BorderLayout.NORTH);
            }
            myComponent.add(myContentManager.getComponent(), BorderLayout.CENTER);
            if (task.getContentFactory() != null) {
                task.getContentFactory().init(this);
            }
        }

        private void createContentIfNeeded() {
            ToolWindowFactory factory;
            synchronized (this) {
                if (myContentCreated || myTask.getContentFactory() == null) {
                    return;
                }
                myContentCreated = true;
                factory = myTask.getContentFactory();
            }
            factory.createToolWindowContent(myProject, this);
        }

        @Override
        public String getId() {
            return myTask.getId();
        }

        @Override
        public Project getProject() {
            return myProject;
        }

        @Override
        public ContentManager getContentManager() {
            createContentIfNeeded();
            return myContentManager;
        }

        @Override
        public JComponent getComponent() {
            createContentIfNeeded();
            return myComponent;
        }

        @Override
        public ToolWindowAnchor getAnchor() {
            return myTask.getAnchor();
        }

        @Override
        public boolean isAvailable() {
            return myAvailable;
        }

        @Override
        public void setAvailable(boolean available) {
            myAvailable = available;
        }

        @Override
        public void setAvailable(boolean available, Runnable runnable) {
            myAvailable = available;
            if (runnable != null) {
                runnable.run();
            }
        }

        @Override
        public boolean isVisible() {
            return myFrame != null && myFrame.isVisible();
        }

        @Override
        public void show() {
            show(null);
        }

        @Override
        public void show(Runnable runnable) {
            createContentIfNeeded();
            if (GraphicsEnvironment.isHeadless()) {
                System.out.println("Tool window " + getId() + " shown (" + myContentManager.getContentCount() + " tabs)");
            } else {
                if (myFrame == null) {
                    myFrame = new JFrame(myStripeTitle);
                    myFrame.setContentPane(myComponent);
                    myFrame.setSize(900, 500);
                }
                myFrame.setVisible(true);
            }
            if (runnable != null) {
                runnable.run();
            }
        }

        @Override
        public void hide() {
            hide(null);
        }

        @Override
        public void hide(Runnable runnable) {
            if (myFrame != null) {
                myFrame.setVisible(false);
            }
            if (runnable != null) {
                runnable.run();
            }
        }

        @Override
        public void activate(Runnable runnable) {
            // IntelliJ's activate also gives the window focus; here it only shows it.
            show(runnable);
        }

        @Override
        public String getTitle() {
            return myTitle;
        }

        @Override
        public void setTitle(String title) {
            myTitle = title;
        }

        @Override
        public String getStripeTitle() {
            return myStripeTitle;
        }

        @Override
        public void setStripeTitle(String title) {
            myStripeTitle = title;
            if (myFrame != null) {
                myFrame.setTitle(title);
            }
        }

        @Override
        public Icon getIcon() {
            return myIcon;
        }

        @Override
        public void setIcon(Icon icon) {
            myIcon = icon;
        }

        @Override
        public boolean isDisposed() {
            return myDisposed;
        }

        void dispose() {
            myDisposed = true;
            myAvailable = false;
            if (myFrame != null) {
                myFrame.dispose();
            }
            myContentManager.dispose();
        }
    }
}
