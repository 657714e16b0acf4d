// Stand-in for the engine's artifact enum EventName (the event type names of the engine stand-in).
package com.pervasive.di.artifacts.shared;

public enum EventName {
    TransformationStarted, TransformationEnded, RecordStarted, RecordEnded, FieldChanged, ErrorFound
}
