// Stand-in for the engine's map artifact model: the record operation of one multimode target record.
package com.pervasive.di.artifacts.map;

import com.pervasive.di.artifacts.shared.RecordOperation;

public class MultimodeTargetOperation {
    private String recordPath;
    private RecordOperation operation;
    private String objectName;
    private String keys;

    public MultimodeTargetOperation() {
    }

    public MultimodeTargetOperation(String recordPath) {
        this.recordPath = recordPath;
    }

    public String getRecordPath() { return recordPath; }
    public void setRecordPath(String recordPath) { this.recordPath = recordPath; }
    public RecordOperation getOperation() { return operation; }
    public void setOperation(RecordOperation operation) { this.operation = operation; }
    public String getObjectName() { return objectName; }
    public void setObjectName(String objectName) { this.objectName = objectName; }
    public String getKeys() { return keys; }
    public void setKeys(String keys) { this.keys = keys; }
}
