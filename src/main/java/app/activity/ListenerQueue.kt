package app.activity

import java.util.concurrent.CopyOnWriteArrayList

/** Listeners told one by one through a Notifier. */
class ListenerQueue<T> {
    interface Notifier<T> {
        fun dispatch(listener: T)
    }

    /**
     * Copy-on-write, so listeners may change during dispatch; each dispatch walks a snapshot.
     */
    val listeners = CopyOnWriteArrayList<T>()

    fun dispatch(notifier: Notifier<T>) {
        for (listener in listeners) notifier.dispatch(listener)
    }
}
