/*
 * Converts Java objects to and from XML through per-class Quick schemas, and computes MD5 digests
 * of that XML. Every conversion first calls getSchemaDoc, which finds the schema URL (an override
 * from setClassSchema, else a classpath resource named after the class), parses it with the shared
 * SAX parser and caches the result per class. express and write render an object against that
 * schema, read parses XML back into an object, and clone does both through a shared byte buffer.
 * All state is static and process-wide, and parse or render failures are rethrown as QJMLException
 * with a numeric code.
 */
package com.installshield.qjml;

import com.installshield.util.MD5;
import com.jxml.quick.QContext;
import com.jxml.quick.QConvert;
import com.jxml.quick.QDoc;
import com.jxml.quick.QPE;
import com.jxml.quick.Quick;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Hashtable;

import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.ParserFactory;

public class QJML
{
    /**
     * Read only while parser is still null, so setting it after the parser has been built has no
     * effect.
     */
    private static String parserClass = null;
    private static Parser parser = null;
    /**
     * Per-class schema URL overrides keyed by Class; an entry takes priority over the resource
     * lookup.
     */
    private static Hashtable schemaURLs = new Hashtable();
    /**
     * Parsed schemas keyed by Class, filled on first use and never cleared, so a later
     * setClassSchema does not replace a schema that is already loaded.
     */
    private static Hashtable schemaDocs = new Hashtable();

    public static final String QJML_ENCODING = "UTF8";

    /**
     * Scratch buffer used only by clone, with an initial capacity of 10240 bytes and its own lock.
     */
    private static CloneOutputStream bytesOut = new CloneOutputStream( 10240 );

    /**
     *    synopsis: QJML <factory class> <QJML type> <output file>
     */
    public static void main( String[] args )
    {
        if ( args.length != 3 )
        {
            System.err.println( "use: QJML <factory class> <QJML type> <output file>" );
            System.exit( -1 );
        }

        try
        {
            // The first argument names a class created through its no-arg constructor, and that
            // instance is written using the schema of the second class; errors are printed, and
            // the method then returns without calling System.exit.
            Object factory = Class.forName( args[ 0 ] ).newInstance();
            Class type = Class.forName( args[ 1 ] );
            write( factory, type, args[ 2 ] );
        }
        catch ( Throwable th )
        {
            System.err.println( "The following error occurred: " + th );

            if ( System.getProperty( "is.debug" ) != null )
                th.printStackTrace();
        }
    }


    public static void setParserClass( String className )
    {
        parserClass = className;
    }


    public static String getParserClass()
    {
        return parserClass;
    }


    public static Parser getParser()
    throws QJMLException
    {
        // Order of attempts: parserClass if set, else the SAX default; if that throws, one fixed
        // fallback class is tried, and if that fails as well the QJMLException carries the first
        // failure e, not ee.
        if ( parser == null )
        {
            try
            {
                if ( parserClass != null )
                    parser = ParserFactory.makeParser( parserClass );
                else
                    parser = ParserFactory.makeParser();
            }
            catch ( Exception e )
            {
                try
                {
                    // fall back to the IBM SAX parser
                    parser = ParserFactory.makeParser( "com.ibm.xml.parsers.SAXParser" );
                }
                catch ( Exception ee )
                {
                    throw new QJMLException( 3001, e );
                }
            }
        }

        return parser;
    }


    public static void setClassSchema( Class type, String url )
    {
        // A null url removes the override, so the resource default applies again.
        if ( url != null )
            schemaURLs.put( type, url );
        else
            schemaURLs.remove( type );
    }


    /**
     *    SchemaURLs are by default derived as the String formed by the Class package/name
     *    and extension ".qjml".
     *    e.g., For com.installshield.type.StringArray, schemaURL would be
     *    "/com/installshield/type/StringArray.qjml". Use setClassSchema() to override
     *    this default.
     */
    public static String getClassSchema( Class type )
    {
        String schema = (String) schemaURLs.get( type );

        if ( schema == null )
        {
            // The leading slash makes getResource resolve from the classpath root; when no
            // resource exists schema stays null, and getSchemaDoc reports that as code 1002.
            String resStr = "/" + type.getName().replace( '.', '/' ) + ".qjml";

            try
            {
                URL res = type.getResource( resStr );

                if ( res != null )
                    schema = res.toExternalForm();
            }
            catch ( Exception e )
            {
                if ( System.getProperty( "is.debug" ) != null)
                    e.printStackTrace();
            }
        }

        return schema;
    }


