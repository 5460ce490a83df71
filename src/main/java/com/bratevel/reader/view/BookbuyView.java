/*
 * Shows the purchase options for one magazine: a single issue, six months or a year, each with its
 * price, plus year and month wheels that pick where a period starts. loadPrice or showMagazine has
 * to run before a purchase tap, because they set magId and the prices. A tap first checks that a
 * user is logged in, then starts an OrderThread for one issue or a PriceLoadThread for a period,
 * each given this view and a query built from the user and the device. The embedded WebView stays
 * in a hidden container that every reset path keeps invisible, and hideWebView closes it again.
 */
package com.bratevel.reader.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratevel.reader.R;
import com.bratevel.reader.adapter.NumberRange;
import com.bratevel.reader.model.Magazine;
import com.bratevel.reader.widget.MessageView;
import com.bratevel.reader.task.DetailLoader;
import com.bratevel.reader.util.LoginState;
import com.bratevel.reader.util.StorageHelper;

public class BookbuyView extends LinearLayout implements View.OnClickListener {

	private View contentView;

	private TextView buySingleButton;
	private TextView buySixMonthsButton;
	private TextView buyYearButton;

	private TextView singlePriceView;
	private TextView sixMonthsPriceView;
	private TextView yearPriceView;

	WebView webView;
	LinearLayout webContainer;
	ProgressBar progressBar;

	/**
	 * The year wheel starts fixed at 2012 and is later narrowed to a magazine's start year and the
	 * year after.
	 */
	private WheelView yearWheel;
	private WheelView monthWheel;

	String pendingUrl = null;
	String currentUrl = null;

	PurchaseListener purchaseListener;

	MessageView messageView;

	private String magId;
	Handler handler = new BookbuyViewHandler(this);

	public BookbuyView(Context context) {
		super(context);
		initView(context);
	}

	public BookbuyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		contentView = LayoutInflater.from(context).inflate(R.layout.bookbuy,
				null);
		buySingleButton = (TextView) contentView
				.findViewById(R.id.btnSingleBuy);
		buySixMonthsButton = (TextView) contentView
				.findViewById(R.id.btnSixMonthsBuy);
		buyYearButton = (TextView) contentView.findViewById(R.id.btnYearBuy);

		singlePriceView = (TextView) contentView
				.findViewById(R.id.tv_single_price);
		sixMonthsPriceView = (TextView) contentView
				.findViewById(R.id.tv_sixmonths_price);
		yearPriceView = (TextView) contentView.findViewById(R.id.tv_year_price);

		webView = (WebView) contentView.findViewById(R.id.webview);
		progressBar = (ProgressBar) contentView
				.findViewById(R.id.progress_bar);
		webContainer = (LinearLayout) contentView
				.findViewById(R.id.webview_container);

		yearWheel = (WheelView) contentView.findViewById(R.id.yearWheel);
		monthWheel = (WheelView) contentView.findViewById(R.id.monthWheel);

		// A range of one value, used until showMagazine sets real years.
		yearWheel.setRange(new NumberRange(2012, 2012));
		monthWheel.setRange(new NumberRange(1, 12));

		yearWheel.setLabel("年");
		monthWheel.setLabel("月");

		WebSettings settings = webView.getSettings();
		// Scripts may run and open windows by themselves in this web view, and zoom controls are
		// turned off.
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(false);
		webView.setWebViewClient(new BookbuyWebViewClient(this));
		webView.setWebChromeClient(new BookbuyWebChromeClient(this));

		buySingleButton.setOnClickListener(this);
		buySixMonthsButton.setOnClickListener(this);
		buyYearButton.setOnClickListener(this);
		addView(contentView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	}

	/**
	 * Builds the query for a period order from the wheel values and a month count. For example,
	 * year 2012, month 3 and "6" give &start_year=2012&start_month=3&months=6, followed by the
	 * user id, device id, version and device hash.
	 */
	private void requestOrder(String year, String month, String monthCount) {
		String query = "&sort_id=1111&start_year="
				+ year + "&start_month=" + month + "&months=" + monthCount
				+ "&user_id=" + LoginState.getUserId(getContext()) + "&udid="
				+ StorageHelper.getDeviceId(getContext()) + "&version="
				+ StorageHelper.getVersionCode(getContext()) + "&hashcode="
				+ StorageHelper.getDeviceHash(getContext());
		PriceLoadThread priceThread = new PriceLoadThread(this, query);
		priceThread.start();
	}

