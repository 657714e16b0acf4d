/*
 * Keeps Message objects by name in one container: create, find, find-or-create, add and remove
 * them, list their names, link to a parent container, and save or load them through a
 * RuntimeConfig.
 */
package com.dornenor.di.designsdk;

import com.pervasive.di.artifacts.runtimeconfig.RuntimeConfig;

import java.util.List;

public interface MessageContainer {
    public Message createMessage(String name);
    public Message findMessage(String name);
    public Message findOrCreateMessage(String name);
    public void removeMessage(Message message);
    public List<String> getMessageNames();
    public void clearMessages();
    public void addMessage(Message message);
    public void shareMessages(MessageContainer parent);
    public void saveMessages(RuntimeConfig cfg) throws DesignSdkException;
    public void loadMessages(RuntimeConfig cfg, boolean loadEvents);
}
