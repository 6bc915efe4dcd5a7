/*
 * Renders product rows in fragment_service_list_item: an image, a name and up to four labelled
 * value fields per row. serviceType picks the set of value fields: 0 investment, 1 financing, 2
 * the insurance-style set of brand, product type, period and payment method. It is read on every
 * getView call. Investment rows are further split by the row's type value in doShowTouZi, and
 * financing rows in doShowRongZi. Views are recycled through a Holder kept in the view tag.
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

public class ProjectAdapter extends BaseAdapter {

	private Context context ;
	private List<HashMap<String, String>> listData ;
	/**
	 * Zero by default, so an adapter that never receives setServiceType shows investment rows.
	 */
	private int serviceType ;
	private ImageLoader imageLoader;
	private DisplayImageOptions options; // imageloader配置参数
	
	public ProjectAdapter(Context context, List<HashMap<String, String>> listData) {
		this.context = context ;
		this.listData = listData ;
		// Unlike BianMinAdapter, these options cache images on disk as well as in memory. An empty
		// or failed image URL shows default_pic.
		imageLoader = ImageLoader.getInstance();
		// 初始化options参数
		options = new DisplayImageOptions.Builder()
							.showImageForEmptyUri(R.drawable.default_pic).showImageOnFail(R.drawable.default_pic)
							.cacheInMemory(true).cacheOnDisc(true).build();
	}
	
	public void setServiceType(int serviceType) {
		this.serviceType = serviceType ;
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
		// Child views are looked up only when a row is first inflated. Recycled rows get them back
		// from the tag, so every field set below may still hold the text of an earlier row.
		if(contentView == null) {
			contentView = LayoutInflater.from(context).inflate(R.layout.fragment_service_list_item, null) ;
			holder = new Holder() ;
			holder.imgProject = (ImageView)contentView.findViewById(R.id.imgProject) ;
			holder.textProjectName = (TextView)contentView.findViewById(R.id.textProjectName) ;
			holder.textValue1 = (TextView)contentView.findViewById(R.id.textValue1) ;
			holder.textValue2 = (TextView)contentView.findViewById(R.id.textValue2) ;
			holder.textValue3 = (TextView)contentView.findViewById(R.id.textValue3) ;
			holder.textValue4 = (TextView)contentView.findViewById(R.id.textValue4) ;
			contentView.setTag(holder) ;
		}else {
			holder = (Holder) contentView.getTag() ;
		}
		
		// Prints the same URL that the next line loads, so the image address of each bound row
		// shows up in standard output.
		System.out.println("产品图片======"+"http://www.imagehost.example/"+PubFunction.doGetImgSrc(listData.get(position).get("path")));
		// The image URL is the fixed host plus the doGetImgSrc result for the row's path value.
		imageLoader.displayImage("http://www.imagehost.example/"+PubFunction.doGetImgSrc(listData.get(position).get("path")), holder.imgProject, options);
		holder.textProjectName.setText(listData.get(position).get("name")) ;
		// The image and name above are set for every row. Only serviceType values 0, 1 and 2 touch
		// the four value fields.
		if(serviceType == 0) {
			// 投资服务处理
			doShowTouZi(holder, position) ;
		}else if(serviceType == 1){
			// 融资服务
			doShowRongZi(holder,position) ;
		}else if(serviceType == 2) {
			// A key missing from the row map yields null, which string concatenation prints as the
			// text null, for example 品牌:null.
			holder.textValue1.setText("品牌:"+listData.get(position).get("jigou"));
			holder.textValue2.setText("产品类型:"+listData.get(position).get("type"));
			// The two period values are joined with a hyphen: baoqi1 "1" and baoqi2 "5" give
			// 保险期间:1-5.
			holder.textValue3.setText("保险期间:"+listData.get(position).get("baoqi1")+"-"+listData.get(position).get("baoqi2"));
			holder.textValue4.setText("缴费方式:"+listData.get(position).get("jiaofang"));
		}
		return contentView;
	}
	
	// 融资服务
	private void doShowRongZi(Holder holder,int position) {
		// Financing rows use only three value fields. Only 银行 and 小贷 types fill them; rows of
		// other types show them empty, not the text of the row this recycled view showed before.
		holder.textValue4.setVisibility(View.GONE);
		// The constant is the receiver of equals, so a row with no type key falls to the else
		// branch instead of throwing.
		if("银行".equals(listData.get(position).get("type")) 
				|| "小贷".equals(listData.get(position).get("type"))) {
			// 银行/小贷
			holder.textValue1.setText("放款机构:"+listData.get(position).get("target"));
			// The range uses money1 and money3 with the 万元 unit on both ends: money1 "50" and
			// money3 "200" give 金额范围:50万元 - 200万元.
			holder.textValue2.setText("金额范围:"+listData.get(position).get("money1")+"万元 - "+listData.get(position).get("money3")+"万元");
			holder.textValue3.setText("担保方式:"+listData.get(position).get("danbao"));
		}else {
			holder.textValue1.setText("");
			holder.textValue2.setText("");
			holder.textValue3.setText("");
		}
		

	}

	// 投资服务
	private void doShowTouZi(Holder holder,int position) {
		// doShowRongZi hides textValue4 and a recycled view may come from that path, so it is made
		// visible again here. A type matching none of the branches shows all four value fields
		// empty.
		holder.textValue4.setVisibility(View.VISIBLE);
		// Each branch matches the row's type against one constant. The receiver order means a
		// missing type reaches the final else and never throws.
		if("银行".equals(listData.get(position).get("type"))) {
			// 银行
			holder.textValue1.setText("发行机构:" + listData.get(position).get("jigou"));
			// The amount gets a 万 suffix: qitou "5" gives 起购金额:5万.
			holder.textValue2.setText("起购金额:" + listData.get(position).get("qitou") + "万");
			holder.textValue3.setText("销售起始日期:" + listData.get(position).get("xiaoqi"));
			holder.textValue4.setText("销售结束日期:" + listData.get(position).get("xiaojie"));
		}else if("基金".equals(listData.get(position).get("type"))) {
			// 基金
			holder.textValue1.setText("发行机构:" + listData.get(position).get("jigou"));
			holder.textValue2.setText("基金代码:" + listData.get(position).get("daima"));
			holder.textValue3.setText("七日年化收益率:" + listData.get(position).get("rishou"));
			holder.textValue4.setText("近三月年化收益率:" + listData.get(position).get("yueshou"));
		}else if("P2P理财".equals(listData.get(position).get("type"))) {
			holder.textValue1.setText("发行机构:" + listData.get(position).get("jigou"));
			holder.textValue2.setText("投资用途:" + listData.get(position).get("touyong"));
			holder.textValue3.setText("期限:" + listData.get(position).get("qixian"));
			holder.textValue4.setText("收益率:" + listData.get(position).get("shoulv"));
		}else if("证券".equals(listData.get(position).get("type"))) {
			// Securities are the only investment type here without the jigou issuer field. Their
			// first field is the issue date instead.
			holder.textValue1.setText("发行时间:" + listData.get(position).get("fadate"));
			holder.textValue2.setText("产品期限:" + listData.get(position).get("zqixian"));
			holder.textValue3.setText("年化收益率:" + listData.get(position).get("zshouyi"));
			holder.textValue4.setText("认购起点:" + listData.get(position).get("rengou"));
		}else if("信托".equals(listData.get(position).get("type"))) {
			holder.textValue1.setText("发行机构:" + listData.get(position).get("jigou"));
			holder.textValue2.setText("收益分配:" + listData.get(position).get("fenpei"));
			holder.textValue3.setText("发行规模:" + listData.get(position).get("guimo"));
			holder.textValue4.setText("投资领域:" + listData.get(position).get("lingyu"));
		}else if("私募股权".equals(listData.get(position).get("type"))) {
			holder.textValue1.setText("发行机构:" + listData.get(position).get("jigou"));
			holder.textValue2.setText("募集金额:" + listData.get(position).get("mujin"));
			holder.textValue3.setText("成立时间:" + listData.get(position).get("chengdate"));
			holder.textValue4.setText("募集状态:" + listData.get(position).get("mutai"));
		}else if("资管产品".equals(listData.get(position).get("type"))) {
			holder.textValue1.setText("发行机构:" + listData.get(position).get("jigou"));
			holder.textValue2.setText("年化收益率:" + listData.get(position).get("nshoulv"));
			holder.textValue3.setText("投资方式:" + listData.get(position).get("touf"));
			holder.textValue4.setText("产品状态:" + listData.get(position).get("chanzhuang"));
		}else if("阳光私募".equals(listData.get(position).get("type"))) {
			holder.textValue1.setText("发行机构:" + listData.get(position).get("jigou"));
			holder.textValue2.setText("年化收益率:" + listData.get(position).get("nshoulv"));
			// Reuses the bank branch's qitou key but without the 万 suffix, and the nshoulv key of
			// 资管产品.
			holder.textValue3.setText("起投金额:" + listData.get(position).get("qitou"));
			holder.textValue4.setText("基金类型:" + listData.get(position).get("jilei"));
		}else {
			holder.textValue1.setText("");
			holder.textValue2.setText("");
			holder.textValue3.setText("");
			holder.textValue4.setText("");
		}
	}

	/**
	 * Holds the child views of one inflated row, stored as its tag. The two service branches
	 * switch textValue4 between visible and gone.
	 */
	class Holder {
		ImageView imgProject ;
		TextView textProjectName ;
		TextView textValue1;
		TextView textValue2 ;
		TextView textValue3 ;
		TextView textValue4 ;
	}
}
