/*
 * Stand-in for IntelliJ's ContentManager: the tabs of a tool window, shown in a Swing JTabbedPane;
 * listeners hear of added, removed and selected tabs.
 */
package com.intellij.ui.content;

import com.intellij.openapi.Disposable;
import com.intellij.ui.content.impl.ContentImpl;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In IntelliJ, ContentManager is an interface whose tabs are drawn by the tool window, while this
 * stub is a class that shows its contents in its own JTabbedPane.
 */
public class ContentManager implements Disposable {
    private final List<Content> myContents = new ArrayList<>();
    private final List<ContentManagerListener> myListeners = new CopyOnWriteArrayList<>();
    private final JTabbedPane myTabs = new JTabbedPane();
    private Content mySelected;

    public ContentManager() {
        // a tab the user clicks becomes the selected content
        myTabs.addChangeListener(e -> {
            Content clicked = getContent(myTabs.getSelectedIndex());
            if (clicked != null && clicked != mySelected) {
                setSelectedContent(clicked);
            }
        });
    }

    public JComponent getComponent() {
        return myTabs;
    }

    public void addContent(Content content) {
        int index;
        synchronized (myContents) {
            if (myContents.contains(content)) {
                return;
            }
            myContents.add(content);
            index = myContents.size() - 1;
        }
        if (content instanceof ContentImpl) {
            ((ContentImpl) content).setManager(this);
        }
        myTabs.addTab(content.getTabName(), tabComponent(content));
        for (ContentManagerListener listener : myListeners) {
            listener.contentAdded(new ContentManagerEvent(this, content, index, ContentManagerEvent.ContentOperation.add));
        }
        if (mySelected == null) {
            setSelectedContent(content);
        }
    }

    public boolean removeContent(Content content, boolean dispose) {
        int index;
        // No contentRemoveQuery is sent before removal, so listeners cannot veto it as they can in
        // IntelliJ.
        synchronized (myContents) {
            index = myContents.indexOf(content);
            if (index < 0) {
                return false;
            }
            myContents.remove(index);
        }
        myTabs.removeTabAt(index);
        if (content instanceof ContentImpl) {
            ((ContentImpl) content).setManager(null);
        }
        for (ContentManagerListener listener : myListeners) {
            listener.contentRemoved(new ContentManagerEvent(this, content, index, ContentManagerEvent.ContentOperation.remove));
        }
        if (mySelected == content) {
            mySelected = null;
            Content[] rest = getContents();
            if (rest.length > 0) {
                setSelectedContent(rest[Math.min(index, rest.length - 1)]);
            }
        }
        if (dispose) {
            content.dispose();
        }
        return true;
    }

    public void removeAllContents(boolean dispose) {
        for (Content content : getContents()) {
            removeContent(content, dispose);
        }
    }

    public Content[] getContents() {
        synchronized (myContents) {
            return myContents.toArray(new Content[0]);
        }
    }

    public int getContentCount() {
        synchronized (myContents) {
            return myContents.size();
        }
    }

    public Content getContent(int index) {
        synchronized (myContents) {
            return index >= 0 && index < myContents.size() ? myContents.get(index) : null;
        }
    }

    public int getIndexOfContent(Content content) {
        synchronized (myContents) {
            return myContents.indexOf(content);
        }
    }

    public Content findContent(String displayName) {
        for (Content content : getContents()) {
            if (displayName != null && displayName.equals(content.getDisplayName())) {
                return content;
            }
        }
        return null;
    }

    public Content getSelectedContent() {
        return mySelected;
    }

    public void setSelectedContent(Content content) {
        int index = getIndexOfContent(content);
        if (index < 0 || content == mySelected) {
            return;
        }
        Content old = mySelected;
        mySelected = content;
        myTabs.setSelectedIndex(index);
        for (ContentManagerListener listener : myListeners) {
            if (old != null) {
                listener.selectionChanged(new ContentManagerEvent(this, old, getIndexOfContent(old),
                        ContentManagerEvent.ContentOperation.remove));
            }
            listener.selectionChanged(new ContentManagerEvent(this, content, index, ContentManagerEvent.ContentOperation.add));
        }
    }

    public void setSelectedContent(Content content, boolean requestFocus) {
        // requestFocus is ignored here, while IntelliJ's version moves the focus to the content
        // when it is true.
        setSelectedContent(content);
    }

    public void addContentManagerListener(ContentManagerListener listener) {
        myListeners.add(listener);
    }

    public void removeContentManagerListener(ContentManagerListener listener) {
        myListeners.remove(listener);
    }

    /** Called by a content whose component was replaced: the tab shows the new one. */
    public void componentChanged(Content content, JComponent old) {
        int index = getIndexOfContent(content);
        if (index >= 0) {
            myTabs.setComponentAt(index, tabComponent(content));
        }
    }

    private static JComponent tabComponent(Content content) {
        return content.getComponent() != null ? content.getComponent() : new JPanel();
    }

    @Override
    public void dispose() {
        removeAllContents(true);
    }
}
