/*
 * Hosts four order lists as swipeable tabs: unpaid, not yet shipped, shipped and all. Each is an
 * OrderFagment created with its status code: C, R, S, or an empty string for all. setListener
 * fills the fragment list and the tab titles in matching order, attaches the pager adapter and
 * picks the starting tab from the intent. The fragments write their toast into this activity's
 * toast field.
 */
package com.obvelix.ppg.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.obvelix.ppg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单管理主界面
 * 
 */

public class OrderManagementActivity extends BaseActivity
{

    private FragmentAdapter pagerAdapter;

    private PagerSlidingTabStrip tabs;

    private ViewPager viewPager;

    private Fragment notPayFragment = OrderFagment.newInstance("C");

    private Fragment notDeliveryFragment = OrderFagment.newInstance("R");

    private Fragment DeliveryFragment = OrderFagment.newInstance("S");

    private Fragment AllOrderFragment = OrderFagment.newInstance("");

    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    /**
     * Indexed by page position, so it must stay in the same order as fragmentList.
     */
    private String tabTitles[] = null;

    @Override
    public void findViewById()
    {
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.vp_order_manager);
    }

    @Override
    public void getDataFromServer()
    {
    }

    @Override
    public void inflateLayout()
    {
        setContentView(mainInflater.inflate(R.layout.activity_order_manager, null));
        setHeaderTitle(R.string.order_management);
    }

    @Override
    public void setListener()
    {
        fragmentList.add(notPayFragment);
        fragmentList.add(notDeliveryFragment);
        fragmentList.add(DeliveryFragment);
        fragmentList.add(AllOrderFragment);
        tabTitles = new String[]
        {
            getString(R.string.not_pay), getString(R.string.not_delivery), getString(R.string.delivery),
            getString(R.string.all)
        };
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Without a "currentItem" extra the first tab (unpaid) opens.
        int currentItem = getIntent().getIntExtra("currentItem", 0);
        viewPager.setCurrentItem(currentItem);
        // With four pages, a limit of 3 keeps every page alive, so swiping does not rebuild a
        // fragment's view or reload its list.
        viewPager.setOffscreenPageLimit(3);
        // The tab strip is bound after the adapter is set, because it takes its titles from the
        // adapter's getPageTitle.
        tabs.setViewPager(viewPager);
    }

    /*************************
     *  FragmentPagerAdapter
     *************************/
    class FragmentAdapter extends FragmentPagerAdapter
    {

        public FragmentAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public int getCount()
        {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position)
        {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return tabTitles[position];
        }
    }

}
