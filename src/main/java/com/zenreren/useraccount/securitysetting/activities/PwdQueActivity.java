/*
 * Shows the signed-in user's security questions and lets them add, change or delete one through
 * dialogs. On creation it requests the current questions, parses the reply into queList and
 * inflates one row per question into llQueList. Each dialog asks for the login password, hashes it
 * with MD5 and sends a six-slot parameter string through setSecQA, tagged with a type code.
 * setSecQADataParse then calls dealResult, which updates queList and the rows. The fields que and
 * queView, set when a dialog opens or a row is inflated, tell the response handlers which question
 * and row to change; ques caches the server's suggested question texts for the picker.
 */
package com.zenreren.useraccount.securitysetting.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.zenreren.useraccount.R;
import com.zenreren.useraccount.securitysetting.bean.Que;
import com.zenreren.useraccount.userinfosetting.activities.AsBaseActivity;
import com.zenreren.useraccount.userinfosetting.base.CallBackManager;
import com.zenreren.useraccount.userinfosetting.base.Personalset;
import com.zenreren.cpbase.authentication.library.RetrofitServiceManager;
import com.zenreren.useraccount.userinfosetting.netrequest.UserinfoStringLoader;
import com.zenreren.cpk12.baselibrary.utils.EncryptUtil;
import com.zenreren.cpk12.baselibrary.utils.NetParamsUtils;
import com.zenreren.cpbase.authentication.utils.StringUtil;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;
import com.zenreren.cpk12.baselibrary.utils.WebApiUtil;
import com.zenreren.useraccount.userinfosetting.utils.ZxGsonUtil;
import com.zenreren.cpbase.authentication.view.PickerView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

public class PwdQueActivity extends AsBaseActivity implements View.OnClickListener
{

	private TextView tv_userinfo_top_hint;
	private LinearLayout llQueList;
	private TextView tvQueAdd;

	/**
	 * Public key name; nothing in this class reads it.
	 */
	public static final String FLAG_QUELIST = "queList";
	/**
	 * Questions currently shown, one per row in llQueList; dealResult keeps it in step with the
	 * rows on add and delete.
	 */
	private ArrayList<Que> queList;
	private LayoutInflater inflater;
	/**
	 * Holds the row most recently inflated by addQueView, or the row picked for deletion by
	 * QueClickListener; a successful delete removes whichever row it holds.
	 */
	private View queView;
	/**
	 * Kept only for the suggested-questions request, so onDestroy can dispose it.
	 */
	private Disposable sysSecQueDisposable;

	public PwdQueActivity()
	{

	}

	/**
	 * The lists are created before getSecInfo starts, because the response handlers fill them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.useraccount_activity_userinfo_securitysetting_que);
		findView();
		ques = new ArrayList<String>();
		queList = new ArrayList<Que>();
		getSecInfo("");
	}

	/**
	 * Shows the progress dialog, then requests the saved questions with the shared token; both the
	 * success and the error consumer dismiss the dialog, so it never stays up after the call ends.
	 */
	private void getSecInfo(String params)
	{
		showProcessDialog();
		Retrofit mRetrofit = RetrofitServiceManager.getStringRetrofit(address);
		UserinfoStringLoader loader = new UserinfoStringLoader(mRetrofit);
		loader.getUserSecInfo("GetSecInfo", Personalset.token, params).subscribe(new Consumer<String>()
		{
			@Override
			public void accept(String result) throws Exception
			{
				secInfoDataParse(result);
				dismissProcessDialog();
			}
		}, new Consumer<Throwable>()
		{
			@Override
			public void accept(Throwable throwable) throws Exception
			{
				dismissProcessDialog();
			}
		});
	}

	/**
	 * Reads the reply envelope: error 0 carries data.SecQue, 3 means the token is invalid and is
	 * reported to CallBackManager, and any other code shows a load-failure toast. An empty reply
	 * is treated as a timeout.
	 */
	private void secInfoDataParse(String result)
	{
		if (!TextUtils.isEmpty(result))
		{
			ZxGsonUtil gsonUtil = new ZxGsonUtil();
			JsonObject data = WebApiUtil.getResult(result).getAsJsonObject();
			int error = data.get("error").getAsInt();
			if (error == 0)
			{
				JsonObject msg = data.get("data").getAsJsonObject();
				// A JSON null value serialises to the text "null", so that case keeps the current
				// local list unchanged but still rebuilds the rows below.
				String secQueListStr = msg.get("SecQue").toString();
				if (!"null".equalsIgnoreCase(secQueListStr))
				{
					List<Que> queList = gsonUtil.jsonToList(secQueListStr, Que.class);
					// Together the two branches accept any non-null list. An empty server list
					// therefore also clears the local one.
					if (queList != null && queList.size() > 0 || queList != null && queList.size() == 0)
					{
						if (this.queList != null && this.queList.size() > 0)
						{
							this.queList.clear();
						}
						this.queList.addAll(queList);
					}
				}
				// Runs on every error-0 reply, even when SecQue was null, so the rows are drawn
				// from whatever queList holds.
				initData();
			}
			else if (error == 3)
			{
				toast(R.string.manager_token_invalid);
				CallBackManager.getInstance().invalid(error);
			}
			else
			{
				toast(R.string.manager_get_safeuserinfo_failed);
			}
		}
		else
		{
			toast(R.string.network_timeout);
		}
	}

