/*
 * Callback with two events: a named, labelled byte blob, and a labelled structure carrying
 * parallel arrays of counts, labels, kinds and values.
 */
package app.codec;

public interface EventHandler {
  public void onLabeledBlob(
      String name,
      byte[] data,
      String label,
      String mask,
      String kind,
      boolean[] range);

  public void onStructure(
      String label,
      String kind,
      String value,
      int[] counts,
      String[] labels,
      String[] kinds,
      String[] values);
}
