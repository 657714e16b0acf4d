// Stand-in for the engine's artifact model class RuntimeConfig (a run's configuration): a plain Jackson bean.
package com.pervasive.di.artifacts.runtimeconfig;

import com.pervasive.di.artifacts.shared.ArtifactMetadata;
import com.pervasive.di.artifacts.shared.NameValuePair;
import com.pervasive.di.artifacts.shared.TransformOptions;

import java.util.ArrayList;
import java.util.List;

public class RuntimeConfig {
    private String name;
    private String packageName;
    private String packageVersion;
    private String description;
    private String entryPoint;
    private LogLevel logLevel;
    private String logfileName;
    private Boolean clearLog;
    private Boolean flushLog;
    private Boolean isLogging;
    private Boolean useEventLog;
    private Boolean profiling;
    private Integer profileMask;
    private String profileOutputFile;
    private TransformOptions transformOptions;
    private TransformOptions executionOptions;
    private ArtifactMetadata artifactMetadata;
    private DatasetConfigs datasetConfigs;
    private List<NameValuePair> variableInitialValues = new ArrayList<>();
    private List<DiMessage> inMessages = new ArrayList<>();
    private List<String> outMessageNames = new ArrayList<>();
    private List<NameValuePair> macroDefinitions = new ArrayList<>();
    private List<String> macroSetNames = new ArrayList<>();
    private List<String> artifactsDirPathList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageVersion() {
        return packageVersion;
    }

    public void setPackageVersion(String packageVersion) {
        this.packageVersion = packageVersion;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEntryPoint() {
        return entryPoint;
    }

    public void setEntryPoint(String entryPoint) {
        this.entryPoint = entryPoint;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public String getLogfileName() {
        return logfileName;
    }

    public void setLogfileName(String logfileName) {
        this.logfileName = logfileName;
    }

    public Boolean getClearLog() {
        return clearLog;
    }

    public void setClearLog(Boolean clearLog) {
        this.clearLog = clearLog;
    }

    public Boolean getFlushLog() {
        return flushLog;
    }

    public void setFlushLog(Boolean flushLog) {
        this.flushLog = flushLog;
    }

    public Boolean getIsLogging() {
        return isLogging;
    }

    public void setIsLogging(Boolean isLogging) {
        this.isLogging = isLogging;
    }

    public Boolean getUseEventLog() {
        return useEventLog;
    }

    public void setUseEventLog(Boolean useEventLog) {
        this.useEventLog = useEventLog;
    }

    public Boolean getProfiling() {
        return profiling;
    }

    public void setProfiling(Boolean profiling) {
        this.profiling = profiling;
    }

    public Integer getProfileMask() {
        return profileMask;
    }

    public void setProfileMask(Integer profileMask) {
        this.profileMask = profileMask;
    }

    public String getProfileOutputFile() {
        return profileOutputFile;
    }

    public void setProfileOutputFile(String profileOutputFile) {
        this.profileOutputFile = profileOutputFile;
    }

    public TransformOptions getTransformOptions() {
        return transformOptions;
    }

    public void setTransformOptions(TransformOptions transformOptions) {
        this.transformOptions = transformOptions;
    }

    public TransformOptions getExecutionOptions() {
        return executionOptions;
    }

    public void setExecutionOptions(TransformOptions executionOptions) {
        this.executionOptions = executionOptions;
    }

    public ArtifactMetadata getArtifactMetadata() {
        return artifactMetadata;
    }

    public void setArtifactMetadata(ArtifactMetadata artifactMetadata) {
        this.artifactMetadata = artifactMetadata;
    }

    public DatasetConfigs getDatasetConfigs() {
        return datasetConfigs;
    }

    public void setDatasetConfigs(DatasetConfigs datasetConfigs) {
        this.datasetConfigs = datasetConfigs;
    }

    public List<NameValuePair> getVariableInitialValues() {
        return variableInitialValues;
    }

    public void setVariableInitialValues(List<NameValuePair> variableInitialValues) {
        this.variableInitialValues = variableInitialValues;
    }

    public List<DiMessage> getInMessages() {
        return inMessages;
    }

    public void setInMessages(List<DiMessage> inMessages) {
        this.inMessages = inMessages;
    }

    public List<String> getOutMessageNames() {
        return outMessageNames;
    }

    public void setOutMessageNames(List<String> outMessageNames) {
        this.outMessageNames = outMessageNames;
    }

    public List<NameValuePair> getMacroDefinitions() {
        return macroDefinitions;
    }

    public void setMacroDefinitions(List<NameValuePair> macroDefinitions) {
        this.macroDefinitions = macroDefinitions;
    }

    public List<String> getMacroSetNames() {
        return macroSetNames;
    }

    public void setMacroSetNames(List<String> macroSetNames) {
        this.macroSetNames = macroSetNames;
    }

    public List<String> getArtifactsDirPathList() {
        return artifactsDirPathList;
    }

    public void setArtifactsDirPathList(List<String> artifactsDirPathList) {
        this.artifactsDirPathList = artifactsDirPathList;
    }

    public void addMacroSetName(String name) {
        macroSetNames.add(name);
    }

    public void addMacroDefinition(String name, String value) {
        macroDefinitions.add(new NameValuePair(name, value));
    }

    public void clearArtifactsDirPathList() {
        artifactsDirPathList.clear();
    }
}
