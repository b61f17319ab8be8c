package app.codec;

/**
 * Filter with tag 0x30 that holds two elements: a KeyWrapVariant followed by a StreamFilter.
 */
public class CompoundFilter extends StreamFilter
{
	public KeyWrapVariant header8;
	public StreamFilter inner;

	/**
	 * Constructor which creates both elements; the inner element does not check its header.
	 */
	public CompoundFilter()
	{
		this.header8 = new KeyWrapVariant();
		this.inner = new StreamFilter();
		this.compressionLevel = 0x30;
		this.inner.checkHeader = false;
	}

	/* Writes both elements as a sequence to the supplied writer. */
	@Override
	public void writeTo( Asn1Node writer )
	{
		/* Create a local container for the sequence of encoded values. */
		Asn1Node contents = new Asn1Node();
		this.header8.writeTo( contents );
		this.inner.writeTo( contents );
		contents.setSequenceTag();
		writer.appendResult( contents.toEncoded() );
	}

	/* Decodes a certain block from the supplied position and returns the position where
	 * decoding stopped. */
	@Override
	public int decodeBlock( byte data[], int position )
	{
		/* Read the first element. After it is complete, continue to read the inner element. */
		int nextPt = this.header8.decode( data, position );
		if( !this.header8.complete )
			return nextPt;
		nextPt = this.inner.decode( data, nextPt );
		if( !this.inner.complete )
			return nextPt;

		/* Both elements are complete: finish the inner element and check the end. */
		this.inner.restoreLevel();
		position = this.checkEndMarker( data, nextPt );
		return position;
	}
}
