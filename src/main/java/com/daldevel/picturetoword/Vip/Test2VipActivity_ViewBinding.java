/*
 * Connects Test2VipActivity's view fields to the layout and routes clicks to its Onlcik method.
 * The constructor looks up each view in source and casts it to the field's type. For the eight
 * clickable views it also keeps a reference and attaches a debounced listener. unbind clears both
 * the activity fields and those listeners, and it works once: its null check on target makes a
 * second call throw.
 */
package com.daldevel.picturetoword.Vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldevel.picturetoword.R;
import com.daldevel.picturetoword.View.ObservableScrollView;

public class Test2VipActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; unbind uses its null state to detect a repeat
     * call.
     */
    public Test2VipActivity target;

    /**
     * These references exist so unbind can remove the listeners; the back view has no field in the
     * activity, so viewBack is the only reference to it.
     */
    public View viewMonth;
    public View viewYear;
    public View viewLife;
    public View viewBuy;
    public View viewBanner;
    public View viewHaveJuan;
    public View viewJuanLin;
    public View viewBack;

    /**
     * findRequiredView fails when an id is absent from source, so the layout must contain every id
     * looked up here; the description strings name the field or method for that failure message.
     */
    public Test2VipActivity_ViewBinding(final Test2VipActivity target, View source) {
        this.target = target;

        View view;
        target.vip_rlv = Utils.findRequiredViewAsType(source, R.id.vip_rlv, "field 'vip_rlv'", RecyclerView.class);
        target.vip_rlv_compera = Utils.findRequiredViewAsType(source, R.id.vip_rlv_compera, "field 'vip_rlv_compera'", RecyclerView.class);
        // Each clickable view is found untyped, cast to the field type, saved for unbind and given
        // a DebouncingOnClickListener, which drops rapid repeat clicks and passes the clicked view
        // to Onlcik; Onlcik then branches on its id.
        view = Utils.findRequiredView(source, R.id.vip_month1, "field 'vip_month' and method 'Onlcik'");
        target.vip_month = Utils.castView(view, R.id.vip_month1, "field 'vip_month'", LinearLayout.class);
        viewMonth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Onlcik(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.vip_year1, "field 'vip_year' and method 'Onlcik'");
        target.vip_year = Utils.castView(view, R.id.vip_year1, "field 'vip_year'", LinearLayout.class);
        viewYear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Onlcik(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.vip_life1, "field 'vip_life' and method 'Onlcik'");
        target.vip_life = Utils.castView(view, R.id.vip_life1, "field 'vip_life'", LinearLayout.class);
        viewLife = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Onlcik(v);
            }
        });
        target.life_text = Utils.findRequiredViewAsType(source, R.id.life_text, "field 'life_text'", TextView.class);
        target.year_text = Utils.findRequiredViewAsType(source, R.id.year_text, "field 'year_text'", TextView.class);
        target.month_text = Utils.findRequiredViewAsType(source, R.id.month_text, "field 'month_text'", TextView.class);
        target.vip3_tv = Utils.findRequiredViewAsType(source, R.id.vip3_tv, "field 'vip3_tv'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.vip_buy, "field 'vip_buy' and method 'Onlcik'");
        target.vip_buy = Utils.castView(view, R.id.vip_buy, "field 'vip_buy'", TextView.class);
        viewBuy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Onlcik(v);
            }
        });
        target.detail_text = Utils.findRequiredViewAsType(source, R.id.detail_text, "field 'detail_text'", TextView.class);
        target.rg_vip = Utils.findRequiredViewAsType(source, R.id.rg_vip, "field 'rg_vip'", RadioGroup.class);
        // The layout id scrollView2 fills the field named scrollView.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView2, "field 'scrollView'", ObservableScrollView.class);
        target.vip3_listview = Utils.findRequiredViewAsType(source, R.id.vip3_listview, "field 'vip3_listview'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.vip3_banner, "field 'vip3_banner' and method 'Onlcik'");
        target.vip3_banner = Utils.castView(view, R.id.vip3_banner, "field 'vip3_banner'", LinearLayout.class);
        viewBanner = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Onlcik(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.have_juan, "field 'have_juan' and method 'Onlcik'");
        target.have_juan = Utils.castView(view, R.id.have_juan, "field 'have_juan'", TextView.class);
        viewHaveJuan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Onlcik(v);
            }
        });
        target.vip2_yuan = Utils.findRequiredViewAsType(source, R.id.vip2_yuan, "field 'vip2_yuan'", TextView.class);
        view = Utils.findRequiredView(source, R.id.vip3_juan_lin, "field 'vip3_juan_lin' and method 'Onlcik'");
        target.vip3_juan_lin = Utils.castView(view, R.id.vip3_juan_lin, "field 'vip3_juan_lin'", ImageView.class);
        viewJuanLin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Onlcik(v);
            }
        });
        target.vip3_buy_xian = Utils.findRequiredViewAsType(source, R.id.vip3_buy_xian, "field 'vip3_buy_xian'", ImageView.class);
        // The back view is bound only for its click, with no field assignment.
        view = Utils.findRequiredView(source, R.id.back, "method 'Onlcik'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Onlcik(v);
            }
        });
    }

    /**
     * Copying target to a local first lets the check and the clearing run on one value. After
     * this, every bound field in the activity is null, so activity code that touches them
     * afterwards sees null.
     */
    @Override
    public void unbind() {
        Test2VipActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vip_rlv = null;
        target.vip_rlv_compera = null;
        target.vip_month = null;
        target.vip_year = null;
        target.vip_life = null;
        target.life_text = null;
        target.year_text = null;
        target.month_text = null;
        target.vip3_tv = null;
        target.vip_buy = null;
        target.detail_text = null;
        target.rg_vip = null;
        target.scrollView = null;
        target.vip3_listview = null;
        target.vip3_banner = null;
        target.have_juan = null;
        target.vip2_yuan = null;
        target.vip3_juan_lin = null;
        target.vip3_buy_xian = null;

        // Removing the listeners drops the views' references to listeners that call into target.
        viewMonth.setOnClickListener(null);
        viewMonth = null;
        viewYear.setOnClickListener(null);
        viewYear = null;
        viewLife.setOnClickListener(null);
        viewLife = null;
        viewBuy.setOnClickListener(null);
        viewBuy = null;
        viewBanner.setOnClickListener(null);
        viewBanner = null;
        viewHaveJuan.setOnClickListener(null);
        viewHaveJuan = null;
        viewJuanLin.setOnClickListener(null);
        viewJuanLin = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
