/*
 * Makes Object.clone public; because Cloneable is implemented, super.clone makes a shallow field
 * copy.
 */
package app.codec;

/** A cloneable value. */
public class BaseCipher implements Cloneable {
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
