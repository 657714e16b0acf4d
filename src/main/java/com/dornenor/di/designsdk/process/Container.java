/*
 * Common contract for named collections of process items: lookup by name or index, add by name,
 * removal, clearing and iteration.
 */
package com.dornenor.di.designsdk.process;

import com.dornenor.di.designsdk.DesignSdkException;

public abstract interface Container<T>
        extends Iterable<T>
{
    public abstract int count();

    public abstract T get(String name)
            throws DesignSdkException;

    public abstract T get(int idx)
            throws DesignSdkException;

    public abstract T add(String name)
            throws DesignSdkException;

    public abstract void remove(T item)
            throws DesignSdkException;

    public abstract void clear()
            throws DesignSdkException;
}
