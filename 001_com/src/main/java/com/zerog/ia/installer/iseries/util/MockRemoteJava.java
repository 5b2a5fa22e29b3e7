package com.zerog.ia.installer.iseries.util;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.JavaApplicationCall;
import com.zerog.util.ZGUtil;
import com.zerog.util.commands.Catalog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.Vector;

import unnamed.DebugLog;
import unnamed.PlatformFlags;

/**
 * Runs a local command through Runtime.exec and reads its stdout and stderr on two monitor
 * threads. Status starts at S_INCOMPLETE, becomes S_RUNNING once exec returns, then S_COMPLETE,
 * S_NOT_FOUND or S_FAILURE.
 */
public class MockRemoteJava implements Runnable {

	private boolean PARROT = DebugLog.getParrot();

	/**
	 * This member is to keep track of the exit code of the command executed.
	 */
	private Integer exitCode = null;
	private static final int BUFFER_SIZE = 1024;
	/**
	 * Command to be executed.
	 */
	private String command = null;
	/**
	 * Arguments to be used for the command.
	 */
	private String[] arguments = new String[0];
	
	/**
	 * Support for separate stdout/stderr monitoring threads.
	 */
	public Thread stdoutMonitorThread = null;
	public Thread stderrMonitorThread = null;
	
	/**
	 * The flag to capture the output of executing command.
	 */
	private boolean captureOutputEnabled = false;
	/**
	 * The <code>Process</code> object created while executing the command.
	 */
	private Process process = null;
    /**
	 * Determines if the calling thread should wait for execution of the command to complete.
	 */
	private boolean wait = true;
	/**
	 * Whether to run command in a terminal window when monitoring output to the terminal window.
	 * Applies to Unix (xterm) and Windows (cmd).
	 */
	private boolean runInTerminal = false;
	
	/**
	 * Specify a directory in which to run the command if it is not
	 * the same as the current working directory.
	 */
	private File chdir = null;
	
	  
	/**
	 * Useful statuses for this command.
	 */
	private static int counter = 0; 
	/**
	 * These values come from counter in declaration order (0 to 4), so reordering these lines
	 * renumbers the statuses.
	 */
	public static final int S_INCOMPLETE = counter++;
	public static final int S_RUNNING = counter++;
	public static final int S_COMPLETE = counter++;
	public static final int S_NOT_FOUND = counter++;
	public static final int S_FAILURE = counter++;
	private int status = S_INCOMPLETE;
	private String statusMessage = "";
	
	
	private StringBuffer commandStdout = new StringBuffer();
	private StringBuffer commandStderr = new StringBuffer();

	/**
	 * Constructs a <code>MockRemoteJava</code> object with the specified command.
	 * @param cmd the command to be executed.
	 */
	public MockRemoteJava(String cmd)throws RemoteJavaCallService.InvalidPlatformException {
		// The command is stored only after Catalog reports this class as available; otherwise
		// construction fails.
		if (!Catalog.getInstance().isCommandAvailable(getClass())) {
			throw new RemoteJavaCallService.InvalidPlatformException("you can't run the specified command ("+cmd+") on this platform.");
		}
		setCommand(cmd);
    }
	  
	public void debug(String function, String message) {
		DebugLog.log(function + ": " + message);
	}
	
	/**
	 * Returns the command to be executed.
	 * @return the command to be executed.
	 */
	public String getCommand(){
		return command;
	}
	
	
	/**
	 * Sets the command to be executed.
	 * @param command the command to be executed.
	 */
	public void setCommand(String command){
		this.command = command;
	}
 
	/**
	 * Returns the arguments that are going to be used for the command.
	 * @return an array of arguements used for the command to be executed.
	 */
	public String[] getArguments(){
		return arguments;
	}
	
	/**
	 * Sets the arguments that are to be used for the command.
	 * @param arguments the arguments used for the command to be executed.
	 */
	public void setArguments(String[] arguments){
		this.arguments = arguments;
	}
	
