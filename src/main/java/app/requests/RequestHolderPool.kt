package app.requests

import java.util.ArrayDeque

class RequestHolderPool<P : Request2>(count: Int, requestHolderFactory: () -> P) {
    /**
     * All count holders are created up front; count 0 leaves the queue empty.
     */
    val requestHolders: ArrayDeque<P> = ArrayDeque((0 until count).map { requestHolderFactory() })

    fun clearAll() {
        for (element in requestHolders) {
            element.clear()
        }
    }

    // Takes the oldest holder, puts it back at the end and hands it out cleared
    fun acquire(): P {
        // Holders rotate, so the count+1-th call clears the first holder handed out again.
        val requestHolder = requestHolders.poll()
        requestHolders.offer(requestHolder)
        requestHolder.clear()
        return requestHolder
    }
}
