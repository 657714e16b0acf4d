/*
 * Profiling settings for an object held on the native side. Each getter and setter forwards the
 * stored reference to a matching static native method, so the Java object caches no values and
 * every read reflects the current native state.
 */
package com.dornenor.di.designsdk.process;

import com.dornenor.di.designsdk.Profiling;

public class ProcessProfiling implements Profiling {
    /**
     * Handle that identifies the native object; assigned only in the constructor and passed
     * unchanged to every native call.
     */
    private int ref;

    /**
     * Internal constructor.
     *
     * @param ref
     *            Internal reference for the object.
     */
    ProcessProfiling(int ref) {
        // Internal API
        this.ref = ref;
    }

    @Override
    public boolean isProfiling() {
        return nIsProfiling(ref);
    }

    @Override
    public void setProfiling(boolean profiling) {
        nSetProfiling(ref, profiling);
    }

    @Override
    public int getProfileFilterMask() {
        return nGetProfileMask(ref);
    }

    @Override
    public void setProfileFilterMask(int mask) {
        nSetProfileMask(ref, mask);
    }

    @Override
    public String getProfileOutputFile() {
        return nGetProfileOutputFile(ref);
    }

    @Override
    public void setProfileOutputFile(String file) {
        nSetProfileOutputFile(ref, file);
    }

    /**
     * The natives are static, so each one receives the handle as an explicit argument.
     */
    private native static boolean nIsProfiling(final int ref);

    private native static void nSetProfiling(final int ref, final boolean profiling);

    private native static int nGetProfileMask(final int ref);

    private native static void nSetProfileMask(final int ref, final int mask);

    private native static String nGetProfileOutputFile(final int ref);

    private native static void nSetProfileOutputFile(final int ref, final String file);
}
