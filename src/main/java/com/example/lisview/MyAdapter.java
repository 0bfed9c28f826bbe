package com.example.lisview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ziyuan.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> arr = null;
	private Context context;
	public  List<View> views ;

	public MyAdapter(Context context, List<String> arr) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.arr = arr;
		views = new ArrayList<View>();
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
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (convertView == null) {
			int cxc = this.context.getResources().getIdentifier("chaxuncard", "layout", this.context.getPackageName());
			convertView = this.inflater.inflate(cxc, null);
			viewHolder = new ViewHolder();
			viewHolder.icon = ((ImageView)convertView.findViewById(getResId("yst_imageViewcard")));
			viewHolder.title = ((TextView)convertView.findViewById(getResId("yst_textViewchaxuncard")));
			viewHolder.img = ((ImageView)convertView.findViewById(getResId("yst_imageViewshifuxuanzhong")));

			convertView.setTag(viewHolder);
		}
		String bankName = this.arr.get(position);
		String s=bankName.substring(0, 2);
		viewHolder = (ViewHolder)convertView.getTag();
	if (s.equals("新磁")) {
		int js = context.getResources().getIdentifier("yst_jianse", "drawable", context.getPackageName());
			viewHolder.icon.setImageResource(js);
	} else if (s.equals("华夏")) {
		int hx = context.getResources().getIdentifier("yst_huaxia", "drawable", context.getPackageName());
			viewHolder.icon.setImageResource(hx);
	} else {
		int qt = context.getResources().getIdentifier("yst_yinlian", "drawable", context.getPackageName());
			viewHolder.icon.setImageResource(qt);
	}

	viewHolder.title.setText(bankName);
		int mxz = context.getResources().getIdentifier("meixuanzhongg", "drawable", context.getPackageName());
	viewHolder.img.setImageResource(mxz);

		views.add(convertView);
		return  convertView;
	}



	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		String str =  this.arr.get(position);
		ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			int cxd = this.context.getResources().getIdentifier("chaxuncard", "layout", this.context.getPackageName());
			convertView = this.inflater.inflate(cxd, null);
			viewHolder.title = ((TextView)convertView.findViewById(getResId("yst_textViewchaxuncard")));
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.title.setText(str);
		return convertView;
	}

	public class ViewHolder
	{
		ImageView icon;
		ImageView img;
		TextView title;
		public ViewHolder()
		{
		}
	}

	protected int getResId(String paramString)
	{
		return ResourceIds.getIdResourceId(context, paramString);
	}



}
