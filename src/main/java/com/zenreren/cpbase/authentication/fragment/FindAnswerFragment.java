/*
 * Second step of password recovery: shows a security question, lets the user switch to another
 * one, and checks the typed answer with the server. Questions come from the host activity's
 * question map. They are copied once into an entry list and a parallel list of display texts; the
 * drop-down and picker are built from these, and their rows are matched back to keys by text.
 * queID is the state shared between the choosers and verifyAnswer. On a confirmed answer, the
 * question text and answer go to the activity for the new-password step.
 */
package com.zenreren.cpbase.authentication.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.activities.FindPwdActivity;
import com.zenreren.cpbase.authentication.base.BaseTask;
import com.zenreren.cpbase.authentication.base.FileManager;
import com.zenreren.cpbase.authentication.utils.DimensionUtils;
import com.zenreren.cpbase.authentication.utils.KeyBordUtil;
import com.zenreren.cpbase.authentication.utils.LoginNetUtil;
import com.zenreren.cpbase.authentication.view.PickerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FindAnswerFragment extends Fragment implements View.OnClickListener {


    /**
     * Cast from the host in onCreate, so this fragment works only inside FindPwdActivity; any
     * other host throws ClassCastException.
     */
    private FindPwdActivity activity;

    private EditText etAnswer;

    private TextView tvQue;
    private RelativeLayout rlQue;

    /**
     * Built lazily on the first showChoiceDialog call and reused afterwards, so its picker keeps
     * the question texts from that first call.
     */
    private AlertDialog mchoicDialog;
    /**
     * Holds the text last chosen in the picker; an empty buffer means nothing has been picked
     * since the dialog was built.
     */
    private StringBuffer sb;
    /**
     * Question texts in the entry set's iteration order, used as row labels for both the picker
     * and the drop-down.
     */
    private List<String> quenamelist;

    /**
     * Created on first use, so its rows reflect quenamelist as it was then.
     */
    private PopupWindow mPwDropDownList;
    private Set<Map.Entry<String, String>> set;
    /**
     * Index-addressable copy of the question entries, used to pick the default question and to map
     * a chosen text back to its key.
     */
    private List<Map.Entry<String, String>> list;

    /**
     * Key of the question currently shown in tvQue; both choosers update it, and verifyAnswer uses
     * it to send the ID and look up the text.
     */
    private String queID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Done in onCreate, which runs before onViewCreated, so activity and list are ready when
        // the view is wired.
        activity = (FindPwdActivity) getActivity();

        list = new ArrayList<>();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.authentication_ffragment_ind_answer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        etAnswer = (EditText) view.findViewById(R.id.etAnswer);
        tvQue = (TextView) view.findViewById(R.id.tvQue);
        rlQue = (RelativeLayout) view.findViewById(R.id.rlQue);
        ImageView ivChoiceFlag = (ImageView) view.findViewById(R.id.ivChoiceFlag);

        rlQue.setOnClickListener(this);
        view.findViewById(R.id.btnNext).setOnClickListener(this);

//        获取传递的问题键值对，默认设置第一个问题
        set = activity.getQueMap().entrySet();
        // Expects a non-empty question map: list.get(0) throws on an empty list. The default is
        // the first entry in the map's iteration order.
        list.addAll(set);
        Map.Entry<String, String> item = list.get(0);
        tvQue.setText(item.getValue());
        queID = item.getKey();
//        判断是否还有其他问题，隐藏选择按钮
        if (list.size() <= 1) {
            ivChoiceFlag.setVisibility(View.GONE);
        }

        quenamelist = new ArrayList<>();
        for (Map.Entry<String, String> entry : set) {
            quenamelist.add(entry.getValue());
        }

        // The toolbar action hides the keyboard first, then follows the same path as btnNext.
        activity.setRightText("下一步", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyBordUtil.hintKeyBoard(getActivity());
                dealAnswerEvent();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rlQue) {
            // A second tap on the question row closes the open drop-down instead of showing it
            // again.
            if (mPwDropDownList != null && mPwDropDownList.isShowing()) {
                mPwDropDownList.dismiss();
            } else {
                showSelectQueDropDownListDialog(tvQue);
            }
        } else if (id == R.id.btnNext) {
            dealAnswerEvent();
        }
    }

    /**
     * 选择问题弹出框
     */
    private void showChoiceDialog(final TextView view) {
        if (mchoicDialog == null) {
            final LayoutInflater inflate = LayoutInflater.from(activity.getApplicationContext());
            final View dialog = inflate.inflate(R.layout.authentication_dialog_select_que, null);
            final PickerView pv_login_dialog_choosequestion = (PickerView) dialog.findViewById(R.id.pv_login_dialog_choosequestion);
            //取数据
            pv_login_dialog_choosequestion.setData(quenamelist);

            sb = new StringBuffer();

            dialog.findViewById(R.id.tv_login_dialog_selectque_Sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    // With no pick yet, the middle item is shown, at index size / 2; for 5
                    // questions that is index 2.
                    if (TextUtils.isEmpty(sb.toString())) {
                        if (quenamelist.size() >= 0) {
                            view.setText(quenamelist.get(quenamelist.size() / 2));
                        } else {
                            view.setText("");
                        }
                    } else {
                        view.setText(sb.toString());
                    }
                    mchoicDialog.dismiss();
                }
            });
            dialog.findViewById(R.id.tv_login_dialog_selectque_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    mchoicDialog.dismiss();
                }
            });
            pv_login_dialog_choosequestion.setSelectedListener(new PickerView.OnItemSelectListener() {
                @Override
                public void onItemSelect(String name) {
                    // Clears the buffer so it always holds just the latest picked name.
                    if (sb.length() > 0) {
                        sb.delete(0, sb.length());
                    }
                    sb.append(name);
                    // Matches by display text; if two questions share the same text, the key of
                    // the last match in list wins.
                    for (Map.Entry<String, String> entry : list) {
                        if (name.equals(entry.getValue())) {
                            queID = entry.getKey();
                        }
                    }
                }
            });
            mchoicDialog = new AlertDialog.Builder(getActivity())
                    .setView(dialog)
                    .create();
        }
        mchoicDialog.show();
    }

    /**
     * 选择安全问题窗体
     */
    private void showSelectQueDropDownListDialog(final TextView view) {
        if (quenamelist == null || quenamelist.size() < 0) return;
        if (mPwDropDownList == null) {
            LinearLayout layout = new LinearLayout(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(params);
            layout.setBackgroundColor(Color.WHITE);
            layout.setOrientation(LinearLayout.VERTICAL);

            // One full-width row per question; all rows share the same LayoutParams object.
            for (int i = 0; i < quenamelist.size(); i++) {
                final TextView textView = new TextView(getActivity());
                textView.setMinHeight(DimensionUtils.dip2px(getActivity(), 40));
                textView.setLayoutParams(params);
                textView.setText(quenamelist.get(i));
                // Left padding is 10dp converted to pixels, while the bottom padding is a raw 10
                // pixels.
                textView.setPadding(DimensionUtils.dip2px(getActivity(), 10), 0, 0, 10);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = textView.getText().toString();
                        view.setText(textView.getText().toString());
                        // Same text-to-key lookup as the picker, so queID follows whichever row
                        // was tapped.
                        for (Map.Entry<String, String> entry : list) {
                            if (name.equals(entry.getValue())) {
                                queID = entry.getKey();
                            }
                        }
                        mPwDropDownList.dismiss();
                    }
                });
                layout.addView(textView);
            }
            mPwDropDownList = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Places the popup just below rlQue: its screen top plus its height, e.g. top 300px and
        // height 120px gives y = 420.
        int[] location = new int[2];
        rlQue.getLocationOnScreen(location);

        mPwDropDownList.showAtLocation(rlQue, Gravity.TOP, 0, location[1] + rlQue.getHeight());
    }


    /**
     * 处理问题答案点击事件
     */
    private void dealAnswerEvent() {
        // Trimmed first, so an answer made only of spaces is rejected as empty.
        String answer = etAnswer.getText().toString().trim();

        if (TextUtils.isEmpty(answer)) {
            activity.toast(R.string.authentication_login_find_answer_cant_null);
        } else {
            verifyAnswer(answer);
        }
    }

    /**
     * 验证答案与问题是否匹配
     */
    private void verifyAnswer(final String answer) {
        // The progress dialog opened here is closed in onPostExecute when the task finishes.
        activity.showDialog();
        final LoginNetUtil netUtil = new LoginNetUtil();
        String address = FileManager.getInstence().getAddress();
        // The question text is looked up by the current queID and sent together with the account,
        // the ID and the answer.
        final String que = activity.getQueMap().get(queID);
        String url = address + "UserMgr/Login/API/Login.ashx" +
                netUtil.changeParams("CheckSecQA", new String[]{activity.getAccount(), queID, que, answer});
        new BaseTask(netUtil, activity, url) {
            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                // Closes the progress dialog opened before the request.
                activity.closeDialog();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // Only error 0 counts as a reply: a "true" result (any case) moves on to the
                    // new-password step, and any other result shows the wrong-answer message. The
                    // return skips the generic message, which is shown for a nonzero error or a
                    // JSON parse failure.
                    int error = jsonObject.getInt("error");
                    if (error == 0) {
                        String result = jsonObject.getJSONObject("data").getString("result");
                        if ("true".equalsIgnoreCase(result)) {
                            activity.goToNewPwd(que, answer);
                        } else {
                            activity.toast(R.string.authentication_login_find_answer_error);
                        }
                        return;
                    }
                } catch (JSONException e) {
                    Log.e("FindAndswerFragment", e.getCause() + e.getMessage());
                }
                activity.toast(R.string.authentication_login_find_answer_verify_failed);
            }
        }.execute();
    }
}
