/*
 * Binds the skin screen's views into a SkinActivity after the base binding has run. The
 * constructor looks up one AbsoluteLayout and ten LinearLayout rows in the given source view and
 * assigns each straight to the target's package-visible field of the same role.
 */
package com.telrovan.witdress.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.telrovan.witdress.R;
import com.telrovan.witdress.ui.base.BaseActivity_ViewBinding;

@SuppressWarnings("unchecked")
public class SkinActivity_ViewBinding<T extends SkinActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public SkinActivity_ViewBinding(T target, View source) {
    // The base class binds the views every BaseActivity shares first, so the inherited fields are
    // filled before these.
    super(target, source);

    // Each lookup throws, naming the quoted field, if the id is absent from the layout or the view
    // is not of the given class. A layout change therefore fails at bind time rather than
    // surfacing later as a null field.
    target.abslaySet = Utils.findRequiredViewAsType(source, R.id.abslay_set, "field 'abslaySet'", AbsoluteLayout.class);
    target.llSkinOne = Utils.findRequiredViewAsType(source, R.id.layout_skin_one, "field 'llSkinOne'", LinearLayout.class);
    target.llSkinTwo = Utils.findRequiredViewAsType(source, R.id.layout_skin_two, "field 'llSkinTwo'", LinearLayout.class);
    target.llSkinThree = Utils.findRequiredViewAsType(source, R.id.layout_skin_three, "field 'llSkinThree'", LinearLayout.class);
    target.llSkinFour = Utils.findRequiredViewAsType(source, R.id.layout_skin_four, "field 'llSkinFour'", LinearLayout.class);
    target.llSkinFive = Utils.findRequiredViewAsType(source, R.id.layout_skin_five, "field 'llSkinFive'", LinearLayout.class);
    target.llSkinSix = Utils.findRequiredViewAsType(source, R.id.layout_skin_six, "field 'llSkinSix'", LinearLayout.class);
    target.llSkinSeven = Utils.findRequiredViewAsType(source, R.id.layout_skin_seven, "field 'llSkinSeven'", LinearLayout.class);
    target.llSkinEight = Utils.findRequiredViewAsType(source, R.id.layout_skin_eight, "field 'llSkinEight'", LinearLayout.class);
    target.llSkinNine = Utils.findRequiredViewAsType(source, R.id.layout_skin_nine, "field 'llSkinNine'", LinearLayout.class);
    target.llSkinTen = Utils.findRequiredViewAsType(source, R.id.layout_skin_ten, "field 'llSkinTen'", LinearLayout.class);
  }
}
