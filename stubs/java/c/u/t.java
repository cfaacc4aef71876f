// Stand-in for androidx.lifecycle.LifecycleService (mangled c.u.t).
package c.u;

import androidx.lifecycle.LifecycleService;

public class t extends LifecycleService {
}
