package com.gartedor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gartedor.adapter.DataSelectAdapter;
import com.gartedor.entity.Dic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 字典数据选择
 */
public class DataSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener
{

    // 数据列表
    private List<HashMap<String, String>> listData;

    private DataSelectAdapter adapter;

    private ListView dataList;

    private Intent intent;

    private int dicType;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_select);
        // 标题栏初始化
        initTitleBar();
        setTopTitle("选择");
        setHideRightButton(true);

        intent = this.getIntent();
        dicType = this.getIntent().getIntExtra("dicType", 0);

        // 变量初始化
        initValues();
        // 视图初始化
        initViews();
    }

    private void initViews()
    {
        dataList = (ListView) this.findViewById(R.id.dataList);
        dataList.setAdapter(adapter);
        dataList.setOnItemClickListener(this);
    }

    private void initValues()
    {
        listData = new ArrayList<HashMap<String, String>>();
        // 按字典类型加载数据
        switch (dicType)
        {
            case 1 :
                listData.addAll(Dic.getSylx());
                break;
            case 2 :
                listData.addAll(Dic.getCplxBaoBen());
                break;
            case 3 :
                listData.addAll(Dic.getNhsyl());
                break;
            case 4 :
                listData.addAll(Dic.getQtje());
                break;
            case 5 :
                listData.addAll(Dic.getCpqx());
                break;
            case 6 :
                listData.addAll(Dic.getPzlx());
                break;
            case 7 :
                listData.addAll(Dic.getRzlx());
                break;
            case 8 :
                listData.addAll(Dic.getJefw());
                break;
            case 9 :
                listData.addAll(Dic.getDkqx());
                break;
            case 16 :
                listData.addAll(Dic.getHkfs());
                break;
            case 17 :
                listData.addAll(Dic.getDbfs());
                break;
            case 18 :
                listData.addAll(Dic.getRzyt());
                break;
            case 19 :
                listData.addAll(Dic.getCplxFeiBaoBen());
                break;
            case 20 :
                listData.addAll(Dic.getCplx());
                break;
            case 32:
                listData.addAll(Dic.getBaoXianCplx());
                break;
            case 33:
                listData.addAll(Dic.getBzlb_JK());
                break;
            case 34:
                listData.addAll(Dic.getBzlb_RS());
                break;
            case 35:
                listData.addAll(Dic.getBzlb_YWX());
                break;
            case 36:
                listData.addAll(Dic.getNl());
                break;
            case 37:
                listData.addAll(Dic.getBxqjFJC());
                break;
            case 38:
                listData.addAll(Dic.getBzfs());
                break;
            case 39:
                listData.addAll(Dic.getJg());
                break;
            case 40:
                listData.addAll(Dic.getTsbz());
                break;
            case 41:
                listData.addAll(Dic.getBxqjJC());
                break;
            case 4096:
                listData.addAll(Dic.getRegisterType());
                break;
            case 4097:
                listData.addAll(Dic.getGender());
                break;
            case 4098:
                listData.addAll(Dic.getEducation());
                break;
            case 4099:
                listData.addAll(Dic.getMarriageState());
                break;
            case 4100:
                listData.addAll(Dic.getCompanyType());
                break;
            default :

                break;
        }
        adapter = new DataSelectAdapter(this, listData);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        intent.putExtra("label", listData.get(position).get("label"));
        intent.putExtra("value", listData.get(position).get("value"));
        setResult(dicType, intent);
        finish();
    }

}
