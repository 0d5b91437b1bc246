/*
 * Connects Test1VipActivity's annotated fields to views in a layout. The constructor looks up each
 * id in source, casts the view and assigns it to the matching public field. For the eight
 * clickable ids it also installs a DebouncingOnClickListener that forwards to Onlcik. Those views
 * are kept in the fields at the bottom so unbind can remove their listeners. unbind can succeed
 * only once: it nulls the target reference and every bound field and detaches every listener, and
 * a second call throws IllegalStateException.
 */
package com.daldevel.picturetoword.Vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldevel.picturetoword.R;

public class Test1VipActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null marks the bindings as released and makes
     * a second unbind throw.
     */
    public Test1VipActivity target;

    public Test1VipActivity_ViewBinding(final Test1VipActivity target, View source) {
        this.target = target;

        // The lookup throws if the id is missing or the view has another type. The quoted text
        // names the field in that error.
        target.vip_rlv = Utils.findRequiredViewAsType(source, R.id.vip_rlv, "field 'vip_rlv'", RecyclerView.class);
        target.vip_rlv_compera = Utils.findRequiredViewAsType(source, R.id.vip_rlv_compera, "field 'vip_rlv_compera'", RecyclerView.class);
        // Reused for each clickable id: the view is found first, then cast separately, then saved
        // so unbind can reach it.
        View view;
        view = Utils.findRequiredView(source, R.id.vip_month1, "field 'vip_month' and method 'Onlcik'");
        target.vip_month = Utils.castView(view, R.id.vip_month1, "field 'vip_month'", LinearLayout.class);
        vipMonthView = view;
        // The debouncing listener ignores a click that arrives before the previous one has been
        // handled, so a quick double tap reaches Onlcik once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Onlcik(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.vip_year1, "field 'vip_year' and method 'Onlcik'");
        target.vip_year = Utils.castView(view, R.id.vip_year1, "field 'vip_year'", LinearLayout.class);
        vipYearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Onlcik(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.vip_life1, "field 'vip_life' and method 'Onlcik'");
        target.vip_life = Utils.castView(view, R.id.vip_life1, "field 'vip_life'", LinearLayout.class);
        vipLifeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Onlcik(v);
            }
        });
        // These views are only assigned; they get no listener and so need no saved reference for
        // unbind.
        target.life_text = Utils.findRequiredViewAsType(source, R.id.life_text, "field 'life_text'", TextView.class);
        target.year_text = Utils.findRequiredViewAsType(source, R.id.year_text, "field 'year_text'", TextView.class);
        target.month_text = Utils.findRequiredViewAsType(source, R.id.month_text, "field 'month_text'", TextView.class);
        target.vip_detail = Utils.findRequiredViewAsType(source, R.id.vip_detail, "field 'vip_detail'", TextView.class);
        target.vip_detail2 = Utils.findRequiredViewAsType(source, R.id.vip_detail2, "field 'vip_detail2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.vip_juan, "field 'vip_juan' and method 'Onlcik'");
        target.vip_juan = Utils.castView(view, R.id.vip_juan, "field 'vip_juan'", LinearLayout.class);
        vipJuanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Onlcik(v);
            }
        });
        target.vip_xian_juan = Utils.findRequiredViewAsType(source, R.id.vip_xian_juan, "field 'vip_xian_juan'", LinearLayout.class);
        target.vip_yuan = Utils.findRequiredViewAsType(source, R.id.vip_yuan, "field 'vip_yuan'", TextView.class);
        target.rg_vip = Utils.findRequiredViewAsType(source, R.id.rg_vip, "field 'rg_vip'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.vip2_juan_lin, "field 'vip2_juan_lin' and method 'Onlcik'");
        target.vip2_juan_lin = Utils.castView(view, R.id.vip2_juan_lin, "field 'vip2_juan_lin'", ImageView.class);
        juanLinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Onlcik(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.vip2_juan_bottom, "field 'vip2_juan_bottom' and method 'Onlcik'");
        target.vip2_juan_bottom = Utils.castView(view, R.id.vip2_juan_bottom, "field 'vip2_juan_bottom'", TextView.class);
        juanBottomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Onlcik(v);
            }
        });
        target.vip2_juan_jian = Utils.findRequiredViewAsType(source, R.id.vip2_juan_jian, "field 'vip2_juan_jian'", LinearLayout.class);
        target.vip2_flipper = Utils.findRequiredViewAsType(source, R.id.vip2_flipper, "field 'vip2_flipper'", ViewFlipper.class);
        target.vip_buy_text = Utils.findRequiredViewAsType(source, R.id.vip_buy_text, "field 'vip_buy_text'", TextView.class);
        view = Utils.findRequiredView(source, R.id.vip2_buy, "field 'vip2_buy' and method 'Onlcik'");
        target.vip2_buy = Utils.castView(view, R.id.vip2_buy, "field 'vip2_buy'", LinearLayout.class);
        buyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Onlcik(v);
            }
        });
        // back has no field in the activity. Only its listener is bound, and backView keeps the
        // view for unbind.
        view = Utils.findRequiredView(source, R.id.back, "method 'Onlcik'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Onlcik(v);
            }
        });
    }

    /**
     * target is read and nulled first, so any later call hits the null check and throws before
     * touching anything.
     */
    @Override
    public void unbind() {
        Test1VipActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any activity method that reads these fields gets null, so nothing may call
        // the init or refresh methods once unbinding has happened.
        target.vip_rlv = null;
        target.vip_rlv_compera = null;
        target.vip_month = null;
        target.vip_year = null;
        target.vip_life = null;
        target.life_text = null;
        target.year_text = null;
        target.month_text = null;
        target.vip_detail = null;
        target.vip_detail2 = null;
        target.vip_juan = null;
        target.vip_xian_juan = null;
        target.vip_yuan = null;
        target.rg_vip = null;
        target.vip2_juan_lin = null;
        target.vip2_juan_bottom = null;
        target.vip2_juan_jian = null;
        target.vip2_flipper = null;
        target.vip_buy_text = null;
        target.vip2_buy = null;

        // Removing each listener drops the anonymous class that holds target, and then the saved
        // view reference is released.
        vipMonthView.setOnClickListener(null);
        vipMonthView = null;
        vipYearView.setOnClickListener(null);
        vipYearView = null;
        vipLifeView.setOnClickListener(null);
        vipLifeView = null;
        vipJuanView.setOnClickListener(null);
        vipJuanView = null;
        juanLinView.setOnClickListener(null);
        juanLinView = null;
        juanBottomView.setOnClickListener(null);
        juanBottomView = null;
        buyView.setOnClickListener(null);
        buyView = null;
        backView.setOnClickListener(null);
        backView = null;
    }

    /**
     * Filled by the constructor for each of the eight clickable ids. Each is a required lookup, so
     * none is null until unbind clears it.
     */
    public View vipMonthView;
    public View vipYearView;
    public View vipLifeView;
    public View vipJuanView;
    public View juanLinView;
    public View juanBottomView;
    public View buyView;
    public View backView;
}
