// Stand-in for the engine's artifact model class DiMessage (a saved message: text or binary body, typed properties,
// attachments): a plain Jackson bean.
package com.pervasive.di.artifacts.runtimeconfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiMessage {
    private String name;
    private String body;
    private byte[] bytes;
    private Map<String, PropertyValue> properties = new HashMap<>();
    private List<DiMessage> attachments;

    public DiMessage() {
    }

    /** body is the text (String) or the binary content (byte[]) of the message. */
    public DiMessage(String name, Object body, Map<String, PropertyValue> properties) {
        this.name = name;
        if (body instanceof byte[]) {
            this.bytes = (byte[]) body;
        } else {
            this.body = (String) body;
        }
        this.properties = properties;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The text body; null for a binary message. */
    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public Map<String, PropertyValue> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, PropertyValue> properties) {
        this.properties = properties;
    }

    public List<DiMessage> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<DiMessage> attachments) {
        this.attachments = attachments;
    }

    public void addAttachment(DiMessage attachment) {
        if (attachments == null) {
            attachments = new ArrayList<>();
        }
        attachments.add(attachment);
    }
}
