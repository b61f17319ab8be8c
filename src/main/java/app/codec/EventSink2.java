/*
 * Callback for leveled status messages and for progress counts.
 */
package app.codec;

public interface EventSink2 {
	
	public abstract void notifyStatus(int level,String msg);
	
	public abstract void notifyProgress(long current,int total);
	
}
