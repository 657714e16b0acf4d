/*
 * Represents an SQL step whose statement text, statement file and session name are stored natively
 * under (ref, name), while the resolved SqlSession object is cached in a field. setSession writes
 * both the field and the native session name. initInstance rebuilds the field from the stored name
 * using the owning process, so for a step read from native state getSession returns null until
 * that has run.
 */
package com.dornenor.di.designsdk.process.steps;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.process.ProcessInstance;
import com.dornenor.di.designsdk.process.SqlSession;
import com.dornenor.di.designsdk.process.Step;

public class SqlStep extends StepInstance {

	private SqlSession			session			= null;

	SqlStep(int ref, String name) {
		super(ref, Step.StepType.SQL, name);
	}

	@Override
	public void duplicateInto(Step step, ProcessInstance process) throws DesignSdkException {
		super.duplicateInto(step, process);
		SqlStep sstep = (SqlStep) step;
		// The session is looked up by name in the target process, so the copy refers to that
		// process's session object rather than to this one's.
		if (getSession() != null)
			sstep.setSession(process.getSqlSession(getSession().getName()));
		sstep.setStatement(getStatement());
		sstep.setStatementFile(getStatementFile());
	}

	public String getStatement() {
		return nGetQueryStatement(ref, name);
	}

	public void setStatement(String statement) {
		nSetQueryStatement(ref, name, statement);
	}

	public String getStatementFile() {
		return nGetFile(ref, name);
	}

	public void setStatementFile(String statementFile) {
		nSetFile(ref, name, statementFile);
	}

	public SqlSession getSession() {
		return session;
	}

	public void setSession(SqlSession session) {
		this.session = session;
		if (session == null)
			nSetSession(ref, name, null);
		else
			nSetSession(ref, name, session.getName());
	}

	@Override
	public void initInstance(ProcessInstance processInstance) {
		String sname = nGetSession(ref, name);
		if (sname != null)
			session = processInstance.getSqlSession(sname);
	}

	private static native String nGetQueryStatement(int ref, String name);

	private static native void nSetQueryStatement(int ref, String name, String statement);

	private static native String nGetFile(int ref, String name);

	private static native void nSetFile(int ref, String name, String statementFile);

	private static native String nGetSession(int ref, String name);

	private static native void nSetSession(int ref, String name, String sessionName);

}
