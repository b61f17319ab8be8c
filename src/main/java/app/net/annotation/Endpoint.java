/*
 * Runtime-visible method marker with an optional string value.
 */
package app.net.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Documented
public @interface Endpoint {

    /**
     * Omitting value gives the declared default rather than failing.
     */
    String value() default "";

}
