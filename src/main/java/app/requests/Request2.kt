package app.requests

/** A reusable request holder that RequestHolderPool hands out cleared. */
interface Request2 {
    fun clear()
}
