package app.codec;

/**
 * Holds a key and a value.
 */
public class KeyValue2
	{
	public String key = "";
	public String value = "";

	/**
	 * Constructor that initializes a key-value pair's variables.
	 * @param key the key of the key-value pair.
	 * @param value the value of key-value pair.
	 */
	public KeyValue2( String key, String value )
		{
			this.key = key;
			this.value = value;
		}
	}
