/*
 * Callback interface through which process execution reports progress, results, status text,
 * transformation progress, errors and pause state. Each callback receives a source string. Six
 * methods return a boolean and pauseStatus returns an int.
 */
package com.dornenor.di.designsdk.process;

import java.util.EventListener;
import java.util.HashMap;

public abstract interface ProcessEventListener extends EventListener
{
    public abstract boolean progress(String source, String message, long timestamp, int value);

    public abstract boolean result(String source, String message, long timestamp, String detail, long value1, long value2, long value3);

    public abstract boolean onError(String source, long code, String message);

    public abstract boolean status(String source, String message);

    public abstract boolean transformationProgress(String source, long value1, long value2, long value3);

    public abstract boolean onTransformationError(String source, long code, long position, String message);

    public abstract int pauseStatus(String source, HashMap<String, String> values);
}
