package com.galletro.datadirect.common;

import com.zerog.ia.api.pub.ConsoleUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * Trace helper for installer custom code; every line is prefixed with a timestamp and, when the
 * caller's frame parses, the source file and method of the caller.
 */
public class CustomCodeLogger {
	ConsoleUtils cu;
	protected Boolean OPTION_TRACE_ON = true;
	
	
	
	public CustomCodeLogger(Boolean OPTION_TRACE_ON){
		this.OPTION_TRACE_ON = OPTION_TRACE_ON;
	}

	public CustomCodeLogger(){
		this.OPTION_TRACE_ON = true;
	}

	public void traceln (String trace) {
	
	  // The flag is a Boolean, so a logger built with a null flag throws NullPointerException here
	  // on unboxing.
	  if (OPTION_TRACE_ON) {
		  System.out.println(getTrace(trace));
	  }

	}
	
	
	public void tracelnConsole(String trace, ConsoleUtils cu) {
		
		  if (OPTION_TRACE_ON) {
			  // Writes to the given ConsoleUtils rather than the cu field, which is never assigned
			  // here.
			  cu.wprintln(getTrace(trace));
		  }

		}

	

	//Gets the class name from the Stacktrace line.
	//It takes the string between the parentheses, ex: "(MergeModuleNameMap.java:126)", and returns the part before the first dot.
	//Ex: parameter that will be received in this: "com.galletro.datadirect.common.MergeModuleNameMap.createMMname(MergeModuleNameMap.java:126).
	protected String getFileName(String line)
	{
		String tempClassName=null;
		
		String[] tokens=null;

		String tempClassName1=null;
		String className=null;

		// Throws StringIndexOutOfBoundsException if the line lacks either parenthesis, which
		// getTrace does not catch.
		tempClassName=line.substring(line.indexOf("(")+1, line.indexOf(")"));

		if(tempClassName!=null)
		{
			tokens=tempClassName.split(":");
			if(tokens==null )
			{
				return null;
			}
			tempClassName1=tokens[0];
			
			if(tempClassName1!=null)
			{
				// Splits the whole "File.java:126" text, not tokens[0]; for
				// "MergeModuleNameMap.java:126" the result is still "MergeModuleNameMap".
				String[] dotTokens=tempClassName.split("\\.");
				if(dotTokens==null)
				{
					return null;
				}
				if (dotTokens.length>0)
				{
					className =dotTokens[0];
				}
	
			}
			
		}
		
		else 
		{
			return tempClassName;
		}
		
		return className;
	}
	
	//Gets the method name from the Stacktrace line.
	//It takes the string before the opening parenthesis and returns its last dot-separated part.
	protected String getMethodName(String line)
	{
		String[] tokens=null;
		String tempMethodName=null, methodString=null;
		int length=0;
		
		// Everything before "(" is the qualified method, so "a.b.C.createMMname(...)" yields
		// "createMMname".
		tempMethodName=line.substring(0, line.indexOf("("));
		
		if(tempMethodName!=null)
		{
			tokens=tempMethodName.split("\\.");
			if(tokens==null)
			{
				return null;
			}
			length=tokens.length;
			methodString=tokens[length-1];
		}
		else
		{
			return tempMethodName;
		}
		return methodString;
	}
	
	protected String getTrace(String trace) {	
		
		StringWriter sw = new StringWriter ();
		// A fresh Throwable captures the current call stack as text, one frame per line after the
		// header line.
		new Throwable ().printStackTrace (new PrintWriter (sw));
		String text = sw.toString ();
		String[] lines=text.split(System.getProperty("line.separator"));
		// Index 3 skips the header, getTrace and traceln/tracelnConsole, landing on whoever called
		// the trace method; calling getTrace directly shifts it one frame up.
		String line = lines[3]; // frame of the caller of the trace method
		
		String fileName = getFileName(line);
		String methodName = getMethodName(line);
		String traceLine ="";
		
		if(fileName!= null && methodName!=null)
		{
			traceLine =getTimeStamp()+ ": " +fileName + ": " + methodName + "()"  + ": " + trace;
		}
		else
		{
			traceLine =getTimeStamp()+ ": " + trace;
		}
		
		return traceLine;
	}
	
	
	protected String getTimeStamp()
	{
		Date now=new Date(System.currentTimeMillis());
		
		return now.toString();
				
	}
	
	
}
