// Stand-in for androidx.room.Entity (mangled c.b0.n1).
package c.b0;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface n1 {
    String tableName() default "";
}
