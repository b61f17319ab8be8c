/*
 * Property delegate that holds one RxJava subscription and disposes the previous one whenever a
 * new one is assigned, so the holder keeps only its latest subscription alive.
 */
package at.upstream.common

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import io.reactivex.rxjava3.disposables.Disposable

class DisposableDelegate : ReadWriteProperty<Any, Disposable> {

    private var disposable: Disposable = Disposable.disposed()

    override fun getValue(thisRef: Any, property: KProperty<*>): Disposable {
        return disposable
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Disposable) {
        disposable.dispose()
        disposable = value
    }
}
