package unnamed;

import javax.swing.SwingUtilities;

/**
 *  Abstract class allows you to perform a time-consuming task in a background thread and return a value to another thread.
 *  You can create a BackgroundWorker instance with subtask code for the construct() method, termination code for the finished() method,
 *  and elsewhere, extract the result.  Note that it is necessary to put the finished code in a place where it will be run
 *  in the main Swing thread so that Swing component state is thread-safe.  The SwingUtilities invokeLater() method is used
 *  for this purpose.
 */
public abstract class BackgroundWorker {
	//
	//CONSTANTS
	//******************************************************************************************************************
	//
	
	private static String revision = "$Revision: #1 $";
	
	
	//
	//INSTANCE VARIABLES
	//******************************************************************************************************************
	//
	
	private Object value;
	/**
	 * Holds the worker thread until it ends; once cleared to null, the work counts as finished or
	 * interrupted.
	 */
	private ThreadHolder threadHolder;
	
	//
	//METHODS
	//******************************************************************************************************************
	//
	
	/**
	 * Gets the value for this instance
	 * @return Object value
	 */
	public synchronized Object getValue() {
		return value;
	}
	
	/**
	 * Sets the value for this instance
	 * @param value the value to store
	 */
	private final synchronized void setValue(Object value) {
		this.value = value;
	}
	
	/**
	 * Abstract method, run in the background thread
	 * @return Object containing the result of the work
	 */
	public abstract Object construct();
	
	/**
	 * Callback occurs when the background thread has finished, put finish-up code here
	 */
	public void finished() {
		
	}
	
	/**
	 * Interrupts the worker thread, if any, and clears it
	 */
	public void interrupt() {
		Thread thread = threadHolder.getThread();
		
		if (thread != null) {
			thread.interrupt();
		}
		
		// After clearing, get() returns whatever value is stored right away, which may be null,
		// and start() does nothing.
		threadHolder.clear();
	}
	
	/**
	 * Wait for the BackgroundWorker thread to finish
	 * @return Object value
	 */
	public Object get() {
		// Loops because the holder can still show the thread for a moment after join returns. The
		// loop ends once run() has cleared it.
		for (;;) {
			Thread thread = threadHolder.getThread();
			
			if (thread == null) {
				return getValue();
			}
			
			try {
				thread.join();
			} catch (InterruptedException e) {
				// If the waiting thread is interrupted, its flag is restored and null is returned
				// instead of the value.
				Thread.currentThread().interrupt(); //preserve interrupt status
				return null;
			}
		}
	}
	
	/**
	 * Constructor for BackgroundWorker that creates the worker thread; the finish-up code is run through SwingUtilities invokeLater
	 */
	public BackgroundWorker() {
		//SET THE THREAD FOR THE INVOKE LATER COMMAND
		final Runnable finishedTask = new Runnable() {
			 public void run() {
				 finished();
			 }
		};
        
		//NOW SET THE WORKER THREAD
		Runnable worker = new Runnable() {
			public void run () {
				try {
					// If construct() throws, the holder is still cleared but finished() is never
					// scheduled.
					setValue(construct());    
				} finally {
					// Cleared before finished() is queued, so getValue() already holds the result
					// when finished() runs on the Swing thread.
					threadHolder.clear();
				}
				SwingUtilities.invokeLater(finishedTask);
			}
		};
		
		// The thread is only created here and starts in start(). Calling start() twice would make
		// Thread.start throw.
		Thread thread = new Thread(worker);
		threadHolder = new ThreadHolder(thread);
	}
	
	/**
	 * Begins the thread to run the two above created Runnable objects
	 */
	public void start() {
		Thread thread = threadHolder.getThread();
		
		if (thread != null) {
			thread.start();
		}
	}
	
	//
	//STATIC METHODS
	//******************************************************************************************************************
	//
	
	private static class ThreadHolder {
		private Thread thread;
		
		/**
		 * Constructs a ThreadHolder instance and gives the associated thread to this new instance
		 * @param thread the thread we are holding
		 */
		
		public ThreadHolder(Thread thread) {
			this.thread = thread;
		}
		
		/**
		 * Gets the instance's thread
		 * @return the thread
		 */
		public final synchronized Thread getThread() {
			return thread;
		}
		
		/**
		 * Clears the held thread
		 */
		public final synchronized void clear() {
			thread = null;
		}
	}
}
