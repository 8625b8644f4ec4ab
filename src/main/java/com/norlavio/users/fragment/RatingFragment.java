/*
 * Shows a doctor's ratings in a pull-to-refresh list and, when allowed, a form where the user
 * rates the doctor. On view creation it reads doc_uid, crid and is_show from the arguments,
 * requests page 1, wires the views, and checks whether this consultation already has a rating to
 * decide whether the form stays visible. Pages come through initdata, which fills totalList and
 * advances mGotopage until hasmore is cleared; pulling down resets both and reloads. Submitting
 * text with a nonzero score posts it and, on success, resets the form and reloads from page 1.
 */
package com.norlavio.users.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.adapter.RatingAdapter;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.bean.Consultcomm;
import com.norlavio.users.bean.ConsultcommWrap;
import com.norlavio.users.util.FragmentOperateUtil;
import com.norlavio.users.util.TDevice;
import com.norlavio.users.widget.PullToRefreshView;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 评论
 * 
 */
public class RatingFragment extends Fragment implements View.OnClickListener,RatingBar.OnRatingBarChangeListener {
	public static final String TAG = "RatingFragment";
	private View mMyView;
	private ImageView img_back;
	private PullToRefreshView pullToRefreshView_rating;
	private ListView listView_rating;
	private TextView textView_empty;
	private EditText editText_rating;
	private Button button_rating;
    private LinearLayout linearlayout_show;

	private ProgressDialog mDialog;

	/**
	 * Backing list shared with mAdapter; initdata changes it and then notifies the adapter.
	 */
	private List<ConsultcommWrap> totalList = null;
	private RatingAdapter mAdapter = null;

	private boolean isfirst = true;

