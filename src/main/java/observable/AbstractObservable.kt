package observable

import reactive.Observable
import reactive.Observer

abstract class AbstractObservable<T> : Observable<T>() {

    // Same source, but without emitting the current value on subscription
    fun asObservable(): Observable<T> = ForwardingObservable()

    // Subscribes to the source, then emits the current value right away
    override fun subscribeActual(observer: Observer<in T>) {
        // Subscribing to the source before reading the value means a change made between the two
        // steps still reaches this observer through the source.
        subscribeSource(observer)
        observer.onNext(getValue())
    }

    abstract fun getValue(): T

    abstract fun subscribeSource(observer: Observer<in T>)

    inner class ForwardingObservable : Observable<T>() {
        override fun subscribeActual(observer: Observer<in T>) {
            this@AbstractObservable.subscribeSource(observer)
        }
    }
}
