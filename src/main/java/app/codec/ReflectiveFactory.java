package app.codec;

import crypto.BufferedCipher;
import crypto.CheckedCryptoException;
import crypto.CipherParameters;
import crypto.CryptoException;
import crypto.KeyedBufferedCipher;
import java.lang.reflect.Method;
import lombok.SneakyThrows;
import text.TextBuilder;
import util.ChallengeUtils;

/**
 * Backend whose factory object is created by reflection; each lookup calls
 * a method of that object by name.
 */
 
public class ReflectiveFactory extends Backend
	{

	public Object instance2 = null;
	public String className = "";

	/**
	 * Constructor
	 */
	public ReflectiveFactory( String factoryClass )
			throws ClassNotFoundException, IllegalAccessException,
				InstantiationException
			{
			instance2 = Class.forName( factoryClass ).newInstance();
			className = factoryClass;
			}

	// Look up a KeySizeSpec through the factory.
	@Override
	public KeySizeSpec openReader( String className)
		{
		return (KeySizeSpec)invokeOneArg( instance2,
				ChallengeUtils.unscrambleText(2491, ""), className,
				ChallengeUtils.unscrambleText(-96, ""));
		}

	// Look up a BufferedCipher through the factory.
	@Override
	public BufferedCipher openWriter( String methodClass )
		{
		return (BufferedCipher)invokeOneArg( instance2,
				ChallengeUtils.unscrambleText(5, ""), methodClass, ChallengeUtils.unscrambleText(1927, ""));
		}

	@Override
	public CipherParameters openCipher( String cipherClass )
		{
		return (CipherParameters)invokeOneArg( instance2,
				ChallengeUtils.unscrambleWithKey("", -20 - 13 ), cipherClass, ChallengeUtils.unscrambleWithKey("", -6));
		}

	@Override
	public BufferedCipher openSigner( String algorithmClass )
		{
		// If the lookup fails, open the writer instead.
			try
			{
			return (BufferedCipher)invokeOneArg( instance2,
					ChallengeUtils.unscrambleText(-18, ""), algorithmClass, ChallengeUtils.unscrambleText(196, ""));
			} catch( Exception e )
				{
				// invokeOneArg throws CheckedCryptoException without declaring it
				if( !( e instanceof CheckedCryptoException ) )
					{
					throw e;
					}
				return openWriter( algorithmClass );
				}
		}

	@Override
	public KeyedBufferedCipher openStream( String streamClass )
		{
		return (KeyedBufferedCipher)invokeOneArg( instance2,
				ChallengeUtils.unscrambleWithKey("", 813 / 142 ), streamClass, ChallengeUtils.unscrambleWithKey("", 3));
		}

	@Override
	public ByteSink readKey( String keyClass )
		{
		return (ByteSink)invokeOneArg( instance2,
				ChallengeUtils.unscrambleText(4, ""), keyClass, ChallengeUtils.unscrambleText(1581, ""));
		}

	@Override
	public String getVersion()
		{
		return className;
		}

	public static Object invokeMethod(
			/* The object reference on which to invoke the method. */
			Object receiver,
			/* The name of the function to invoke. */
			String methodName,
			/* An array of the function's arguments. */
			Object[] arguments ) throws CheckedCryptoException
		{
		try
			{
			// Construct an array of the types of the functions' arguments.
			Class[] argumentsTypes = new Class[ 0 ];

			if( arguments != null )
					{
					argumentsTypes = new Class[ arguments.length ];

					for( int counter = 0; counter < arguments.length;
							counter++ )
						{
						/* Set the array element with the class of the object
							 corresponding to the same index. */
						argumentsTypes[ counter ] = arguments[ counter ].
								getClass();
						}
					}

			Method method = receiver.getClass().getMethod(
			methodName, argumentsTypes );
			return method.invoke( receiver, arguments );
			} catch( Exception e )
				{
				throw new CheckedCryptoException(
						TextBuilder.buildText( "", 8,
					TextBuilder.appendText( "", 22, new StringBuilder(),
					methodName ) ) );
				}
		}

	@SneakyThrows
	public static Object invokeOneArg( Object receiver,
			String method, String argument1, String prefix )
		{
		try
			{
			return invokeMethod( receiver, method, new Object[]
					{ argument1 } );
			} catch( Exception e )
				{
				throw new CheckedCryptoException( TextBuilder.appendText( "", 143,
							TextBuilder.appendText( "", 5, new StringBuilder(), prefix ),
						argument1 ).append( ChallengeUtils.unscrambleWithKey("", 315) ).
							append( CryptoException.messageOf( e ) ).toString() );
				}
		}
	}