	/**
	 * Falls back to the empty-state view only when queList is null; otherwise init draws the rows.
	 */
	private void initData()
	{
		if (queList == null)
		{
			noDataView();
			tv_userinfo_top_hint.setText(R.string.pass_params_failed);
			return;
		}

		init();
	}

	/**
	 * Cancels every dialog this screen may have opened before the window goes away, and disposes
	 * the suggested-question request if it is still running.
	 */
	@Override
	protected void onDestroy()
	{
		if (sysSecQueDisposable != null && !sysSecQueDisposable.isDisposed())
		{
			sysSecQueDisposable.dispose();
		}
		if (proDialog != null && proDialog.isShowing())
		{
			proDialog.cancel();
		}
		if (mAddDialog != null && mAddDialog.isShowing())
		{
			mAddDialog.cancel();
		}
		if (mChooseDialog != null && mChooseDialog.isShowing())
		{
			mChooseDialog.cancel();
		}
		if (mDeleteDialog != null && mDeleteDialog.isShowing())
		{
			mDeleteDialog.cancel();
		}
		if (mModifyDialog != null && mModifyDialog.isShowing())
		{
			mModifyDialog.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Binds views and turns the action bar's right-hand text view into the add button; clicks on
	 * it reach onClick with the tvActionBarRight id.
	 */
	private void findView()
	{
		tv_userinfo_top_hint = (TextView) findViewById(R.id.tv_userinfo_top_hint);
		llQueList = (LinearLayout) findViewById(R.id.llQueList);
		tvQueAdd = (TextView) findViewById(R.id.tvActionBarRight);
		tvQueAdd.setVisibility(View.VISIBLE);
		tvQueAdd.setText("添加问题");
		rl_userinfo_top_hint = (RelativeLayout) findViewById(R.id.rl_userinfo_top_hint);
		setCenterTitle(R.string.manager_safe_que);
		setLeftEvent(this);
		tvQueAdd.setOnClickListener(this);
		inflater = LayoutInflater.from(this);
	}

	/**
	 * The add button is hidden as soon as addQueView reports the limit reached. An empty list
	 * instead makes sure the button is visible.
	 */
	private void init()
	{
		if (queList.size() > 0)
		{
			for (Que que : queList)
			{
				if (!addQueView(que))
					tvQueAdd.setVisibility(View.GONE);
			}
		}
		else
		{
			tvQueAdd.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Inflates one row, binds its modify and delete buttons to this question, and appends it to
	 * llQueList. It returns false once the list holds three or more rows, so callers hide the add
	 * button. For example, adding the third row gives a child count of 3 and a result of false.
	 */
	private boolean addQueView(Que que)
	{
		// No parent is given, so the row is attached only by the addView call below.
		queView = inflater.inflate(R.layout.useraccount_securitysetting_que_item, null);
		TextView tvQueCon = (TextView) queView.findViewById(R.id.tvQueCon);
		TextView tvQueModify = (TextView) queView.findViewById(R.id.tvQueModify);
		TextView tvQueDelete = (TextView) queView.findViewById(R.id.tvQueDelete);
		tvQueModify.setOnClickListener(new QueClickListener(que));
		tvQueDelete.setOnClickListener(new QueClickListener(que));
		tvQueCon.setText(que.getQueCon());
		llQueList.addView(queView);
		if (llQueList.getChildCount() < 3)
			return true;
		else
			return false;
	}

	/**
	 * Each row gets its own listener instances holding that row's Que, so the dialogs act on the
	 * question the user tapped.
	 */
	private class QueClickListener implements View.OnClickListener
	{
		private Que que;

		public QueClickListener(Que que)
		{
			this.que = que;
		}

		@Override
		public void onClick(View view)
		{
			int id = view.getId();
			if (id == R.id.tvQueModify)
			{
				showModifyDialog(que);
			}
			else if (id == R.id.tvQueDelete)
			{
				// The row root is taken as two levels above the delete button, and is stored in
				// queView so a successful delete removes exactly this row.
				queView = (View) view.getParent().getParent();
				showDeleteDialog(que);
			}
		}
	}

	/**
	 * The left action-bar icon closes the screen; both add-button ids open the add dialog.
	 */
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.ivActionBarLeft)
		{
			finish();
		}
		else if (id == R.id.tvQueAdd)
		{
			showAddDialog();
		}
		else if (id == R.id.tvActionBarRight)
		{
			showAddDialog();
		}
	}

	private AlertDialog mAddDialog;
	/**
	 * Type codes sent as the first request slot and passed back to dealResult to pick its branch.
	 */
	private final int TYPE_ADD = 0;
	private final int TYPE_MODIFY = 1;
	private final int TYPE_DELETE = 2;
	private EditText etFirst, etSecond;
	private AlertDialog mChooseDialog;
	private boolean isSueccess;
	/**
	 * Question the open dialog acts on; setSecQADataParse and dealResult read it after the server
	 * replies, so it must not change while a request is pending.
	 */
	private Que que;
	/**
	 * Text of the latest picker selection; showSysQue replaces it for every new picker.
	 */
	private StringBuffer sb;
	/**
	 * Suggested question texts from the server, filled by getSysSecQueDataParse and reused by the
	 * picker on later taps.
	 */
	private List<String> ques;
	private AlertDialog mDeleteDialog;
	/**
	 * ID of the question the latest dialog was built for; all three dialog builders clear and
	 * rewrite it.
	 */
	private StringBuffer sbBeforeQueId = new StringBuffer();
	private AlertDialog mModifyDialog;
	private RelativeLayout rl_userinfo_top_hint;

	/**
	 * Builds the delete confirmation unless a dialog already exists and que.equals reports a match
	 * with sbBeforeQueId; then shows it at a fixed width. Confirming needs the login password.
	 */
	private void showDeleteDialog(final Que que)
	{
		this.que = que;
		if (mDeleteDialog == null || !que.equals(sbBeforeQueId.toString()))
		{
			View dialog = inflater.inflate(R.layout.useraccount_dialog_delete_que, null);
			TextView tvName = (TextView) dialog.findViewById(R.id.tvName);
			tvName.setVisibility(View.VISIBLE);
			tvName.setText("您确定要删除\"" + que.getQueCon() + "\"吗？");
			final EditText etVerifyIdentity = (EditText) dialog.findViewById(R.id.etVerifyIdentity);
			TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
			TextView tvSure = (TextView) dialog.findViewById(R.id.tvSure);
			tvCancel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					hideKeyboard();
					mDeleteDialog.cancel();
				}
			});
			tvSure.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					hideKeyboard();
					String verifyIdentity = etVerifyIdentity.getText().toString().trim();
					// The hash is computed before the empty check but is sent only when the
					// password field has text.
					String password = EncryptUtil.MD5(verifyIdentity);
					if (!TextUtils.isEmpty(verifyIdentity))
					{
						// Slots are type, question ID, question text, two answer slots and the
						// password hash; delete leaves both answer slots empty.
						String data = NetParamsUtils.getRequestPm(new String[]{
								String.valueOf(TYPE_DELETE), que.getQueID(), que.getQueCon(), "", "", password});
						hideSoftKeyboard(PwdQueActivity.this, etVerifyIdentity);
						setSecQA(data, TYPE_DELETE);
					}
					else
					{
						hideSoftKeyboard(PwdQueActivity.this, etVerifyIdentity);
						toast(R.string.manager_safe_que_toast_vertify_identify);
					}
				}
			});
			// Not cancelable, so only the dialog's own buttons or a successful reply close it.
			mDeleteDialog = new AlertDialog.Builder(this).setView(dialog).create();
			mDeleteDialog.setCancelable(false);
			if (sbBeforeQueId != null && sbBeforeQueId.length() > 0)
			{
				sbBeforeQueId.delete(0, sbBeforeQueId.length());
			}
			sbBeforeQueId.append(que.getQueID());
		}
		mDeleteDialog.show();
		Window window = mDeleteDialog.getWindow();
		if (window != null)
		{
			// Colour 0 is fully transparent, so only the inflated layout's own background shows.
			window.setBackgroundDrawable(new ColorDrawable(0));
			// Width is the screen width minus the dp_88 dimension, and -2 is WRAP_CONTENT for the
			// height. For example, 1080 px minus a 264 px dimension gives an 816 px wide dialog.
			window.setLayout(getResources().getDisplayMetrics().widthPixels
					- getResources().getDimensionPixelSize(R.dimen.dp_88), -2);
			window.setDimAmount(0.4f);
		}
	}

	/**
	 * Same build-or-reuse pattern as the delete dialog, with a new-answer field and a two-step
	 * indicator that follows focus. On a successful reply the row text and the stored Que are not
	 * changed; only the inputs are cleared.
	 */
	private void showModifyDialog(final Que que)
	{
		this.que = que;
		if (mModifyDialog == null || !que.equals(sbBeforeQueId.toString()))
		{
			View dialog = inflater.inflate(R.layout.useraccount_dialog_modify_que, null);
			TextView tvName = (TextView) dialog.findViewById(R.id.tvName);
			tvName.setVisibility(View.VISIBLE);
			tvName.setText("问题：" + que.getQueCon());
			final EditText etSecond = (EditText) dialog.findViewById(R.id.etSecond);
			dialog.findViewById(R.id.llSecond).setVisibility(View.VISIBLE);
			final EditText etVerifyIdentity = (EditText) dialog.findViewById(R.id.etVerifyIdentity);
			TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
			TextView tvSure = (TextView) dialog.findViewById(R.id.tvSure);
			tvCancel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					hideKeyboard();
					mModifyDialog.cancel();
				}
			});

			final TextView tv_first_title = (TextView) dialog.findViewById(R.id.tv_first_title);
			final ImageView iv_first_circle = (ImageView) dialog.findViewById(R.id.iv_first_circle);
			final ImageView iv_first_line = (ImageView) dialog.findViewById(R.id.iv_first_line);
			final TextView tv_second_title = (TextView) dialog.findViewById(R.id.tv_second_title);
			final ImageView iv_second_circle = (ImageView) dialog.findViewById(R.id.iv_second_circle);
			// Focus marks the step as in progress. Leaving it empty marks it not done, and leaving
			// it with text marks it done.
			etSecond.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				@Override
				public void onFocusChange(View v, boolean hasFocus)
				{
					if (hasFocus)
					{
						tv_first_title.setSelected(true);
						iv_first_circle.setBackgroundResource(R.drawable.useraccount_que_cir_onging);
						iv_first_line.setBackgroundResource(R.drawable.useraccount_que_line_onging);
					}
					else if (TextUtils.isEmpty(etSecond.getText().toString().trim()))
					{
						tv_first_title.setSelected(false);
						iv_first_circle.setBackgroundResource(R.drawable.useraccount_que_cir_no_complete);
						iv_first_line.setBackgroundResource(R.drawable.useraccount_que_line_no_complete);
					}
					else
					{
						tv_first_title.setSelected(true);
						iv_first_circle.setBackgroundResource(R.drawable.useraccount_que_cir_have_complete);
						iv_first_line.setBackgroundResource(R.drawable.useraccount_que_line_have_complete);
					}
				}
			});
			etVerifyIdentity.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				@Override
				public void onFocusChange(View v, boolean hasFocus)
				{
					if (hasFocus)
					{
						tv_second_title.setSelected(true);
						iv_second_circle.setBackgroundResource(R.drawable.useraccount_que_cir_onging);
					}
					else if (TextUtils.isEmpty(etVerifyIdentity.getText().toString().trim()))
					{
						tv_second_title.setSelected(false);
						iv_second_circle.setBackgroundResource(R.drawable.useraccount_que_cir_no_complete);
					}
					else
					{
						tv_second_title.setSelected(true);
						iv_second_circle.setBackgroundResource(R.drawable.useraccount_que_cir_have_complete);
					}
				}
			});
			tvSure.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					hideKeyboard();
					String answer = etSecond.getText().toString().trim();
					String verifyIdentity = etVerifyIdentity.getText().toString().trim();
					String password = EncryptUtil.MD5(verifyIdentity);
					if (TextUtils.isEmpty(answer))
					{
						toast(R.string.manager_safe_que_toast_ans_null);
					}
					else if (TextUtils.isEmpty(verifyIdentity))
					{
						hideSoftKeyboard(PwdQueActivity.this, etVerifyIdentity);
						toast(R.string.manager_safe_que_toast_vertify_identify);
					}
					else
					{
						// Stored in the field so dealResult can clear the answer after a
						// successful change.
						PwdQueActivity.this.etSecond = (EditText) etSecond;
						// The new answer goes in the fifth slot and is sent without Uri.encode,
						// unlike the add request.
						String data = NetParamsUtils.getRequestPm(new String[]{String.valueOf(TYPE_MODIFY),
								que.getQueID(), que.getQueCon(), "", answer, password});
						hideSoftKeyboard(PwdQueActivity.this, etSecond);
						hideSoftKeyboard(PwdQueActivity.this, etVerifyIdentity);
						setSecQA(data, TYPE_MODIFY);
					}
				}
			});
			mModifyDialog = new AlertDialog.Builder(this).setView(dialog).create();
			mModifyDialog.setCancelable(false);
			if (sbBeforeQueId != null && sbBeforeQueId.length() > 0)
			{
				sbBeforeQueId.delete(0, sbBeforeQueId.length());
			}
			sbBeforeQueId.append(que.getQueID());
		}
		mModifyDialog.show();
		Window window = mModifyDialog.getWindow();
		if (window != null)
		{
			window.setBackgroundDrawable(new ColorDrawable(0));
			window.setLayout(getResources().getDisplayMetrics().widthPixels
					- getResources().getDimensionPixelSize(R.dimen.dp_88), -2);
			window.setDimAmount(0.4f);
		}
	}

	/**
	 * Starts a fresh Que each time, which later receives the question text and the server's new
	 * ID. The dialog has three indicator steps (question, answer, password) and a picker button
	 * for suggested questions.
	 */
	private void showAddDialog()
	{
		this.que = new Que();
		if (mAddDialog == null || !que.equals(sbBeforeQueId.toString()))
		{
			View dialog = inflater.inflate(R.layout.useraccount_dialog_manager_safe_dialog_safe_que, null);
			final EditText etFirst = (EditText) dialog.findViewById(R.id.etFirst);
			final ImageView ivChoice = (ImageView) dialog.findViewById(R.id.ivChoice);
			ivChoice.setVisibility(View.VISIBLE);
			final EditText etSecond = (EditText) dialog.findViewById(R.id.etSecond);
			dialog.findViewById(R.id.llSecond).setVisibility(View.VISIBLE);
			final EditText etVerifyIdentity = (EditText) dialog.findViewById(R.id.etVerifyIdentity);
			TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
			TextView tvSure = (TextView) dialog.findViewById(R.id.tvSure);

			final TextView tv_first_title = (TextView) dialog.findViewById(R.id.tv_first_title);
			final ImageView iv_first_circle = (ImageView) dialog.findViewById(R.id.iv_first_circle);
			final ImageView iv_first_line = (ImageView) dialog.findViewById(R.id.iv_first_line);
			final TextView tv_second_title = (TextView) dialog.findViewById(R.id.tv_second_title);
			final ImageView iv_second_circle = (ImageView) dialog.findViewById(R.id.iv_second_circle);
			final ImageView iv_second_line = (ImageView) dialog.findViewById(R.id.iv_second_line);
			final TextView tv_thir_title = (TextView) dialog.findViewById(R.id.tv_thir_title);
			final ImageView iv_thir_circle = (ImageView) dialog.findViewById(R.id.iv_thir_circle);
			// The three focus listeners apply the same rule to their own step: in progress while
			// focused, then done or not done depending on whether the field is empty.
			etFirst.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				@Override
				public void onFocusChange(View v, boolean hasFocus)
				{
					if (hasFocus)
					{
						tv_first_title.setSelected(true);
						iv_first_circle.setBackgroundResource(R.drawable.useraccount_que_cir_onging);
						iv_first_line.setBackgroundResource(R.drawable.useraccount_que_line_onging);
					}
					else if (TextUtils.isEmpty(etFirst.getText().toString().trim()))
					{
						tv_first_title.setSelected(false);
						iv_first_circle.setBackgroundResource(R.drawable.useraccount_que_cir_no_complete);
						iv_first_line.setBackgroundResource(R.drawable.useraccount_que_line_no_complete);
					}
					else
					{
						tv_first_title.setSelected(true);
						iv_first_circle.setBackgroundResource(R.drawable.useraccount_que_cir_have_complete);
						iv_first_line.setBackgroundResource(R.drawable.useraccount_que_line_have_complete);
					}
				}
			});
			etSecond.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				@Override
				public void onFocusChange(View v, boolean hasFocus)
				{
					if (hasFocus)
					{
						tv_second_title.setSelected(true);
						iv_second_circle.setBackgroundResource(R.drawable.useraccount_que_cir_onging);
						iv_second_line.setBackgroundResource(R.drawable.useraccount_que_line_onging);
					}
					else if (TextUtils.isEmpty(etSecond.getText().toString().trim()))
					{
						tv_second_title.setSelected(false);
						iv_second_circle.setBackgroundResource(R.drawable.useraccount_que_cir_no_complete);
						iv_second_line.setBackgroundResource(R.drawable.useraccount_que_line_no_complete);
					}
					else
					{
						tv_second_title.setSelected(true);
						iv_second_circle.setBackgroundResource(R.drawable.useraccount_que_cir_have_complete);
						iv_second_line.setBackgroundResource(R.drawable.useraccount_que_line_have_complete);
					}
				}
			});
			etVerifyIdentity.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				@Override
				public void onFocusChange(View v, boolean hasFocus)
				{
					if (hasFocus)
					{
						tv_thir_title.setSelected(true);
						iv_thir_circle.setBackgroundResource(R.drawable.useraccount_que_cir_onging);
					}
					else if (TextUtils.isEmpty(etVerifyIdentity.getText().toString().trim()))
					{
						tv_thir_title.setSelected(false);
						iv_thir_circle.setBackgroundResource(R.drawable.useraccount_que_cir_no_complete);
					}
					else
					{
						tv_thir_title.setSelected(true);
						iv_thir_circle.setBackgroundResource(R.drawable.useraccount_que_cir_have_complete);
					}
				}
			});
			ivChoice.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					hideSoftKeyboard(PwdQueActivity.this, v);
					hideKeyboard();
					// showSysQue and getSysSecQueDataParse write the chosen text into the etFirst
					// field, so it must point at this dialog's question box first.
					PwdQueActivity.this.etFirst = etFirst;
					// Uses the cached suggestions if there are any; otherwise it fetches them, and
					// the parse step opens the picker after filling ques.
					if (ques != null && ques.size() > 0)
					{
						showSysQue(etFirst);
					}
					else
					{
						getSysSecQue("");
					}
				}
			});
			tvCancel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					hideKeyboard();
					mAddDialog.cancel();
					etFirst.setText("");
					etSecond.setText("");
				}
			});
			tvSure.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					hideKeyboard();
					String question = etFirst.getText().toString().trim();
					String answer = etSecond.getText().toString().trim();
					String verifyIdentity = etVerifyIdentity.getText().toString().trim();
					String password = EncryptUtil.MD5(verifyIdentity);
					// Checks run in order and stop at the first failure: question present,
					// question format accepted by StringUtil.checkSecQue, answer present, password
					// present.
					if (TextUtils.isEmpty(question))
					{
						toast(R.string.manager_safe_que_toast_que_null);
					}
					else if (!StringUtil.checkSecQue(question))
					{
						toast(R.string.manager_safe_que_toast_que_formaterror);
					}
					else if (TextUtils.isEmpty(answer))
					{
						toast(R.string.manager_safe_que_toast_ans_null);
					}
					else if (TextUtils.isEmpty(verifyIdentity))
					{
						hideSoftKeyboard(PwdQueActivity.this, etVerifyIdentity);
						toast("登录密码不能为空!");
					}
					else
					{
						PwdQueActivity.this.etFirst = (EditText) etFirst;
						PwdQueActivity.this.etSecond = (EditText) etSecond;
						// The raw text is stored so the new row shows the question as typed, while
						// the request carries the encoded form.
						que.setQueCon(question);
						// Question and answer are URL-encoded into slots three and four; the ID
						// slot is empty because the server assigns it.
						String data = NetParamsUtils.getRequestPm(new String[]{String.valueOf(TYPE_ADD), "",
								Uri.encode(question), Uri.encode(answer), "", password});
						hideSoftKeyboard(PwdQueActivity.this, etFirst);
						hideSoftKeyboard(PwdQueActivity.this, etSecond);
						hideSoftKeyboard(PwdQueActivity.this, etVerifyIdentity);
						setSecQA(data, TYPE_ADD);
					}
				}
			});
			mAddDialog = new AlertDialog.Builder(this).setView(dialog).create();
			mAddDialog.setCancelable(false);
			if (sbBeforeQueId != null && sbBeforeQueId.length() > 0)
			{
				sbBeforeQueId.delete(0, sbBeforeQueId.length());
			}
			sbBeforeQueId.append(que.getQueID());
		}
		mAddDialog.show();
		Window window = mAddDialog.getWindow();
		if (window != null)
		{
			window.setBackgroundDrawable(new ColorDrawable(0));
			window.setLayout(getResources().getDisplayMetrics().widthPixels
					- getResources().getDimensionPixelSize(R.dimen.dp_88), -2);
			window.setDimAmount(0.4f);
		}
	}

	/**
	 * Applies a server reply to the screen. Failures only show a toast, while successes close the
	 * matching dialog and clear its inputs. Add and delete also change queList and the rows.
	 */
	private void dealResult(int type, boolean success)
	{
		if (type == TYPE_ADD)
		{
			if (success)
			{
				toast(R.string.manager_safe_que_toast_add_success);
				// que already carries the server's ID here if the reply had newid, so a later
				// modify or delete of this row sends it.
				queList.add(que);
				// addQueView also points queView at this new row.
				if (!addQueView(que))
					tvQueAdd.setVisibility(View.GONE);
				if (mAddDialog != null && mAddDialog.isShowing())
				{
					mAddDialog.cancel();
				}
				// Both fields were set on confirm in the add dialog, so they are non-null on this
				// path.
				etFirst.setText("");
				etSecond.setText("");
			}
			else
			{
				toast(R.string.manager_safe_que_toast_add_fail);
			}
		}
		else if (TYPE_MODIFY == type)
		{
			if (success)
			{
				toast(R.string.manager_safe_que_toast_modify_success);
				// Modify has no list or row update.
				mModifyDialog.cancel();
				// etFirst is only set once the add dialog has been used
				if (etFirst != null)
				{
					etFirst.setText("");
				}
				etSecond.setText("");
			}
			else
			{
				toast(R.string.manager_safe_que_toast_modify_fail);
			}
		}
		else if (TYPE_DELETE == type)
		{
			if (success)
			{
				toast(R.string.manager_safe_que_toast_delete_success);
				// Removes the Que handed to the row's listener, the same object that was put in
				// the list.
				queList.remove(que);
				// Relies on queView still holding the row set by the delete click.
				llQueList.removeView(queView);
				// Deleting drops the count below the limit, so adding is allowed again.
				tvQueAdd.setVisibility(View.VISIBLE);
				if (mDeleteDialog != null && mDeleteDialog.isShowing())
				{
					mDeleteDialog.cancel();
				}
				if (etFirst != null)
				{
					etFirst.setText("");
				}
			}
			else
			{
				toast(R.string.manager_safe_que_toast_delete_fail);
			}
		}
	}

	/**
	 * Opens a new picker dialog over ques on each call and fills the etFirst field on confirm; the
	 * etQue argument is not read.
	 */
	private void showSysQue(EditText etQue)
	{
		View view = LayoutInflater.from(this).inflate(R.layout.useraccount_dialog_userinfo_securitysetting, null);
		mChooseDialog = new AlertDialog.Builder(this).setView(view).create();
		mChooseDialog.setCancelable(false);
		mChooseDialog.show();
		Window window = mChooseDialog.getWindow();
		if (window != null)
		{
			window.setBackgroundDrawable(new ColorDrawable(0));
			window.setLayout(getResources().getDisplayMetrics().widthPixels
					- getResources().getDimensionPixelSize(R.dimen.dp_88), -2);
			window.setDimAmount(0.4f);
		}
		PickerView pickerView = (PickerView) view.findViewById(R.id.pv_manager_safe_dialog_choosequestion);
		TextView tvSure = (TextView) view.findViewById(R.id.tvSure);
		TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
		pickerView.setData(ques);
		// A fresh buffer per picker, so a choice from an earlier picker is not reused.
		sb = new StringBuffer();
		tvSure.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (TextUtils.isEmpty(sb.toString()))
				{
					// nothing picked yet: take the item shown in the middle of the picker
					if (ques.size() >= 0)
					{
						// Example: with five texts, length / 2 is 2, the third entry; with four
						// texts it is also 2.
						int length = ques.size();
						etFirst.setText(ques.get(length / 2));
					}
					else
					{
						etFirst.setText("");
					}
				}
				else
				{
					etFirst.setText(sb.toString());
				}
				// Focusing the box fires its focus listener, so the question step shows as in
				// progress.
				etFirst.requestFocus();
				mChooseDialog.dismiss();
			}
		});
		tvCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				mChooseDialog.dismiss();
			}
		});
		// Replaces the buffer's content on each selection, so it holds only the latest item.
		pickerView.setSelectedListener(new PickerView.OnItemSelectListener()
		{
			@Override
			public void onItemSelect(String text)
			{
				if (sb.length() > 0)
				{
					sb.delete(0, sb.length());
				}
				sb.append(text);
			}
		});
	}

	/**
	 * Shows the hint area with the no-data drawable on top, and hides both the list and the add
	 * button.
	 */
	private void noDataView()
	{
		rl_userinfo_top_hint.setVisibility(View.VISIBLE);
		tv_userinfo_top_hint.setVisibility(View.VISIBLE);
		tv_userinfo_top_hint.setCompoundDrawables(null, draw_nodata_view, null, null);
		llQueList.setVisibility(View.GONE);
		tvQueAdd.setVisibility(View.GONE);
	}

	/**
	 * Same progress-dialog pattern as getSecInfo. The subscription is kept so onDestroy can
	 * dispose it if the screen closes first.
	 */
	private void getSysSecQue(String params)
	{
		showProcessDialog();
		Retrofit mRetrofit = RetrofitServiceManager.getStringRetrofit(address);
		UserinfoStringLoader loader = new UserinfoStringLoader(mRetrofit);
		sysSecQueDisposable = loader.getSysSecQue("GetSysSecQue", Personalset.token, params).subscribe(new Consumer<String>()
		{
			@Override
			public void accept(String result) throws Exception
			{
				getSysSecQueDataParse(result);
				dismissProcessDialog();
			}
		}, new Consumer<Throwable>()
		{
			@Override
			public void accept(Throwable throwable) throws Exception
			{
				dismissProcessDialog();
			}
		});
	}

	/**
	 * On error 0 it turns data into Que objects, copies each one's text into ques and opens the
	 * picker. An empty list or failure shows a toast, and error 3 is reported as an invalid token.
	 */
	private void getSysSecQueDataParse(String result)
	{
		if (!TextUtils.isEmpty(result))
		{
			ZxGsonUtil gsonUtil = new ZxGsonUtil();
			JsonObject data = WebApiUtil.getResult(result).getAsJsonObject();
			int error = data.get("error").getAsInt();
			if (error == 0)
			{
				String queList = data.get("data").getAsJsonArray().toString();
				List<Que> que = gsonUtil.jsonToList(queList, Que.class);
				if (que != null && que.size() > 0)
				{
					if (que != null)
					{
						// Cleared first so repeated fetches do not duplicate entries.
						ques.clear();
						for (Que q : que)
						{
							ques.add(q.getQueCon());
						}
					}
					showSysQue(etFirst);
				}
				else
				{
					toast(R.string.manager_safe_que_toast_sysque_no);
				}
			}
			else if (error == 3)
			{
				toast(R.string.manager_token_invalid);
				CallBackManager.getInstance().invalid(error);
			}
			else
			{
				toast(R.string.manager_safe_que_toast_sysque_fail);
			}
		}
		else
		{
			toast(R.string.manager_safe_que_toast_sysque_fail);
		}
	}

	/**
	 * Sends one add, modify or delete request; the reply goes to setSecQADataParse with the same
	 * type code.
	 */
	private void setSecQA(String params, int type)
	{
		// Copied into a final local so the anonymous consumer can read it.
		final int typeFinal = type;
		showProcessDialog();
		Retrofit mRetrofit = RetrofitServiceManager.getStringRetrofit(address);
		UserinfoStringLoader loader = new UserinfoStringLoader(mRetrofit);
		loader.setSecQA("SetSecQA", Personalset.token, params).subscribe(new Consumer<String>()
		{
			@Override
			public void accept(String result) throws Exception
			{
				setSecQADataParse(result, typeFinal);
				dismissProcessDialog();
			}
		}, new Consumer<Throwable>()
		{
			@Override
			public void accept(Throwable throwable) throws Exception
			{
				dismissProcessDialog();
				// A transport error shows only a network-failure toast, and the dialog stays open
				// for another try.
				ToastUtil.show(PwdQueActivity.this, "网络连接失败！", Toast.LENGTH_SHORT);
			}
		});
	}

	/**
	 * Static helper that hides the soft keyboard for the window the given view is attached to,
	 * with no flags.
	 */
	public static void hideSoftKeyboard(Activity activity, View et)
	{
		// 隐藏键盘
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Works only while the view is attached; the callers pass views from dialogs that are
		// still showing.
		inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}

	/**
	 * With error 0 the field data.result decides the outcome: 1 is success, 0 is a plain failure
	 * handled by dealResult, and -1, 3 and 4 show specific toasts with the dialog left open. Other
	 * values show the generic update-failure toast.
	 */
	private void setSecQADataParse(String result, int type)
	{
		if (!TextUtils.isEmpty(result))
		{
			JsonObject data = WebApiUtil.getResult(result).getAsJsonObject();
			int error = data.get("error").getAsInt();
			if (error == 0)
			{
				JsonObject msg = data.get("data").getAsJsonObject();
				int result1 = msg.get("result").getAsInt();
				if (result1 == -1)
				{
					toast("登录密码回答错误！");
				}
				else if (result1 == 0)
				{
					dealResult(type, false);
				}
				else if (result1 == 1)
				{
					// Only add replies carry newid. It is copied into que before dealResult
					// appends that object to the list.
					if (type == TYPE_ADD && msg.has("newid"))
					{
						String id = msg.get("newid").getAsString();
						que.setQueID(id);
					}
					dealResult(type, true);
					isSueccess = true;
				}
				else if (result1 == 4)
				{
					// Code 4 shows a duplicate-question toast; the dialog stays open so the user
					// can change the question.
					toast("密保问题重复！");
				}
				else if (result1 == 3)
				{
					toast(R.string.manager_safe_que_update_token_fail);
				}
				else
				{
					toast(R.string.manager_safe_que_update_failed);
				}
			}
			else if (error == 3)
			{
				toast(R.string.manager_token_invalid);
				CallBackManager.getInstance().invalid(error);
			}
			else
			{
				toast(R.string.manager_safe_que_update_failed);
			}
		}
		else
		{
			toast(R.string.manager_safe_que_update_failed);
		}
	}
}
