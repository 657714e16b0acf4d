package com.dornenor.di.designsdk.process;

import com.dornenor.di.designsdk.ArtifactVersion;
import com.dornenor.di.designsdk.DesignSdkException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A builder and repository for SQL sessions on a process.
 * <p>
 * Each process can have any number of SQL sessions that are connected 
 * to SQL sources as required by the various steps that use them.
 * SQL session steps include {@link Step.StepType#SQL}, {@link Step.StepType#ProjectStep}, and 
 * {@link Step.StepType#DocValidator}.
 */
public class SqlSessionContainer extends NativeReference implements Container<SqlSession> {
	// The collection of SQL sessions managed by this container
	private List<SqlSession> sessions = new ArrayList<>();

	// The version of the process.
	private ArtifactVersion artifactVersion;
	
	/**
	 * Creates a new container for SQL sessions.  It will refresh
	 * the collection of sessions to represent the current state of the
	 * external sessions know by the process.
	 */
	SqlSessionContainer(int ref, ArtifactVersion artifactVersion) {
		// By default the container reads the current sessions from the process.
		this(ref, true, artifactVersion);
	}

	/**
	 * Creates a new container for SQL sessions.  It will refresh
	 * the collection of sessions if the callNativeMethods parameter is 
	 * true to represent the current state of the external sessions know by the process.
	 */
	SqlSessionContainer(int ref, boolean callNativeMethods, ArtifactVersion artifactVersion) {
		super(ref);
		this.artifactVersion = artifactVersion;
		// With false, this constructor makes no native call and the list stays empty.
		if (callNativeMethods) { refresh(); }
	}

	@Override
	public int count() {
		return sessions.size();
	}
	
	@Override
	public SqlSession get(String name) {
		// The search is linear, exact and case-sensitive, and the first match wins.
		for (SqlSession session : sessions) {
			if (session.getName().equals(name)) {
				return session;
			}
		}
		// An unknown name throws IndexOutOfBoundsException. This method never returns null.
		throw new IndexOutOfBoundsException();
	}

	@Override
	public SqlSession get(int idx) {
		// idx must be in 0..count()-1. Otherwise List.get throws IndexOutOfBoundsException.
		return sessions.get(idx);
	}
	
	@Override
	public SqlSession add(String name) throws DesignSdkException {
		// The native add runs first. If it throws, no session object is created or added.
		nAddSession(ref, name);
		SqlSession session = newSqlSession(name);
		sessions.add(session);
		return session;
	}
	
	/**
	 * Return the list of sessions associated with the process.
	 */
	public List<SqlSession> getSessions() {
		// This returns the backing list itself, not a copy. Changes made through it reach this
		// container but make no native call.
		return sessions;
	}

	
	/**
	 * Removes the specified SQL session from the design.
	 * @throws DesignSdkException 
	 */
	@Override
	public void remove(SqlSession sqlSession) throws DesignSdkException {
		sessions.remove(sqlSession);
		nRemoveSession(ref, sqlSession.getName());
	}
	
	/**
	 * Clears all of the SQL sessions from the design.
	 */
	@Override
	public void clear() {
		nClearSessions(ref);
		sessions.clear();
	}
	
	@Override
	public Iterator<SqlSession> iterator() {
		return sessions.iterator();
	}

	/**
	 * Refreshes the container with the current sessions contained
	 * in the process.
	 */
	@Override
	public void refresh() {
		// The list is rebuilt from scratch, so previously returned session objects are no longer
		// held here.
		sessions.clear();
		for (int i = 0; i < nSessionCount(ref); i++) {
			sessions.add(newSqlSession(nGetName(ref, i)));
		}
	}
	
	/**
	 * Creates the session object that matches the version of the process.
	 */
	private SqlSession newSqlSession(String name) {
		// Only V10 gets a V10SqlSession. Any other version, including null, gets the base
		// SqlSession.
		return artifactVersion==ArtifactVersion.V10 ? new V10SqlSession(ref, name) : new SqlSession(ref, name);
	}
	
	// Native method definitions 
	
	private native static int nSessionCount(int ref);
	private native static String nGetName(int ref, int index);
	private native static void nAddSession(int ref, String name) throws DesignSdkException;
	private native static void nRemoveSession(int ref, String name) throws DesignSdkException;
	private native static void nClearSessions(int ref);
}
