/*
 * Adds nothing to CompoundFilter beyond a public no-argument constructor.
 */
package app.codec;

public class EmptyProvider extends CompoundFilter {

    public EmptyProvider() {
        super();
    }
}
