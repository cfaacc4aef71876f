// Stand-in for Glide's @GlideModule annotation (mangled f.c.a.p.c_2). The module it marks is
// wired by hand in com.bumptech.glide.GeneratedAppGlideModuleImpl; no processor reads it.
package f.c.a.p;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface c_2 {
}
