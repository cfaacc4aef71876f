package app.ui.fragment;

@SuppressWarnings("all")
public class BrowserInvoker extends l.b.c.b.a_2 {

	public BrowserInvoker(Object[] args) {
		super(args);
	}

	/**
	 * arr[0] is the URL and arr[1] the join point, in the order newInstance builds argArr.
	 */
	@Override
	public Object g(Object[] args) {
		Object[] arr = this.a;
		return BrowserFragment.createInstance((String)arr[0], (l.b.b.c_2)arr[1]); 
	}
}
