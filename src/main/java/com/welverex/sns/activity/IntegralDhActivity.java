/*
 * Shows the user's points for today, yesterday and the account, plus a two-column grid of exchange
 * options fetched page by page from the pointsInfo endpoint. initViews wires the clicks and the
 * grid. initData then makes the first request and hooks up pull-to-refresh, load more and item
 * clicks. Refresh, load more and the EventBus handler all set the shared refreshing, loadMode and
 * requestId fields before calling requestIntegralInfo, whose callback reads them to choose between
 * replacing and appending rows and to pick which indicator to stop. Tapping a grid item opens
 * WithdrawCrashV2Activity for that option.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.InteAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.EventBusBean;
import com.welverex.sns.bean.InteInfoBean;
import com.welverex.sns.utils.DensityUtils;
import com.common.sns.util.GridSpacingDecoration;
import com.welverex.sns.utils.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IntegralDhActivity extends BaseActivity implements View.OnClickListener
{
	@BindView(R.id.iv_back)
	ImageView imgBack;
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.tv_mainfest)
	TextView tv_mainfest;
	@BindView(R.id.refreshLayout)
	SmartRefreshLayout refreshLayout;
	private InteAdapter adapter;
	@BindView(R.id.tv_new_day_money)
	TextView tv_new_day_money;
	@BindView(R.id.tv_old_day_money)
	TextView tv_old_day_money;
	@BindView(R.id.tv_money)
	TextView tv_money;
	/**
	 * Paging cursor: the _request_id of the last row received, sent on any non-refresh request;
	 * "0" means the first page.
	 */
	private String requestId = "0";
	/**
	 * True while the next reply should replace the grid instead of appending to it; refresh and
	 * the event set it, and only load more clears it.
	 */
	private boolean refreshing;
	private String pageSize = "20";
	/**
	 * Set to the adapter's data after a successful non-empty page and null until then, which does
	 * no harm because an empty grid has no cells to click.
	 */
	List<InteInfoBean.ListBean> integralList;
	/**
	 * Selects the indicator finishRefreshing stops: 1 for pull-to-refresh, 2 for load more, and
	 * the initial 0 for neither.
	 */
	int loadMode = 0;

	@Override
	public void initViews()
	{
		super.initViews();
		imgBack.setOnClickListener(this);
		tv_mainfest.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(IntegralDhActivity.this, IntegralDhDetailActivity.class));
			}
		});
		setupRecyclerView();
	}

	private void setupRecyclerView()
	{
		adapter = new InteAdapter();
		GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
		recyclerView.setLayoutManager(layoutManager);
		// Passes the same span count of 2 as the layout manager, with an 8dp gap converted to
		// pixels for this screen's density.
		recyclerView.addItemDecoration(new GridSpacingDecoration(2, DensityUtils.getInstance().dp2px(this, 8.0F), false));
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void initData()
	{
		super.initData();
		// The first request runs with refreshing false and requestId "0", so it fetches the first
		// page and appends it to the empty adapter.
		requestIntegralInfo();
		refreshLayout.setOnRefreshListener(new OnRefreshListener()
		{
			@Override
			public void onRefresh(RefreshLayout refreshLayout)
			{
				refreshData();
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener()
		{
			@Override
			public void onLoadMore(RefreshLayout refreshLayout)
			{
				loadMore();
			}
		});
		adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener()
		{
			@Override
			public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position)
			{
				// Hands the tapped option's money, points and id to the withdraw screen under the
				// integral_* extras.
				Intent intent = new Intent(IntegralDhActivity.this, WithdrawCrashV2Activity.class);
				intent.putExtra("integral_money", integralList.get(position).getMoney());
				intent.putExtra("integral_point", integralList.get(position).getPoints());
				intent.putExtra("integral_id", integralList.get(position).getId());
				startActivity(intent);
			}
		});
	}

	private void loadMore()
	{
		// Clearing refreshing makes buildParams send the stored requestId and makes the reply
		// append to the grid.
		refreshing = false;
		loadMode = 2;
		requestIntegralInfo();
	}

	protected void refreshData()
	{
		loadMode = 1;
		// requestId is reset as well, although buildParams already sends "0" whenever refreshing
		// is true.
		requestId = "0";
		refreshing = true;
		requestIntegralInfo();
	}

	private void finishRefreshing()
	{
		// The event handler leaves loadMode as the last pull or load set it, and the initial 0
		// stops no indicator.
		if (1 == loadMode)
		{
			// Keeps the refresh header open for up to 1000 ms before it closes.
			refreshLayout.finishRefresh(1000);
		}
		else if (2 == loadMode)
		{
			refreshLayout.finishLoadMore();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshCommission(EventBusBean eventBusBean)
	{
		// Delivered on the main thread; setting refreshing makes the request fetch the first page
		// and the reply replace the rows.
		if ("refreshIntegralDetail".equals(eventBusBean.getMessage()))
		{
			refreshing = true;
			requestIntegralInfo();
		}
	}

	/**
	 * Every path (refresh, load more, event) sends the paging fields through buildParams.
	 */
	private void requestIntegralInfo()
	{
		ApiManager.getInstance().request(new HttpCallback()
		{
			@Override
			public void onFail(Object data)
			{
				finishRefreshing();
				hideLoading();
			}

			@Override
			public void onSuccess(Object data)
			{
				// Indicators and the loading view are stopped before parsing, so they close even
				// when the body is null or the code is not "0".
				finishRefreshing();
				hideLoading();
				if (data != null)
				{
					Gson jsonParser = new Gson();
					Type type = new TypeToken<BaseBean<InteInfoBean>>()
					{
					}.getType();
					BaseBean<InteInfoBean> baseBean = jsonParser.fromJson((String) data, type);
					// Any code other than "0" leaves the figures and rows unchanged and toasts the
					// server's message.
					if ("0".equals(baseBean.getCode()))
					{
						tv_new_day_money.setText(baseBean.getData().getToday_points());
						tv_old_day_money.setText(baseBean.getData().getYesterday_points());
						tv_money.setText(baseBean.getData().getAccount_points());
						// A first page replaces the rows and a later page is added to them; integralList
						// is the adapter's own list, so item clicks index into the rows shown. When the
						// page comes back null or empty the adapter keeps its old rows.
						List<InteInfoBean.ListBean> list = baseBean.getData().getList();
						if (null != list && !list.isEmpty())
						{
							if (refreshing)
							{
								adapter.setNewData(list);
							}
							else
							{
								adapter.addData(list);
							}
							integralList = adapter.getData();
							// The last row's _request_id becomes the cursor: a page ending with id
							// 57 makes the next load more send _request_id=57.
							requestId = list.get(list.size() - 1).get_request_id();
						}
					}
					else
					{
						ToastUtils.showToast(getApplicationContext(), baseBean.getMsg());
					}
				}
			}
		}, "get", buildParams(), "api/wallet.withdraw/pointsInfo");
	}

	/**
	 * A refresh asks for the first page ("0"); the first load and a load more go on from the last
	 * row received, pageSize rows at a time.
	 */
	private HashMap<String, String> buildParams()
	{
		HashMap<String, String> params = new HashMap<>();
		params.put("_request_id", refreshing ? "0" : requestId);
		params.put("_rows", pageSize);
		return params;
	}

	@Override
	public void onClick(View view)
	{
		if (view.getId() == R.id.iv_back)
		{
			finish();
		}
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_integral_dh;
	}
}
