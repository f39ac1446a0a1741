// Stand-in for Retrofit's @GET annotation (shortened name d.c.f), with the relative path in a(); read by d.n.
package d.c;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface f {
    String a() default "";
}
