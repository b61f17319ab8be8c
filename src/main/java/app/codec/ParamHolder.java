/*
 * Carries a label and a value, both empty strings at first, plus optional key and algorithm info.
 */
package app.codec;

public class ParamHolder {
	public String label = "";

	public String value = "";

	public PairedCodec keyInfo = null;

	public DefaultNetworkAdapter algorithmInfo = null;
}
