/*
 * Pairs a version number with a byte payload. The payload is read back from a ProtoBuffer as two
 * shorts and then the bytes, and it is encoded with varints through a BlockStream.
 */
package app.codec;

public class VersionedData {
	public int version;
	public byte[] data;
	
	public VersionedData() {
		this.version = 0;
		this.data = SystemPaths.EMPTY_BYTES;
	}
	
	public VersionedData(int version, byte[] data) {
		this.version = version;
		this.data = data;
	}
	
	public VersionedData(ProtoBuffer buffer) {
		this.version = buffer.readShort();
		int size = buffer.readShort();
		this.data = buffer.readBytes(size);
	}
	
	public byte[] encode() {
		ProtoBuffer buffer = new BlockStream();
		buffer.writeVarint(this.version);
		// Null data is encoded as length zero with no payload bytes.
		int len = (this.data == null ? 0 : this.data.length);
		buffer.writeVarint(len);
		if (len > 0){
			buffer.writeBytes(this.data);
		}
		return buffer.toByteArray();
	}
}
