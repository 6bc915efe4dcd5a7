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
 * 我的积分列表
 */
public class MyScoreAdapter extends BaseAdapter{

	private Context context ;
	private List<HashMap<String, String>> listData ;

	public MyScoreAdapter(Context context, List<HashMap<String, String>> listData) {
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
			contentView = LayoutInflater.from(context).inflate(R.layout.activity_my_score_item, null) ;
			holder = new Holder() ;
			holder.textEvent = (TextView)contentView.findViewById(R.id.textEvent) ;
			holder.textScore = (TextView)contentView.findViewById(R.id.textScore) ;
			contentView.setTag(holder) ;
		}else {
			holder = (Holder) contentView.getTag() ;
		}
		holder.textEvent.setText(listData.get(position).get("event")) ;
		holder.textScore.setText(listData.get(position).get("jifen")) ;
		return contentView;
	}

	class Holder {
		private TextView textEvent ;
		private TextView textScore ;
	}

}
