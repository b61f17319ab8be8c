package app.codec;

import java.util.Enumeration;
import util.ChallengeUtils;

/*---------------------------------------------------------------------------*\
  Simple tokenizer that splits a text on a set of delimiter characters.
\*---------------------------------------------------------------------------*/

public class DelimitedTokenizer implements Enumeration
{
    public int position;
    public int length;
    public String text;
    public String delimiters;
    public char maxDelimiter;
    public boolean returnDelims = true;
    public int pendingStart;
    public boolean skipping;
    public boolean atEnd;


    public DelimitedTokenizer()
    {
        this.text = "";
        this.position = 0;
        this.pendingStart = -1;
        this.skipping = false;
        this.length = 0;
        this.delimiters = ChallengeUtils.unscrambleText( 67, "cMOKK" );
        this.atEnd = false;
        this.returnDelims = true;
    }

    /* Walks through the text from 'start' as long as the characters are delimiters and
     * returns the first position that is not a delimiter. */
    public final int skipDelimiters( int start )
    {
        if( this.delimiters == null )
            this.delimiters = "";
        if( this.returnDelims == false )
            return start;
        for(; (this.atEnd == false) && (start < this.length); start++ ) {
            char ch = this.text.charAt( start );
            if( (ch <= this.maxDelimiter) && (delimiters.indexOf( ch ) >= 0) ) continue;
            break;
        }
        return start;
    }


    public void init( String text, String delimiters )
    {
        this.position = 0;
        this.pendingStart = -1;
        this.skipping = false;
        this.text = text;
        this.length = this.text.length();
        this.delimiters = delimiters;
        this.atEnd = false;
        if( this.delimiters == null ) {
            this.maxDelimiter = 0;
        } else {
            char max = 0;
            for( int i = 0; i < this.delimiters.length(); i++ ) {
                char ch2 = this.delimiters.charAt( i );
                if( max < ch2 )
                    max = ch2;
            }
            this.maxDelimiter = max;
        }
    }


    public boolean hasMoreTokens()
    {
        this.pendingStart = skipDelimiters( this.position );
        return (this.pendingStart < this.length);
    }


    public String nextToken()
    {
        /* Get the start-pointer for the current word: skip the delimiters unless a previous
         * call to 'hasMoreTokens' already did so. */
        this.position = ((this.pendingStart < 0) || this.skipping) ? skipDelimiters( this.position ) : this.pendingStart;
        int start = this.position;
        this.skipping = false;
        this.pendingStart = -1;

        /* Iterate through the text until a delimiter is found. When 'atEnd' is set and the
         * token would be empty, the single delimiter is returned as the token. */
        if( start >= this.length ) return "";
        int end = start;
        for(; end < this.length; end++ ) {
            char ch = this.text.charAt( end );
            if( (ch <= maxDelimiter) && (delimiters.indexOf( ch ) >= 0) ) break;
        }
        if( this.atEnd && (start == end) ) {
            char ch = this.text.charAt( end );
            if( (ch <= maxDelimiter) && (this.delimiters.indexOf( ch ) >= 0) )
                end++;
        }
        this.position = end;

        /* When 'returnDelims' is not set, the delimiter after the token is consumed as well. */
        if( this.returnDelims == false ) {
            this.position++;
            return this.text.substring( start, this.position - 1 );
        }
        return this.text.substring( start, this.position );
    }


    @Override
    public boolean hasMoreElements() { return this.hasMoreTokens(); }
    @Override
    public Object nextElement() { return this.nextToken(); }
}
