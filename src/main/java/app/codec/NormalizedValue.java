package app.codec;

import crypto.CryptoException;
import util.ChallengeUtils;

/**
 * Class that stores a time value as a string, with tag 0x17 (13 characters) or
 * tag 0x18 (15 characters).
 */
public class NormalizedValue extends StreamFilter
{
	/* The value as stored in the data. */
	public String value = "";

	/**
	 * Constructor which creates an object with tag 0x17 and an empty value.
	 */
	public NormalizedValue()
	{
		this.compressionLevel = 0x17;
		this.checkHeader = false;
	}

	/* Writes the value with its tag to the supplied writer. */
	@Override
	public void writeTo( Asn1Node writer )
	{
		writer.writeTagged( Base64Codec.getBytesDefault( this.value ), compressionLevel );
	}

	/* Converts the decoded bytes to the string value and takes over the decoded tag. */
	@Override
	public void reset()
	{
		this.value = Base64Codec.newString( this.buffer );
		this.compressionLevel = this.header;
	}


	/**
	 * Returns the value in a uniform notation: a 13-character value with tag 0x17 gets a
	 * prefix depending on its first two digits, a 15-character value with tag 0x18 is used
	 * as is. Any other combination is reported as an error.
	 */
	public String normalize()
	{
		String toReturn = null;
		if( (this.compressionLevel == 0x17) && (this.value.length() == 13) ) {
			String twoDigit = Base64Codec.substringRange( this.value, 0, 2 );
			if( Integer.parseInt( twoDigit ) < 50 )
				toReturn = new StringBuilder().append(ChallengeUtils.unscrambleText(115, "")).append(this.value).toString();
			else toReturn = new StringBuilder().append(ChallengeUtils.unscrambleText(899, "")).append(this.value).toString();
		} else if( (this.compressionLevel == 0x18) && (this.value.length() == 15) ) {
			toReturn = this.value;
		} else throw new CryptoException(ChallengeUtils.unscrambleText(223, ""));

		/* Strip leading and trailing 'Z' characters from the result; a value of only 'Z'
		 * characters is kept as it is. */
		if( toReturn.endsWith( "" ) ) {
			char trimmed[] = new char[] { 'Z' };
			if( !Base64Codec.isEmpty( toReturn ) ) {
				int first = 0;
				for( ; first < toReturn.length(); first++ ) {
					char ch = toReturn.charAt( first );
					boolean found = false;
					for( int j = 0; j < trimmed.length; j++ ) {
						if( ch == trimmed[ j ] ) {
							found = true;
							break;
						}
					}
					if( !found )
						break;
				}
				if( first >= toReturn.length() )
					first = 0;
				int last = toReturn.length() - 1;
				for( int i = toReturn.length() - 1; i >= 0; i-- ) {
					char ch = toReturn.charAt( i );
					boolean found = false;
					for( int j = 0; j < trimmed.length; j++ ) {
						if( ch == trimmed[ j ] ) {
							found = true;
							break;
						}
					}
					if( !found ) {
						last = i;
						break;
					}
				}
				return toReturn.substring( first, last + 1 );
			}
			toReturn = "";
		}
		return toReturn;
	}


	/**
	 * Constructor which creates an object with tag 0x17 holding the given value.
	 * @param value the value that should be encoded in this object.
	 */
	public NormalizedValue( String value )
	{
		this.compressionLevel = 0x17;
		this.value = value;
		this.checkHeader = false;
	}
}
