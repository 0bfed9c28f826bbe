package com.example.lisview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zhifu_lib.R;
import com.ziyuan.ResourceIds;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Listviewadapater extends BaseAdapter implements View.OnClickListener {
	private LayoutInflater inflater;
	private List<JSONObject> arr = null;
	private Context context;
	public interface Callback {
		void click(View v);
	}


	private Callback deleteButtonCallback;
	@Override
	public void onClick(View v) {
		deleteButtonCallback.click(v);
	}

	public Listviewadapater(Context context, List<JSONObject> arr, Callback callback) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.arr = arr;
		this.deleteButtonCallback = callback;
	}

	@Override
	public int getCount() {
		return arr.size();
	}

	@Override
	public Object getItem(int position) {
		return arr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			int jbcxx = context.getResources().getIdentifier("jiebangcardxinxi", "layout", context.getPackageName());
			convertView = inflater.inflate(jbcxx, null);
			viewHolder = new ViewHolder();
			viewHolder.linearLayout = (LinearLayout) convertView.findViewById(getResId("layoutjiebang"));
			System.out.println("++++++++++++++++");
			System.out.println("****++++"+viewHolder.linearLayout);
			System.out.println("++++++++++++++++");
			viewHolder.icon = (ImageView) convertView.findViewById(getResId("imageViewcard"));
			viewHolder.bank = (TextView)convertView.findViewById(getResId("textViewcardname"));
			viewHolder.cardType = (TextView)convertView.findViewById(getResId("textViewcardleibie"));
			viewHolder.cardNumber = (TextView)convertView.findViewById(getResId("textViewcardphone"));
			viewHolder.deleteButton = (Button) convertView.findViewById(getResId("buttonjiebang1"));
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		JSONObject jsonObject= arr.get(position);
		String bankName = null;
			String cardType = null;
			String cardNum = null;

				try {
					bankName = jsonObject.getString("bankname");
					cardType = jsonObject.getString("cardtype");
					cardNum = jsonObject.getString("cardno");
				} catch (JSONException e) {
					e.printStackTrace();
				}

		String s=bankName.substring(0, 2);//取出前两个字
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (s.equals("新磁")) {
			holder.linearLayout.setBackgroundResource(R.drawable.yuanrun_lan);
			int js=context.getResources().getIdentifier("jianse", "drawable", context.getPackageName());
			holder.icon.setImageResource(js);
		} else if (s.equals("华夏")) {
			holder.linearLayout.setBackgroundResource(R.drawable.yuanrun);
			int hx=context.getResources().getIdentifier("huaxia", "drawable", context.getPackageName());
			holder.icon.setImageResource(hx);
		} else {
			holder.linearLayout.setBackgroundResource(R.drawable.yuanrun_yellow);
			int hx=context.getResources().getIdentifier("huaxia", "drawable", context.getPackageName());
			holder.icon.setImageResource(hx);
		}

		if ((cardType).equals("0")) {
			cardType = "借记卡";
		} else if (cardType.equals("1")) {
			cardType = "信用卡";
		}
			viewHolder.deleteButton.setTag(Integer.valueOf(position));

	viewHolder.deleteButton.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				v.setAlpha(0.5f);
			} else {
				v.setAlpha(1f);
				if (action == MotionEvent.ACTION_UP) deleteButtonCallback.click(v);
			}

			return true;
		}
	});
		System.out.println("+++++");
		System.out.println(viewHolder.bank);
		viewHolder.bank.setText(bankName);
		viewHolder.cardType.setText(cardType);
		viewHolder.cardNumber.setText(cardNum.substring(cardNum.length() - 4));

		return convertView;
	}

	protected int getResId(String paramString)
	{
		return ResourceIds.getIdResourceId(context, paramString);
	}
	public class ViewHolder {
		LinearLayout linearLayout;
		ImageView icon;
		TextView bank,cardType,cardNumber;
		Button deleteButton;
	}

}
