// Stand-in for the engine's artifact model class Dataset (a connection with its schema, filter, sample and sort): a plain Jackson bean.
package com.pervasive.di.artifacts.dataset;

import com.pervasive.di.artifacts.schema.Schema;
import com.pervasive.di.artifacts.shared.ArtifactMetadata;

public class Dataset {
    private SessionInfo sessionInfo;
    private ConnectionInfo connectionInfo;
    private FilterInfo filterInfo;
    private SampleInfo sampleInfo;
    private SortInfo sortInfo;
    private String schemaReference;
    private Schema schema;
    private ArtifactMetadata artifactMetadata;

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public void setSessionInfo(SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    public ConnectionInfo getConnectionInfo() {
        return connectionInfo;
    }

    public void setConnectionInfo(ConnectionInfo connectionInfo) {
        this.connectionInfo = connectionInfo;
    }

    public FilterInfo getFilterInfo() {
        return filterInfo;
    }

    public void setFilterInfo(FilterInfo filterInfo) {
        this.filterInfo = filterInfo;
    }

    public SampleInfo getSampleInfo() {
        return sampleInfo;
    }

    public void setSampleInfo(SampleInfo sampleInfo) {
        this.sampleInfo = sampleInfo;
    }

    public SortInfo getSortInfo() {
        return sortInfo;
    }

    public void setSortInfo(SortInfo sortInfo) {
        this.sortInfo = sortInfo;
    }

    public String getSchemaReference() {
        return schemaReference;
    }

    public void setSchemaReference(String schemaReference) {
        this.schemaReference = schemaReference;
    }

    public Schema getSchema() {
        return schema;
    }

    public void setSchema(Schema schema) {
        this.schema = schema;
    }

    public ArtifactMetadata getArtifactMetadata() {
        return artifactMetadata;
    }

    public void setArtifactMetadata(ArtifactMetadata artifactMetadata) {
        this.artifactMetadata = artifactMetadata;
    }
}
