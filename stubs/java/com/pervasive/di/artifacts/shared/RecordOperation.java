// Stand-in for the engine's artifact enum RecordOperation: what a multimode target does with a record.
package com.pervasive.di.artifacts.shared;

public enum RecordOperation {
    DELETE, INSERT, UPDATE, UPSERT
}
