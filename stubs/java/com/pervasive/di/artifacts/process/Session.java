// Stand-in for the engine's process artifact model: a SQL session declared by the process.
package com.pervasive.di.artifacts.process;

import com.pervasive.di.artifacts.shared.NameValuePair;
import java.util.ArrayList;
import java.util.List;

public class Session {
    private String name;
    private Boolean globalTransaction;
    private String sessionReference;
    private String connector;
    private List<NameValuePair> parts = new ArrayList<>();
    private List<NameValuePair> properties = new ArrayList<>();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Boolean getGlobalTransaction() { return globalTransaction; }
    public void setGlobalTransaction(Boolean globalTransaction) { this.globalTransaction = globalTransaction; }
    public String getSessionReference() { return sessionReference; }
    public void setSessionReference(String sessionReference) { this.sessionReference = sessionReference; }
    public String getConnector() { return connector; }
    public void setConnector(String connector) { this.connector = connector; }
    public List<NameValuePair> getParts() { return parts; }
    public void setParts(List<NameValuePair> parts) { this.parts = parts; }
    public List<NameValuePair> getProperties() { return properties; }
    public void setProperties(List<NameValuePair> properties) { this.properties = properties; }

    public void addPart(String name, String value) {
        parts.add(new NameValuePair(name, value));
    }

    public void addProperty(String name, String value) {
        properties.add(new NameValuePair(name, value));
    }
}
