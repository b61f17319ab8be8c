/*
 * Immutable pair of int ids, icon and description, with value-based equality. Two instances are
 * equal exactly when both ints match, and hashCode combines the same two fields so that equal
 * objects hash alike.
 */
package at.upstream.citymobil.common;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class IconAndDescription {

  public final int icon;

  public final int description;

  public IconAndDescription(int icon, int description) {
    this.icon = icon;
    this.description = description;
  }

  public final int getDescription() {
    return description;
  }

  public final int getIcon() {
    return icon;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    // instanceof is false for null, so equals(null) returns false without throwing.
    if (!(other instanceof IconAndDescription)) return false;
    IconAndDescription that = (IconAndDescription) other;
    if (this.icon != that.icon) return false;
    return this.description == that.description;
  }

  @Override
  public int hashCode() {
    // Example: icon 2 and description 3 give 31 * 2 + 3 = 65.
    int result = icon;
    result = 31 * result + description;
    return result;
  }

  @Override
  public String toString() {
    return "IconAndDescription(icon=" + icon + ", description=" + description + ')';
  }
}
