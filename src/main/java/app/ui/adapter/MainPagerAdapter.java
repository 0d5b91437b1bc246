/*
 * Feeds a pager from a fixed list of BaseFragment instances. It returns the fragment at each
 * position and uses the list size as the page count.
 */
package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import app.scanner.main.fragment.BaseFragment;

/**
 * 主页面适配器 - 管理页面 Fragment 列表
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    public List<? extends BaseFragment> fragments;
    public FragmentManager fragmentManager;

    public MainPagerAdapter(FragmentManager fm, List<? extends BaseFragment> fragmentList) {
        super(fm);
        this.fragments = fragmentList;
        this.fragmentManager = fm;
    }

    // 返回指定位置的 Fragment
    @Override
    public Fragment getItem(int position) {
        // Returns the instance already in the list instead of creating one. The list must
        // therefore hold a fragment for every index below getCount.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
