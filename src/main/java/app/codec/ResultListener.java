package app.codec;

/**
 * Receives either a blob with its descriptors or an error message.
 */
public interface ResultListener {
  public void onBlob(byte[] data, String label, String mask, String kind,
      boolean[] range);

  public void onError(String message);
}
