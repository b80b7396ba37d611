/*
 * Books a table at the shop passed in the intent extra "shop" by collecting date, time, party
 * size, surname, salutation, phone and a remark, then sending them as query parameters of a GET
 * request. The date and time start at the moment the screen opens, and the phone is prefilled from
 * the stored user when one exists. Party size is edited in a dialog through tempNum and is
 * committed to num only on confirm. Sending is gated by checkData, and the reply only triggers a
 * toast.
 */
package com.jalsatix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalsatix.BaseApplication;
import com.jalsatix.R;
import com.jalsatix.constant.ServerUrl;
import com.jalsatix.entity.Shopper;
import com.jalsatix.entity.UserSimple;
import com.jalsatix.utils.GetUser;
import com.eldaren.views.CustomerDatePickerDialog;

/**
 * 订单提交页面
 * 
 */
public class OrderActivity extends Activity implements View.OnClickListener {
	private BaseApplication app;

	private Time time;
	private String hourMinute;
	/**
	 * num is the committed party size and tempNum the copy that the dialog's buttons edit; both
	 * hold decimal strings no lower than "1".
	 */
	private String num = "1";// 订餐人数
	/**
	 * Salutation appended after the surname in the name parameter; the call label toggles it
	 * between two fixed strings.
	 */
	private String call = "\u5148\u751f";
	private String family = "", phone = "", request = "";
	
	private String tempNum = "1";

	private Shopper shopper;
	private HttpUtils hu;
	private String orderUrl;

	private Intent intent;

	private TextView txtShopName;
	private TextView txtMonth, txtDay, txtTime, txtNum, txtCall, txtOther,
			txtOrderNum;
	private EditText etFamily, etPhone, etRequest;
	private Button btnOrderNow;

