/*
 * Binds IntegralDhActivity's seven view fields to the views found under a source view, and clears
 * them again on unbind. The constructor must run before unbind, and unbind works only once.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class IntegralDhActivity_ViewBinding implements Unbinder
{
	private IntegralDhActivity target;

	@UiThread
	public IntegralDhActivity_ViewBinding(IntegralDhActivity target, View source)
	{
		this.target = target;

		target.imgBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'imgBack'", ImageView.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
		target.tv_mainfest = Utils.findRequiredViewAsType(source, R.id.tv_mainfest, "field 'tv_mainfest'", TextView.class);
		target.tv_new_day_money = Utils.findRequiredViewAsType(source, R.id.tv_new_day_money, "field 'tv_new_day_money'", TextView.class);
		target.tv_old_day_money = Utils.findRequiredViewAsType(source, R.id.tv_old_day_money, "field 'tv_old_day_money'", TextView.class);
		target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		IntegralDhActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.imgBack = null;
		target.recyclerView = null;
		target.refreshLayout = null;
		target.tv_mainfest = null;
		target.tv_new_day_money = null;
		target.tv_old_day_money = null;
		target.tv_money = null;
	}
}
