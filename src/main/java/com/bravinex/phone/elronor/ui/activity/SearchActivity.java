/*
 * Drives the search screen, which has a six-column grid list and a query box whose button switches
 * between cancel and search. The list shows stored search history under a header, followed by hot
 * search words fetched from the server. The first submitted query opens a SearchFragment on the
 * back stack, and later ones are posted on LIVE_DATA_SEARCH_KEY. Each new query is also saved to
 * the history table and placed at the top of the list. Item taps and the header's remove button
 * pass a click-debounce check before acting, start hands the launch to a logging advice, and
 * historyMode tracks whether the fragment is showing.
 */
package com.bravinex.phone.elronor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravinex.phone.base.utils.LiveDataBus;
import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.aop.LogAspect;
import com.bravinex.phone.elronor.aop.SingleClickAspect;
import com.bravinex.phone.elronor.cache.CacheDatabase;
import com.bravinex.phone.elronor.http.api.HotSearchWordApi;
import com.bravinex.phone.elronor.http.model.HttpHotSearchWord;

import app.phone.core.main.common.BaseAdapter;
import app.ui.base.BaseActivity;
import app.elronor.action.SearchOpenAction;
import app.ui.adapter.SearchAdapter;
import app.ui.fragment.SearchFragment;
import app.db.SearchHistory;
import app.db.SearchHistoryDao;
import app.ui.dialog.ConfirmDialog;
import app.aop.LogTrace;
import app.aop.SingleClick;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import timber.log.Timber;

public class SearchActivity extends BaseActivity implements BaseAdapter.OnItemClickListener, BaseAdapter.OnChildClickListener {
	/**
	 * Key under which later queries are posted while the results fragment is already open.
	 */
	public static final String LIVE_DATA_SEARCH_KEY = "livedata_search_key";
	private SearchFragment searchFragment;
	/**
	 * True while the SearchFragment added by a search is on the back stack. It decides whether the
	 * search button pushes a new fragment or posts to the bus, and whether a tap with an empty box
	 * pops the fragment or finishes the screen.
	 */
	private boolean historyMode = false;


	@Override
	public int getLayoutId() {
		return R.layout.search_activity;
	}

	private EditText searchEditText;
	private ImageView clearButton;
	private TextView searchButton;

	private RecyclerView recyclerView;

	private SearchAdapter adapter;

	/**
	 * Static accessor used by ClearHistoryCallback and by this class's inner listeners to reach
	 * the list adapter.
	 */
	public static SearchAdapter getAdapter(SearchActivity activity) {
		return activity.adapter;
	}