    public static QDoc getSchemaDoc( Class type )
    throws QJMLException, IOException, SAXException
    {
        QDoc doc = (QDoc) schemaDocs.get( type );

        // Only schemas that parse successfully are cached; a missing URL throws before anything is
        // stored, so a later setClassSchema can still supply one.
        if ( doc == null )
        {
            Parser parser = getParser();
            String schemaFile = getClassSchema( type );

            if ( schemaFile == null )
                throw new QJMLException( 1002, type );

            doc = Quick.parseSchema( parser, schemaFile );
            schemaDocs.put( type, doc );
        }

        return doc;
    }


    public static String express( Object object, Class type )
    throws IOException, QJMLException
    {
    	try
    	{
    		// A QPE maps to code 3002 and any other SAXException to 3000; when is.debug is set,
    		// the QPE line and column are printed first.
    		QDoc schemaDoc = getSchemaDoc( type );
    		QContext context = Quick.createContext( schemaDoc );
    		QDoc objectDoc = Quick.createDoc( object );
    		return Quick.express( objectDoc, context );
    	}
    	catch ( QPE e )
    	{
    		if ( System.getProperty( "is.debug" ) != null )
    		{
    			System.err.println( "line/col: " + e.getLineNumber() + "/" + e.getColumnNumber() );
    			e.printStackTrace();
    		}

    		throw new QJMLException( 3002, e.getMessage() );
    	}
    	catch ( SAXException e )
    	{
    		if ( System.getProperty( "is.debug" ) != null)
    			e.printStackTrace();

    		throw new QJMLException( 3000, e.getMessage() );
    	}
    }

    public static byte[] expressBytes( Object object, Class type )
    throws IOException, QJMLException
    {
        // The string from express is encoded as "UTF8", the same encoding that read declares on
        // its InputSource, so bytes written here read back with that encoding.
        return express( object, type, QJML_ENCODING );
    }

    private static byte[] express( Object object, Class type, String encoding )
    throws IOException, QJMLException
    {
        try
        {
        	QDoc schemaDoc = getSchemaDoc( type );
        	QContext context = Quick.createContext( schemaDoc );
        	QDoc objectDoc = Quick.createDoc( object );
        	String unicodeXML = Quick.express( objectDoc, context );
        	return unicodeXML.getBytes( encoding );
        }
        catch ( QPE e )
        {
        	if ( System.getProperty( "is.debug" ) != null )
        	{
        		System.err.println( "line/col: " + e.getLineNumber() + "/" + e.getColumnNumber() );
        		e.printStackTrace();
        	}

        	throw new QJMLException( 3002, e.getMessage() );
        }
        catch ( SAXException e )
        {
        	if ( System.getProperty( "is.debug" ) != null)
        		e.printStackTrace();

        	throw new QJMLException( 3000, e.getMessage() );
        }
    }


    public static void write( Object object, Class type, PrintWriter out )
        throws IOException, QJMLException
    {
		// The bytes that come out depend on the PrintWriter's own encoding, unlike the file
		// overload, which always writes UTF8.
		String xml = QJML.express( object, type );
            
		out.write( xml );
		out.flush();
    }

    public static void write( Object object, Class type, String fileName )
    throws IOException, QJMLException
    {
        // The bytes are produced before the file is opened, so a rendering failure leaves any
        // existing file untouched; otherwise the file is overwritten.
        byte[] xmlBytes = expressBytes( object, type );
        FileOutputStream out = new FileOutputStream( fileName );
        out.write( xmlBytes );
        out.close();
    }


    public static Object read( URL url, Class type )
    throws IOException, QJMLException
    {
		// This overload opens and closes the stream itself.
		InputStream stream = url.openStream();
		InputSource source = new InputSource( stream );
		source.setEncoding( QJML_ENCODING );
		Object object = read( source, type );
		stream.close();
		return object;
    }