	/**
	 * Every element must be a String or the cast throws ClassCastException. Vector order becomes
	 * argument order.
	 */
	public void setArguments(Vector arguments) {
		String [] argArray  = new String[arguments.size()];
		for (int i = 0 ; i < argArray.length; i++)
			argArray[i] = (String) arguments.elementAt(i);
		setArguments(argArray);
	} 
	
	
	public static void main (String [] args) {
			
		Properties properties = new  Properties();
		properties.put("lax.debug.all","true");
		properties.put("lax.debug.level","4");
		AS400 as = new AS400("as400host.example", "installuser", "PASSWORD_PLACEHOLDER");
		JavaApplicationCall i5JavaCall =  new JavaApplicationCall(as,"install",args[0]+"/install.jar");
		
		try {	 
			i5JavaCall.setProperties(properties);
			i5JavaCall.setParameters(new String[]{"-i","silent"});			
			Thread t = new Thread();
			t.start();
			
			System.err.println(" SystemiCommand  + i5JavaCall :" + i5JavaCall.getDefaultPort());

			// When the remote call fails, each host message is printed before main leaves through
			// the exception.
			if (! i5JavaCall.run ()){
				AS400Message []  messages = i5JavaCall.getMessageList();
				for (int i = 0; i < messages.length; i++){
					System.err.println(messages[i].toString());
					System.err.println(messages[i].getText());
					System.err.println(messages[i].getID());
					System.err.println(messages[i].getDefaultReply());
				}
				throw new InterruptedException ();
			}
			
		}
		catch(Exception ex) {  } 
		
	}
	
	
	/**
	 * This is the thread body. It runs the command and starts the output monitors.
	 */
	public void run() {
		String fn = new String("Command.run()");
		// set automatically by the waitToComplete() method.
		exitCode = null;
		
		// The array is built from runInTerminal, command and arguments as they are now, so the
		// setters must be called before run() starts.
		String [] cmdArray = constructCommandArray();
		
		printCommand(cmdArray);
        try {
			if (chdir != null) {
				debug(fn, "running with new directory: "+chdir.getPath());
				// A missing or non-directory chdir is only logged here. exec then fails with an
				// IOException, which is classified below.
				if (!chdir.exists()) error(fn, chdir.getPath()+" does not exist!");
				if (!chdir.isDirectory()) error(fn, chdir.getPath()+" is not a directory!");
			}
			try {
				process = Runtime.getRuntime().exec(cmdArray, null, chdir);
			} catch (NoSuchMethodError err) {
				DebugLog.warn("executing in "+chdir+" is unsupported in java version "+System.getProperty("java.version"));
				process = Runtime.getRuntime().exec(cmdArray);
			}
			
			// process is (should be) running now.
			status = S_RUNNING;
			
			// if we were short circuited by an exception and the process completed,
			// we won't be able to start the monitors because we can't get the streams
			// anymore
			if (!isRunning()) {
				debug(fn, "process completed before monitors could start.");
			}
			
			// We have to ensure that the Process streams are initialized before we spawn the 
			// monitor threads. If we assume that they will be initialized, there is a possibility
			// that monitor thread may start up before stream objects are initalized and may cause
			// a problem.

			// getting the local process streams
			while (process.getInputStream() == null || process.getErrorStream() == null) {
				debug(fn, "waiting for process streams...");
				try {
					Thread.sleep(10);
				} catch (InterruptedException e1) {
					debug(fn, "waiting for process streams interrupted");
				}
			}
			
			debug(fn, "starting stdout monitor...");
			
			// Inner class: monitor command output.
			class _1CommandMonitor implements Runnable {
				// Variable to keep output data from command;
				private StringBuffer output = new StringBuffer(BUFFER_SIZE);
				private InputStream stream;
				private String name;

				/**
				 * Create a new monitor of the specified stream prefixed by <code>name</code>.
				 */
				public _1CommandMonitor(InputStream s, String n) {
					stream = s;
					name = n;
				}

				/**
				 * This is the thread body where reading from the stream input takes place.
				 * Started via <code>thread.start()</code>
				 */
				public void run() {     
					try {
						InputStreamReader isr = null;
						// On OS/400 the output is decoded as Cp850; elsewhere the platform default
						// charset is used.
						if (ZGUtil.UNIX_OS400) { 

							isr = new InputStreamReader(stream, "Cp850");
						
						} else { 

							isr = new InputStreamReader(stream);
							
						}

						BufferedReader br = new BufferedReader(isr, BUFFER_SIZE);
						String line = null;
						while ((line = br.readLine()) != null) {
							if (PARROT)  
								debug(fn, command+":"+name+" [" + line + "]");
							// The flag is checked per line, so enabling capture after start only
							// keeps later lines. Every stored line ends in "\n", whatever its
							// original line ending.
							if (isCaptureOutputEnabled()) output.append(line).append("\n");
						}
					} 
					catch (IOException e) {
						System.err.println(name + ": " + e.getClass().getName() + ": " + e.getMessage());
					}
				}
			}

			_1CommandMonitor r1 = new _1CommandMonitor(process.getInputStream(), "stdout"); 
			stdoutMonitorThread = new Thread(r1);
			stdoutMonitorThread.start();
			// This is the monitor's live buffer, which keeps growing while the thread reads. It is
			// complete only after waitToComplete has joined the monitors.
			commandStdout = r1.output;
			
			debug(fn, "starting stderr monitor...");
			_1CommandMonitor r2 = new _1CommandMonitor(process.getErrorStream(), "stderr"); 
			stderrMonitorThread = new Thread(r2);
			stderrMonitorThread.start();
			commandStderr = r2.output;

			// With wait false, exitCode stays null and status stays S_RUNNING until the caller
			// calls waitToComplete.
			if (wait) waitToComplete();
			
		} catch (IOException e) {
			// Command not found for Linux!
			// Cannot run program "non-existent": java.io.IOException: Cannot run program "non-existent": error=2, No such file or directory 
			// The command 'foobar' is not found
			if (e.getMessage().toLowerCase().indexOf("not found") > -1) { /* this is probably a bogus command */
				error(fn, e.getMessage()); 
				status = S_NOT_FOUND;
			} else {
				if (process != null) {
					error("Exception occured while running command: "+fn, e.getClass().getName()+": "+e.getMessage());
					status = S_FAILURE;
				} else {
					error(fn, e.getMessage()); 
					status = S_NOT_FOUND;
				}
			}
			statusMessage = e.getMessage();
		}
	}
	
	
	public void error(String function, String message) {
		DebugLog.err(function + ": " + message);
	}

