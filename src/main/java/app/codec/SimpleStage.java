/*
 * Skips the header check, and reset only restores the level.
 */
package app.codec;

public class SimpleStage extends StreamFilter {
	
	public SimpleStage() {
		checkHeader=false;
	}
	
	@Override
	public void reset() {
		restoreLevel();
	}

}
