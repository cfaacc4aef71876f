// Stand-in for androidx.room.Database (mangled c.b0.f1).
package c.b0;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface f1 {
    Class<?>[] entities();

    int version();

    boolean exportSchema() default true;
}
