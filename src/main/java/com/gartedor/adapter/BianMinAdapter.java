/*
 * Binds a list of string maps to rows of bianmin_item, each showing the row's name and an image
 * fetched over HTTP through the process-wide ImageLoader. Row views are recycled, with a Holder
 * stored as the view's tag.
 */
package com.gartedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.gartedor.ui.R;
import com.gartedor.utils.PubFunction;

import java.util.HashMap;
import java.util.List;

public class BianMinAdapter extends BaseAdapter{

	private Context context ;
	private List<HashMap<String, String>> listData ;
	private ImageLoader imageLoader;
	private DisplayImageOptions options; // imageloader配置参数
	
	public BianMinAdapter(Context context, List<HashMap<String, String>> listData) {
		this.context = context ;
		this.listData = listData ;
		// The options below show default_pic when the image URL is empty or the load fails. They
		// cache images in memory only, never on disk.
		imageLoader = ImageLoader.getInstance();
		// 初始化options参数
		options = new DisplayImageOptions.Builder()
							.showImageForEmptyUri(R.drawable.default_pic).showImageOnFail(R.drawable.default_pic)
							.cacheInMemory(true).cacheOnDisc(false).build();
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
		// A new view is inflated and its child views are looked up once. A recycled view reuses
		// the Holder saved in its tag, so findViewById is not repeated while scrolling.
		if(contentView == null) {
			contentView = LayoutInflater.from(context).inflate(R.layout.bianmin_item, null) ;
			holder = new Holder() ;
			holder.imgPic = (ImageView)contentView.findViewById(R.id.imgPic) ;
			holder.textName = (TextView)contentView.findViewById(R.id.textName) ;
			contentView.setTag(holder) ;
		}else {
			holder = (Holder) contentView.getTag() ;
		}
		
		// The URL is the fixed host followed by whatever doGetImgSrc returns for the row's
		// introduction value.
		imageLoader.displayImage("http://www.imagehost.example/"+PubFunction.doGetImgSrc(listData.get(position).get("introduction")), holder.imgPic, options);
		
		holder.textName.setText(listData.get(position).get("name")) ;
		return contentView;
	}
	
	class Holder {
		private ImageView imgPic ;
		private TextView textName ;
	}

}