	@Override
	public void initView() {
		recyclerView = findViewById(R.id.rv_search_list);
		searchEditText = findViewById(R.id.et_search_title);
		clearButton = findViewById(R.id.iv_search_title_clear);
		searchButton = findViewById(R.id.tv_search_btn);

		final GridLayoutManager gridLayout = new GridLayoutManager(getActivity(), 6);
		// Spans are counted out of 6. History entries (type 1) take 2, so three share a row, and
		// hot words (type 3) take 3, so two share a row. Headers and any other type fill the whole
		// row.
		gridLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				SearchHistory item = getAdapter(SearchActivity.this).getItem(position);
				if (item.recycleType == 1) {
					return 2;
				} else {
					return item.recycleType == 3 ? 3 : 6;
				}
			}
		});
		recyclerView.setLayoutManager(gridLayout);
		adapter = new SearchAdapter(getContext());
		adapter.setOnItemClickListener(this);
		// Only the header's remove view triggers onChildClick, which leads to the clear-history
		// confirmation.
		adapter.setOnChildClickListener(R.id.tv_search_history_header_remove, this);
		recyclerView.setAdapter(adapter);
		setOnClickListener(clearButton, searchButton);
		// The keyboard's search action is routed to the same click path as the search button.
		searchEditText.setOnEditorActionListener((view, index, evt) -> onEditorAction(view, index, evt));
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// With an empty box the clear icon hides and the button reads as cancel, matching
				// onClick, where empty text means cancel rather than search.
				if (TextUtils.isEmpty(getSearchEditText(SearchActivity.this).getText())) {
					getClearButton(SearchActivity.this).setVisibility(View.GONE);
					getSearchButton(SearchActivity.this).setText("取消");
				} else {
					getClearButton(SearchActivity.this).setVisibility(View.VISIBLE);
					getSearchButton(SearchActivity.this).setText("搜索");
				}
			}
		});
	}

	@Override
	public void initData() {
		// The adapter holds this same list, which the hot-word callback captures, so hot entries
		// land after any history, including what a search adds before they arrive.
		List<SearchHistory> items = new ArrayList<>();
		//get db data
		List<SearchHistory> historyList = CacheDatabase.getInstance().searchHistoryDao().getAll();
		// The history header (type 0) is added only when stored rows exist, and each row is
		// re-tagged as type 1 so the adapter and the span lookup treat it as a history entry.
		if (historyList != null && !historyList.isEmpty()) {
			SearchHistory header = new SearchHistory();
			header.recycleType = 0;
			items.add(header);
			for (SearchHistory bean : historyList) {
				bean.recycleType = 1;
				items.add(bean);
			}
		}
		adapter.setData(items);
		EasyHttp.get(this)
				.api(new HotSearchWordApi())
				.request(new HttpCallback<HttpHotSearchWord>(this) {

					@Override
					public void onSucceed(HttpHotSearchWord result) {
						// Only a code of "0" adds the hot section, and a null list returns with
						// the list unchanged; hot rows follow a type-2 header and get type 3 plus
						// the hotSearch flag.
						if ("0".equals(result.getCode())) {
							if (result.getSearchList() == null) {
								return;
							}
							SearchHistory hotHeader = new SearchHistory();
							hotHeader.recycleType = 2;
							items.add(hotHeader);
							for (SearchHistory bean : result.getSearchList()) {
								bean.recycleType = 3;
								bean.hotSearch =true;
								items.add(bean);
							}
							// The same list is passed to setData again so the adapter shows the
							// appended hot section.
							getAdapter(SearchActivity.this).setData(items);
						}
					}


					@Override
					public void onFail(Exception e) {
						// On failure only a toast is shown, and the history part of the list stays
						// as it is.
						ToastUtils.show(e.getMessage());
					}
				});


	}

	public static EditText getSearchEditText(SearchActivity activity) {
		return activity.searchEditText;
	}

	public static ImageView getClearButton(SearchActivity activity) {
		return activity.clearButton;
	}

	public static TextView getSearchButton(SearchActivity activity) {
		return activity.searchButton;
	}

	@Override
	public void onClick(View view) {
		if (view == clearButton) {
			searchEditText.setText("");
		} else if (view == searchButton) {
			// An empty box turns the button into cancel, which closes the results fragment when
			// one is open and otherwise leaves the screen.
			if (TextUtils.isEmpty(searchEditText.getText())) {
				if (historyMode) {
					historyMode = false;
					getSupportFragmentManager().popBackStack();
				} else {
					finish();
				}
			} else {
				hideKeyboard(getCurrentFocus());
				// With the fragment already open, the query goes to the fragment's bus observer
				// instead of stacking a second fragment.
				if (historyMode) {
					LiveDataBus.getInstance().getStickyLiveData(LIVE_DATA_SEARCH_KEY).setValue(searchEditText.getText().toString());
				} else {
					historyMode = true;

					// The fragment goes on the back stack so that either the back key or an
					// empty-box cancel can pop it.
					searchFragment = SearchFragment.newInstance(searchEditText.getText().toString());
					getSupportFragmentManager()
							.beginTransaction()
							.setCustomAnimations(R.anim.bottom_in, R.anim.bottom_out, R.anim.bottom_in, R.anim.bottom_out)
							.add(R.id.loading_layout, searchFragment)
							.addToBackStack(null)
							.commit();
				}

				String inputText = searchEditText.getText().toString();
				SearchHistoryDao dao = CacheDatabase.getInstance().searchHistoryDao();
				// A query already in the table ends the handler here, so neither the table nor the
				// list gets a duplicate; the search itself was already dispatched above.
				if (dao.findByName(inputText) != null) {
					return;
				}
				SearchHistory history = new SearchHistory();
				history.recycleType = 1;
				history.name = inputText;
				dao.insertAll(history);
				// New entries go right under the history header so the newest shows first. Without
				// a header, for example a list of [hot header, hot words], the header goes in at 0
				// and the entry at 1, giving [history header, entry, hot header, ...].
				if (adapter.getItem(0) != null && adapter.getItem(0).recycleType == 0) {
					SearchHistory entry = new SearchHistory();
					entry.recycleType = 1;
					entry.name = inputText;
					adapter.addItem(1, entry);
					adapter.notifyDataSetChanged();
				} else {
					SearchHistory header = new SearchHistory();
					header.recycleType = 0;
					adapter.addItem(0, header);
					SearchHistory entry = new SearchHistory();
					entry.recycleType = 1;
					entry.name = inputText;
					adapter.addItem(1, entry);
					adapter.notifyDataSetChanged();
				}

			}
		}
	}

	/**
	 * Per-method join points and annotations: the join points are filled once by initJoinPoints,
	 * and each annotation is looked up on the first call of its method and then reused.
	 */
	private static JoinPoint.StaticPart startJoinPoint;

	private static Annotation startAnnotation;

	private static JoinPoint.StaticPart onItemClickJoinPoint;

	private static Annotation onItemClickAnnotation;

	private static JoinPoint.StaticPart onChildClickJoinPoint;

	private static Annotation onChildClickAnnotation;

	// Static join points used by the woven aspects
	private static void initJoinPoints() {
		Factory factory = new Factory("SearchActivity.java", SearchActivity.class);
		startJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "start", "com.bravinex.phone.elronor.ui.activity.SearchActivity", "android.content.Context", "context", "", "void"), 55);
		onItemClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.bravinex.phone.elronor.ui.activity.SearchActivity", "androidx.recyclerview.widget.RecyclerView:android.view.View:int", "recyclerView:itemView:position", "", "void"), 256);
		onChildClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onChildClick", "com.bravinex.phone.elronor.ui.activity.SearchActivity", "androidx.recyclerview.widget.RecyclerView:android.view.View:int", "recyclerView:childView:position", "", "void"), 268);
	}

	private boolean onEditorAction(TextView view, int index, KeyEvent evt) {
		// Any other editor action returns false so that default handling runs, while the search
		// action clicks the button and is consumed.
		if (index != EditorInfo.IME_ACTION_SEARCH) {
			return false;
		} else {
			searchButton.performClick();
			return true;
		}
	}

	static {
		// The join points must exist before start, onItemClick or onChildClick can run, so they
		// are built when the class loads.
		initJoinPoints();
	}

	@LogTrace
	public static void start(Context context) {
		try {
			// Since start is static, its join point has no this or target, and the context is its
			// only argument.
			JoinPoint joinPoint = Factory.makeJP(startJoinPoint, (Object) null, (Object) null, context);
			LogAspect aspect = LogAspect.aspectOf();
			Annotation annotation = startAnnotation;
			// The @LogTrace annotation is read by reflection once and cached in startAnnotation
			// for later calls.
			if (annotation == null) {
				annotation = SearchActivity.class.getDeclaredMethod("start", new Class[]{Context.class}).getAnnotation(LogTrace.class);
				startAnnotation = annotation;
			}
			// The logging advice receives a closure holding the context and the join point, and
			// the launch runs inside that advice.
			aspect.aroundJoinPoint(new SearchOpenAction(new Object[]{context, joinPoint}).linkClosureAndJoinPoint(65536), (LogTrace) annotation);
		} catch (Throwable undeclared$) {
			// Any throwable from the reflection or the advice is rethrown unchanged through
			// rethrow$.
			throw rethrow$(undeclared$);
		}
	}

	@SingleClick
	@Override
	public void onItemClick(final RecyclerView recyclerView, final View itemView, final int position) {
		try {
			// Packs this call into a join point, with the position boxed, and hands it to the
			// debounce check, which runs handleItemClick only when the click is not a repeat.
			JoinPoint joinPoint = Factory.makeJP(onItemClickJoinPoint, this, this, new Object[]{recyclerView, itemView, Conversions.intObject(position)});
			SingleClickAspect aspect = SingleClickAspect.aspectOf();
			ProceedingJoinPoint point = (ProceedingJoinPoint) joinPoint;
			Annotation annotation = onItemClickAnnotation;
			if (annotation == null) {
				annotation = SearchActivity.class.getDeclaredMethod("onItemClick", new Class[]{RecyclerView.class, View.class, Integer.TYPE}).getAnnotation(SingleClick.class);
				onItemClickAnnotation = annotation;
			}
			handleItemClickAspect(this, recyclerView, itemView, position, joinPoint, aspect, point, (SingleClick) annotation);
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}


	private static final void handleItemClick(SearchActivity activity, RecyclerView recyclerView, View itemView, int position, JoinPoint joinPoint) {
		// Only history entries (1) and hot words (3) react, and headers ignore taps. Filling the
		// box and clicking the search button reuses the whole search path, including saving the
		// word to history.
		int type = activity.adapter.getItemViewType(position);
		if (type == 1 || type == 3) {
			activity.searchEditText.setText(activity.adapter.getItem(position).name);
			activity.searchButton.performClick();
		}
	}

	// Ignores a repeated click on the same call within the annotated interval
	private static final void handleItemClickAspect(SearchActivity outerInstance, RecyclerView recyclerView, View itemView, int position, JoinPoint joinPoint, SingleClickAspect outerAspect, ProceedingJoinPoint outerPoint, SingleClick wrapper) {
		Signature signature = outerPoint.getSignature();
		// The tag is the declaring class and method followed by all arguments in parentheses, so a
		// tap on another position gives a different tag and is never dropped as a repeat.
		String method = signature.getDeclaringType().getName() + "." + signature.getName();
		StringBuilder message = new StringBuilder(method);
		message.append("(");
		Object[] array = outerPoint.getArgs();
		for (int i = 0; i < array.length; ++i) {
			Object arg = array[i];
			if (i == 0) {
				message.append(arg);
			} else {
				message.append(", ").append(arg);
			}
		}
		message.append(")");
		long currentTimeMillis = System.currentTimeMillis();
		// A click is dropped only when both hold: less than wrapper.value() ms since the last
		// accepted click, and the same tag. With an interval of 500, same-item taps at t=1000 and
		// t=1300 drop the second (300 < 500), and a tap at t=1600 passes because the stored time
		// is still 1000.
		if (currentTimeMillis - SingleClickAspect.ajc$inlineAccessFieldGet$com_bravinex_phone_elronor_aop_SingleClickAspect$com_bravinex_phone_elronor_aop_SingleClickAspect$mLastTime(outerAspect) < wrapper.value() && message.toString().equals(SingleClickAspect.ajc$inlineAccessFieldGet$com_bravinex_phone_elronor_aop_SingleClickAspect$com_bravinex_phone_elronor_aop_SingleClickAspect$mLastTag(outerAspect))) {
			Timber.tag("SingleClick");
			Timber.i("%s 毫秒内发生快速点击：%s", wrapper.value(), message.toString());
		} else {
			// The time and tag are stored on the aspect from aspectOf, the same record that
			// handleChildClickAspect reads and writes, before the handler runs.
			SingleClickAspect.ajc$inlineAccessFieldSet$com_bravinex_phone_elronor_aop_SingleClickAspect$com_bravinex_phone_elronor_aop_SingleClickAspect$mLastTime(outerAspect, currentTimeMillis);
			SingleClickAspect.ajc$inlineAccessFieldSet$com_bravinex_phone_elronor_aop_SingleClickAspect$com_bravinex_phone_elronor_aop_SingleClickAspect$mLastTag(outerAspect, message.toString());
			handleItemClick(outerInstance, recyclerView, itemView, position, joinPoint);
		}
	}


	@SingleClick
	@Override
	public void onChildClick(final RecyclerView recyclerView, final View childView, final int position) {
		try {
			// Same debounce entry as onItemClick, but it leads to showClearHistoryDialog.
			JoinPoint joinPoint = Factory.makeJP(onChildClickJoinPoint, this, this, new Object[]{recyclerView, childView, Conversions.intObject(position)});
			SingleClickAspect aspect = SingleClickAspect.aspectOf();
			ProceedingJoinPoint point = (ProceedingJoinPoint) joinPoint;
			Annotation annotation = onChildClickAnnotation;
			if (annotation == null) {
				annotation = SearchActivity.class.getDeclaredMethod("onChildClick", new Class[]{RecyclerView.class, View.class, Integer.TYPE}).getAnnotation(SingleClick.class);
				onChildClickAnnotation = annotation;
			}
			handleChildClickAspect(this, recyclerView, childView, position, joinPoint, aspect, point, (SingleClick) annotation);
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	private static final void showClearHistoryDialog(SearchActivity activity, RecyclerView recyclerView, View childView, int position, JoinPoint joinPoint) {
		// Only the header's remove view opens the confirmation, and a confirm there is handled by
		// ClearHistoryCallback.
		if (childView.getId() == R.id.tv_search_history_header_remove) {
			new ConfirmDialog.Builder(activity.getActivity())
					.setMessage("清空历史搜索")
					.setConfirm(activity.getString(R.string.common_confirm))
					.setCancel(activity.getString(R.string.common_cancel))
					.setListener(new ClearHistoryCallback(activity))
					.show();
		}

	}

	// Ignores a repeated click on the same call within the annotated interval
	private static final void handleChildClickAspect(SearchActivity outerInstance, RecyclerView recyclerView, View childView, int position, JoinPoint joinPoint, SingleClickAspect outerAspect, ProceedingJoinPoint outerPoint, SingleClick wrapper) {
		// Same check as handleItemClickAspect, but the tag names onChildClick, so it never matches
		// an item-click tag even though it shares the stored record.
		Signature signature = outerPoint.getSignature();
		String method = signature.getDeclaringType().getName() + "." + signature.getName();
		StringBuilder message = new StringBuilder(method);
		message.append("(");
		Object[] array = outerPoint.getArgs();
		for (int i = 0; i < array.length; ++i) {
			Object arg = array[i];
			if (i == 0) {
				message.append(arg);
			} else {
				message.append(", ").append(arg);
			}
		}
		message.append(")");
		long currentTimeMillis = System.currentTimeMillis();
		if (currentTimeMillis - SingleClickAspect.ajc$inlineAccessFieldGet$com_bravinex_phone_elronor_aop_SingleClickAspect$com_bravinex_phone_elronor_aop_SingleClickAspect$mLastTime(outerAspect) < wrapper.value() && message.toString().equals(SingleClickAspect.ajc$inlineAccessFieldGet$com_bravinex_phone_elronor_aop_SingleClickAspect$com_bravinex_phone_elronor_aop_SingleClickAspect$mLastTag(outerAspect))) {
			Timber.tag("SingleClick");
			Timber.i("%s 毫秒内发生快速点击：%s", wrapper.value(), message.toString());
		} else {
			SingleClickAspect.ajc$inlineAccessFieldSet$com_bravinex_phone_elronor_aop_SingleClickAspect$com_bravinex_phone_elronor_aop_SingleClickAspect$mLastTime(outerAspect, currentTimeMillis);
			SingleClickAspect.ajc$inlineAccessFieldSet$com_bravinex_phone_elronor_aop_SingleClickAspect$com_bravinex_phone_elronor_aop_SingleClickAspect$mLastTag(outerAspect, message.toString());
			showClearHistoryDialog(outerInstance, recyclerView, childView, position, joinPoint);
		}
	}

	public static final void launchActivity(Context context, JoinPoint joinPoint) {
		Intent intent = new Intent(context, SearchActivity.class);
		// On Android, starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}


	@Override
	public void onBackPressed() {
		// Popping the fragment also clears historyMode so that the next search pushes a fresh
		// fragment rather than posting to the bus.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			historyMode = false;
			getSupportFragmentManager().popBackStack();
		} else {
			finish();
		}

	}

	/**
	 * The cast to the type variable is unchecked, so any Throwable, checked or not, leaves as it
	 * is without a throws clause; the RuntimeException return type lets callers write throw
	 * rethrow$(...).
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
