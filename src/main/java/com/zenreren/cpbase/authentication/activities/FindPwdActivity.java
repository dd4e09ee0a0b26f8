/*
 * Runs password recovery as three fragments swapped in turn in fl_authentication_content: one for
 * the account, one for the question answer, one for the new password. Each step calls back into
 * the activity, which stores the account, question id and answer in fields that later fragments
 * read back through getters. goToAnswer and goToNewPwd must be called in that order, since each
 * removes the fragment shown before it. finishByRequest returns the account to the caller.
 */
package com.zenreren.cpbase.authentication.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.fragment.FindAnswerFragment;
import com.zenreren.cpbase.authentication.fragment.FindGetQueFragment;
import com.zenreren.cpbase.authentication.fragment.FindNewpwdFragment;
import com.zenreren.cpk12.baselibrary.view.ProDialog;

import java.util.HashMap;
import java.util.Map;

public class FindPwdActivity extends BaseActivity implements View.OnClickListener {
	private ImageView iv_authentication_Left;

	private FindGetQueFragment queFragment;
	private FindAnswerFragment answerFragment;
	private FindNewpwdFragment newpwdFragment;

	private String account;
	private String que;
	private String answer;
	private ProDialog proDialog;
	public static final String FLAG = "flag";
	private Map<String, String> queMap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		// All three fragments are created on every onCreate; only the first is added on a fresh
		// start, since after recreation the fragment manager restores the shown one.
		queFragment = new FindGetQueFragment();
		answerFragment = new FindAnswerFragment();
		newpwdFragment = new FindNewpwdFragment();
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.fl_authentication_content, queFragment).commit();
		} else {
			// The restored step is reused so later swaps act on the fragment actually shown.
			Object current = getFragmentManager().findFragmentById(R.id.fl_authentication_content);
			if (current instanceof FindGetQueFragment) {
				queFragment = (FindGetQueFragment) current;
			} else if (current instanceof FindAnswerFragment) {
				answerFragment = (FindAnswerFragment) current;
			} else if (current instanceof FindNewpwdFragment) {
				newpwdFragment = (FindNewpwdFragment) current;
			}
		}
		
	}

	private void init() {
		setContentView(R.layout.authentication_activity_authentication_findpwd);
		setCenterTitle(R.string.authentication_login_find);
		// Replaces the base class's back handler with this class's onClick, which also finishes on
		// the back icon.
		setLeftEvent(this);
		findViewById(R.id.linearlayout_authentication).setOnClickListener(this);
		// The same map instance is returned by every getQueMap call, so entries stored by one
		// caller are seen by later ones.
		queMap = new HashMap<>();
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.iv_authentication_Left) {
			finish();
		} else if (id == R.id.linearlayout_authentication) {
			// A tap on the outer layout closes the soft keyboard.
			hideKeyboard();
		}
	}

	public void showDialog(){
		if (proDialog == null) {
			proDialog = ProDialog.show(this);
		} else {
			// Calls show again even if the dialog is already showing.
			proDialog.show();
		}
		
	}
	public void closeDialog(){
		if(proDialog!=null){
			proDialog.cancel();
		}
		
	}
	
	/** 用来让子fragment得到动态问题*/
	public Map<String, String> getQueMap(){
		return queMap;
	}
	
	/** 用来让子fragment得到用户账号*/
	public String getAccount(){
		return account;
	}
	/** 用来让子fragment得到问题编号*/
	public String getQue(){
		return que;
	}
	/** 用来让子fragment得到答案*/
	public String getAnswer(){
		return answer;
	}
	
	public void finishByRequest() {
		Intent intent = new Intent();
		// The account is returned under FLAG with result code 0.
		intent.putExtra(FLAG, account);
		setResult(0, intent);
		finish();
	}
	
	/** 通过用户名进入下一个碎片  进入到答案的碎片*/
	public void goToAnswer(String account) {
		this.account = account;
		// Removal and addition are committed as two transactions, which run in that order, so the
		// container briefly holds no fragment between them.
		getFragmentManager().beginTransaction()
				.remove(queFragment)
				.commit();
		getFragmentManager().beginTransaction()
				.add(R.id.fl_authentication_content, answerFragment).commit();
	}

	/** 通过问题和答案进入下一个碎片  进入新密码的碎片*/
	public void goToNewPwd(String que,String answer) {
		// Stored before the swap so the new-password fragment can read them through getQue and
		// getAnswer.
		this.que = que;
		this.answer = answer;
		getFragmentManager().beginTransaction()
				.remove(answerFragment)
				.commit();
		getFragmentManager().beginTransaction()
				.add(R.id.fl_authentication_content, newpwdFragment).commit();
	}
	
	
}
