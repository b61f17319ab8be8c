package app.codec;

import java.util.Vector;

/** The extensions of a certificate (a SEQUENCE OF Extension), each read as a NamedBlob: identifier, value, critical. */
public class ExtensionList
{
	public Vector items = new Vector();

	/** Reads the DER encoding of the extension sequence. */
	public void decode(byte[] encoded)
	{
		items.clear();
		int[] outer = readHeader(encoded, 0);
		int pos = outer[1];
		int end = outer[1] + outer[2];
		while (pos < end)
		{
			int[] extension = readHeader(encoded, pos);
			int field = extension[1];
			int extensionEnd = extension[1] + extension[2];
			int[] oid = readHeader(encoded, field);
			ObjectIdentifier identifier = new ObjectIdentifier();
			identifier.decode(encoded, field);
			field = oid[1] + oid[2];
			boolean critical = false;
			int[] next = readHeader(encoded, field);
			if (next[0] == 1)
			{
				critical = next[2] > 0 && encoded[next[1]] != 0;
				field = next[1] + next[2];
				next = readHeader(encoded, field);
			}
			// the value is kept as its OCTET STRING element, as X509Certificate.getExtensionValue gives it
			items.add(new NamedBlob(identifier.text, Base64Codec.copyRange(encoded, field, next[1] + next[2] - field), critical));
			pos = extensionEnd;
		}
	}

	/** The tag, the start of the contents and their length of the DER element at pos. */
	static int[] readHeader(byte[] data, int pos)
	{
		int tag = data[pos] & 255;
		int length = data[pos + 1] & 255;
		int start = pos + 2;
		if (length > 127)
		{
			int count = length & 127;
			length = 0;
			for (int i = 0; i < count; i++)
			{
				length = (length << 8) | (data[start + i] & 255);
			}
			start += count;
		}
		return new int[] { tag, start, length };
	}
}
