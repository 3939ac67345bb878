/*
 * Splits a string on a whole delimiter string, not a set of characters. All tokens are computed in
 * the constructor and then handed out through Enumeration and Iterator methods that share one
 * cursor. Most static helpers build an instance to split or join in one call. splitLines and
 * splitToList use StringTokenizer instead, so they treat delimiters as single characters and drop
 * empty pieces.
 */
package com.ibm.jar.core.tools;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

public final class StringSplitter implements java.util.Enumeration, java.util.Iterator
{
    private String delimiter;
    private String source;
    /**
     * When true, each delimiter occurrence is stored as a token of its own between the pieces it
     * separated.
     */
    private boolean returnDelimiters = false;
    /**
     * Filled once by split; position indexes the next token to hand out and only moves forward.
     */
    private java.util.List tokens = new java.util.ArrayList();
    private int position = 0;

    public StringSplitter( String source, String delimiter )
    {
        this( source, delimiter, false );
    }

    public StringSplitter( String source, String delimiter, boolean returnDelimiters )
    {
        this( source, delimiter, returnDelimiters, false );
    }

    public StringSplitter( String source, String delimiter, boolean returnDelimiters, boolean ignoreCase )
    {
        this.source = source;
        this.delimiter = delimiter;
        this.returnDelimiters = returnDelimiters;
        split( ignoreCase );
    }

    /**
     * Cuts source at each delimiter match, then appends the remainder, so at least one token
     * always exists. For "A|B|C" and "|" this gives A, B, C, or A, |, B, |, C when delimiters are
     * returned; "A|" gives A and an empty string.
     */
    private void split( boolean ignoreCase )
    {
        int start = 0, end = 0;
        String tmpSource = null, tmpDelimiter = null;

        // Matching runs on upper-cased copies, but substrings come from the original source, so
        // tokens keep their case.
        if( ignoreCase )
        {
            tmpSource = source.toUpperCase();
            tmpDelimiter = delimiter.toUpperCase();
        }
        else
        {
            tmpSource = source;
            tmpDelimiter = delimiter;
        }

        end = tmpSource.indexOf( tmpDelimiter, start );
        while( end != -1 )
        {
            String token = this.source.substring( start, end );
            this.tokens.add( token );
            if( this.returnDelimiters )
            {
                // Adds the delimiter as given, not the matched text, so with ignoreCase it may
                // differ in case from the source.
                this.tokens.add( this.delimiter );
            }
            start = end + this.delimiter.length();
            end = tmpSource.indexOf( tmpDelimiter, start );
        }
        this.tokens.add( this.source.substring( start ) );
    }

    public boolean hasNext()
    {
        return this.hasMoreTokens();
    }

    public Object next()
    {
        return this.nextToken();
    }

    public void remove()
    {
        throw new UnsupportedOperationException();
    }

    public boolean hasMoreTokens()
    {
        if( this.position < this.tokens.size() )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean hasMoreElements()
    {
        return this.hasMoreTokens();
    }

    /**
     * Returns the total token count, not the remaining count, so it does not shrink as nextToken
     * advances.
     */
    public int countTokens()
    {
        return this.tokens.size();
    }

    /**
     * Calling past the last token lets List.get throw IndexOutOfBoundsException.
     */
    public String nextToken()
    {
        return (String) this.tokens.get( this.position++ );
    }

    public Object nextElement()
    {
        return this.nextToken();
    }

    public static String joinTokens( String source, String delimiter, String joinString )
    {
        StringSplitter tokenizer = new StringSplitter( source, delimiter );
        String str = "";
        // Appends all but the last token with the join string, then the last one bare; "a,b,c" on
        // "," joined with "-" gives "a-b-c".
        for( int i = 0; i < tokenizer.countTokens() - 1; i++ )
        {
            str += tokenizer.nextToken() + joinString;
        }
        return str += tokenizer.nextToken();
    }

    public static String joinTokens( String source, String delimiter, String joinString, boolean ignoreCase )
    {
        StringSplitter tokenizer = new StringSplitter( source, delimiter, false, ignoreCase );
        StringBuffer joinedString = new StringBuffer();
        for( int i = 0; i < tokenizer.countTokens() - 1; i++ )
        {
            joinedString.append( tokenizer.nextToken() ).append( joinString );
        }
        joinedString.append( tokenizer.nextToken() );
        return joinedString.toString();
    }

    public static String[] splitToArray( String source, String delim )
    {
        return StringSplitter.splitToArray( source, delim, false );
    }

    public static String[] splitToArray( String source, String delim, boolean trim )
    {
        return StringSplitter.splitToArray( source, delim, trim, false );
    }

    public static String[] splitToArray( String source, String delim, boolean trim, boolean ignoreCase )
    {
        StringSplitter st = new StringSplitter( source, delim, false, ignoreCase );
        List list = new LinkedList();

        for( int n = 0; n < st.countTokens(); n++ )
        {
            String s = null;
            if( trim )
            {
                s = st.nextToken();
                list.add( s.trim() );
            }
            else
            {
                s = st.nextToken();
                list.add( s );
            }
        }

        return (String[]) list.toArray( new String[list.size()] );
    }

    /**
     * Gives one entry per line and ignores every "\r", so "a\r\nb\n\nc" gives a, b, an empty
     * string and c; a final "\n" adds no empty line.
     */
    public static String[] splitLines( String source )
    {
        StringTokenizer st = new StringTokenizer( source, "\n\r", true );
        List list = new LinkedList();

        String line = null;
        while( st.hasMoreTokens() )
        {
            String s = st.nextToken();
            if( s.equals( "\r" ) )
            {
                ;
            }
            else if( s.equals( "\n" ) )
            {
                if( line != null )
                {
                    list.add( line );
                }
                else
                {
                    list.add( "" );
                }
                line = null;
            }
            else
            {
                line = s;
            }
        }
        // Keeps text after the last newline as a final line.
        if( line != null )
        {
            list.add( line );
        }

        return (String[]) list.toArray( new String[list.size()] );
    }

    /**
     * Any character of delim separates tokens, and runs of them give no empty tokens, so "a,,b" on
     * "," gives a and b.
     */
    public static List splitToList( String source, String delim )
    {
        List list = new ArrayList();
        if( source == null )
        {
            return list;
        }
        StringTokenizer st = new StringTokenizer( source, delim );
        while( st.hasMoreTokens() )
        {
            String s = st.nextToken();
            list.add( s );
        }
        return list;
    }

    /**
     * Demonstration only; the result is not used.
     */
    public static void main( String[] args )
    {
        String str = "A|B|C";
        String[] array = StringSplitter.splitToArray( str, "|" );
    }

}
