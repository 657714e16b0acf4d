package com.dornenor.di.designsdk.ezscript;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.ErrorCodes;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Connects the native debug loop, which runs on its own thread, with the caller. One command and
 * one status are handed across at a time.
 */
public class Debugger implements Runnable
{
    public static final int CMD_RUN = 0;            // continue execution
    public static final int CMD_ABORT = 1;          // terminate execution
    public static final int CMD_STEP = 2;           // step into new statement
    public static final int CMD_NEXT = 3;           // execute next statement (if it's in a subroutine, execute and return)
    public static final int CMD_RESTART = 4;        // restart execution
    public static final int STATUS_INIT = 0;        // debug initialized / active
    public static final int STATUS_DONE = 1;        // debug complete (no command will be accepted)
    public static final int STATUS_STOPPED = 2;     // execution on hold
    public static final int STATUS_ENDPROG = 3;

    private int ref;
    private ScriptCompiler script;
    private int currentCommand = -1;
    private ArrayBlockingQueue<Integer> commandQueue = null;
    private ArrayBlockingQueue<Integer> statusQueue = null;
    private Thread debugThread = null;

    Debugger(int ref, ScriptCompiler script) throws DesignSdkException
    {
    	// Capacity one: a second put blocks until the first value is taken, which keeps commands
    	// and statuses in lockstep.
    	commandQueue = new ArrayBlockingQueue<Integer>(1);
    	statusQueue = new ArrayBlockingQueue<Integer>(1);
    	this.ref = ref;
        this.script = script;
        nDebugSetup(ref);
    }
 
    public void start() throws DesignSdkException
    {
        // Only one debug thread per Debugger; run() clears the field when the run ends, and only
        // then can start be called again.
        if (debugThread != null) throw new IllegalStateException("Cannot start debugging when debugging already active");
        // Drops leftovers from an earlier session so a stale status is not read as the reply
        // below.
        commandQueue.clear();
        statusQueue.clear();
        debugThread = new Thread(this, "Debug");
        // A non-daemon thread, so the JVM does not exit while a script is held in the debugger.
        debugThread.setDaemon(false);
        debugThread.start();
        // Blocks until the debug side posts its first status through debugStatus; any value other
        // than STATUS_INIT aborts the start.
        int status = waitForStatus();
        if (status != STATUS_INIT) throw new IllegalStateException("Received status " + status + " while waiting for STATUS_INIT");
    }
    
    private int waitForStatus() throws DesignSdkException
    {
    	try
    	{
    		return statusQueue.take();
    	}
    	catch (InterruptedException e)
    	{
    		throw new DesignSdkException(ErrorCodes.INTERRUPTED, "Command exchange was interrupted");
    	}
    }
    
    public ScriptCompiler getScript()
    {
        return script;
    }
    
    public List<String> getSourceLines(String module)
    {
    	List<String> list = new ArrayList<String>();
   		nGetSourceLines(ref, module, list);
   		return list;
    }

    public void close()
    {
        // The interrupt wakes a debug thread blocked in debugStatus, which then returns CMD_ABORT.
        if (debugThread != null) debugThread.interrupt();
        commandQueue.clear();
        statusQueue.clear();
    }


    public int continueExecution() throws DesignSdkException
    {
        return exchange(CMD_RUN);
    }

    public int step() throws DesignSdkException
    {
        return exchange(CMD_STEP);
    }

    public int next() throws DesignSdkException
    {
        return exchange(CMD_NEXT);
    }

    public int abortExecution() throws DesignSdkException
    {
        return exchange(CMD_ABORT);
    }

    public int restartExecution() throws DesignSdkException
    {
        return exchange(CMD_RESTART);
    }

 	// hands a command to the debug thread and waits for the resulting status
 	public int exchange(int command) throws DesignSdkException
 	{
 		// Active only while debugThread is set; run() clears it once nDebug returns or fails.
 		if (!isActive()) throw new DesignSdkException(1000, "Script is no longer active for debugging");
 		try
 		{
 	 		currentCommand = command;
 	 		// Blocks until the debug side has taken the command and posted the status that results
 	 		// from it.
 	 		commandQueue.put(command);
			return statusQueue.take();
 		}
 		catch (InterruptedException e)
 		{
 			throw new DesignSdkException(ErrorCodes.INTERRUPTED, "Command exchange was interrupted");
 		}
 	}

 	/**
 	 * The counterpart of exchange: it posts a status and then waits for the next command.
 	 */
 	public int debugStatus(int status)
 	{
 		try
    	{
 			statusQueue.put(status);
 			// After STATUS_DONE no command is accepted, so it returns CMD_RUN at once instead of
 			// waiting.
 			if (status == STATUS_DONE) return CMD_RUN;
 	 		return commandQueue.take();		// wait for next command
 		}
 		catch(InterruptedException e)
 		{
 			System.out.println("Returning ABORT on an exception");
 			// Interruption, for example from close, ends the wait as an abort.
 			return CMD_ABORT;	// return on an exception (such as thread interrupt)
 		}
    }

    public List<BreakPoint> getBreakpoints()
    {
        List<BreakPoint> breakPoints = new ArrayList<BreakPoint>();
        nGetBreakpoints(ref, breakPoints);
        return breakPoints;
    }

    
    public void addBreakpoint(BreakPoint bp)
    {
    	nAddBreakpoint(ref, bp.getLineNumber(), bp.getModule());
    }

    
    public void removeBreakpoint(BreakPoint bp)
    {
    	nRemoveBreakpoint(ref, bp.getLineNumber(), bp.getModule());
    }
    

    public void clearBreakpoints()
    {
    	nClearBreakpoints(ref);
    }
    
    
    public List<StackFrame> getCallStack()
    {
    	List<StackFrame> list = new ArrayList<StackFrame>();
        nGetCallStack(ref, list);
        return list;
    }

    
    @Override
    public void run() 
    {
        try
        {
        	nDebug(ref);
        	// Cleared when nDebug returns or fails, which makes isActive false again.
        	debugThread = null;
        }
       	catch (RunTimeError e)
       	{
       		e.printStackTrace();
       		debugThread = null;
       		// The run is over: a caller still waiting in exchange gets STATUS_DONE.
       		statusQueue.offer(STATUS_DONE);
       	}
    }

    public boolean isActive()
    {
        return (debugThread != null);
    }    
    
    private native void nDebugSetup(int ref) throws DesignSdkException;
    private native void nDebug(int ref) throws RunTimeError;
    
    /**
     * These are static, so the debugger reference is passed in explicitly on every call.
     */
    private static native void nGetCallStack(int ref, List<StackFrame> frames);
    private static native void nGetSourceLines(int ref, String module, List<String> lines);
    private static native void nGetBreakpoints(int ref, List<BreakPoint> breakPoints);
    private static native void nAddBreakpoint(int ref, int lineNumber, String module);
    private static native void nRemoveBreakpoint(int ref, int lineNumber, String module);
    private static native void nClearBreakpoints(int ref);
    
}