	/**
	 * Hides the web container and clears its page by loading an empty URL.
	 */
	public final void reset() {
		webContainer.setVisibility(View.INVISIBLE);
		webView.loadUrl("");
	}

	/**
	 * Clears the old prices and the year range first, then fills them from the magazine. For
	 * example, a start year of "2013" gives a wheel range of 2013 to 2014. getStartYear must hold
	 * a plain integer, or parseInt throws NumberFormatException.
	 */
	public final void showMagazine(Magazine magazine) {
		singlePriceView.setText("");
		sixMonthsPriceView.setText("");
		yearPriceView.setText("");
		yearWheel.setRange(null);

		webContainer.setVisibility(View.INVISIBLE);
		webView.loadUrl("");

		magId = magazine.getMagId();

		singlePriceView.setText(magazine.getSinglePrice() + "元");
		sixMonthsPriceView.setText("共" + magazine.getSixMonthsIssues() + "期，共"
				+ magazine.getSixMonthsPrice() + "元");
		yearPriceView.setText("共" + magazine.getYearIssues() + "期，共"
				+ magazine.getYearPrice() + "元");

		yearWheel.setRange(new NumberRange(Integer.parseInt(magazine
				.getStartYear()), Integer.parseInt(magazine.getStartYear()) + 1));
		webContainer.setVisibility(View.INVISIBLE);
		webView.loadUrl("");
	}

	public final void setMessageView(MessageView messageView) {
		this.messageView = messageView;
	}

	public final void setPurchaseListener(PurchaseListener purchaseListener) {
		this.purchaseListener = purchaseListener;
	}

	/**
	 * Unlike showMagazine, this only clears the prices and asks a DetailLoader tagged "buy" to
	 * fetch the details. messageView must be set first, or the showLoading call throws a
	 * NullPointerException.
	 */
	public final void loadPrice(String magId) {
		this.magId = magId;
		singlePriceView.setText("");
		sixMonthsPriceView.setText("");
		yearPriceView.setText("");
		webContainer.setVisibility(View.INVISIBLE);
		webView.loadUrl("");
		messageView.showLoading("正在获取杂志价格...");
		DetailLoader loader = new DetailLoader(magId, handler, "buy");
		loader.start();
	}

	@Override
	public void onClick(View view) {
		String userId = LoginState.getUserId(getContext());
		// Without a user id no thread starts: the prompt is shown, hide is called on the message
		// view, and the method returns before the loading text.
		if (userId == null) {
			messageView.showMessage("请先登录才能进行购买！");
			messageView.hide();
			return;
		}

		switch (view.getId()) {
		case R.id.btnSingleBuy:
			// A single-issue order needs only the magazine id, so the wheel values are not used
			// here.
			String query = "&sort_id=1111&mag_id="
					+ magId + "&user_id=" + LoginState.getUserId(getContext())
					+ "&udid=" + StorageHelper.getDeviceId(getContext())
					+ "&version=" + StorageHelper.getVersionCode(getContext())
					+ "&hashcode=" + StorageHelper.getDeviceHash(getContext());
			
			OrderThread orderThread = new OrderThread(this, query);
			orderThread.start();
			break;

		case R.id.btnSixMonthsBuy:
			requestOrder(yearWheel.getValue(), monthWheel.getValue(), "6");
			break;

		case R.id.btnYearBuy:
			requestOrder(yearWheel.getValue(), monthWheel.getValue(), "12");
			break;
		}
		// Runs after the switch for every tap by a logged-in user, after any thread has started.
		messageView.showLoading("正在生成订单中...");
	}
	
	/**
	 * Returns true only when the container was visible and is now gone, so the caller learns
	 * whether anything was closed.
	 */
	public final boolean hideWebView() {
		if (webContainer.getVisibility() == View.VISIBLE) {
			webContainer.setVisibility(View.GONE);
			webView.loadUrl("");
			return true;
		} else {
			return false;
		}
	}

}
