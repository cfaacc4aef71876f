package app.ui.fragment;

@SuppressWarnings("all")
public class OpenScanInvoker extends l.b.c.b.a_2 {

	public OpenScanInvoker(Object[] args) {
		super(args);
	}

	/**
	 * Forwards the stored fragment and join point to ServiceFragment.observeScanResult.
	 */
	@Override
	public Object g(Object[] args) {
		Object[] arr = this.a;
		app.ui.fragment.ServiceFragment.observeScanResult((app.ui.fragment.ServiceFragment)arr[0], (l.b.b.c_2)arr[1]); 
		return null;
	}
}
