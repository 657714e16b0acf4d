// Stand-in for the engine's artifact enum WarnLevel: how a data problem is reported.
package com.pervasive.di.artifacts.shared;

public enum WarnLevel {
    IGNORE, WARN, ERROR
}
