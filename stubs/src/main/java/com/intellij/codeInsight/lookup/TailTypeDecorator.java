/* Stand-in for IntelliJ's TailTypeDecorator: a completion item that adds a tail (e.g. a space) after the inserted text. */
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.TailType;

public class TailTypeDecorator<T extends LookupElement> extends LookupElement {
    private final T delegate;
    private final TailType tailType;

    private TailTypeDecorator(T delegate, TailType tailType) {
        this.delegate = delegate;
        this.tailType = tailType;
    }

    public static <T extends LookupElement> TailTypeDecorator<T> withTail(T element, TailType type) {
        return new TailTypeDecorator<>(element, type);
    }

    public T getDelegate() {
        return delegate;
    }

    public TailType getTailType() {
        return tailType;
    }

    @Override
    public String getLookupString() {
        return delegate.getLookupString();
    }
}
