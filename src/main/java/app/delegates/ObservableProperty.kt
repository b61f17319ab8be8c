/*
 * Delegates a read-write property to a stored value, letting subclasses veto a write before it is
 * stored and react after it is stored.
 */
package app.delegates

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class ObservableProperty<V>(initialValue: V) : ReadWriteProperty<Any?, V> {

    private var value: V = initialValue

    override fun getValue(thisRef: Any?, property: KProperty<*>): V {
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        val oldValue = this.value
        // A false from beforeChange drops the write, so afterChange runs only for accepted values.
        if (!beforeChange(property, oldValue, value)) {
            return
        }
        this.value = value
        afterChange(property, oldValue, value)
    }

    protected abstract fun afterChange(property: KProperty<*>, oldValue: V, newValue: V)

    protected open fun beforeChange(property: KProperty<*>, oldValue: V, newValue: V): Boolean = true

}
