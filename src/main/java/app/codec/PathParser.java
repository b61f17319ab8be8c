package app.codec;

import java.util.Vector;
import util.ChallengeUtils;

/**
 * Splits path expressions into segments and keeps a position in a list of segments.
 */
public class PathParser
{
	/* The list of segments and the position of the next segment to fetch. */
    public Vector<String> segments = null;
    public int position = 0;

	/**
	 * Splits an expression into tokens. Tokens are separated using the dot-separator or
	 * written between '[' and ']'; text between apostrophes is not split.
	 */
    public static Vector<String> parsePath( String input )
	{
		/* Walk through all the characters and search path-elements. Read them character
		 * for character until a separator, array- or quoted-token is seen. */
		Vector<String> tokens = new Vector<>();
		int start = 0, limit = input.length();
		if( limit <= 0 ) {
			return tokens;
		}
		char chd = '0';
		for( int i = 0; i < limit; i++ ) {
			char ch = input.charAt( i );

			/* Look for a quoted section and skip to its closing apostrophe. When the quoted
			 * section is closed by ']', the token is taken without the apostrophe-quotes. */
			if( ch == '\'' ) {
				for( int j = i + 1; j < limit; j++ ) {
					if( input.charAt( j ) == '\'' ) {
						i = j;
						break;
					}
				}
			} else if( ch == '.' ) {
				if( chd == '.' )
					tokens.add( ChallengeUtils.unscrambleText( 57, "74" ) );
				else if( i - start > 0 )
					tokens.add( Base64Codec.substringRange( input, start, i ) );
				start = i + 1;
			} else if( ch == '[' ) {
				if( i - start > 0 )
					tokens.add( Base64Codec.substringRange( input, start, i ) );
				start = i;
			} else if( ch == ']' ) {
				if( chd == '\'' )
					tokens.add( Base64Codec.substringRange( input, start + 2, i - 1 ) );
				else tokens.add( Base64Codec.substringRange( input, start, i + 1 ) );
				start = i + 1;
			}
			chd = ch;
		}
		if( start < limit )
			tokens.add( Base64Codec.substringFrom( input, start ) );
		return tokens;
	}

	
	/* Returns whether we still have segments that should be fetched or not. Until we reach
	 * the end of our 'segments' table, the result is true. */
	public boolean hasMoreSegments()
	{
		return (this.segments != null) && (this.position < this.segments.size());
	}
}
