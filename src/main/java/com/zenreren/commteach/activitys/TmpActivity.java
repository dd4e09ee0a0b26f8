/*
 * Runs a three-page intro pager whose two indicator dots cross-fade during swipes, with an enter
 * button replacing the dots on the last page. On creation it reads a privacy-agreement flag from
 * the sp_first preferences. Without agreement it shows a non-cancelable agreement dialog; with it,
 * it asks for external storage read/write access. Agreeing saves the flag, then either initialises
 * the application and requests storage access or goes straight to login, depending on where the
 * dialog was opened. Refusing either the agreement or the permission ends in a notice whose button
 * closes the app.
 */
package com.zenreren.commteach.activitys;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.zenreren.commteach.R;
import com.zenreren.commteach.adapter.TmpAdapter;
import com.zenreren.commteach.fragment.TmpFragment;
import com.zenreren.commteach.global.YunApplication;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.utils.DialogUtil;
import com.zenreren.cpk12.index.activitys.slide.PrivacyAgreementActivity;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class TmpActivity extends BaseActivity implements View.OnClickListener
{

    private ViewPager mViewPager;
    /**
     * 引导页小圆点
     */
    private ImageView mIvFirst;
    private ImageView mIvSecond;
    private Button mBtnEnter;
    /**
     * This is created only in loginSuccess and stays null until then.
     */
    private LoginOperate operate;
    /**
     * 底部小圆点
     */
    private LinearLayout mLLBoot;
    /**
     * Holds the time in ms of the last accepted click. It starts at 0, so the first tap always
     * passes the 500 ms check in onClick.
     */
    private long time;

    @Override
    protected boolean isAddToolbar()
    {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpapp_activity_tmp);

        // Views must be looked up first, because initData dereferences the pager, the dots and the
        // button.
        initView();
        initData();

        // 未同意隐私协议时先弹出协议框
        SharedPreferences preferences = getSharedPreferences("sp_first", MODE_PRIVATE);
        // A missing key reads as false, so a fresh install always gets the agreement dialog first.
        // Passing true makes agreeing initialise the app and request permissions instead of
        // jumping to login.
        boolean hasAgree = preferences.getBoolean("key_provicy_agree", false);
        if (!hasAgree)
        {
            showPrivacyServiceAlert(true);
        } else
        {
            // 申请外部存储器权限
            requestPermission();
        }
    }

    /**
     * Builds three TmpFragment pages, each told its position (0, 1 or 2) through the "index"
     * argument, and ties dot fading and button visibility to page changes.
     */
    private void initData()
    {
        List<TmpFragment> fragments = new ArrayList<>();
        for (int i = 0; i < 3; ++i)
        {
            TmpFragment tmpFragment = new TmpFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("index", i);
            tmpFragment.setArguments(bundle);
            fragments.add(tmpFragment);
        }
        TmpAdapter adapter = new TmpAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        // A limit of 2 keeps both neighbours of any page alive, so with only three pages none is
        // destroyed while swiping.
        mViewPager.setOffscreenPageLimit(2);
        // The starting state matches page 0: the first dot is fully shown, the second is hidden,
        // and the enter button is invisible but still takes layout space.
        mIvSecond.setAlpha(0f);
        mBtnEnter.setVisibility(View.INVISIBLE);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            // Stores the pixel offset from the previous callback; comparing against it gives the
            // swipe direction. The value -1 makes the first comparison count as rightward for any
            // offset of 0 or more.
            private int lastValue = -1;

            private int mCurrentPage;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                // An offset of 0 means a page has settled, so no fade is applied then. lastValue
                // is still updated, so the next direction test uses the latest pixels.
                if (positionOffset != 0f)
                {
                    mCurrentPage = position;
                    setIndiactorView(positionOffset, lastValue < positionOffsetPixels);
                }
                lastValue = positionOffsetPixels;
            }

            // Alpha is a linear blend of the offset. On page 0 with offset 0.25, the first dot
            // gets 0.75 and the second 0.25, so the two always sum to 1 during that swipe. On page
            // 1 the second dot fades as 1 minus the offset in both directions, and only the
            // leftward case also sets the first dot to the offset. Other positions are ignored.
            private void setIndiactorView(float positionOffset, boolean isGoRight)
            {
                if (mCurrentPage == 0)
                {
                    ViewHelper.setAlpha(mIvFirst, 1 * (1f - positionOffset) + 0f * positionOffset);
                    ViewHelper.setAlpha(mIvSecond, 1 * positionOffset + 0 * (1f - positionOffset));
                } else if (mCurrentPage == 1)
                {
                    if (isGoRight)
                    {
                        ViewHelper.setAlpha(mIvSecond, 1 * (1f - positionOffset) + 0f * positionOffset);
                    } else
                    {
                        ViewHelper.setAlpha(mIvSecond, 1 * (1f - positionOffset) + 0f * positionOffset);
                        ViewHelper.setAlpha(mIvFirst, 1 * positionOffset + 0 * (1f - positionOffset));
                    }
                }
            }

            // Index 2 is the third and last page: the dots give way to the enter button there, and
            // any other page restores them.
            @Override
            public void onPageSelected(int position)
            {
                // 当前position值为2
                if (position == 2)
                {
                    mLLBoot.setVisibility(View.INVISIBLE);
                    mBtnEnter.setVisibility(View.VISIBLE);
                } else
                {
                    mLLBoot.setVisibility(View.VISIBLE);
                    mBtnEnter.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }

    private void initView()
    {
        mViewPager = (ViewPager) findViewById(R.id.tmp_view_pager);
        mIvFirst = (ImageView) findViewById(R.id.iv_first);
        mIvSecond = (ImageView) findViewById(R.id.iv_second);
        mBtnEnter = (Button) findViewById(R.id.btn_enter);
        mLLBoot = (LinearLayout) findViewById(R.id.ll_boot);
        // Only the enter button is routed to this activity's onClick. If an id is missing from the
        // layout, the lookup yields null and this call fails.
        mBtnEnter.setOnClickListener(this);
    }

    /**
     * 展示隐私协议框
     */
    private void showPrivacyServiceAlert(boolean isHighVersion)
    {
        // isHighVersion chooses what agreeing does next: true (from onCreate) initialises the app
        // and requests storage access; false (from the enter button) goes to login.
        View dialogView = View.inflate(this, R.layout.cpapp_app_dialog_hint_cancel_sure, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogView).create();
        // The window is adjusted after show(). Back and outside taps are disabled, so the user
        // must press one of the two buttons to leave the dialog.
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null)
        {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The width is the screen width minus the dp_88 dimension. For example, if that
            // resolves to 264 px, a 1080 px screen gives an 816 px dialog, leaving a margin on
            // each side.
            int width = getResources().getDisplayMetrics().widthPixels;
            width -= getResources().getDimensionPixelSize(R.dimen.dp_88);
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        tvTitle.setText("温馨提示");

        TextView tvMessage = (TextView) dialogView.findViewById(R.id.tv_message);

        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        tvCancel.setText("不同意");
        tvCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Declining closes this dialog and shows a single-button notice. Confirming that
                // notice exits the app, so there is no path back to the agreement.
                dialog.dismiss();
                // 弹出二级窗口
                DialogUtil.showHintOnlySureDialog(getContext(), "若不同意，将无法使用教学雨平台App", "知道了",
                        hintDialog ->
                {
                    // 关闭app
                    hintDialog.dismiss();
                    appExit(getContext());
                });
            }
        });
        TextView tvSure = (TextView) dialogView.findViewById(R.id.tv_sure);
        tvSure.setText("同意并继续");
        tvSure.setOnClickListener(v ->
        {
            // Both branches persist the flag with commit(), which writes synchronously, before
            // initialising or navigating.
            dialog.dismiss();
            if (isHighVersion)
            {
                // 保存同意隐私协议的标识
                SharedPreferences preferences = getSharedPreferences("sp_first", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("key_provicy_agree", true);
                editor.commit();

                // 应用初始化
                appInit();
                // 申请外部存储器权限
                requestPermission();
            } else
            {
                // 保存同意隐私协议的标识
                SharedPreferences preferences = getSharedPreferences("sp_first", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("key_provicy_agree", true);
                editor.commit();

                loginSuccess();
            }
        });

        SpannableStringBuilder builder = new SpannableStringBuilder();
        String content =
                getResources().getString(R.string.ai_user_privacy_protect_alert_content);
        // The message is built from the resource text, a newline, a lead-in sentence, the two
        // tappable titles joined by a connector, and a closing sentence.
        builder.append(new StringBuilder(content).append("\n").toString());
        String welcome = "为了更好的保障您的权限，请您认真阅读";
        builder.append(welcome);
        //可点击的蓝色文字
        SpannableString agreementSpannable = new SpannableString("《用户协议》");
        // Each span covers its whole SpannableString, from 0 to its length, and is carried into
        // the builder on append. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside
        // the span.
        agreementSpannable.setSpan(new ClickableSpan()
        {
            @Override
            public void onClick(@NonNull View widget)
            {
                // 跳转用户协议页
                Intent intent = new Intent(TmpActivity.this,
                        PrivacyAgreementActivity.class);
                // The false extra opens the agreement page on the user agreement; the
                // privacy-policy span below passes true.
                intent.putExtra("key_is_privacy_agreement", false);
                startActivity(intent);
            }

            // Replaces the default link look with blue, underlined text and no shadow.
            public void updateDrawState(TextPaint ds)
            {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#0aa9fb"));
                ds.setUnderlineText(true);
                ds.clearShadowLayer();
            }
        }, 0, agreementSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(agreementSpannable);
        builder.append("和");

        //可点击的蓝色文字
        SpannableString privacySpannable = new SpannableString("《隐私政策》");
        privacySpannable.setSpan(new ClickableSpan()
        {
            @Override
            public void onClick(@NonNull View widget)
            {
                // 跳转隐私政策页
                Intent intent = new Intent(TmpActivity.this,
                        PrivacyAgreementActivity.class);
                intent.putExtra("key_is_privacy_agreement", true);
                startActivity(intent);
            }

            public void updateDrawState(TextPaint ds)
            {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#0aa9fb"));
                ds.setUnderlineText(true);
                ds.clearShadowLayer();
            }
        }, 0, privacySpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(privacySpannable);
        String end = "的全部内容，同意并接受全部条款后开始使用我们的产品和服务。";
        builder.append(end);

        tvMessage.setText(builder);

        // TextView设置成可点击
        tvMessage.setHighlightColor(
                getResources().getColor(android.R.color.transparent));
        // Without LinkMovementMethod the ClickableSpans receive no taps. The transparent highlight
        // colour hides the pressed background on a tapped span.
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Runs only after the user agrees in the dialog opened from onCreate, and delegates to the
     * application singleton.
     */
    private void appInit()
    {
        // 项目初始化
        YunApplication.getInstance().init();
    }

    /**
     * 直接退出
     *
     * @param context 上下文
     */
    public void appExit(Context context)
    {
        // finish() closes this screen, killBackgroundProcesses asks the system to end this
        // package's background processes, and System.exit(0) ends the current process. Any
        // exception along the way is swallowed.
        try
        {
            finish();
            ActivityManager activityManager = (ActivityManager) context.getSystemService
                    (Context.ACTIVITY_SERVICE);
            activityManager.killBackgroundProcesses(context.getPackageName());
            System.exit(0);
        } catch (Exception ignored)
        {
        }
    }


    /**
     * 申请外部存储权限
     */
    private void requestPermission()
    {
        // Asks for storage access only if the app does not already hold both permissions. Granting
        // triggers no further action; a refusal shows a notice whose only button closes the app.
        boolean hasPermission = XXPermissions.isHasPermission(this, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE);
        if (!hasPermission)
        {
            XXPermissions.with(this)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)
                    .request(new OnPermission()
                    {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll)
                        {

                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick)
                        {
                            // 弹出Dialog
                            DialogUtil.showHintOnlySureDialog(getContext(), "我们需要您授权读写SD卡权限，才能更好的给您提供服务，您拒绝了权限，将无法使用教学雨平台App", "知道了", dialog ->
                            {
                                // 关闭app
                                dialog.dismiss();
                                appExit(getContext());
                            });
                        }
                    });
        }
    }

    private void loginSuccess()
    {
        //修改相关标识
        SharedPreferences preferences = getSharedPreferences("sp_first", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Setting key_first_login to false makes WelcomeActivity skip this intro on later launches
        // and run its login-state check instead.
        editor.putBoolean("key_first_login", false);
        editor.commit();

        //跳转登录页
        operate = new LoginOperate(this);
        operate.goToLoginActivity(this);
        // finish() takes the intro off the back stack, so Back from the login screen does not
        // return here.
        finish();
    }

    /**
     * Taps within 500 ms of the last accepted one are dropped; for example, a second tap 300 ms
     * later returns early. The enter button then logs in directly if agreement is already stored,
     * or reopens the dialog in its login mode.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v)
    {
        // 按钮防多点
        if (System.currentTimeMillis() - time < 500)
        {
            return;
        }
        // The time is stamped only after the check passes, so a burst of rapid taps is measured
        // from the first accepted one.
        time = System.currentTimeMillis();

        switch (v.getId())
        {
            case R.id.btn_enter:
                SharedPreferences preferences = getSharedPreferences("sp_first", MODE_PRIVATE);
                boolean hasAgree = preferences.getBoolean("key_provicy_agree", false);
                if (hasAgree)
                {
                    loginSuccess();
                } else
                {
                    // Passing false makes agreeing go straight to login, instead of initialising
                    // the app and requesting storage access.
                    showPrivacyServiceAlert(false);
                }
                break;
        }
    }
}
