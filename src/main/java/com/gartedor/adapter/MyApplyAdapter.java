package com.gartedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartedor.ui.R;

import java.util.HashMap;
import java.util.List;

/**
 * 我的申请列表
 */
public class MyApplyAdapter extends BaseAdapter{

	private Context context ;
	private List<HashMap<String, String>> listData ;

	public MyApplyAdapter(Context context, List<HashMap<String, String>> listData) {
		this.context = context ;
		this.listData = listData ;
	}

	@Override
	public int getCount() {
		return listData.size() ;
	}

	@Override
	public Object getItem(int position) {
		return null ;
	}

	@Override
	public long getItemId(int position) {
		return 0 ;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		Holder holder = null ;
		if(contentView == null) {
			contentView = LayoutInflater.from(context).inflate(R.layout.activity_my_apply_item, null) ;
			holder = new Holder() ;
			holder.textProductName = (TextView)contentView.findViewById(R.id.textProductName) ;
			holder.textTime = (TextView)contentView.findViewById(R.id.textTime) ;
			holder.textStatus = (TextView)contentView.findViewById(R.id.textStatus) ;
			contentView.setTag(holder) ;
		}else {
			holder = (Holder) contentView.getTag() ;
		}
		holder.textProductName.setText(listData.get(position).get("name")) ;
		holder.textTime.setText("申请时间:" + listData.get(position).get("time")) ;
		holder.textStatus.setText("状态:" + listData.get(position).get("state")) ;
		return contentView;
	}

	class Holder {
		private TextView textProductName ;
		private TextView textTime ;
		private TextView textStatus ;
	}

}
