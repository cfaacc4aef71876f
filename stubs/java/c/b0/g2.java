// Stand-in for androidx.room.PrimaryKey (mangled c.b0.g2).
package c.b0;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface g2 {
    boolean autoGenerate() default false;
}
