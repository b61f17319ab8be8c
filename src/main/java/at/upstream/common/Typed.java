package at.upstream.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Defines the type required for a given property.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Typed {

    /**
     * Defines the type to be required for the property designated by this annotation.
     *
     * @return the type to be required for the property designated by this annotation.
     */
    Class<?> type();

}
