package at.upstream.common

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import r9.c_2
import r9.d_2

class DisposableDelegate : ReadWriteProperty<Any, d_2> {

    private var disposable: d_2 = c_2.a()

    override fun getValue(thisRef: Any, property: KProperty<*>): d_2 {
        return disposable
    }

    /**
     * Assigning disposes the value it replaces, so at most one stays held.
     */
    override fun setValue(thisRef: Any, property: KProperty<*>, value: d_2) {
        disposable.dispose()
        disposable = value
    }
}
