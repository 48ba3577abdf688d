/*
 * Shows, full screen, the image whose address or path arrives in the intent extra "phone", loaded
 * with Glide; tapping the image closes the screen.
 */
package com.ralsara.shipnet.activity;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralsara.shipnet.R;

public class PhotoActivity extends BaseActivity{

    private ImageView imageView;

    @Override
    protected int setLayout() {
        return R.layout.activity_photo;
    }

    @Override
    protected void initView() {
        imageView = ((ImageView) findViewById(R.id.iv_photo));
    }

    @Override
    protected void initData() {
        Glide.with(PhotoActivity.this).load(getIntent().getStringExtra("phone")).into(imageView);
    }

    @Override
    protected void initOnclick() {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
