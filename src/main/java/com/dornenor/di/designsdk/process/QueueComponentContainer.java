package com.dornenor.di.designsdk.process;

import com.dornenor.di.designsdk.DesignSdkException;

/**
 * A builder and repository for message queue components 
 * attached to a process.
 * <p>
 * Each process can have any number of queues that are connected to receive 
 * and/or send data using queue steps such as the {@link Step.StepType#Queue}.
 */
public class QueueComponentContainer extends ComponentContainer {
	
	/**
	 * Creates a new container for message queue components.  It will refresh
	 * the collection of components to represent the current state of the
	 * external components known by the process.
	 */
	QueueComponentContainer(int ref) {
		this(ref, true);
	}

	/**
	 * Creates a new container for message queue components.  It will refresh
	 * the collection of components if the callNativeMethods parameter is 
	 * true to represent the current state of the external components known 
	 * by the process.
	 */
	QueueComponentContainer(int ref, boolean callNativeMethods) {
		// The category passed here fixes the container to message queue components.
		super(ref, Component.ComponentCategory.MESSAGE_QUEUE, callNativeMethods);
		// With false, this constructor makes no native call and does not refresh.
		if (callNativeMethods) { refresh(); }
	}

	/**
	 * Adds a new message queue component to the process and then adds the component to this 
	 * container.  
	 */
	@Override
	public QueueComponent add(String name) throws DesignSdkException {
		// The native add runs first. If it throws, no Java component is created or added.
		nAddSession(ref, name);
		QueueComponent session = new QueueComponent(ref, name);
		components.add(session);
		return session;
	}
	
	/**
	 * Removes the specified message queue session from the design and then
	 * removes the queue from this container.
	 * @throws DesignSdkException 
	 */
	@Override
	public void remove(Component component) throws DesignSdkException {
		// The Java list removal relies on the component's equality. The native removal is keyed by
		// the component's current name.
		components.remove(component);
		nRemoveSession(ref, component.getName());
	}
	
	/**
	 * Clears all of the message queue sessions from the design.
	 */
	@Override
	public void clear() throws DesignSdkException {
		nClearSessions(ref);
		components.clear();
	}

	/**
	 * Refreshes the container with the current message queue components contained
	 * in the process.
	 */
	@Override
	void refresh() {
		// The container is rebuilt from scratch. Previously returned QueueComponent objects are
		// dropped, along with any lazily built options they held.
		components.clear();
		for (int i = 0; i < nSessionCount(ref); i++) {
			components.add(new QueueComponent(ref, nGetName(ref, i)));
		}
	}
	
	// Native method definitions 
	
	private native static int nSessionCount(int ref);
	private native static String nGetName(int ref, int index);
	private native static void nAddSession(int ref, String name) throws DesignSdkException;
	private native static void nRemoveSession(int ref, String name) throws DesignSdkException;
	private native static void nClearSessions(int ref);
}
