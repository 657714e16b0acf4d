// Stand-in for the engine's licensed feature code; the refusing licence stand-in never hands one out.
package com.pervasive.licensing;

public interface FeatureCode {
    boolean isExpired();

    int getType();

    boolean getBooleanValue();

    long getNumberValue();
}
