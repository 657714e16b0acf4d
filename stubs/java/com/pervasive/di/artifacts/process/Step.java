// Stand-in for the engine's process artifact model: one step; its type says which members apply.
package com.pervasive.di.artifacts.process;

import com.pervasive.di.artifacts.shared.NameValuePair;
import com.pervasive.di.artifacts.shared.SchemaMismatchOption;
import java.util.ArrayList;
import java.util.List;

public class Step {
    private String name;
    private String description;
    private StepType type;
    private Boolean enabled;
    private Boolean ignoreError;
    private int x;
    private int y;
    private Integer z;
    private String script;
    private String expression;
    private String component;
    private String action;
    private List<Parameter> parameters = new ArrayList<>();
    private List<NameValuePair> options = new ArrayList<>();
    private String commandLine;
    private String startingLocation;
    private String source;
    private String target;
    private String styleSheet;
    private String process;
    private Boolean inheritTransaction;
    private String map;
    private String configuration;
    private Boolean overrideTransformationFile;
    private List<Dataset> sourceDatasets = new ArrayList<>();
    private List<Dataset> lookupDatasets = new ArrayList<>();
    private List<Dataset> targetDatasets = new ArrayList<>();
    private List<Session> sessions = new ArrayList<>();
    private String sqlStatement;
    private String sqlScript;
    private String session;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public StepType getType() { return type; }
    public void setType(StepType type) { this.type = type; }
    public Boolean getEnabled() { return enabled; }
    public void setEnabled(Boolean enabled) { this.enabled = enabled; }
    public Boolean getIgnoreError() { return ignoreError; }
    public void setIgnoreError(Boolean ignoreError) { this.ignoreError = ignoreError; }
    public int getX() { return x; }
    public void setX(int x) { this.x = x; }
    public int getY() { return y; }
    public void setY(int y) { this.y = y; }
    public Integer getZ() { return z; }
    public void setZ(Integer z) { this.z = z; }
    public String getScript() { return script; }
    public void setScript(String script) { this.script = script; }
    public String getExpression() { return expression; }
    public void setExpression(String expression) { this.expression = expression; }
    public String getComponent() { return component; }
    public void setComponent(String component) { this.component = component; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public List<Parameter> getParameters() { return parameters; }
    public void setParameters(List<Parameter> parameters) { this.parameters = parameters; }
    public List<NameValuePair> getOptions() { return options; }
    public void setOptions(List<NameValuePair> options) { this.options = options; }
    public String getCommandLine() { return commandLine; }
    public void setCommandLine(String commandLine) { this.commandLine = commandLine; }
    public String getStartingLocation() { return startingLocation; }
    public void setStartingLocation(String startingLocation) { this.startingLocation = startingLocation; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getTarget() { return target; }
    public void setTarget(String target) { this.target = target; }
    public String getStyleSheet() { return styleSheet; }
    public void setStyleSheet(String styleSheet) { this.styleSheet = styleSheet; }
    public String getProcess() { return process; }
    public void setProcess(String process) { this.process = process; }
    public Boolean getInheritTransaction() { return inheritTransaction; }
    public void setInheritTransaction(Boolean inheritTransaction) { this.inheritTransaction = inheritTransaction; }
    public String getMap() { return map; }
    public void setMap(String map) { this.map = map; }
    public String getConfiguration() { return configuration; }
    public void setConfiguration(String configuration) { this.configuration = configuration; }
    public Boolean getOverrideTransformationFile() { return overrideTransformationFile; }
    public void setOverrideTransformationFile(Boolean override) { this.overrideTransformationFile = override; }
    public List<Dataset> getSourceDatasets() { return sourceDatasets; }
    public void setSourceDatasets(List<Dataset> sourceDatasets) { this.sourceDatasets = sourceDatasets; }
    public List<Dataset> getLookupDatasets() { return lookupDatasets; }
    public void setLookupDatasets(List<Dataset> lookupDatasets) { this.lookupDatasets = lookupDatasets; }
    public List<Dataset> getTargetDatasets() { return targetDatasets; }
    public void setTargetDatasets(List<Dataset> targetDatasets) { this.targetDatasets = targetDatasets; }
    public List<Session> getSessions() { return sessions; }
    public void setSessions(List<Session> sessions) { this.sessions = sessions; }
    public String getSqlStatement() { return sqlStatement; }
    public void setSqlStatement(String sqlStatement) { this.sqlStatement = sqlStatement; }
    public String getSqlScript() { return sqlScript; }
    public void setSqlScript(String sqlScript) { this.sqlScript = sqlScript; }
    public String getSession() { return session; }
    public void setSession(String session) { this.session = session; }

    public void addParameter(Parameter parameter) {
        parameters.add(parameter);
    }

    public void addOption(String name, String value) {
        options.add(new NameValuePair(name, value));
    }

    public void addSourceDataset(Dataset dataset) {
        sourceDatasets.add(dataset);
    }

    public void addLookupDataset(Dataset dataset) {
        lookupDatasets.add(dataset);
    }

    public void addTargetDataset(Dataset dataset) {
        targetDatasets.add(dataset);
    }

    public void addSession(Session session) {
        sessions.add(session);
    }

    // A component action parameter.
    public static class Parameter {
        private int position;
        private String name;
        private String value;
        private String displayName;

        public int getPosition() { return position; }
        public void setPosition(int position) { this.position = position; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
        public String getDisplayName() { return displayName; }
        public void setDisplayName(String displayName) { this.displayName = displayName; }
    }

    // A dataset bound to one node of a transformation step's map.
    public static class Dataset {
        private String name;
        private String datasetReference;
        private SchemaMismatchOption schemaMismatchOption;
        private String sqlSession;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getDatasetReference() { return datasetReference; }
        public void setDatasetReference(String datasetReference) { this.datasetReference = datasetReference; }
        public SchemaMismatchOption getSchemaMismatchOption() { return schemaMismatchOption; }
        public void setSchemaMismatchOption(SchemaMismatchOption option) { this.schemaMismatchOption = option; }
        public String getSqlSession() { return sqlSession; }
        public void setSqlSession(String sqlSession) { this.sqlSession = sqlSession; }
    }

    // The SQL session a transformation step uses for one node.
    public static class Session {
        private String node;
        private String sqlSession;

        public Session() {
        }

        public Session(String node) {
            this.node = node;
        }

        public String getNode() { return node; }
        public void setNode(String node) { this.node = node; }
        public String getSqlSession() { return sqlSession; }
        public void setSqlSession(String sqlSession) { this.sqlSession = sqlSession; }
    }
}
