package app.codec;

import java.util.Vector;

/**
 * Record with a sequence number, a payload and an optional padding-section.
 */
public class RecordPacket extends Header2
{
	/* The length of the optional padding-section, the sequence number, the payload and the
	 * entries decoded from the payload. */
	public int paddingLength;
	public int sequence;
	public byte payload4[];
	public Vector items;
	public StreamSession2 session;

	/* Constructor which assigns the session used to decode the entries. */
	public RecordPacket( StreamSession2 stream ) {
		this.paddingLength = 0;
		this.sequence = 0;
		this.payload4 = null;
		this.items = new Vector();
		this.session = stream;
	}

	/* Parses a block of binary data and writes it into this object. */
	@Override
	public void parse( byte data[] )
	{
		/* Parse the common header and use local variables. */
		super.parse( data );

		/* Create a buffer object to decode data input. */
		ProtoBuffer buffer = new ProtoBuffer( this.payload );
		int dataSize = this.size, identifier = this.level;

		/* Flag 0x08 marks a padding-section: its length is stored in the first byte. */
		if( (identifier & 0x08) == 0x08 ) {
			byte newValue = buffer.readByte();
			this.paddingLength = (newValue & 0xff);
			dataSize -= 1;
			dataSize -= this.paddingLength;
		}

		/* The next four bytes are the sequence number. Assign it and get a byte-array with
		 * the payload. */
		int sequenceValue = buffer.readInt();
		this.sequence = (sequenceValue);
		dataSize -= 4;
		if( dataSize < 0 )
			throw new IllegalArgumentException( "Record too short for its padding and sequence number" );
		this.payload4 = buffer.readBytes( dataSize );

		/* Now decode the payload as a collection of entries. */
		this.items = TableCodec.decodeEntries( this.payload4, 0, this.payload4.length, this.session );
	}

	/* Serializes this object and returns a byte-array of binary data. */
	@Override
	public byte[] serialize()
	{
		/* Create a buffer and check if there is a 'padding' data-section and if so store its
		 * length in the record before anything else (and set flag 0x08 to indicate so). */
		ProtoBuffer buffer = new ProtoBuffer();
		if( this.paddingLength > 0 ) {
			buffer.writeByte( this.paddingLength );
			this.level |= 0x08;
		}

		/* Store the sequence number and the payload. */
		buffer.writeFixed32( this.sequence );
		buffer.writeBytes( this.payload4 );

		/* Write out additional padding when present. */
		if( this.paddingLength > 0 )
			buffer.writeBytes( new byte[ this.paddingLength ] );
		this.mode = 5;

		/* Insert the buffer into the payload. Next, call the parent-class which wraps this
		 * content with its header. */
		this.payload = buffer.toByteArray();
		return super.serialize();
	}
}
