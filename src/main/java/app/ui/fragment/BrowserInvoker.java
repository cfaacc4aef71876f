/*
 * Closure whose run builds a BrowserFragment through createInstance from the url and join point
 * stored at construction, ignoring run's own arguments.
 */
package app.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class BrowserInvoker extends AroundClosure {

	public BrowserInvoker(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] arr = this.state;
		return BrowserFragment.createInstance((String)arr[0], (JoinPoint)arr[1]); 
	}
}
