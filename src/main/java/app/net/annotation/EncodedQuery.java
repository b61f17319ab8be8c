/*
 * Runtime-visible parameter marker carrying an encoded flag that is false unless set.
 */
package app.net.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
@Documented
public @interface EncodedQuery {

    boolean encoded() default false;
}
