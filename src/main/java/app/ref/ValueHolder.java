/*
 * Wraps one object reference, possibly null, in a final field fixed at construction.
 */
package app.ref;

public final class ValueHolder {

    public final Object value;

    public ValueHolder(Object value){
        this.value = value;
    }
}
