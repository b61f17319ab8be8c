package app.codec;

public class ExtendedRecord extends BigEndianValue
{
	/** The INTEGER's value (a structure's version, which picks its choices): read when it is decoded, written
	 * when it is written. */
	public int kind;

	@Override
	public int decodeBlock(byte[] data, int offset)
	{
		int next = super.decodeBlock(data, offset);
		if (complete && buffer.length > 0)
			kind = new java.math.BigInteger(buffer).intValue();
		return next;
	}

	@Override
	public void writeTo(Asn1Node target)
	{
		target.writeIntegerTagged(kind, compressionLevel);
	}
}
