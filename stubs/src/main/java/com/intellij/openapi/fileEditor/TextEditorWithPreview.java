/*
 * Stand-in for IntelliJ's TextEditorWithPreview: a text editor and a preview editor side by side in a
 * Swing split pane; the layout chooses which of the two is shown (the other one is hidden, so its
 * component hears it is shown or hidden). Its toolbar holds the view actions.
 */
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import java.awt.BorderLayout;
import java.beans.PropertyChangeListener;

public class TextEditorWithPreview extends UserDataHolderBase implements TextEditor {
    protected final TextEditor myEditor;
    protected final FileEditor myPreview;
    private final String myName;
    private Layout myLayout;
    private boolean myIsVerticalSplit;
    private JPanel myComponent;
    private JSplitPane mySplitPane;

    public TextEditorWithPreview(TextEditor editor, FileEditor preview, String editorName, Layout defaultLayout,
                                 boolean isVerticalSplit) {
        myEditor = editor;
        myPreview = preview;
        myName = editorName;
        myLayout = defaultLayout;
        myIsVerticalSplit = isVerticalSplit;
    }

    public TextEditorWithPreview(TextEditor editor, FileEditor preview, String editorName) {
        this(editor, preview, editorName, Layout.SHOW_EDITOR_AND_PREVIEW, false);
    }

    /** Actions offered to switch the view. */
    protected ActionGroup createViewActionGroup() {
        // Returns null in this stub, so getViewActions yields no actions; IntelliJ's returns a
        // group of actions that switch between the three layouts.
        return null;
    }

    /** The actions of the editor's toolbar: the view actions. */
    public AnAction[] getViewActions() {
        ActionGroup group = createViewActionGroup();
        return group == null ? new AnAction[0] : group.getChildren(null);
    }

    protected boolean isShowFloatingToolbar() {
        return true;
    }

    public Layout getLayout() {
        return myLayout;
    }

    public void setLayout(Layout layout) {
        myLayout = layout;
        adjustComponents();
    }

    public boolean isVerticalSplit() {
        return myIsVerticalSplit;
    }

    public void setVerticalSplit(boolean verticalSplit) {
        myIsVerticalSplit = verticalSplit;
        adjustComponents();
    }

    public TextEditor getTextEditor() {
        return myEditor;
    }

    public FileEditor getPreviewEditor() {
        return myPreview;
    }

    @Override
    public Editor getEditor() {
        return myEditor.getEditor();
    }

    @Override
    public VirtualFile getFile() {
        return myEditor.getFile();
    }

    @Override
    public JComponent getComponent() {
        if (myComponent == null) {
            // A plain JSplitPane with no toolbar in this stub; IntelliJ's builds its own splitter
            // along with a toolbar holding the view actions.
            mySplitPane = new JSplitPane();
            mySplitPane.setResizeWeight(0.5);
            myComponent = new JPanel(new BorderLayout());
            myComponent.add(mySplitPane, BorderLayout.CENTER);
            adjustComponents();
        }
        return myComponent;
    }

    private void adjustComponents() {
        if (mySplitPane == null) return;
        mySplitPane.setOrientation(myIsVerticalSplit ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT);
        mySplitPane.setLeftComponent(myEditor.getComponent());
        mySplitPane.setRightComponent(myPreview.getComponent());
        myEditor.getComponent().setVisible(myLayout != Layout.SHOW_PREVIEW);
        myPreview.getComponent().setVisible(myLayout != Layout.SHOW_EDITOR);
        mySplitPane.revalidate();
        mySplitPane.repaint();
    }

    @Override
    public JComponent getPreferredFocusedComponent() {
        return myLayout == Layout.SHOW_PREVIEW ? myPreview.getPreferredFocusedComponent()
                : myEditor.getPreferredFocusedComponent();
    }

    @Override
    public String getName() {
        return myName;
    }

    @Override
    public FileEditorState getState(FileEditorStateLevel level) {
        // Only the text editor's state passes through here, so neither the layout nor the
        // preview's state is saved; IntelliJ's wraps the layout and both editors' states in one
        // state object.
        return myEditor.getState(level);
    }

    @Override
    public void setState(FileEditorState state) {
        myEditor.setState(state);
    }

    @Override
    public boolean isModified() {
        return myEditor.isModified() || myPreview.isModified();
    }

    @Override
    public boolean isValid() {
        return myEditor.isValid() && myPreview.isValid();
    }

    @Override
    public void selectNotify() {
        myEditor.selectNotify();
        myPreview.selectNotify();
    }

    @Override
    public void deselectNotify() {
        myEditor.deselectNotify();
        myPreview.deselectNotify();
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        myEditor.addPropertyChangeListener(listener);
        myPreview.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        myEditor.removePropertyChangeListener(listener);
        myPreview.removePropertyChangeListener(listener);
    }

    @Override
    public FileEditorLocation getCurrentLocation() {
        return myEditor.getCurrentLocation();
    }

    @Override
    public void dispose() {
        Disposer.dispose(myEditor);
        Disposer.dispose(myPreview);
    }

    public enum Layout {
        SHOW_EDITOR("Editor only"),
        SHOW_PREVIEW("Preview only"),
        SHOW_EDITOR_AND_PREVIEW("Editor and Preview");

        private final String myName;

        Layout(String name) {
            myName = name;
        }

        public String getName() {
            return myName;
        }

        /** This host ships no icons. */
        public Icon getIcon(TextEditorWithPreview editor) {
            return null;
        }
    }
}
