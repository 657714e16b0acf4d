// Stand-in for the engine's artifact enum ActionName (the action type names of the engine stand-in).
package com.pervasive.di.artifacts.shared;

public enum ActionName {
    OutputRecord, OutputRecordSet, Execute, ClearRecord, LogMessage, Abort
}
