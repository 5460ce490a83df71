/*
 * Builds the about screen from the about layout and handles its two buttons, a version check and a
 * feedback form. The version check shows a shared progress dialog and starts an UpdateChecker that
 * is given the view's handler. Feedback is checked on the UI thread, packed into a URL-encoded
 * query with the device id and version code, and passed to a FeedbackThread, and the submit button
 * is disabled meanwhile. Several fields have no private modifier, so other classes in this package
 * can reach the edit texts, the submit button, the dialog and the handler.
 */
package com.bratevel.reader.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bratevel.reader.R;
import com.bratevel.reader.task.UpdateChecker;
import com.bratevel.reader.util.DialogUtil;
import com.bratevel.reader.util.StorageHelper;

import java.net.URLEncoder;

public class AboutView extends LinearLayout implements View.OnClickListener {
	private View contentView;

	private Button checkVersionButton;
	EditText emailEditText;
	EditText feedbackEditText;
	Button submitButton;
	
	private TextView appNameView;
	private TextView versionView;
	private TextView companyView;
	private TextView contactView;
	private TextView copyrightView;

	/**
	 * Created on the first version check and then reused, so repeated taps do not create new
	 * dialogs.
	 */
	Dialog progressDialog;

	/**
	 * Given to both UpdateChecker and FeedbackThread, which run off the UI thread and report
	 * through it.
	 */
	Handler handler = new AboutViewHandler(this);

	public AboutView(Context context) {
		super(context);
		initView(context);
	}

	public AboutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		// Inflated without a parent and then added below as the only child, filling this layout.
		contentView = LayoutInflater.from(context).inflate(R.layout.about, null);
		checkVersionButton = (Button) contentView.findViewById(R.id.btnUpdateVersion);
		
		emailEditText = (EditText) contentView.findViewById(R.id.editTextEmail);
		feedbackEditText = (EditText) contentView.findViewById(R.id.editTextContent);
		submitButton = (Button) contentView.findViewById(R.id.btnSubmit);
		
		appNameView = (TextView) contentView.findViewById(R.id.textViewAppName);
		versionView = (TextView) contentView.findViewById(R.id.textViewVersion);
		
		companyView = (TextView) contentView.findViewById(R.id.textViewCompany);
		contactView = (TextView) contentView.findViewById(R.id.textViewContact);
		copyrightView = (TextView) contentView.findViewById(R.id.textViewCopyRight);
		
		appNameView.getPaint().setFakeBoldText(true);
		versionView.getPaint().setFakeBoldText(true);
		companyView.getPaint().setFakeBoldText(true);
		contactView.getPaint().setFakeBoldText(true);
		copyrightView.getPaint().setFakeBoldText(true);
		
		addView(contentView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		checkVersionButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnUpdateVersion:
			if (progressDialog == null) {
				progressDialog = DialogUtil.createProgressDialog(
						getContext(), "检查版本中...", true);
			}
			// Calling show only when the dialog is hidden means a second tap during a check does
			// not show it again, but each tap still starts a new checker.
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
			UpdateChecker checker = new UpdateChecker(getContext(), handler);
			checker.start();
				
			break;
			
		case R.id.btnSubmit:
			String email = emailEditText.getText().toString();
			String content = feedbackEditText.getText().toString();
			
			// Input made only of whitespace counts as empty, so "  " is rejected with a toast and
			// nothing is sent.
			if (email.trim().equals("")) {
				Toast.makeText(getContext(), "Email不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (content.trim().equals("")) {
				Toast.makeText(getContext(), "反馈内容不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// Email and content are URL-encoded, so characters such as & or = in user text cannot
			// split the query into extra parameters.
			String query = "&udid=" + StorageHelper.getDeviceId(getContext())
			  + "&version=" + StorageHelper.getVersionCode(getContext()) + "&sort_id=1111"
			  + "&email=" + URLEncoder.encode(email) + "&content=" + URLEncoder.encode(content);
			// Disabled before the thread starts so a double tap cannot send the same feedback
			// twice, and nothing in this class enables it again.
			submitButton.setEnabled(false);
			FeedbackThread feedbackThread = new FeedbackThread(this, query);
			feedbackThread.start();
			
			break;
			
		}
	}
}
