/*
 * Stand-in for IntelliJ's BaseListPopupStep: a list popup step over given values, shown by their
 * toString; doFinalStep keeps what to run once the popup has closed.
 */
package com.intellij.openapi.ui.popup.util;

import com.intellij.openapi.ui.popup.ListPopupStep;
import com.intellij.openapi.ui.popup.PopupStep;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.List;

public class BaseListPopupStep<T> implements ListPopupStep<T> {
    private String myTitle;
    private final List<T> myValues = new ArrayList<>();
    private final List<? extends Icon> myIcons;
    private Runnable myFinalRunnable;

    public BaseListPopupStep(String title, List<? extends T> values) {
        this(title, values, new ArrayList<Icon>());
    }

    public BaseListPopupStep(String title, List<? extends T> values, List<? extends Icon> icons) {
        myTitle = title;
        myValues.addAll(values);
        myIcons = icons;
    }

    @Override
    public String getTitle() {
        return myTitle;
    }

    @Override
    public List<T> getValues() {
        return myValues;
    }

    @Override
    public String getTextFor(T value) {
        return String.valueOf(value);
    }

    @Override
    public Icon getIconFor(T value) {
        int index = myValues.indexOf(value);
        return index >= 0 && index < myIcons.size() ? myIcons.get(index) : null;
    }

    @Override
    public PopupStep<?> onChosen(T selectedValue, boolean finalChoice) {
        return FINAL_CHOICE;
    }

    /** Runs {@code runnable} once the popup has closed. */
    public PopupStep<?> doFinalStep(Runnable runnable) {
        myFinalRunnable = runnable;
        return FINAL_CHOICE;
    }

    @Override
    public Runnable getFinalRunnable() {
        return myFinalRunnable;
    }
}