    public static Object read( InputStream in, Class type )
    throws IOException, QJMLException
    {
        InputSource source = new InputSource( in );
        // Declares UTF8 whatever the stream actually holds; the caller keeps ownership of in and
        // closes it.
        source.setEncoding( QJML_ENCODING );
        return read( source, type );
    }


    private static Object read( InputSource in, Class type )
    throws IOException, QJMLException
    {
        try
        {
	        QDoc schemaDoc = getSchemaDoc( type );
	        QContext context = Quick.createContext( schemaDoc );
	        // Uses the same cached parser as schema loading; the document is built under the
	        // schema's context, and getRoot returns the rebuilt object.
	        QDoc objectDoc = Quick.parse( getParser(), context, in );
	        return Quick.getRoot( objectDoc );
        }
        catch ( QPE e )
        {
          if ( System.getProperty( "is.debug" ) != null )
              {
                  System.err.println( "line/col: " + e.getLineNumber() + "/" + e.getColumnNumber() );
                  e.printStackTrace();
              }

        		throw new QJMLException( 3002, e.getMessage() );
        }
        catch ( SAXException e )
        {
          if ( System.getProperty( "is.debug" ) != null)
              e.printStackTrace();

        		throw new QJMLException( 3000, e.getMessage() );
        }
    }


    public static Object clone( Object object, Class type )
    throws IOException, QJMLException
    {
        try
        {
			// synchronize for bytesOut and parser
			synchronized( bytesOut )
			{
				// Both locks are needed because bytesOut is one buffer for all callers, and the
				// parser is one shared instance that gets a new document handler on each call.
				// QJML.parser is non-null by the inner lock, since expressBytes has already run
				// getSchemaDoc, and a schema enters schemaDocs only after getParser has succeeded.
				bytesOut.reset();
				// Round trip: the object is rendered to UTF8 bytes and those bytes are parsed
				// back, so the copy is built only from its XML form.
				bytesOut.write( expressBytes( object, type ) );


				QDoc schemaDoc = getSchemaDoc( type );
				QContext context = Quick.createContext( schemaDoc );
				QConvert convert = new QConvert( context );

				synchronized( QJML.parser )
				{
					Parser parser = getParser();
					// The QConvert handler feeds parse events into context, which is why the
					// result is read from context.doc after parse returns.
					parser.setDocumentHandler( convert );
					InputSource inputSource = new InputSource( bytesOut.createInputStream() );
					inputSource.setEncoding( QJML_ENCODING );
					parser.parse( inputSource );
					QDoc objectDoc = context.doc;
					return Quick.getRoot( objectDoc );
				}
			}
		}
		catch ( SAXException e )
		{
		  if ( System.getProperty( "is.debug" ) != null)
		      e.printStackTrace();

				throw new QJMLException( 3000, e.getMessage() );
		}
    }


    /**
     *    Note that the digest is created on the byte representation of the express() String.
     *    Any digest checking algorithm must use the same process when calculating a check digest.
     */
    public static String createDigest( Object object, Class type, byte[] key )
    throws IOException
    {
        // MD5 over the expressBytes output followed by the key bytes, returned as a hex string.
        MD5 md5 = new MD5();
        md5.write( expressBytes( object, type ) );
        md5.write( key );
        return MD5.toHex( md5.toHash() );
    }


    public static String createDigest( URL url, Class type, byte[] key )
    throws IOException
    {
        // The stream is opened and closed here.
        InputStream in = url.openStream();
        String digest = createDigest( in, type, key );
        in.close();
        return digest;
    }


    public static String createDigest( InputStream in, Class type, byte[] key )
    throws IOException
    {
        // Hashes the raw stream in 5120-byte chunks and then the key; type plays no part, so the
        // digest matches the object overload only when the stream holds exactly the expressBytes
        // output, such as a file written by write(Object, Class, String). The caller closes in.
        MD5 md5 = new MD5();
        byte[] buf = new byte[5120];
        int read;

        while ( ( read = in.read( buf ) ) != -1 )
            md5.write( buf, 0, read );

        md5.write( key );
        return MD5.toHex( md5.toHash() );
    }
}
