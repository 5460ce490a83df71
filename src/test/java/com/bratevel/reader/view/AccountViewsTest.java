package com.bratevel.reader.view;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.bratevel.reader.*;
import com.bratevel.reader.api.ApiClient;
import com.bratevel.reader.model.Magazine;
import com.bratevel.reader.ui.MainActivity;
import com.bratevel.reader.util.LoginState;
import com.bratevel.reader.widget.BookListView;

import org.junit.Test;

public class AccountViewsTest extends ReaderCase {

	MainActivity loggedInWithPaidOrder(String order) {
		// Sent from the test thread, with user_id appended so the order belongs to user 1.
		ApiClient.request("order", order + "&user_id=1");
		// pay is given the order count, which the test relies on being the id of the order just
		// placed.
		server.pay(server.orders.size());
		MainActivity activity = startMain();
		LoginState.saveLogin(activity, "1", "reader", "123456");
		return activity;
	}

	@Test
	public void loginSavesUserOrReportsFailure() throws Exception {
		MainActivity activity = startMain();
		activity.findViewById(R.id.tab_login).performClick();
		LoginView login = activity.findViewById(R.id.login);
		// Child 2 is the login button; with both fields empty the prompt toast appears at once,
		// with no request.
		login.getChildAt(2).performClick();
		assertEquals("请输入用户名和密码", toast());
		login.usernameText.setText("reader");
		login.passwordText.setText("654321");
		login.getChildAt(2).performClick();
		// Wrong password: the failure text carries the server's code 102, which arrives as
		// msg.obj.
		waitForToast("登录失败 102");
		// A failed login must leave no saved user id.
		assertNull(LoginState.getUserId(activity));
		login.passwordText.setText("123456");
		login.getChildAt(2).performClick();
		waitForToast("登录成功");
		assertEquals("1", LoginState.getUserId(activity));
		assertEquals("reader", activity.getSharedPreferences("user_info", 0).getString("username", null));
	}

	@Test
	public void subscriptionsListPaidMagazines() throws Exception {
		MainActivity activity = loggedInWithPaidOrder("mag_id=2");
		activity.findViewById(R.id.tab_subscribe).performClick();
		// Child 1 of SubscibeView is its list, and child 0 is the loader.
		BookListView list = (BookListView) ((SubscibeView) activity.findViewById(R.id.subscribe)).getChildAt(1);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("汽车杂志 2026年12月", ((Magazine) list.getAdapter().getItem(0)).getTitle());

		// Clicking the tab again with a dead host reloads and must end in the network failure
		// toast.
		ApiClient.host = "http://localhost:1/";
		activity.findViewById(R.id.tab_subscribe).performClick();
		waitForToast("网络连接失败");
	}

	@Test
	public void accountShowsPaidOrders() throws Exception {
		MainActivity activity = loggedInWithPaidOrder("start_year=2026&start_month=12&months=6");
		activity.findViewById(R.id.tab_setting).performClick();
		TextView text = (TextView) ((SettingView) activity.findViewById(R.id.setting)).getChildAt(0);
		waitFor(() -> text.getText().length() > 0);
		// Six months from 2026-12 run through 2027-05, which gives the end month shown here.
		assertEquals("用户：reader\n到期：2027-05\n消费：1\n积分：30.0", text.getText().toString());

		ApiClient.host = "http://localhost:1/";
		activity.findViewById(R.id.tab_setting).performClick();
		// With the host unreachable, the same TextView switches to the failure line.
		waitFor(() -> text.getText().toString().equals("获取用户信息失败"));
	}
}
