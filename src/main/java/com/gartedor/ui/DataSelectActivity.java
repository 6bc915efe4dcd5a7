/*
 * Shows one dictionary list, chosen by an integer type in the launching intent, and returns the
 * tapped entry to the caller. onCreate reads the dicType extra, initValues copies the matching Dic
 * list into listData and builds the adapter, and initViews binds that adapter to the list, so
 * initValues has to run first. Each entry is a map with "label" and "value" keys, and onItemClick
 * copies both into the launching intent before finishing, with dicType as the result code.
 */
package com.gartedor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gartedor.adapter.DataSelectAdapter;
import com.gartedor.entity.Dic;
import com.gartedor.utils.Constants;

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

    /**
     * Keeps the launching intent itself; the chosen label and value are written onto it and it is
     * sent back as the result data.
     */
    private Intent intent;

    /**
     * Defaults to 0 when the extra is missing, and a value that matches no case leaves the list
     * empty.
     */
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
        // The adapter is created in initValues, so running this method first would set a null
        // adapter.
        dataList.setAdapter(adapter);
        dataList.setOnItemClickListener(this);
    }

    private void initValues()
    {
        // addAll copies the entries into this activity's own list, so adding or removing rows here
        // does not change the list object that Dic returned.
        listData = new ArrayList<HashMap<String, String>>();
        // 按字典类型加载数据
        switch (dicType)
        {
            // Each case maps one Constants type to its Dic getter; a new dictionary type needs its
            // own case here, or it falls through to default and the screen shows no rows.
            case Constants.SYLX :
                listData.addAll(Dic.getSylx());
                break;
            case Constants.CPLX_BAOBEN :
                listData.addAll(Dic.getCplxBaoBen());
                break;
            case Constants.NHSYL :
                listData.addAll(Dic.getNhsyl());
                break;
            case Constants.QTJE :
                listData.addAll(Dic.getQtje());
                break;
            case Constants.CPQX :
                listData.addAll(Dic.getCpqx());
                break;
            case Constants.PZLX :
                listData.addAll(Dic.getPzlx());
                break;
            case Constants.RZLX :
                listData.addAll(Dic.getRzlx());
                break;
            case Constants.JEFW :
                listData.addAll(Dic.getJefw());
                break;
            case Constants.DKQX :
                listData.addAll(Dic.getDkqx());
                break;
            case Constants.HKFS :
                listData.addAll(Dic.getHkfs());
                break;
            case Constants.DBFS :
                listData.addAll(Dic.getDbfs());
                break;
            case Constants.RZYT :
                listData.addAll(Dic.getRzyt());
                break;
            case Constants.CPLX_FEIBAOBEN :
                listData.addAll(Dic.getCplxFeiBaoBen());
                break;
            case Constants.CPLX :
                listData.addAll(Dic.getCplx());
                break;
            case Constants.BX_CPLX:
                listData.addAll(Dic.getBaoXianCplx());
                break;
            case Constants.BX_BZLB_JK:
                listData.addAll(Dic.getBzlb_JK());
                break;
            case Constants.BX_BZLB_RS:
                listData.addAll(Dic.getBzlb_RS());
                break;
            case Constants.BX_BZLB_YWX:
                listData.addAll(Dic.getBzlb_YWX());
                break;
            case Constants.BX_NL:
                listData.addAll(Dic.getNl());
                break;
            case Constants.BX_BXQJ_FJC:
                listData.addAll(Dic.getBxqjFJC());
                break;
            case Constants.BX_BZFS:
                listData.addAll(Dic.getBzfs());
                break;
            case Constants.BX_JG:
                listData.addAll(Dic.getJg());
                break;
            case Constants.BX_TSBZ:
                listData.addAll(Dic.getTsbz());
                break;
            case Constants.BX_BXQJ_JC:
                listData.addAll(Dic.getBxqjJC());
                break;
            case Constants.REGISTER_TYPE:
                listData.addAll(Dic.getRegisterType());
                break;
            case Constants.GENDER:
                listData.addAll(Dic.getGender());
                break;
            case Constants.EDUCATION:
                listData.addAll(Dic.getEducation());
                break;
            case Constants.MARRIAGE:
                listData.addAll(Dic.getMarriageState());
                break;
            case Constants.COMPANYTYPE:
                listData.addAll(Dic.getCompanyType());
                break;
            default :

                // Unknown types leave listData empty; the screen still opens, just with no rows.
                break;
        }
        adapter = new DataSelectAdapter(this, listData);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The row position is used directly as the listData index, e.g. tapping the third row
        // returns the label and value of entry 2.
        intent.putExtra("label", listData.get(position).get("label"));
        intent.putExtra("value", listData.get(position).get("value"));
        // Using dicType as the result code lets one caller launch several selectors and tell the
        // replies apart, e.g. a reply with code Constants.GENDER carries a gender entry.
        setResult(dicType, intent);
        finish();
    }

}
