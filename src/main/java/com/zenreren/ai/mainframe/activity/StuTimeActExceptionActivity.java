/*
 * Lists a student's warnings of one fixed type and lets the user mark them as handled. Intent
 * extras are read in initViews and passed to StuDetailExceptionPresenter in initData. The reply
 * reaches notifyData as a list of StuExceptionDetailBean, from which the entry of type
 * mWarningType is chosen and flattened by setExceptionData into rows for
 * StuTimeActExceptionAdapter. A row's handle action goes through onHandle, a confirmation dialog
 * and handle, which sends a status update through ExceptionHandlePresenter. On success the
 * matching row in the shared mDetailItems list is marked solved, and EventBus messages report the
 * change.
 */
package com.zenreren.ai.mainframe.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.ai.mainframe.R;
import com.zenreren.ai.mainframe.adapters.StuTimeActExceptionAdapter;
import com.zenreren.cpk12.baselibrary.bean.EventMessage;
import com.zenreren.ai.mainframe.bean.ParamHandle;
import com.zenreren.ai.mainframe.bean.StuExceptionDetailBean;
import com.zenreren.ai.mainframe.bean.StuExceptionDetailItem;
import com.zenreren.ai.mainframe.contract.IContract;
import com.zenreren.ai.mainframe.contract.LoadingListener;
import com.zenreren.ai.mainframe.interfaces.OnExceptionHandleClickListener;
import com.zenreren.ai.mainframe.interfaces.OnHandleListener;
import com.zenreren.ai.mainframe.presenter.ExceptionHandlePresenter;
import com.zenreren.ai.mainframe.presenter.StuDetailExceptionPresenter;
import com.zenreren.cpk12.baselibrary.utils.EventBusUtils;
import com.zenreren.ai.mainframe.utils.StringUtils;
import com.zenreren.ai.mainframe.utils.ToastUtil;
import com.zenreren.ai.mainframe.widget.AlertDialogNotice;
import com.zenreren.ai.mainframe.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class StuTimeActExceptionActivity extends MainBaseActivity implements OnExceptionHandleClickListener, IContract.IView, View.OnClickListener {

	private TextView mTvTitle;
	private LinearLayout mLayoutEmpty, mLayoutError;

	private String mTitle;
	private String mStuID, mClassID, mGradeID, mWarningId;

	private StuDetailExceptionPresenter mPresenter;

	private RecyclerView mRecyclerView;
	private LoadingDialog mLoading;
	private StuTimeActExceptionAdapter mAdapter;

	private List<StuExceptionDetailItem> mDetailItems;//表格体数据

	private StuExceptionDetailBean mExceptionDetailBean;
	private ExceptionHandlePresenter mHandlePresenter;

	/**
	 * Passed to the adapter through setTeacher.
	 */
	private boolean mFrom;
	private boolean mIsCourseClass;
	/**
	 * Used both as the WarningType request parameter and as the type that notifyData picks from
	 * the reply.
	 */
	public final int mWarningType = 3;

	/**
	 * The extra keys must match those read back in initViews; both booleans fall back to false
	 * when absent.
	 */
	public static void startAction(Context context, boolean from, String stuId, boolean isCourseClass, String title, String classId, String gradeId, String mWarningId) {
		Intent intent = new Intent(context, StuTimeActExceptionActivity.class);
		intent.putExtra("mFrom", from);
		intent.putExtra("mTitle", title);
		intent.putExtra("mIsCourseClass", isCourseClass);
		intent.putExtra("mStuID", stuId);
		intent.putExtra("mClassID", classId);
		intent.putExtra("mGradeID", gradeId);
		intent.putExtra("mWarningId", mWarningId);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_exception_detail_stu;
	}

	@Override
	protected void initViews() {
		mDetailItems = new ArrayList<>();
		mLoading = new LoadingDialog(this);
		mLayoutEmpty = (LinearLayout) findView(R.id.ll_load_empty);
		mLayoutError = (LinearLayout) findView(R.id.ll_load_fail);
		mLayoutError.setOnClickListener(this);
		mPresenter = new StuDetailExceptionPresenter(this);
		mHandlePresenter = new ExceptionHandlePresenter();
		// Extras are read here rather than in initData because the title view is filled in this
		// method.
		mFrom = getIntent().getBooleanExtra("mFrom", false);
		mIsCourseClass = getIntent().getBooleanExtra("mIsCourseClass", false);
		mTitle = getIntent().getStringExtra("mTitle");

		mStuID = getIntent().getStringExtra("mStuID");
		mClassID = getIntent().getStringExtra("mClassID");
		mGradeID = getIntent().getStringExtra("mGradeID");
		mWarningId = getIntent().getStringExtra("mWarningId");

		mTvTitle = (TextView) findView(R.id.tv_title_center);
		mTvTitle.setText(mTitle);

		mAdapter = new StuTimeActExceptionAdapter(this);
		mAdapter.setOnHandlekListener(this);
		mRecyclerView = (RecyclerView) findView(R.id.recycler_view);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setTeacher(mFrom);
	}

	@Override
	protected void initData() {
		// All parameters are set before the single loadData call, and the retry in onClick reuses
		// them.
		mPresenter.setParams("StudentId", mStuID);
		mPresenter.setParams("WarningType", mWarningType);
		mPresenter.setParams("mClassID", mClassID);
		mPresenter.setParams("mGradeID", mGradeID);
		mPresenter.setParams("IsCourseClass", mIsCourseClass);
		mPresenter.setParams("WarningId",mWarningId);
		mPresenter.loadData();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_back) {
			finish();
		} else if (id == R.id.ll_load_fail) {
			showDefultView();
			mPresenter.loadData();

		}
	}


	@Override
	public void notifyData(Object data) {
		List<StuExceptionDetailBean> details = (List<StuExceptionDetailBean>) data;
		// A null or empty list shows the empty layout without touching the current rows.
		if (details != null && !details.isEmpty()) {


			// Only the first bean whose type equals mWarningType is kept. If none matches,
			// mExceptionDetailBean keeps its earlier value, which is null on the first reply, and
			// setExceptionData then shows the empty layout.
			for (int i = 0; i < details.size(); i++) {
				if (details.get(i).getWarningType() == mWarningType) {
					mExceptionDetailBean = details.get(i);
					break;
				}
			}
		   setExceptionData();
		} else {
			mLayoutEmpty.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Flattens warnings into rows. Each warning's first row carries the title and a 1-based
	 * number, and every sport detail becomes its own row with duration and count text. A warning
	 * whose sport-detail list is null produces no row and takes no number. For example, warning A
	 * with two details, B with none and C with null give rows A#1, A's second detail without a
	 * title, and B#2 with hidden content, three rows in all.
	 */
	private void setExceptionData() {

		// Cleared first so that rebuilding never appends to earlier rows.
		mDetailItems.clear();
		if (mExceptionDetailBean == null || mExceptionDetailBean.getWarningList() == null || mExceptionDetailBean.getWarningList().isEmpty()) {
			mLayoutEmpty.setVisibility(View.VISIBLE);
			return;
		}
		List<StuExceptionDetailBean.StuWarningList> warningLists = mExceptionDetailBean.getWarningList();
		int warningCount = 0;
		for (int i = 0; i < warningLists.size(); i++) {
			StuExceptionDetailBean.StuWarningList warningList = warningLists.get(i);
			if (warningList.getSportDetail()!=null) {

				List<StuExceptionDetailBean.StuWarningList.StuSportDetail> sportDetails = warningList.getSportDetail();
				// A warning with no sport details still gets one title row with its content
				// hidden.
				if (sportDetails.isEmpty()) {

					StuExceptionDetailItem detailItem = new StuExceptionDetailItem();
					detailItem.setShowTitle(true);
					detailItem.setException_count(++warningCount);
					detailItem.setHideContent(true);
					detailItem.setWarningId(warningList.getWarningId());
					detailItem.setException_des(warningList.getDescription());
					detailItem.setException_datarange(warningList.getDateRange());
					detailItem.setSolved(warningList.isSolved());
					mDetailItems.add(detailItem);
				}else{
					for (int j = 0; j < sportDetails.size(); j++) {
						StuExceptionDetailBean.StuWarningList.StuSportDetail sportDetail = sportDetails.get(j);
						StuExceptionDetailItem detailItem = new StuExceptionDetailItem();
						if (j == 0) {
							detailItem.setShowTitle(true);
							detailItem.setException_count(++warningCount);
						} else {
							detailItem.setShowTitle(false);
						}
						// Every row, titled or not, carries the warning id and solved flag, so the
						// success callback in handle can find the warning by id.
						detailItem.setWarningId(warningList.getWarningId());
						detailItem.setException_des(warningList.getDescription());
						detailItem.setException_datarange(warningList.getDateRange());
						detailItem.setSolved(warningList.isSolved());
						detailItem.setException_time(sportDetail.getDateRange());
						detailItem.setException_subject("活动时长:" + sportDetail.getTimeLength() + "min");
						detailItem.setException_detail("活动次数:" + sportDetail.getCount());
						mDetailItems.add(detailItem);
					}
				}
			}
		}

		if (mDetailItems.isEmpty()) {
			mLayoutEmpty.setVisibility(View.VISIBLE);
		} else {
			mAdapter.refresh(mDetailItems);
		}
	}

	@Override
	public void showProgress() {
		mLoading.show();
	}

	@Override
	public void hideProgress() {
		mLoading.dismiss();
	}

	@Override
	public void loadFilure(Exception e) {
		setLoadErrorMsg();
	}


	private void showDefultView() {
		mLayoutError.setVisibility(View.GONE);
		mLayoutEmpty.setVisibility(View.GONE);
	}

	private void setLoadErrorMsg() {
		mLayoutEmpty.setVisibility(View.GONE);
		mLayoutError.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPresenter.onDestory();
	}

	@Override
	public void onHandle(int position) {

		// Nothing is sent until the user confirms; cancelling does nothing.
		AlertDialogNotice.handleNotice(this, new OnHandleListener() {
			@Override
			public void onClick() {
				// The item is looked up by position when the user confirms, not when the row was
				// tapped.
				StuExceptionDetailItem item = (StuExceptionDetailItem) mAdapter.getItem(position);
				handle(item);
			}

			@Override
			public void onCancel() {

			}
		});

	}

	private void handle(final StuExceptionDetailItem item) {
		// The request always carries status 1, and both the timestamp and the key are read from
		// the current clock.
		ParamHandle paramHandle = new ParamHandle();
		paramHandle.setStudentId(mStuID);
		paramHandle.setWarningId(item.getWarningId());
		paramHandle.setCourseClass(mIsCourseClass);
		paramHandle.setStatus(1);
		paramHandle.setTimeStamp(System.currentTimeMillis() + "");
		paramHandle.setKey(System.currentTimeMillis()+"");

		// The loading dialog is dismissed on both the success path and the failure path.
		mLoading.show();
		mHandlePresenter.handleException(StringUtils.toJson(paramHandle), new LoadingListener() {

			@Override
			public void onSucess(Object data) {

				mLoading.dismiss();
				// Only the first row with the same warning id is changed. A warning's rows are
				// added with the title row first, so that is the row the check below reads. Event
				// 2 is posted once per successful handle when a match is found.
				for (StuExceptionDetailItem detailItem : mDetailItems) {
					if (item.getWarningId() == detailItem.getWarningId()) {

						EventBusUtils.post(new EventMessage<>(2));
						detailItem.setSolved(true);
						break;
					}
				}

				mAdapter.refresh(mDetailItems);
				// all warnings solved: notify with event 1
				for (StuExceptionDetailItem detailItem : mDetailItems) {
					// Only title rows count, one per warning, and any unsolved one ends the
					// callback before event 1. For example, with two warnings where the first was
					// already solved and the second is handled now, both titles are solved and
					// event 1 follows event 2.
					if (detailItem.isShowTitle() && !detailItem.isSolved()) {
						return;
					}
				}

				EventBusUtils.post(new EventMessage<>(1));

			}

			@Override
			public void onFailure(Exception e) {

				mLoading.dismiss();
				// On failure no row changes, so the user can try the same row again.
				ToastUtil.show(StuTimeActExceptionActivity.this, "操作失败，请重试！");
			}
		});
	}
}
