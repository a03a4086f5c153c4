/*
 * Butter Knife binding for CityNameActivity: the constructor finds the four views by id under the
 * source view and stores them in the activity's fields, and unbind clears them again.
 */
package com.garvoza.client.base.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvoza.client.base.R;
import com.garvoza.client.lib.widget.LetterIndexView;

public class CityNameActivity_ViewBinding implements Unbinder {
  private CityNameActivity target;

  public CityNameActivity_ViewBinding(CityNameActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted name is used in that error.
    target.rvCity = Utils.findRequiredViewAsType(source, R.id.rv_city, "field 'rvCity'", RecyclerView.class);
    target.indexView = Utils.findRequiredViewAsType(source, R.id.letter_index, "field 'indexView'", LetterIndexView.class);
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.txt_center, "field 'tvCenter'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'etSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    CityNameActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCity = null;
    target.indexView = null;
    target.tvCenter = null;
    target.etSearch = null;
  }
}
