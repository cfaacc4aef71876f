package app.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class SearchInfoInvoker extends AroundClosure {

	public SearchInfoInvoker(Object[] args) {
		super(args);
	}

	/**
	 * Forwards the stored fragment and join point to ServiceFragment.observeScanResult.
	 */
	@Override
	public Object run(Object[] args) {
		Object[] arr = this.state;
		app.ui.fragment.ServiceFragment.observeScanResult((app.ui.fragment.ServiceFragment)arr[0], (JoinPoint)arr[1]); 
		return null;
	}
}
