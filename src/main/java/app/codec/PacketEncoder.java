/*
 * Writes the EC key in block as nested DER: an outer sequence of version 0, an algorithm
 * identifier of two OIDs and an octet string wrapping an inner sequence of version 1, the secret
 * and an optional public point.
 */
package app.codec;

import tls.EcKeyParams;

import util.ChallengeUtils;

public class PacketEncoder extends StreamFilter {
	
	public EcKeyParams block;
	
	public PacketEncoder() {
		compressionLevel=0x30;
	}
    
    @Override
    public void writeTo(Asn1Node out) {
		// algorithm identifier
		Asn1Node node = new Asn1Node();
		node.setSequenceTag();
		node.writeOidString(ChallengeUtils.unscrambleWithKey("2*7(?<9$:<=::>#<\"", 3843));
		node.writeOidString(this.block.getAlgorithmName());
		// version 1, private key and optional public point
		Asn1Node node2 = new Asn1Node();
		node2.setSequenceTag();
		node2.writeInteger(1);
		node2.writeTagged(this.block.secret, 4);
		EcKeyParams block = this.block;
		// The public point is written only when both coordinates are non-null and non-empty.
		if (block.pointA != null && block.pointB != null && block.pointA.length > 0 && block.pointB.length > 0) {
			byte[] publicPoint = block.exportKey(false);
			Asn1Node node3 = new Asn1Node();
			// 161 is 0xA1, context tag [1] constructed, and 3 is the BIT STRING tag.
			node3.openContainer(161);
			node3.writeBitString(publicPoint, 3);
			node3.closeContainer();
			node2.appendNode(node3);
		}
		// version 0, algorithm identifier, wrapped key
		Asn1Node node4 = new Asn1Node();
		node4.setSequenceTag();
		node4.writeInteger(0);
		node4.appendResult(node.toEncoded());
		node4.writeTagged(node2.toBytes(), 4);
		out.appendResult(node4.toEncoded());
	}
}
