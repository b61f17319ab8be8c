package at.upstream.common;

/**
 * Interface defining an object that has a name attached to it.
 */
public interface Named {

    /**
     * @return the object's name itself.
     */
    String getDisplayName();

}
