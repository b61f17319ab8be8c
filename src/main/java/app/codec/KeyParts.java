package app.codec;

/**
 * Holder of three CodeCounts instances
 */
public class KeyParts {
  public CodeCounts first;
  public CodeCounts second;
  public CodeCounts third;

  /**
   * Constructor
   */
	public KeyParts(
  ) {
  	first = new CodeCounts();
  	second = new CodeCounts();
  	third = new CodeCounts();
  }// end constructor
}// end KeyParts