	/**
	 * Next page to request, starting at 1; it is incremented after each non-empty page.
	 */
	private int mGotopage = 1;
	private int totalpage = 0;
	/**
	 * Cleared once mGotopage passes totalpage; while it is false, initdata sends no request.
	 */
	private boolean hasmore = true;
	private final int PAGE_SIZE = 20;
	private RatingBar ratingBar_rating;
	/**
	 * doc_uid and crid are static, so every instance of this fragment shares the values last read
	 * from arguments.
	 */
	private static String doc_uid;
	private Consultcomm mConsultcomm=null;
	private static String crid;
	/**
	 * Score taken from the rating bar at 20 per star; 0 means no rating has been chosen yet.
	 */
	private int commscore=0;
	private boolean is_show=true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMyView = inflater.inflate(R.layout.fragment_rating, container, false);
		return mMyView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getDataFromOtherFragment();
		// The request is sent before initView and ininListView run, and its callbacks use the
		// fields those methods set.
		initdata(true);
		initView(view);
		// When the response arrives it can override the visibility that setShow applied from
		// is_show.
		initDetailCrid(doc_uid, crid, linearlayout_show);
        ininListView();
		initLinster();
		initRefreshView();
	}

	private void getDataFromOtherFragment() {
		doc_uid = getArguments().getString("doc_uid");
        // Defaults to true, so the rating form shows unless the caller passes false.
        is_show = getArguments().getBoolean("is_show",true);
        crid = getArguments().getString("crid");
	}

	private void initView(View view) {
		img_back = (ImageView) view.findViewById(R.id.img_back);
		pullToRefreshView_rating = (PullToRefreshView) view
				.findViewById(R.id.pullToRefreshView_rating);
		listView_rating = (ListView) view.findViewById(R.id.listView_rating);
		textView_empty = (TextView) view.findViewById(R.id.textView_empty);
		editText_rating = (EditText) view.findViewById(R.id.editText_rating);
		button_rating = (Button) view.findViewById(R.id.button_rating);
		linearlayout_show= (LinearLayout) view.findViewById(R.id.linearlayout_show);
        setShow(is_show);
		ratingBar_rating= (RatingBar) view.findViewById(R.id.ratingBar_rating);
		ratingBar_rating.setRating(0);
	}

    private void setShow(boolean show) {
        if (show){
            linearlayout_show.setVisibility(View.VISIBLE);
        }else {
            linearlayout_show.setVisibility(View.GONE);
        }
    }

    private void ininListView() {
		listView_rating.setEmptyView(textView_empty);

		totalList = new ArrayList<ConsultcommWrap>();
		sortByDate(totalList);
		mAdapter = new RatingAdapter(getActivity(), totalList);
		listView_rating.setAdapter(mAdapter);
	}

	/**
	 * 按更新时间倒序排序
	 * 
	 * @param totalList
	 */
	private void sortByDate(List<ConsultcommWrap> totalList) {
		// Orders newest first: it returns 1 when rhs has the later update time and -1 otherwise,
		// so times 100 and 200 put 200 ahead. Each page is sorted on its own before it is
		// appended.
		Collections.sort(totalList, new Comparator<ConsultcommWrap>() {
			@Override
			public int compare(ConsultcommWrap lhs,
					ConsultcommWrap rhs) {
				long i = lhs.getConsultcomm().getUpdate_time();
				long j = rhs.getConsultcomm().getUpdate_time();
				if (j > i) {
					return 1;
				} else {
					return -1;
				}
			}
		});
	}

	/**
	 * 将字符串转为日期
	 * 
	 * @param time
	 */
	public Date stringToDate(String time) {
		// Parses from index 0 in "yyyy-MM-dd HH:mm" form; for text that does not match,
		// SimpleDateFormat returns null instead of throwing.
		ParsePosition pos = new ParsePosition(0);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date current_time = sdf.parse(time, pos);
		return current_time;
	}	

	private void initRefreshView() {
		pullToRefreshView_rating.enableScroolDown();
		pullToRefreshView_rating.enableScroolUp();
		// 下拉刷新
		pullToRefreshView_rating
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// Resets paging so that initdata clears totalList and fetches page 1 again
						// with the loading dialog.
						mGotopage = 1;
						hasmore = true;
						initdata(true);
					}
				});
		// 上拉加载
		pullToRefreshView_rating
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						int curSize = listView_rating.getCount();
						if (curSize % 10 == 0) {
							int page = curSize / 10;
						} else {
							int page = curSize / 10 + 1;
						}
					}
				});
	}

	private void initLinster() {
		img_back.setOnClickListener(this);
		button_rating.setOnClickListener(this);
		ratingBar_rating.setOnRatingBarChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			FragmentOperateUtil
					.popFragmentBackStack(getActivity().getSupportFragmentManager());
			break;
		case R.id.button_rating:
			// Hides the keyboard first, then requires both non-empty trimmed text and a nonzero
			// score before posting; each missing part shows its own toast.
			TDevice.hideKeyboard(getActivity());
			String content = editText_rating.getText().toString().trim();
			if (!TextUtils.isEmpty(content)) {
                if(commscore!=0){
				   postAdvice(content,commscore);
                }else {
                    Toast.makeText(getActivity(),"评分不能为空",Toast.LENGTH_SHORT).show();
                }
			} else {
				Toast.makeText(getActivity(),"请填写评论内容",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		// After any handled click, tapping the root view also hides the keyboard.
		mMyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TDevice.hideKeyboard(getActivity());
			}
		});
	}

	private void postAdvice(final String commcontent,int commscore) {
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					// On success it clears the text and stars, hides the form and reloads from
					// page 1; other codes and parse errors give no feedback.
					if ("OK".equalsIgnoreCase(jsonObject.getString("code"))) {
						AppContext.showToast("感谢您的评价！");
						editText_rating.setText("");
						ratingBar_rating.setRating(0);
                        linearlayout_show.setVisibility(View.GONE);
						mGotopage = 1;
						hasmore = true;
						initdata(true);
					}
				} catch (Exception e) {
				}
			}
		};
		// Uses the static crid and doc_uid read when the view was created.
		NetRequestApi.postAdvice(crid,doc_uid, commcontent,commscore,
				handler);
	}

	private void initdata(boolean isfristBool) {
		// The flag shows the loading dialog on start and dismisses it on finish; every call in
		// this file passes true.
		final boolean isShowLoadingDialog = isfristBool;
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				if (isShowLoadingDialog) {
					// mDialog is created by initDialog just before the request, and the request is
					// only sent when hasmore is true.
					mDialog.show();
				}
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// Both branches stop the header and footer refresh animations; onFinish repeats
				// this, so a failed request also stops them.
				if (isShowLoadingDialog) {
					mDialog.dismiss();
					pullToRefreshView_rating.onHeaderRefreshComplete();
					pullToRefreshView_rating.onFooterRefreshComplete();
				} else {
					pullToRefreshView_rating.onHeaderRefreshComplete();
					pullToRefreshView_rating.onFooterRefreshComplete();
				}
				Log.d(TAG, "---content---" + content.toString());

				try {
					JSONObject jsonObject = new JSONObject(content);

					// Requires "code" to be exactly "OK"; "body" is parsed as a JSON array of
					// ConsultcommWrap, and "totalPage" gives the page count, or 0 when it is
					// absent.
					if ("OK".equals(new JSONObject(content).getString("code"))) {
						List<ConsultcommWrap> listProjectItem = null;
						listProjectItem = JSON.parseArray(new JSONObject(
								content).getString("body"),
								ConsultcommWrap.class);
						totalpage = (int) jsonObject.optLong("totalPage");

						if (listProjectItem != null
								&& listProjectItem.size() > 0) {
							// Page 1 replaces the list and later pages are appended.
							if (mGotopage == 1) {
								totalList.clear();
								sortByDate(listProjectItem);
								totalList.addAll(listProjectItem);
							} else {
								sortByDate(listProjectItem);
								totalList.addAll(listProjectItem);
							}
							mGotopage++;
							// E.g. with totalPage 3, loading page 3 moves mGotopage to 4, which
							// clears hasmore and stops further requests.
							if (mGotopage > totalpage) {
								hasmore = false;
							}
							mAdapter.notifyDataSetChanged();
							isfirst = false;

						} else {
							// An empty page leaves mGotopage and hasmore unchanged and only shows
							// the all-loaded toast.
							Toast.makeText(getActivity(),"已全部加载", Toast.LENGTH_SHORT).show();
						}
					} else {
						Log.e("log_dev", "获取病症列表数据解析出错");
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("log_dev", "获取病症列表数据解析出错");
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Log.e("log_dev", "获取病症列表失败:" + content);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (isShowLoadingDialog) {
					mDialog.dismiss();
					pullToRefreshView_rating.onHeaderRefreshComplete();
					pullToRefreshView_rating.onFooterRefreshComplete();
				} else {
					pullToRefreshView_rating.onHeaderRefreshComplete();
					pullToRefreshView_rating.onFooterRefreshComplete();
				}
			}
		};

		// With hasmore false no request is sent, so the refresh animations are stopped here
		// directly.
		if (hasmore) {
			initDialog();
			// Requests PAGE_SIZE (20) items of page mGotopage for doc_uid.
			NetRequestApi.getDoctorRating(doc_uid,1, mGotopage, PAGE_SIZE, handler);
		} else {
			Toast.makeText(getActivity(),"数据已全部加载", Toast.LENGTH_SHORT).show();
			pullToRefreshView_rating.onHeaderRefreshComplete();
			pullToRefreshView_rating.onFooterRefreshComplete();
		}
	}

	private void initDialog() {
		mDialog = new ProgressDialog(getActivity());
		// Touches outside do not close the dialog; a cancel only hides it, because the cancel
		// listener does nothing.
		mDialog.setCanceledOnTouchOutside(false);

		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		mDialog.setMessage("正在加载...");
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		if (fromUser) {
			ratingBar_rating.setRating(rating);
            // Converts stars at 20 per star, truncated to int, so 3.5 stars gives 70; only changes
            // made by the user update it.
            commscore=(int)(rating*20);
		}
	}

	private void initDetailCrid(String doc_id,String crid,
                                   final LinearLayout layout) {
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					if ("OK".equals(new JSONObject(content).getString("code"))) {
                        List<ConsultcommWrap> listProjectItem = null;
                        listProjectItem = JSON.parseArray(new JSONObject(
                                content).getString("body"),
                                ConsultcommWrap.class);
                        // Reads the first entry only; an empty array throws
                        // IndexOutOfBoundsException, which the catch prints, and the visibility
                        // set by setShow stays. This local commscore is separate from the field.
                        int commscore=listProjectItem.get(0).getConsultcomm().getCommscore();
                        String commcontent=listProjectItem.get(0).getConsultcomm().getCommcontent();
                        // Hides the form when a rating exists with a score above 10 and non-empty
                        // text, such as score 60 with text; otherwise it shows the form even if
                        // is_show was false.
                        if(commscore>10&&!commcontent.equals("")){
                            linearlayout_show.setVisibility(View.GONE);
                        }else{
                            linearlayout_show.setVisibility(View.VISIBLE);
                        }
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
        // Unlike initdata, this rating request also passes the logged-in user's id as a string and
        // crid.
        NetRequestApi.getDoctorRating(doc_id,""+ AppContext.getInstance().getUser_2().getId(),crid,1, PAGE_SIZE, handler);
	}
}
