/*
 * Maps between curve names, ids 0 to 2 and ECParameterSpec objects, with -1 meaning no known
 * curve. Names are matched without regard to case. Specs are turned into byte arrays and matched
 * through EncodedBlock, and ids are rebuilt into specs from cached EncodedBlock entries.
 */
package app.codec;

import java.math.BigInteger;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;
import crypto.CheckedCryptoException;
import crypto.CryptoException;
import crypto.EncodedBlock;
import text.MessageCatalog;

public class EcCurveRegistry extends AsymmetricKeyBase {

	public BigInteger fieldPrime;

	public BigInteger cofactor;

	public BigInteger order;

	public int curveId;

	public EcCurveRegistry() {
		fieldPrime = null;
		cofactor = null;
		order = null;
		curveId = -1;
		keyType = 3; // EC
	}

	public static int idFromName(String name) {
		if (name == null) {
			return -1;
		}

		if (name.equalsIgnoreCase(MessageCatalog.unscrambleText(629, ""))) {
			return 0;
		}
		if (name.equalsIgnoreCase(MessageCatalog.unscrambleText(6, ""))) {
			return 1;
		}
		if (name.equalsIgnoreCase(MessageCatalog.unscrambleText(20, ""))) {
			return 2;
		}

		return -1;
	}

	public static int idFromSpec(ECParameterSpec spec) {
		int id = -1;
		if (spec == null)
			return id;
		// The field prime, a, b, generator x and y, order and seed go in that order. findMatch
		// picks the id, and the switch keeps only 0, 1 and 2.
		id = (new EncodedBlock(toBytes(((ECFieldFp) spec.getCurve().getField()).getP()), toBytes(spec.getCurve()
				.getA()), toBytes(spec.getCurve().getB()), toBytes(spec.getGenerator().getAffineX()), toBytes(spec
						.getGenerator().getAffineY()), toBytes(spec.getOrder()), spec.getCurve().getSeed())).findMatch();

		switch (id) {
			case 0:
				return 0;
			case 1:
				return 1;
			case 2:
				return 2;
			default:
				return -1;
		}
	}

	public static ECParameterSpec specFromId(int index) throws CheckedCryptoException {
		ECParameterSpec spec = null;
		int n2 = -1;
		if (index == 0) {
			n2 = 0;
		} else if (index == 1) {
			n2 = 1;
		} else if (index == 2) {
			n2 = 2;
		}
		// An id outside 0 to 2 is looked up as -1. If no entry is found, the method raises
		// CheckedCryptoException.
		EncodedBlock block = (EncodedBlock) EncodedBlock.cache.get(n2);
		if (block == null)
			throw new CheckedCryptoException(MessageCatalog.unscrambleText(-13, ""));
		// Signum 1 reads each stored array as an unsigned magnitude, so the bytes 00 FF and the
		// single byte FF both give 255.
		ECFieldFp field = new ECFieldFp(new BigInteger(1, block.baseBuffer));
		EllipticCurve curve = new EllipticCurve(field, new BigInteger(1, block.headerBytes), new BigInteger(1,
				block.indexBytes), null);
		ECPoint point = new ECPoint(new BigInteger(1, block.exponent1), new BigInteger(1, block.exponent2));
		spec = new ECParameterSpec(curve, point, new BigInteger(1, block.codeBytes), block.version);
		return spec;
	}

	/**
	 * toByteArray gives minimal big-endian two's complement, so 255 becomes the two bytes 00 FF.
	 */
	public static byte[] toBytes(BigInteger param0) {
		if (param0 == null) {
			return null;
		}
		return param0.toByteArray();
	}

	@Override
	public int blockSize() {

		// The size is the order's bit length if the order is set, otherwise the field prime's. A
		// 256-bit order gives 256; if neither is set the result is 0.
		if (order != null)
			return order.bitLength();
		if (fieldPrime != null)
			return fieldPrime.bitLength();
		return 0;
	}

	public static ECParameterSpec specOrThrow(int curveId) {
		try {
			return specFromId(curveId);
		} catch (CheckedCryptoException e) {
			throw new CryptoException(280, e.getMessage());
		}
	}

}
