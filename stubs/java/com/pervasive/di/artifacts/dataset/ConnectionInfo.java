// Stand-in for the engine's artifact model class ConnectionInfo (connection parts and properties): a plain Jackson bean.
package com.pervasive.di.artifacts.dataset;

import com.pervasive.di.artifacts.shared.NameValuePair;
import java.util.ArrayList;
import java.util.List;

public class ConnectionInfo {
    private List<NameValuePair> parts = new ArrayList<>();
    private List<NameValuePair> properties = new ArrayList<>();

    public List<NameValuePair> getParts() {
        return parts;
    }

    public void setParts(List<NameValuePair> parts) {
        this.parts = parts;
    }

    public List<NameValuePair> getProperties() {
        return properties;
    }

    public void setProperties(List<NameValuePair> properties) {
        this.properties = properties;
    }

    public void addPart(String name, String value) {
        parts.add(new NameValuePair(name, value));
    }

    public void addProperty(String name, String value) {
        properties.add(new NameValuePair(name, value));
    }
}
