// Stand-in for the engine's artifact enum LogLevel: the log level of a run.
package com.pervasive.di.artifacts.runtimeconfig;

public enum LogLevel {
    DEBUG, INFO, WARNING, SEVERE, OFF
}
