/* Stand-in for IntelliJ's LocalInspectionToolWrapper: a profile's holder of one LocalInspectionTool. */
package com.intellij.codeInspection.ex;

import com.intellij.codeInspection.LocalInspectionTool;
import org.jetbrains.annotations.NotNull;

public class LocalInspectionToolWrapper extends InspectionToolWrapper<LocalInspectionTool, Object> {
    public LocalInspectionToolWrapper(@NotNull LocalInspectionTool tool) {
        super(tool);
    }

    @Override
    public @NotNull String getID() {
        return myTool.getID();
    }

    public String getAlternativeID() {
        return myTool.getAlternativeID();
    }

    public boolean runForWholeFile() {
        return myTool.runForWholeFile();
    }

    /** A wrapper around a fresh instance of the same tool class (the same tool if it has no no-arg constructor). */
    @Override
    public @NotNull LocalInspectionToolWrapper createCopy() {
        LocalInspectionTool copy;
        try {
            copy = myTool.getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            copy = myTool;
        }
        return new LocalInspectionToolWrapper(copy);
    }
}
