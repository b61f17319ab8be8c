/*
 * Holds a name and a realm, both empty by default. The class compares them with plain strings as
 * well as other objects, and renders both into a quoted display string.
 */
package app.codec;

import util.ChallengeUtils;

public class PrincipalName extends BaseCipher {

  public String name;
  public String realm;

  public PrincipalName() {
    name = "";
    realm = "";
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  @Override
  public boolean equals(Object o) {
    // A String is matched against name, and any other object falls back to the superclass
    // comparison.
    if (o instanceof String) {
      String other = (String) o;
      // indexOf > 0 excludes a leading colon, so ":x" goes to the direct comparison with name
      // while "a:b" goes to the realm-prefixed comparison.
      if (other.indexOf(":") > 0) {
        return new StringBuilder().append(realm)
            .append(":").append(other).toString()
            .equals(new StringBuilder().append(realm)
            .append(":").append(name).toString());
      } else {
        return other.equals(name);
      }

    } else {
      return super.equals(o);
    }
  }

  @Override
  public int hashCode() {
    return super.hashCode();
  }

  @Override
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append(ChallengeUtils.unscrambleText(10,
        "rf`c}"));
    // The realm is appended as ":realm" only when it differs from one fixed text; the name always
    // follows, closed by a double quote.
    if (!realm.equals(
        ChallengeUtils.unscrambleText(Integer.parseInt("0") != 0 ? 1
            : 555,
            "saa`|"))) {
      buf.append(new StringBuilder().append(":")
          .append(realm).toString());
    }
    return buf.append(ChallengeUtils.unscrambleText(32, "=#") + name + "\"").toString();
  }

  public PrincipalName(String name, String realm) {
    this.name = name;
    this.realm = realm;
  }
}
