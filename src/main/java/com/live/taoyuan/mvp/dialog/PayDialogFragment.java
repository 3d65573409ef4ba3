/*
 * Shows a bottom dialog of payment choices and reports the chosen channel to the host through the
 * PaytypeOnclick callback. onCreateDialog inflates the layout and routes the four tappable text
 * views to this fragment's onClick. It places that view in an AlertDialog window that is two
 * fifths of the height from SystemUtils and sits at the bottom. The wx and alipay taps report at
 * once and close; the balance tap first asks for confirmation in a LemonHello prompt and reports
 * only from its confirm action. setPaytypeOnclick must be called before any choice is tapped.
 */
package com.live.taoyuan.mvp.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.live.taoyuan.R;
import com.live.taoyuan.util.SystemUtils;

import java.util.Map;

import net.lemonsoft.lemonhello.LemonHelloAction;
import net.lemonsoft.lemonhello.LemonHelloInfo;
import net.lemonsoft.lemonhello.LemonHelloView;
import net.lemonsoft.lemonhello.interfaces.LemonHelloActionDelegate;

public class PayDialogFragment extends DialogFragment implements View.OnClickListener {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    Map<String, String> params;
    private String mParam1;
    private String mParam2;
    private TextView tv_cancel;
    private TextView tv_balance;
    private TextView tv_wx;
    private TextView tv_alipay;
    private String channel = "";
    /**
     * Null until setPaytypeOnclick is called; it is a plain field and not part of the arguments,
     * so a fragment recreated by the system starts without it.
     */
    private PaytypeOnclick paytypeOnclick;

    public PaytypeOnclick getPaytypeOnclick() {
        return paytypeOnclick;
    }

    public void setPaytypeOnclick(PaytypeOnclick paytypeOnclick) {
        this.paytypeOnclick = paytypeOnclick;
    }

    public PayDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Both strings go into the argument Bundle, so onCreate reads them back, also after the system
     * recreates the fragment.
     */
    public static PayDialogFragment newInstance(String param1, String param2) {
        PayDialogFragment fragment = new PayDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built through the empty constructor, which
        // leaves both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Inflated without a parent because the view is attached later through setContentView on
        // the dialog window.
        View views = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pay, null, false);
        findAllView(views);
        bindData();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The dialog is shown first so that it builds its own content, and the setContentView
        // below then replaces that content with the inflated layout.
        AlertDialog show = builder.show();

        show.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        show.getWindow().setContentView(views);
        // Integer math divides first and drops the remainder: a height of 1920 gives 1920 / 5 * 2
        // = 768, and 1922 also gives 768.
        int height = SystemUtils.getSystemHeight(getActivity());
        //设置窗口大小
        show.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, height / 5 * 2);
        //重定义show的位置
        show.getWindow().setGravity(Gravity.BOTTOM);

        //设置系统属性
        show.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        return show;
    }

    /**
     * Each of the four ids must exist in dialog_pay; a missing one leaves a null field, and its
     * setOnClickListener call throws.
     */
    private void findAllView(View views) {
        tv_cancel = views.findViewById(R.id.tv_cancel);
        tv_balance = views.findViewById(R.id.tv_balance);
        tv_wx = views.findViewById(R.id.tv_wx);
        tv_alipay = views.findViewById(R.id.tv_alipay);

        tv_cancel.setOnClickListener(this);
        tv_balance.setOnClickListener(this);
        tv_wx.setOnClickListener(this);
        tv_alipay.setOnClickListener(this);
    }

    private void bindData() {

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_balance:

                channel = "balance";
                // The balance choice is not reported directly: a prompt with confirm and cancel
                // actions is built and shown on the activity.
                LemonHelloInfo info = new LemonHelloInfo()
                        .setTitle("提示")
                        .setContent("确定使用余额支付？")
                        .addAction(new LemonHelloAction("确定", new LemonHelloActionDelegate() {
                            @Override
                            public void onClick(LemonHelloView helloView, LemonHelloInfo helloInfo, LemonHelloAction helloAction) {
                                // Only the confirm action reports "balance" and closes both this
                                // dialog and the prompt; the cancel action just hides the prompt
                                // and leaves this dialog open for another choice.
                                paytypeOnclick.SetPayType("balance");
                                dismiss();
                                helloView.hide();
                            }
                        }))
                        .addAction(new LemonHelloAction("取消", new LemonHelloActionDelegate() {
                            @Override
                            public void onClick(LemonHelloView helloView, LemonHelloInfo helloInfo, LemonHelloAction helloAction) {

                                helloView.hide();
                            }
                        }));

                info.show(getActivity());

                break;
            case R.id.tv_wx:
                channel = "wx";
                // The callback runs before dismiss, while the fragment is still attached.
                paytypeOnclick.SetPayType("wx");
                dismiss();
                break;
            case R.id.tv_alipay:
                channel = "alipay";
                paytypeOnclick.SetPayType("alipay");
                dismiss();
                break;
        }
    }

    /**
     * Implemented by the host, which receives one of "balance", "wx" or "alipay".
     */
    public interface PaytypeOnclick {
        void SetPayType(String type);
    }
}
