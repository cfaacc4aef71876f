// Stand-in for androidx.room.Update (mangled c.b0.k3).
package c.b0;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface k3 {
    // OnConflictStrategy: 1 REPLACE, 3 ABORT
    int onConflict() default 3;
}
