/*
 * Declares the operations on a loaded process, combining engine, macro configuration and system
 * context access with calls to load, edit, validate, execute and save it. Steps, components, links
 * and SQL sessions are each reached through getters with matching add and remove calls, and
 * execution reports to a ProcessEventListener and can be stopped through abortExecution.
 */
package com.dornenor.di.designsdk;

import com.dornenor.di.designsdk.process.AnnotationContainer;
import com.dornenor.di.designsdk.process.Component;
import com.dornenor.di.designsdk.process.Link;
import com.dornenor.di.designsdk.process.ProcessEventListener;
import com.dornenor.di.designsdk.process.ProcessOptions;
import com.dornenor.di.designsdk.process.ProcessPresentation;
import com.dornenor.di.designsdk.process.SqlSession;
import com.dornenor.di.designsdk.process.Step;
import com.dornenor.di.designsdk.process.ValidationResult;
import com.dornenor.di.designsdk.process.VariablesContainer;

import java.util.List;

public interface  ProcessRep extends Engine, MacroConfigurationAccess, SystemContextAccess {
	ArtifactVersion getVersion();
	
	ProcessRep duplicate() throws DesignSdkException;
	
	void close();

	boolean isMigrated();

	ProcessOptions getOptions();

	VariablesContainer getGlobalVariables();

	List<String> getExpressionModules();

	void setExpressionModules(List<String> modulepaths);

	/**
	 * Written with the fully qualified name although Step is imported above; both names refer to
	 * the same type.
	 */
	List<com.dornenor.di.designsdk.process.Step> getSteps();

	Step addStep(Step.StepType steptype) throws DesignSdkException;

	void removeStep(Step step);

	List<Component> getComponents(Component.ComponentCategory cats);

	Component getComponent(Component.ComponentCategory cats, String name);

	/**
	 * visibleInTask is a varargs boolean, so a caller may pass no flag at all, one, or several.
	 */
	Component addComponent(String name, Component.ComponentCategory category, String type, String description, boolean... visibleInTask) throws DesignSdkException;

	void removeComponent(Component comp) throws DesignSdkException;

	void clearComponents(Component.ComponentCategory category) throws DesignSdkException;

	AnnotationContainer getAnnotations();

	List<Link> getLinks();

	/**
	 * sourceIsSubTask is a boxed Boolean, so null is a legal argument here, unlike the primitive
	 * flags elsewhere.
	 */
	Link addLink(String source, String target, Boolean sourceIsSubTask);

	void removeLink(Link link);

	List<SqlSession> getSqlSessions();

	SqlSession getSqlSession(String name);

	SqlSession addSqlSession(String sessionname) throws DesignSdkException;

	void removeSqlSession(SqlSession session) throws DesignSdkException;
	
	void execute(ProcessEventListener eventlistener) throws DesignSdkException;
	
	/**
	 * Same as the one-argument execute plus the eventPerMap flag.
	 */
	void execute(ProcessEventListener eventlistener, boolean eventPerMap) throws DesignSdkException;
	
	void abortExecution();
	
	ValidationResult validate() throws DesignSdkException;
	
	void save(String path) throws DesignSdkException;
	
	String getLoadedProcess();
	
	String getProcessName();
	
	String getProcessFileName();
	
	/**
	 * The result is a boolean; getLoadError below returns the load error text.
	 */
	boolean load(String path) throws DesignSdkException;

	/**
	 * Loads a process using additional load parameters.
	 *
	 * @param path
	 * @param params
	 * @return
	 * @throws DesignSdkException
	 */
	boolean load(String path, String params) throws DesignSdkException;
	
	String getLoadError();
	
	ProcessPresentation getPresentationInfo();
	
	void setForceUnloadMapsAndProcesses(boolean forceUnloadMapsAndProcesses);

	String getRTCFileName();

	/**
	 * Redeclared from SystemContextAccess and paired with setSystemContext below.
	 */
	@Override
	SystemContext getSystemContext();

	void setSystemContext(SystemContext context);

}