	/**
	 * Example: command "ls", arguments {"-l"}, runInTerminal on Unix gives
	 * {"xterm","-e","ls","-l"}. On Windows the prefix is {"cmd","/C"}. On other platforms
	 * runInTerminal adds nothing.
	 */
	private String[] constructCommandArray() {
		Vector cmdVector = new Vector();
		if (runInTerminal) {
			if (PlatformFlags.UNIX) {
				cmdVector.addElement("xterm");
				cmdVector.addElement("-e");
			} else if (PlatformFlags.WINDOWS) {
				cmdVector.addElement("cmd");
				cmdVector.addElement("/C");
			}
		}
		
		cmdVector.addElement(command);
		for (int i=0; i<arguments.length; i++) {
			cmdVector.addElement(arguments[i]);
		}

		
		String [] cmdArray = new String[cmdVector.size()];
		for (int i=0; i<cmdVector.size(); i++) {
			cmdArray[i] = (String) cmdVector.elementAt(i);
		}
		return cmdArray;
	}
	
	/**
	 * For debugging purposes, print the command array.
	 * Should only be used when executing an array of commands, not "scripts" although it can be used.
	 * @param cmdArray
	 */
	private void printCommand(String [] cmdArray) {
		StringBuffer cmdBuf = new StringBuffer();
		for (int i=0; i<cmdArray.length; i++)
			cmdBuf.append(cmdArray[i]).append(" ");
		debug(">>>", cmdBuf.toString());
	}
	
	/**
	 * Call the method to wait for the process to complete. This would stop the hanging of the parent-thread.
	 * This method have to be called if the <code>wait</code> parameter is set to <code>false</code>.
	 */
	public void waitToComplete(){
		String fn = new String("Command.complete()");
		// This returns at once unless a process was started and not yet waited for, so a second
		// call or a call after a failed exec does nothing.
		if (status != S_RUNNING) {
			debug(fn, "process has already terminated.");
			return;
		}
		debug(fn, "waiting for process to complete.");
		try{ 
			// join blocks until the output monitors have finished
			stdoutMonitorThread.join();
			stderrMonitorThread.join();
			
			exitCode = new Integer(process.waitFor());

			debug(fn, "process completed with exit code: "+exitCode);
			
			status = S_COMPLETE;
			
		} catch(InterruptedException e){
			debug(fn, e.getClass().getName()+": "+e.getMessage());
		}
		
		debug(fn, "process '"+command+"' complete");
	}
	
	/**
	 * Returns <code>true</code> if the process is still running, <code>false</code> otherwise.
	 * @return <code>true</code> if the process is running, <code>false</code> otherwise
	 */
	public boolean isRunning(){
		// run() must have created the process first. exitValue throws IllegalThreadStateException
		// while the process is still alive.
		try{
			process.exitValue();
			return false;
		}
		catch(IllegalThreadStateException e){ 
			return true;
		}
	}

	public boolean isCaptureOutputEnabled() {
		return captureOutputEnabled;
	}
	public void setCaptureOutputEnabled(boolean captureOutputEnabled) {
		this.captureOutputEnabled = captureOutputEnabled;
	}

}
