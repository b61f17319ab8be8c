package app.codec;

import tls.EcKeyParams;

import java.math.BigInteger;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECParameterSpec;
import util.ChallengeUtils;

/**
 * Elliptic curve private key
 */
public class EcPrivateKeyImpl
  implements
    ECPrivateKey {
  public BigInteger s = null;
  public BigInteger modulus = null;
  public BigInteger order = null;
  public ECParameterSpec params;
  public String curveName;

  /**
   * Retrieve the private value s
   *
   * @return s for the key
   */
  @Override
  public BigInteger getS(
  ) {
    return(this.s);
  }// end getS

  /**
   * Constructor that builds the instance around the specified spec data
   *
   * @param s
   *            private s value
   * @param modulus
   *            modulus value
   * @param order
   *            order value
   * @param params
   *            curve parameters
   * @param curveName
   *            curve name
   */
  public EcPrivateKeyImpl(
    BigInteger s,
    BigInteger modulus,
    BigInteger order,
    ECParameterSpec params,
    String curveName
  ) {
    this.s = s;
    this.modulus = modulus;
    this.order = order;
    this.params = params;
    this.curveName = curveName;
  }// end constructor

  /**
   * Determine the algorithm
   *
   * @return algorithm
   */
  @Override
  public String getAlgorithm(
  ) {
    return(ChallengeUtils.unscrambleText(4,""));
  }// end getAlgorithm

  /**
   * <P>
   * This method returns the entire encoded contents of the key.
   * </P>
   *
   * @return encoded data
   */
  @Override
  public byte[] getEncoded(
  ) {
    PacketEncoder packet = new PacketEncoder();

    // create the block holding the key values
    packet.block = new EcKeyParams();

    // add attributes
    packet.block.setAlgorithm(curveName);

    packet.block.secret = EcKeyParams.padTo(
      s.toByteArray(),
      packet.block.getSize()
    );

    packet.block.pointA = EcKeyParams.padTo(
      modulus.toByteArray(),
      packet.block.getSize()
    );

    packet.block.pointB = EcKeyParams.padTo(
      order.toByteArray(),
      packet.block.getSize()
    );

    // return the encoded byte array
    return(packet.toResult().data);
  }// end getEncoded

  /**
   * <P>
   * This method returns the ECParameterSpec.
   * </P>
   *
   * @return parameters
   */
  @Override
  public ECParameterSpec getParams(
  ) {
    return(params);
  }// end getParams

  /**
   * <P>
   * This method returns the format, which is empty.
   * </P>
   *
   * @return format
   */
  @Override
  public String getFormat(
  ) {
    return("");
  }// end getFormat

}// end EcPrivateKeyImpl
