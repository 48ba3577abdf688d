/*
 * Hub screen for shop settings: six rows each open one management screen, and the header back icon
 * closes the hub. initView looks up the rows and the header views, and initData sets the header
 * title. initOnclick routes every click to onClick, which picks the target by view id. No data is
 * loaded or passed here. The introduction, product, achievement, sample and people screens read
 * their shop ids from shared preferences themselves.
 */
package com.ralsara.shipnet.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsara.shipnet.R;

/**
 * 描述:我的APP店铺设置
 */

public class MyShopSetActivity extends BaseActivity implements View.OnClickListener{
    /**主营管理*/
    private RelativeLayout introduceRl;
    /**产品管理*/
    private RelativeLayout productRl;
    /**业绩管理*/
    private RelativeLayout achievementRl;
    /**样品管理*/
    private RelativeLayout sampleRl;
    /**联系电话*/
    private RelativeLayout telRl;
    /**公司人员*/
    private RelativeLayout peopleRl;
    /**返回**/
    private ImageView backIv;
    /**标题**/
    private TextView titleTv;
    /**
     * Every lookup must return a view before initOnclick runs, because each of these views gets a
     * listener there.
     */
    @Override
    protected void initView() {
        introduceRl = (RelativeLayout) findViewById(R.id.rl_frag_me_introduce);
        productRl = (RelativeLayout) findViewById(R.id.rl_frag_me_product);
        achievementRl = (RelativeLayout) findViewById(R.id.rl_frag_me_achievement);
        sampleRl = (RelativeLayout) findViewById(R.id.rl_frag_me_sample);
        telRl = (RelativeLayout) findViewById(R.id.rl_frag_me_tel);
        peopleRl = (RelativeLayout) findViewById(R.id.rl_frag_me_people);
        backIv = (ImageView) findViewById(R.id.iv_include_back);
        titleTv = (TextView) findViewById(R.id.tv_include_title);
    }

    @Override
    protected void initData() {
        titleTv.setText("店铺设置");
    }

    @Override
    protected void initOnclick() {
        introduceRl.setOnClickListener(this);
        productRl.setOnClickListener(this);
        achievementRl.setOnClickListener(this);
        sampleRl.setOnClickListener(this);
        telRl.setOnClickListener(this);
        peopleRl.setOnClickListener(this);
        backIv.setOnClickListener(this);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_myshopset;
    }

    /**
     * Each row starts its screen on top of this one without finishing it, so backing out of any of
     * them returns here. None of the intents carries extras.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_frag_me_introduce:
                startActivity(new Intent(this,MyShopIntroduceActivity.class));
                break;
            case R.id.rl_frag_me_product:
                startActivity(new Intent(this,MyShopProductActivity.class));
                break;
            case R.id.rl_frag_me_achievement:
                startActivity(new Intent(this,MyShopAchievementActivity.class));
                break;
            case R.id.rl_frag_me_sample:
                startActivity(new Intent(this,MyShopSampleActivity.class));
                break;
            case R.id.rl_frag_me_tel:
                startActivity(new Intent(this,MyShopTelActivity.class));
                break;
            case R.id.rl_frag_me_people:
                startActivity(new Intent(this,MyShopPeopleActivity.class));
                break;
            // Only the back icon closes the hub; the six rows leave it open underneath.
            case R.id.iv_include_back:
                finish();
                break;
        }
    }
}
