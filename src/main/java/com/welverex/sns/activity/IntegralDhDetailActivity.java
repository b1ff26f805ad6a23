/*
 * Shows two paged record lists, the points log and the exchange log, each in its own RecyclerView
 * inside its own SmartRefreshLayout, with a radio group choosing which one is visible. Every
 * request goes through requestRecords, which captures the tab that made it; the reply is parsed
 * only if that tab is still current. parseResponse then replaces or appends rows according to
 * isRefresh and stores the last row's _request_id as the cursor. isRefresh, requestId and pageSize
 * are shared by both tabs. When a list is left empty, an inflated empty view shows either a reload
 * button with a network error or a no-records tip.
 */
package com.welverex.sns.activity;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.IntePointsDetailAdapter;
import com.welverex.sns.adapter.InteExchangeAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.InteExchargeBean;
import com.welverex.sns.bean.IntePointsBean;
import com.welverex.sns.utils.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class IntegralDhDetailActivity extends BaseActivity
{
	@BindView(R.id.title_tv)
	TextView tvTitle;
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.recyclerView2)
	RecyclerView recyclerView2;
	@BindView(R.id.swipeLayout)
	SmartRefreshLayout swipeRefreshLayout;
	@BindView(R.id.swipeLayout2)
	SmartRefreshLayout swipeRefreshLayout2;
	@BindView(R.id.back_img)
	ImageView imageView;
	@BindView(R.id.radio_group)
	RadioGroup radio_group;
	@BindView(R.id.rb_extract_record)
	RadioButton rbdh;
	@BindView(R.id.rb_diamond_record)
	RadioButton rbjf;
	/**
	 * When true, the next request asks for _request_id "0" and the reply replaces the rows. When
	 * false (also the start value), it sends requestId and the reply appends.
	 */
	private boolean isRefresh;
	/**
	 * Cursor for the next page, taken from the last row of the latest non-empty page and reset to
	 * "0" when a refresh returns nothing.
	 */
	private String requestId = "0";
	/**
	 * Rows per page; a page shorter than this counts as the last one and turns load more off.
	 */
	private int pageSize = 20;

	private View pointsEmptyView;
	private TextView pointsEmptyTips;
	private ImageView pointsEmptyImage;
	private Button pointsReloadBtn;

	/**
	 * Like the points empty view, the exchange reload button requests the current tab again.
	 */
	private View exchangeEmptyView;
	private TextView exchangeEmptyTips;
	private ImageView exchangeEmptyImage;
	private Button exchangeReloadBtn;

	private List<IntePointsBean.ListBean> pointsList;
	private List<InteExchargeBean.ListBean> exchangeList;
	private IntePointsDetailAdapter pointsAdapter;
	private InteExchangeAdapter exchangeAdapter;

	enum RecordType
	{
		DIAMOND, EXTRACT
	}

	/**
	 * Starts as DIAMOND, so initData first loads the points log.
	 */
	private RecordType recordType = RecordType.DIAMOND;

	@Override
	public void initViews()
	{
		super.initViews();
		tvTitle.setText("积分清单");
		setupRecyclerViews();
		setRefreshListeners();
		initPointsEmptyView();
		initExchangeEmptyView();
		swipeRefreshLayout.finishRefresh(1000);
		swipeRefreshLayout.finishLoadMore();

		swipeRefreshLayout2.finishRefresh(1000);
		swipeRefreshLayout2.finishLoadMore();
	}

	private void initPointsEmptyView()
	{
		// Inflated with no parent so that an adapter can take it later; it is attached only by
		// showPointsEmptyState.
		pointsEmptyView = getLayoutInflater().inflate(R.layout.common_empty_layout, null);
		pointsEmptyTips = pointsEmptyView.findViewById(R.id.empty_tips_tv);
		pointsEmptyImage = pointsEmptyView.findViewById(R.id.imgV_empty);
		pointsReloadBtn = pointsEmptyView.findViewById(R.id.reload_tv);
		pointsEmptyImage.setImageResource(R.mipmap.empty_view_withdraw);
		pointsReloadBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// isRefresh is left as last set, so after a failed load more this retries from the
				// stored requestId.
				showLoading();
				loadRecords();
			}
		});
	}


	private void initExchangeEmptyView()
	{
		exchangeEmptyView = getLayoutInflater().inflate(R.layout.common_empty_layout, null);
		exchangeEmptyTips = exchangeEmptyView.findViewById(R.id.empty_tips_tv);
		exchangeEmptyImage = exchangeEmptyView.findViewById(R.id.imgV_empty);
		exchangeReloadBtn = exchangeEmptyView.findViewById(R.id.reload_tv);
		exchangeEmptyImage.setImageResource(R.mipmap.empty_view_withdraw);
		exchangeReloadBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				showLoading();
				loadRecords();
			}
		});
	}

	@Override
	public void initData()
	{
		super.initData();
		// isRefresh is still false here, but requestId is "0", so this fetches the first page and
		// appends it to the empty adapter.
		showLoading();
		loadRecords();
	}

	@OnClick(R.id.back_img)
	public void back()
	{
		finish();
	}

	private void setupRecyclerViews()
	{
		pointsAdapter = new IntePointsDetailAdapter();
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(pointsAdapter);

		exchangeAdapter = new InteExchangeAdapter();
		recyclerView2.setLayoutManager(new LinearLayoutManager(this));
		recyclerView2.setAdapter(exchangeAdapter);

		radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// The checked button picks the tab: its layout is shown, the other is hidden, and
				// its first page is requested directly with isRefresh set, so the reply replaces
				// that list's rows.
				if (rbjf.isChecked())
				{
					isRefresh = true;
					swipeRefreshLayout.setVisibility(View.VISIBLE);
					swipeRefreshLayout2.setVisibility(View.GONE);
					recordType = RecordType.DIAMOND;
					requestRecords("api/Wallet.Withdraw/pointslog");
				}
				else if (rbdh.isChecked())
				{
					isRefresh = true;
					swipeRefreshLayout.setVisibility(View.GONE);
					swipeRefreshLayout2.setVisibility(View.VISIBLE);
					recordType = RecordType.EXTRACT;
					requestRecords("api/wallet.withdraw/exchangeLog");
				}
			}
		});


	}

	private void setRefreshListeners()
	{
		// Both layouts call the same two methods; the endpoint comes from recordType, not from
		// which layout was pulled.
		swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener()
		{
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout)
			{
				refreshRecords();
			}
		});

		swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener()
		{
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout)
			{
				loadMoreRecords();
			}
		});

		swipeRefreshLayout2.setOnRefreshListener(new OnRefreshListener()
		{
			@Override
			public void onRefresh(@NonNull RefreshLayout baseRefreshLayout)
			{
				refreshRecords();
			}
		});

		swipeRefreshLayout2.setOnLoadMoreListener(new OnLoadMoreListener()
		{
			@Override
			public void onLoadMore(@NonNull RefreshLayout baseRefreshLayout)
			{
				loadMoreRecords();
			}
		});
	}

	private void refreshRecords()
	{
		isRefresh = true;
		loadRecords();
	}

	private void loadMoreRecords()
	{
		isRefresh = false;
		loadRecords();
	}

	private void loadRecords()
	{
		// Maps the current tab to its log endpoint; every reload, refresh and load more passes
		// through here.
		switch (recordType)
		{
			case DIAMOND:
				requestRecords("api/Wallet.Withdraw/pointslog");
				break;
			case EXTRACT:
				requestRecords("api/wallet.withdraw/exchangeLog");
				break;
			default:
				break;
		}
	}

	private void requestRecords(String url)
	{
		// Captured now so the callbacks know which tab asked, even if the user switches tabs
		// before the reply arrives.
		final RecordType requestType = recordType;
		ApiManager.getInstance().request(new HttpCallback()
		{
			@Override
			public void onFail(Object data)
			{
				// Failure shows the empty state of the tab that made the request and stops both
				// layouts' indicators.
				hideLoading();
				if (requestType == RecordType.EXTRACT)
				{
					showExchangeEmptyState();
				}
				else
				{
					showPointsEmptyState();
				}
				swipeRefreshLayout.finishRefresh(1000);
				swipeRefreshLayout.finishLoadMore();
				swipeRefreshLayout2.finishRefresh(1000);
				swipeRefreshLayout2.finishLoadMore();
			}

			@Override
			@RequiresApi(api = Build.VERSION_CODES.N)
			public void onSuccess(Object data)
			{
				hideLoading();
				// Indicators of both layouts are stopped before parsing.
				swipeRefreshLayout.finishRefresh(1000);
				swipeRefreshLayout.finishLoadMore();
				swipeRefreshLayout2.finishRefresh(1000);
				swipeRefreshLayout2.finishLoadMore();
				// A reply for a tab that is no longer current is dropped so its rows never reach
				// the other list, and null data is ignored.
				if (null != data && requestType == recordType)
				{
					parseResponse((String) data);
				}
			}
		}, "get", buildParams(), url);
	}

	private void showPointsEmptyState()
	{
		// Only an empty list gets the empty view, so with rows on screen a failure or an empty
		// page changes nothing. When offline, the reload button shows with the network error text;
		// when online, the button hides and the no-records tip shows.
		if (pointsAdapter.getData().size() == 0)
		{
			if (!ScreenUtils.isNetworkAvailable((Context) this))
			{
				pointsReloadBtn.setVisibility(View.VISIBLE);
				pointsEmptyTips.setText(R.string.network_error);
			}
			else
			{
				pointsReloadBtn.setVisibility(View.GONE);
				pointsEmptyTips.setText("暂无明细");
			}
			pointsAdapter.setEmptyView(pointsEmptyView);
		}
	}

	private void showExchangeEmptyState()
	{
		// Same rule as the points list: the exchange empty view is attached only while the
		// exchange adapter holds no rows.
		if (exchangeAdapter.getData().size() == 0)
		{
			if (!ScreenUtils.isNetworkAvailable((Context) this))
			{
				exchangeReloadBtn.setVisibility(View.VISIBLE);
				exchangeEmptyTips.setText(R.string.network_error);
			}
			else
			{
				exchangeReloadBtn.setVisibility(View.GONE);
				exchangeEmptyTips.setText("暂无明细");
			}
			exchangeAdapter.setEmptyView(exchangeEmptyView);
		}
	}

	/**
	 * Which parser runs depends on recordType; a reply that lands after a tab switch is dropped
	 * before it reaches here.
	 */
	private void parseResponse(String response)
	{
		Gson jsonParser;
		BaseBean baseBean = null;
		Type type = null;
		switch (recordType)
		{
			case DIAMOND:
				jsonParser = new Gson();
				type = new TypeToken<BaseBean<IntePointsBean>>()
				{
				}.getType();
				baseBean = jsonParser.fromJson(response, type);
				if ("0".equals(baseBean.getCode()))
				{
					pointsList = ((IntePointsBean) baseBean.getData()).getList();
					if (null != pointsList && !pointsList.isEmpty())
					{
						// entries repeating the previous entry's date get "0" as their date
						String pre = null;
						for (int i = 0; i < pointsList.size(); i++)
						{
							String cur = pointsList.get(i).getDate();
							// cur is read before the overwrite, so each row is compared with the
							// previous row's real date: A, A, A, B becomes A, "0", "0", B. Only
							// rows within one page are compared, so a page's first row keeps its
							// date.
							if (pre != null && pre.equals(cur))
							{
								pointsList.get(i).setDate("0");
							}
							pre = cur;
						}
						if (isRefresh)
						{
							pointsAdapter.setNewData(pointsList);
						}
						else
						{
							pointsAdapter.addData(pointsList);
						}
						requestId = pointsList.get(pointsList.size() - 1).get_request_id();
						// With pageSize 20, a page of 12 rows disables load more and a page of 20
						// enables it.
						if (pointsList.size() < pageSize)
						{
							swipeRefreshLayout.setEnableLoadMore(false);
						}
						else
						{
							swipeRefreshLayout.setEnableLoadMore(true);
						}
					}
					else
					{
						// An empty page ends load more. On a refresh it also clears the list and
						// resets the cursor, so showPointsEmptyState below finds no rows.
						swipeRefreshLayout.setEnableLoadMore(false);
						if (isRefresh)
						{
							pointsAdapter.setNewData(null);
							requestId = "0";
						}
					}
					showPointsEmptyState();
				}
				else
				{
					// Any code other than "0" keeps the rows and the empty view as they are and
					// toasts the server's message.
					ToastUtils.showToast(this, baseBean.getMsg());
				}
				break;
			case EXTRACT:
				jsonParser = new Gson();
				type = new TypeToken<BaseBean<InteExchargeBean>>()
				{
				}.getType();
				baseBean = jsonParser.fromJson(response, type);
				if ("0".equals(baseBean.getCode()))
				{
					exchangeList = ((InteExchargeBean) baseBean.getData()).getList();
					if (null != exchangeList && !exchangeList.isEmpty())
					{
						if (isRefresh)
						{
							exchangeAdapter.setNewData(exchangeList);
						}
						else
						{
							exchangeAdapter.addData(exchangeList);
						}
						requestId = exchangeList.get(exchangeList.size() - 1).get_request_id();
						// Same paging rule as the points log, applied to the exchange layout.
						if (exchangeList.size() < pageSize)
						{
							swipeRefreshLayout2.setEnableLoadMore(false);
						}
						else
						{
							swipeRefreshLayout2.setEnableLoadMore(true);
						}
					}
					else
					{
						swipeRefreshLayout2.setEnableLoadMore(false);
						if (isRefresh)
						{
							exchangeAdapter.setNewData(null);
							requestId = "0";
						}
					}
					showExchangeEmptyState();
				}
				else
				{
					ToastUtils.showToast(this, baseBean.getMsg());
				}
				break;
			default:
				break;
		}
		if (response.equals("api/Wallet.Withdraw/pointslog"))
		{

		}
		else
		{

		}
	}

	private HashMap<String, String> buildParams()
	{
		HashMap<String, String> params = new HashMap<>();
		// A refresh always asks from "0"; otherwise the cursor from the latest non-empty page is
		// sent.
		if (isRefresh)
		{
			params.put("_request_id", "0");
		}
		else
		{
			params.put("_request_id", requestId);
		}
		params.put("_rows", String.valueOf(pageSize));
		return params;
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.acitivity_inte_dh_details_layout;
	}
}
