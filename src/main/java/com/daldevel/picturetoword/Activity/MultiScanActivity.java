/*
 * Lets the user page through scanned images in a ViewPager of CropFragments, rotate each one and
 * switch between crop and full-image mode, then returns the result. The image list and the
 * starting page come from the intent, and crop points can arrive earlier as a sticky EventBus
 * event that seeds each fragment. currentPage, kept current by onPageSelected, picks the fragment
 * that rotate and the mode buttons act on. On done, certificate mode posts every fragment's crop
 * points over EventBus and returns an intent for CertificateActivity; otherwise each fragment gets
 * its page's image path and the list is returned.
 */
package com.daldevel.picturetoword.Activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util2.ScreenUtils;
import app.ui.adapter.MainPagerAdapter;
import core.scan.app.fragment.CropFragment;
import app.scan.core.model.ScanModel;
import app.util.screen.DimenUtils;
import app.helper.StatusBarHelper;

import com.daldevel.picturetoword.R;
import com.daldevel.picturetoword.View.NavView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MultiScanActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

    public NavView navView;
    @BindView(R.id.viewpager)
    public ViewPager viewPager;
    @BindView(R.id.scan_recyclerview)
    public RecyclerView scan_recyclerview;

    @BindView(R.id.tv_crop)
    public TextView tv_crop;
    @BindView(R.id.tv_all)
    public TextView tv_all;

    public MainPagerAdapter pagerAdapter;

    public List<ScanModel> scanModels = new ArrayList<>();
    public List<CropFragment> cropFragments = new ArrayList<>();
    public int currentPage = 0;

    /**
     * Holds one Point[] per page in page order, filled from the sticky event; initViewPager
     * indexes it by page, so when it is not empty it needs at least as many entries as scanModels.
     */
    public List<Point[]> cropPoints = new ArrayList<>();

    @OnClick({R.id.tv_all,R.id.bt_delete,R.id.bt_rotate,R.id.bt_done,R.id.tv_crop})
    public void OnClick(View view){
        // 取消
        if (view.getId() == R.id.bt_delete){
            finish();
        }

        // 旋转
        if (view.getId() == R.id.bt_rotate){
            CropFragment cropFragment = cropFragments.get(currentPage);
            cropFragment.rotate();
        }

        // 裁剪照片
        if (view.getId() == R.id.tv_crop){
            tv_crop.setVisibility(View.GONE);
            tv_all.setVisibility(View.VISIBLE);
            CropFragment cropFragment = cropFragments.get(currentPage);
            cropFragment.setCropMode(true);
        }

        // 全图模式
        if (view.getId() == R.id.tv_all){
            tv_crop.setVisibility(View.VISIBLE);
            tv_all.setVisibility(View.GONE);
            CropFragment cropFragment = cropFragments.get(currentPage);
            cropFragment.setCropMode(false);
        }

        // 完成
        if (view.getId() == R.id.bt_done){
            finishWithResult();
        }
    }

    /**
     * setResult hands the chosen intent back to the caller before finish. In certificate mode the
     * points are read from fragments 0 to n-1 and posted as a plain, non-sticky event.
     */
    public final void finishWithResult(){
        Intent i;
        if (getIntent().getBooleanExtra("isCertificate",false)){

            if (cropPoints != null) cropPoints.clear();

            for (int j = 0; j < scanModels.size();j++){
                CropFragment cropFragment = cropFragments.get(j);
                cropPoints.add(cropFragment.getCropPoints());
            }

            EventBus.getDefault().post(cropPoints);
            i = new Intent(MultiScanActivity.this,CertificateActivity.class);
        }
        else {

            // Each fragment is given its page's edited path when one exists, otherwise the
            // original file.
            for (int j = 0; j < scanModels.size();j++){
                ScanModel scanModel = scanModels.get(j);
                CropFragment cropFragment = cropFragments.get(j);
                String path = scanModel.getCurrentPath() != null ?
                        scanModel.getCurrentPath() : scanModel.getFilePath();
                cropFragment.setImagePath(path);
            }

            i = new Intent(MultiScanActivity.this,MultipleMainActivity.class);
            i.putExtra("models",(Serializable) scanModels);
        }
        setResult(RESULT_OK,i);
        finish();
    }

    /**
     * 初始化裁剪Fragment
     */
    public final void initViewPager(){
        tv_crop.setVisibility(View.GONE);
        tv_all.setVisibility(View.VISIBLE);
        // Init Crop Fragments
        for (int i = 0; i < scanModels.size(); i++){

            ScanModel scanModel = scanModels.get(i);

            CropFragment cropFragment = new CropFragment();

            // A selectId of 0 starts the fragment from the original file, and any other value from
            // the edited currentPath; saved points are passed by index only when some arrived,
            // otherwise null.
            if (scanModel.getSelectId() == 0){
                cropFragment.init(scanModel.getFilePath(),
                        cropPoints.size()!=0 ? cropPoints.get(i):null,i,currentPage);
            }
            else {
                cropFragment.init(scanModel.getCurrentPath(),
                        cropPoints.size()!=0 ? cropPoints.get(i):null,i,currentPage);
            }

            if (getIntent().getBooleanExtra("isCertificate",false))
                cropFragment.setCertificateMode(true);

            cropFragments.add(cropFragment);
        }

        // 获取viewpager的左右间距总和
        int margin = DimenUtils.dpToPx(38) * 2;
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // Width is the screen width minus 76 dp and height is 4/3 of the width; a 1080 px screen
        // at 3x density gives 1080 − 228 = 852 px wide and 1136 px tall.
        params.width = ScreenUtils.getScreenWidth(MultiScanActivity.this) - margin;
        params.height = (int) ((float) params.width / 3f * 4f);

        // Turning off clipping on the pager and its parent lets neighbouring pages show inside the
        // side margins.
        if(viewPager.getParent() instanceof ViewGroup){
            ((ViewGroup)viewPager.getParent()).setClipChildren(false);
            viewPager.setClipChildren(false);
        }


        viewPager.addOnPageChangeListener(MultiScanActivity.this);

        // 设置 ViewPager 的缓存界面数
        viewPager.setOffscreenPageLimit(scanModels.size());
        // 设置 ViewPager 的左右界面边距
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.page_margin));

        //设置adapter
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(),cropFragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPage);

    }

    /**
     * 初始化导航栏
     */
    public final void initNavView(){
        navView = findViewById(R.id.navView);
        navView.backView.setOnClickListener(view -> {
            finish();
        });

        // Shows the page number counted from 1 and the total, so index 2 of 5 reads 3/5.
        navView.titleView.setText("编辑（"+(currentPage + 1)+"/"+scanModels.size()+"）");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_scan);
        StatusBarHelper.setStatusBar(true,MultiScanActivity.this);
        ButterKnife.bind(this);
        // Registering before initViewPager delivers any sticky crop points at once on the main
        // thread, so cropPoints is filled before the fragments are built.
        EventBus.getDefault().register(this);

        currentPage = getIntent().getIntExtra("currentPage",0);
        // The caller must supply this list, because initNavView and initViewPager both read its
        // size.
        scanModels = (List<ScanModel>) getIntent().getSerializableExtra("scanModels");

        // 初始化导航栏和Viewpager
        initNavView();
        initViewPager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The page that is now shown gets its position set and is refreshed.
        currentPage = position;
        Log.i("pictureToword",currentPage+";");
        // 更新导航栏标题
        navView.titleView.setText("编辑（"+(currentPage + 1)+"/"+scanModels.size()+"）");

        CropFragment cropFragment = cropFragments.get(currentPage);
        cropFragment.setPosition(position);
        cropFragment.refresh();
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void setCropPoints(List<Point[]> points){
        cropPoints = points;
        // Taken once: a later editor opened from another screen must not get these points.
        EventBus.getDefault().removeStickyEvent(points);

    }
}