	/**
	 * month is 1-based, unlike Time and DatePicker, which count from 0.
	 */
	private int month, day;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		initViews();
		initData();
		// initViews must run before initData, which writes into the views.
		setListener();

	}

	private void setListener() {
		txtCall.setOnClickListener(this);
		txtOther.setOnClickListener(this);
		btnOrderNow.setOnClickListener(this);
	}

	private void initData() {
		app = BaseApplication.getInstance();
		hu = new HttpUtils();
		orderUrl = ServerUrl.User_Order;
		intent = getIntent();
		// The caller must put a Shopper under "shop"; initData uses it directly to set the shop
		// name.
		shopper = (Shopper) intent.getSerializableExtra("shop");
		time = new Time();
		time.setToNow();
		// Time的月份从0~11
		month = time.month + 1;
		day = time.monthDay;
		// 9:05 becomes "09:05" after padding.
		hourMinute = formatTime(time.hour) + ":" + formatTime(time.minute);

		txtMonth.setText(formatTime(month));
		txtDay.setText(formatTime(day));
		txtTime.setText(hourMinute);
		txtShopName.setText(shopper.getAcname());
		txtCall.setText(call);

		// The phone is prefilled only when a stored user exists; otherwise it stays empty and must
		// be typed in.
		UserSimple us = new GetUser(this).getUserInfo();
		if (us != null) {
			phone = us.getTelephone();
			etPhone.setText(phone);
		}
		txtNum.setText(num);
	}

	public void initViews() {
		txtShopName = (TextView) findViewById(R.id.txt_order_shop_name);
		txtMonth = (TextView) findViewById(R.id.txt_order_month);
		txtDay = (TextView) findViewById(R.id.txt_order_day);
		txtTime = (TextView) findViewById(R.id.txt_order_time);
		txtNum = (TextView) findViewById(R.id.txt_order_num);
		txtCall = (TextView) findViewById(R.id.txt_order_input_call);
		txtOther = (TextView) findViewById(R.id.txt_order_other_phone);
		etFamily = (EditText) findViewById(R.id.et_order_input_family);
		etPhone = (EditText) findViewById(R.id.et_order_other_phone);
		etRequest = (EditText) findViewById(R.id.et_order_request);
		btnOrderNow = (Button) findViewById(R.id.btn_order_now);
	}

	/**
	 * Pads values below 10 to two digits: 7 → "07", 12 → "12".
	 */
	private String formatTime(int time) {
		String fTime;
		if (time < 10) {
			fTime = "0" + time;
		} else {
			fTime = time + "";
		}
		return fTime;
	}

	/**
	 * The picker always opens at the date captured in onCreate, not at the last pick; the chosen
	 * month is stored back as 1-based.
	 */
	public void onDateClick(View v) {
		CustomerDatePickerDialog mDialog = new CustomerDatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// DatePicker的月份从0~11
						month = monthOfYear + 1;
						System.out.println("month" + month);
						day = dayOfMonth;
						txtMonth.setText(formatTime(month));
						txtDay.setText(formatTime(day));
					}
				}, time.year, time.month, time.monthDay);
		mDialog.show();
	}

	/**
	 * Opens at the hour and minute captured in onCreate in 24-hour mode; the pick is stored as
	 * padded "HH:mm".
	 */
	public void onTimeClick(View v) {
		new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hour, int minute) {
				hourMinute = formatTime(hour) + ":" + formatTime(minute);
				txtTime.setText(hourMinute);
			}
		}, time.hour, time.minute, true).show();
	}

	@SuppressLint("NewApi")
	public void onNumClick(View v) {
		// A new view is inflated for each open, and txtOrderNum is pointed at its label so the +/-
		// handlers in onClick update the dialog that is showing.
		View view = getLayoutInflater().inflate(R.layout.dialog_order_num, null);
		ImageView imgDecrease=(ImageView)view.findViewById(R.id.img_num_decrease);
		ImageView imgAdd=(ImageView)view.findViewById(R.id.img_num_add);
		txtOrderNum=(TextView)view.findViewById(R.id.txt_dialog_order_num);
		txtOrderNum.setText(tempNum);
		
		imgDecrease.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		new AlertDialog.Builder(this, R.style.MyAlertDialog).setView(view)
			.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Confirm commits tempNum; cancel, back and tapping outside reset tempNum to
					// num, so the next open starts from the committed value.
					num=tempNum;
					txtNum.setText(num+"");
				}
			}).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					tempNum=num;
				}
			}).setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// So do the back key and a tap outside.
					tempNum=num;
				}
			}).create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_order_input_call:
			// 姓名后称呼
			call = call.equals("\u5148\u751f") ? "\u5973\u58eb" : "\u5148\u751f";
			txtCall.setText(call);
			break;
		case R.id.txt_order_other_phone:
			// 其他号码联系店家
			phone = "";
			etPhone.setText(phone);
			etPhone.requestFocus();
			break;
		case R.id.btn_order_now:
			// The trimmed values are both what checkData tests and what is sent.
			family = etFamily.getText().toString().trim();
			phone = etPhone.getText().toString().trim();
			request = etRequest.getText().toString().trim();

			if (checkData()) {
				//提交订单
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("autoid", shopper.getAutoid());
				params.addQueryStringParameter("uid",
						new GetUser(this).GetUserId());
				params.addQueryStringParameter("rid", shopper.getAcid());
				// The date is sent as unpadded month-day with no year, such as "3-7", while the
				// time is padded "HH:mm".
				params.addQueryStringParameter("date", month + "-" + day);
				params.addQueryStringParameter("time", hourMinute);
				params.addQueryStringParameter("peoplenum", num);
				// The name is the surname followed directly by the salutation.
				params.addQueryStringParameter("name", family + call);
				params.addQueryStringParameter("phone", phone);
				params.addQueryStringParameter("remark", request);

				// The reply body is not inspected: any HTTP success shows the success toast. Both
				// toasts use the application context.
				hu.send(HttpRequest.HttpMethod.GET, orderUrl, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
								System.out.println("failed:" + msg);
								Toast.makeText(app, "\u8ba2\u5355\u63d0\u4ea4\u5931\u8d25\uff01", Toast.LENGTH_SHORT)
										.show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								System.out.println("success:" + responseInfo.result);
								Toast.makeText(app, "\u8ba2\u5355\u63d0\u4ea4\u6210\u529f\uff01", Toast.LENGTH_SHORT)
										.show();
							}
						});
			}

			break;
		case R.id.img_num_decrease:
			//点餐人数减少
			if(!tempNum.equals("1")){
				int dNum=Integer.parseInt(tempNum);
				tempNum=String.valueOf(--dNum);
				txtOrderNum.setText(tempNum);
			}
			break;
		case R.id.img_num_add:
			//点餐人数增加
			int dNum=Integer.parseInt(tempNum);
			tempNum=String.valueOf(++dNum);
			txtOrderNum.setText(tempNum);
			break;

		default:
			break;
		}
	}

	/**
	 * Checks the surname first and then the phone, and shows a toast only for the first empty one;
	 * the remark is optional.
	 */
	private boolean checkData() {
		boolean isOk = false;
		if (family.equals("")) {
			Toast.makeText(this, "\u8bf7\u8f93\u5165\u60a8\u7684\u59d3\u6c0f\uff01", Toast.LENGTH_SHORT).show();
		} else if (phone.equals("")) {
			Toast.makeText(this, "\u8bf7\u8f93\u5165\u60a8\u7684\u7535\u8bdd\uff01", Toast.LENGTH_SHORT).show();
		} else {
			isOk = true;
		}
		return isOk;
	}

}
