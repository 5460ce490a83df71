/*
 * Exercises BookbuyView for magazine 2. Before each test it taps the magazine and waits for the
 * single price. order() saves a login, orders with a button, and checks that the payment page
 * loads for the server's newest order. Feeding an order's pay_result link to the web view client
 * then closes the page with an unpaid toast or, once the order is paid, opens the magazine.
 */
package com.bratevel.reader.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.bratevel.reader.*;
import com.bratevel.reader.api.ApiClient;
import com.bratevel.reader.ui.MainActivity;
import com.bratevel.reader.util.*;

import java.time.LocalDate;
import java.util.regex.*;

import org.junit.*;

import stubs.ApiServer.Order;

/** The 5-yuan magazine, tapped in the store, unpaid. */
public class BookbuyViewTest extends ReaderCase {
	MainActivity activity;
	BookbuyView buy;
	/**
	 * The year wheel's expected default, taken from the test machine's clock.
	 */
	final int year = LocalDate.now().getYear();

	@Before
	public void openPrices() throws Exception {
		activity = startMain();
		tapBook(activity, "汽车杂志 2026年12月");
		buy = activity.findViewById(R.id.bookbuy);
		// The single price appearing is the signal that the view has received its prices.
		waitFor(() -> text(R.id.tv_single_price).equals("5.0元"));
	}

	String text(int id) {
		return ((TextView) buy.findViewById(id)).getText().toString();
	}

	/** Orders with the button and returns the order once its payment page shows. */
	Order order(int button) throws Exception {
		// The login is saved before the click, so ordering gets past the login check.
		LoginState.saveLogin(activity, "1", "reader", "123456");
		buy.findViewById(button).performClick();
		// Checked right after the click: child 1 of messageView is its text, set on the click's
		// thread before the order thread answers.
		assertEquals("正在生成订单中...", ((TextView) buy.messageView.getChildAt(1)).getText().toString());
		waitFor(() -> buy.webContainer.getVisibility() == View.VISIBLE);
		// The newest order on the server is taken as the one just placed.
		Order order = server.orders.get(server.orders.size() - 1);
		assertEquals(server.host + "pay?order_id=" + order.id, shadowOf(buy.webView).getLastLoadedUrl());
		return order;
	}

	@Test
	public void pricesAndStartYear() {
		// At 5.0 per issue, 6 issues cost 30.0 and 12 issues cost 60.0.
		assertEquals("共6期，共30.0元", text(R.id.tv_sixmonths_price));
		assertEquals("共12期，共60.0元", text(R.id.tv_year_price));
		assertEquals("" + year, ((WheelView) buy.findViewById(R.id.yearWheel)).getValue());
	}

	@Test
	public void singleOrderNeedsLogin() throws Exception {
		buy.findViewById(R.id.btnSingleBuy).performClick();
		// Without a login the click only shows a toast, so the server holds exactly one order, the
		// one placed by order().
		assertEquals("请先登录才能进行购买！", toast());
		assertEquals("2", order(R.id.btnSingleBuy).magId);
		assertEquals(1, server.orders.size());
	}

	@Test
	public void periodOrdersCarryStartAndMonths() throws Exception {
		((WheelView) buy.findViewById(R.id.monthWheel)).setSelection(11);
		Order half = order(R.id.btnSixMonthsBuy);
		assertEquals(year + "/12/6", half.startYear + "/" + half.startMonth + "/" + half.months);
		Order full = order(R.id.btnYearBuy);
		assertEquals(year + "/12/12", full.startYear + "/" + full.startMonth + "/" + full.months);
	}

	@Test
	public void paymentResultClosesPageAndPaidOrderOpensMagazine() throws Exception {
		Order order = order(R.id.btnSingleBuy);
		// The result URL is handed straight to the client as if the page had navigated there.
		// While unpaid, the page closes and a toast reports it.
		shadowOf(buy.webView).getWebViewClient().shouldOverrideUrlLoading(buy.webView, server.host + result(order));
		assertEquals(View.GONE, buy.webContainer.getVisibility());
		assertEquals("支付未完成", toast());

		// The first order is paid, then another is placed; the result link of the paid first order
		// is what opens magazine 2.
		server.pay(order.id);
		order(R.id.btnSingleBuy);
		shadowOf(buy.webView).getWebViewClient().shouldOverrideUrlLoading(buy.webView, server.host + result(order));
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(StorageHelper.getMagazinePath("2"), shadowOf(activity).getNextStartedActivity().getStringExtra("filename"));
	}

	/** The link of the order's payment page. */
	static String result(Order order) {
		// Asks the server's pay page for the order and takes its first pay_result link, up to the
		// next double quote.
		Matcher m = Pattern.compile("pay_result[^\"]*").matcher(ApiClient.request("pay", "order_id=" + order.id));
		assertTrue(m.find());
		return m.group();
	}
}
