// Stand-in for androidx.room.Insert (mangled c.b0.z1).
package c.b0;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface z1 {
    // OnConflictStrategy: 1 REPLACE, 3 ABORT
    int onConflict() default 3;
}
