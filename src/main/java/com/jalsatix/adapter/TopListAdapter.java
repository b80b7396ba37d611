/*
 * Binds a list of TopCode records to rows that show order number, amount, password, creation time,
 * a use-status image and a generated QR code, and lets the user delete a record through the
 * server. getView inflates or recycles a row, caches its child views in a ViewHolder kept as the
 * view tag, then fills the row from the record at that position. Each bind attaches a new delete
 * listener that holds the position. A click posts the record's identifiers to Top_QR_Delete, and
 * only a JSON reply with status "200" removes that record from the shared list and refreshes the
 * adapter.
 */
package com.jalsatix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalsatix.R;
import com.jalsatix.constant.ServerUrl;
import com.jalsatix.entity.TopCode;
import com.zxing.encoding.EncodingHandler;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class TopListAdapter extends BaseAdapter {

	/**
	 * The list is the caller's own object, not a copy, so deletions made in the reply callback
	 * shrink it for the caller too.
	 */
	private Context context;
	private List<TopCode> list;
	private HttpUtils hu;
	private String delUrl;

	public TopListAdapter(Context context, List<TopCode> list) {
		this.context = context;
		this.list = list;
		hu = new HttpUtils();
		// The URL is read once here, so the adapter uses ServerUrl.Top_QR_Delete as it stood when
		// the adapter was built.
		delUrl = ServerUrl.Top_QR_Delete;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they shift when a record is removed and do not follow a
		// record.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row inflates the layout and looks up its views; a recycled row reuses the
		// holder saved in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_top_paper, parent, false);
			holder.imgCode = (ImageView) convertView
					.findViewById(R.id.img_my_top_paper);
			holder.imgDelete = (ImageView) convertView
					.findViewById(R.id.img_my_top_del);
			holder.imgStatus = (ImageView) convertView
					.findViewById(R.id.img_top_use_status);
			holder.txtOrder = (TextView) convertView
					.findViewById(R.id.txt_top_orderid);
			holder.txtAmount = (TextView) convertView
					.findViewById(R.id.txt_top_amount);
			holder.txtPasswd = (TextView) convertView
					.findViewById(R.id.txt_top_passwd);
			holder.txtTime = (TextView) convertView
					.findViewById(R.id.txt_top_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtOrder.setText(list.get(position).getTAccount());
		holder.txtAmount.setText("顶用金额："+list.get(position).getTMoney());
		holder.txtPasswd.setText("密码："+list.get(position).getTCode());
		holder.txtTime.setText("生成日期："+list.get(position).getTTime());
		// Status "1" and "2" pick the two status images; any other value sets no image here.
		if(list.get(position).getTStatus().equals("1")){
			holder.imgStatus.setImageResource(R.drawable.img_not_use);
		}else if(list.get(position).getTStatus().equals("2")){
			holder.imgStatus.setImageResource(R.drawable.img_used);
		}
		
		// The QR payload is three newline-separated lines; for example Uid 7, TMoney 20 and
		// TAccount A1 give id:7, money:20 and orderid:A1.
		StringBuilder sbTop = new StringBuilder();
		sbTop.append("id:");
		sbTop.append(list.get(position).getUid());
		sbTop.append("\n");
		sbTop.append("money:");
		sbTop.append(list.get(position).getTMoney());
		sbTop.append("\n");
		sbTop.append("orderid:");
		sbTop.append(list.get(position).getTAccount());
		Bitmap bpTop;
		try {
			// The code is re-encoded with size argument 160 on every bind; if encoding throws, the
			// image view keeps whatever bitmap it already had.
			bpTop = EncodingHandler.createQRCode(sbTop.toString(), 160);
			holder.imgCode.setImageBitmap(bpTop);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		// A new listener is set on every bind because a recycled row must delete the record it now
		// shows, not the one it first held.
		holder.imgDelete.setOnClickListener(new TopClickListener(position));
		return convertView;
	}

	public static class ViewHolder {
		ImageView imgCode, imgDelete,imgStatus;
		TextView txtOrder, txtAmount, txtPasswd, txtTime;
	}
	
	/**
	 * Holds the row position from the time of binding; the click reads the record at that
	 * position.
	 */
	protected class TopClickListener implements View.OnClickListener {
		private int position;

		public TopClickListener(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_my_top_del:
				// The code itself, not its row, is removed on the reply, since rows may move
				// before it arrives.
				final TopCode code = list.get(position);
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("tid", list.get(position)
						.getTid());
				params.addQueryStringParameter("mac", list.get(position)
						.getUMac());
				params.addQueryStringParameter("uid", list.get(position)
						.getUid());
				params.addQueryStringParameter("Account", list.get(position)
						.getTAccount());
				// The request is a POST, but every value goes in the query string, with Model
				// fixed to Android.
				params.addQueryStringParameter("Model", "Android");
				hu.send(HttpRequest.HttpMethod.POST, delUrl, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException exception,
									String msg) {
								Toast.makeText(context, "网络异常，请稍候重试！", Toast.LENGTH_SHORT)
										.show();
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								String result = responseInfo.result;
								try {
									JSONObject jo = new JSONObject(result);
									// Success needs status to be exactly the string 200; a missing
									// status yields an empty string and takes the error branch.
									if (jo.optString("status").equals("200")) {
										Toast.makeText(context, "删除成功,金额已返回！", Toast.LENGTH_SHORT)
												.show();
										list.remove(code);
										notifyDataSetChanged();
									} else {
										Toast.makeText(context, "数据异常，请稍候重试！", Toast.LENGTH_SHORT)
												.show();
									}
								} catch (JSONException e) {
									// A reply that is not valid JSON shows the same data-error
									// message as a non-200 status.
									e.printStackTrace();
									Toast.makeText(context, "数据异常，请稍候重试！", Toast.LENGTH_SHORT)
											.show();
								}
							}
						});
				break;
			}
		}
	}
}
