/*
 * Holds the integer native handle. refresh is an empty hook that subclasses override.
 */
package com.dornenor.di.designsdk.process;

public abstract class NativeReference
{
    protected int ref;

    protected NativeReference(int ref)
    {
        this.ref = ref;
    }

    void refresh()
    {
    }
}
