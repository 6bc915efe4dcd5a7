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
 * 字典数据列表
 */
public class DataSelectAdapter extends BaseAdapter{

	private Context context ;
	private List<HashMap<String, String>> listData ;

	public DataSelectAdapter(Context context, List<HashMap<String, String>> listData) {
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
			contentView = LayoutInflater.from(context).inflate(R.layout.activity_data_select_item, null) ;
			holder = new Holder() ;
			holder.textValue = (TextView)contentView.findViewById(R.id.textValue) ;
			contentView.setTag(holder) ;
		}else {
			holder = (Holder) contentView.getTag() ;
		}
		holder.textValue.setText(listData.get(position).get("label")) ;
		return contentView;
	}

	class Holder {
		private TextView textValue ;
	}

}
