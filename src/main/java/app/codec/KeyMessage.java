package app.codec;

/**
 * Message whose payload carries a key format, a key length and optional
 * key bytes.
 */
public class KeyMessage extends Header2
	{
	/* The key format. */
	public int format = 0;
	/* The key length. */
	public int keyLength = 0;
	/* Key bytes, if any. */
	public byte[] keyBytes = null;

	@Override
	public void parse( byte[] messageBytes )
		{
		super.parse( messageBytes );
		ProtoBuffer pb = new ProtoBuffer( payload );
		// Format and key length come first in the payload
		format = pb.readInt();
		keyLength = pb.readInt();

		if( pb.remaining() > 0 )
			{
			keyBytes = pb.readRemainingBytes();
			}
		}

	@Override
	public byte[] serialize()
		{
		ProtoBuffer pb = new ProtoBuffer();
		pb.writeFixed32( format );

		pb.writeFixed32( keyLength );

		if( keyBytes != null )
			{
			pb.writeBytes( keyBytes );
			}
		mode = 7;

		payload = pb.toByteArray();

		return super.serialize();
		}
	}
