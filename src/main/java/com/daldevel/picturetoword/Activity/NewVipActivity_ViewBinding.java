/*
 * Wires the views of a NewVipActivity layout into the activity's fields and sends their clicks to
 * its OnClick method; unbind undoes this. The constructor looks up each id in the source view, and
 * each required lookup throws if the id is missing or the view has the wrong type. Seven clickable
 * views are also kept here so unbind can detach their listeners. unbind may run at most once,
 * because a second call finds the target already cleared and throws.
 */
package com.daldevel.picturetoword.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldevel.picturetoword.R;
import com.zhouwei.mzbanner.MZBannerView;

public class NewVipActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, and that null is the guard
   * that rejects a second unbind.
   */
  public NewVipActivity target;

  /**
   * These clickable views are kept only so unbind can remove their listeners. Each is assigned in
   * the constructor, so unbind relies on the constructor having completed.
   */
  public View buyView;

  public View monthView;

  public View yearView;

  public View lifeView;

  public View tipView;

  public View otherJuanView;

  public View onClickView;

  public NewVipActivity_ViewBinding(final NewVipActivity target, View source) {
    this.target = target;

    // This variable is reused for each clickable view: the raw view is found first, then cast for
    // the field, stored for unbinding, and finally given a listener.
    View view;
    target.vip_rlv = Utils.findRequiredViewAsType(source, R.id.vip_rlv, "field 'vip_rlv'", RecyclerView.class);
    target.vip_rlv_compera = Utils.findRequiredViewAsType(source, R.id.vip_rlv_compera, "field 'vip_rlv_compera'", RecyclerView.class);
    target.vip_banner = Utils.findRequiredViewAsType(source, R.id.vip_banner, "field 'vip_banner'", MZBannerView.class);
    target.vip_xian_juan = Utils.findRequiredViewAsType(source, R.id.vip_xian_juan, "field 'vip_xian_juan'", LinearLayout.class);
    target.vip_new_juan = Utils.findRequiredViewAsType(source, R.id.vip_new_juan, "field 'vip_new_juan'", LinearLayout.class);
    // The message names both the field and OnClick, so a missing id reports every binding that
    // depends on it.
    view = Utils.findRequiredView(source, R.id.vip_buy, "field 'vip_buy' and method 'OnClick'");
    target.vip_buy = Utils.castView(view, R.id.vip_buy, "field 'vip_buy'", Button.class);
    buyView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding to doClick. Every
    // clickable view here shares the activity's single OnClick handler, which must tell them apart
    // by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Layout id vip_month1 is bound to field vip_month, and the year and life options below follow
    // the same pattern. Renaming either side means updating both.
    view = Utils.findRequiredView(source, R.id.vip_month1, "field 'vip_month' and method 'OnClick'");
    target.vip_month = Utils.castView(view, R.id.vip_month1, "field 'vip_month'", LinearLayout.class);
    monthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_year1, "field 'vip_year' and method 'OnClick'");
    target.vip_year = Utils.castView(view, R.id.vip_year1, "field 'vip_year'", LinearLayout.class);
    yearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_life1, "field 'vip_life' and method 'OnClick'");
    target.vip_life = Utils.castView(view, R.id.vip_life1, "field 'vip_life'", LinearLayout.class);
    lifeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.year_text = Utils.findRequiredViewAsType(source, R.id.year_text, "field 'year_text'", TextView.class);
    target.month_text = Utils.findRequiredViewAsType(source, R.id.month_text, "field 'month_text'", TextView.class);
    target.life_text = Utils.findRequiredViewAsType(source, R.id.life_text, "field 'life_text'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.vip_detail = Utils.findRequiredViewAsType(source, R.id.vip_detail, "field 'vip_detail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_tip, "field 'tv_tip' and method 'OnClick'");
    target.tv_tip = Utils.castView(view, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    tipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tv_jiage = Utils.findRequiredViewAsType(source, R.id.tv_jiage, "field 'tv_jiage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.other_juan, "field 'other_juan' and method 'OnClick'");
    target.other_juan = Utils.castView(view, R.id.other_juan, "field 'other_juan'", TextView.class);
    otherJuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.rg_vip = Utils.findRequiredViewAsType(source, R.id.rg_vip, "field 'rg_vip'", RadioGroup.class);
    target.tv_yaer_money = Utils.findRequiredViewAsType(source, R.id.tv_yaer_money, "field 'tv_yaer_money'", TextView.class);
    target.tv_life_money = Utils.findRequiredViewAsType(source, R.id.tv_life_money, "field 'tv_life_money'", TextView.class);
    // The back view is bound only for its click listener; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.back, "method 'OnClick'");
    onClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewVipActivity target = this.target;
    // Reading target into a local before clearing it lets the rest of the method null the activity
    // fields while this binding already counts as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to the views of the old layout.
    target.vip_rlv = null;
    target.vip_rlv_compera = null;
    target.vip_banner = null;
    target.vip_xian_juan = null;
    target.vip_new_juan = null;
    target.vip_buy = null;
    target.vip_month = null;
    target.vip_year = null;
    target.vip_life = null;
    target.year_text = null;
    target.month_text = null;
    target.life_text = null;
    target.scrollView = null;
    target.vip_detail = null;
    target.tv_tip = null;
    target.tv_jiage = null;
    target.other_juan = null;
    target.rg_vip = null;
    target.tv_yaer_money = null;
    target.tv_life_money = null;

    // Listeners are detached after the fields are cleared. Each saved view must be non-null here,
    // which holds once the constructor has finished.
    buyView.setOnClickListener(null);
    buyView = null;
    monthView.setOnClickListener(null);
    monthView = null;
    yearView.setOnClickListener(null);
    yearView = null;
    lifeView.setOnClickListener(null);
    lifeView = null;
    tipView.setOnClickListener(null);
    tipView = null;
    otherJuanView.setOnClickListener(null);
    otherJuanView = null;
    onClickView.setOnClickListener(null);
    onClickView = null;
  }
}
