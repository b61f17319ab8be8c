package at.upstream.common

/**
 * Interface defining an object that has a name attached to it.
 */
interface Named {

    /**
     * The object's name itself.
     */
    val displayName: String
}
