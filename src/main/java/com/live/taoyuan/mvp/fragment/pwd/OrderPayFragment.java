/*
 * Builds a full-width dialog, anchored at the bottom, that shows an amount with a ¥ prefix and
 * collects a pay password. The caller creates it with newInstance, registers an OKOnclickListener
 * through setOkClickListener, and closes it itself. OK checks the trimmed input and passes it to
 * the listener. Cancel defers to the listener if there is one and otherwise dismisses the dialog.
 * Forget opens ContentActivity on the forgot-password screen.
 */
package com.live.taoyuan.mvp.fragment.pwd;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.king.base.util.StringUtils;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.mvp.activity.ContentActivity;

/**
 * Bottom dialog asking for the pay password before a payment of the given amount. OK hands the
 * password to the listener and leaves the dialog open: the caller closes it on success, and on an
 * error the user can try again.
 */
public class OrderPayFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set only by newInstance; if it is left empty, the price line shows just "¥".
     */
    private String amount = "";
    private EditText edit_pwd;
    /**
     * Null until setOkClickListener is called; both OK and cancel check for null, so the dialog
     * still works without a listener.
     */
    private OKOnclickListener okOnclickListener;

    public OrderPayFragment() {
        // Required empty public constructor
    }

    public static OrderPayFragment newInstance(String amount) {
        OrderPayFragment fragment = new OrderPayFragment();
        fragment.amount = amount;
        return fragment;
    }

    public void setOkClickListener(OKOnclickListener okOnclickListener) {
        this.okOnclickListener = okOnclickListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the view becomes the content of the dialog window below.
        View views = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_order_pay, null, false);
        ((TextView) views.findViewById(R.id.tv_price)).setText("¥" + amount);
        edit_pwd = views.findViewById(R.id.edit_pwd);
        views.findViewById(R.id.tv_ok).setOnClickListener(this);
        views.findViewById(R.id.tv_cancel).setOnClickListener(this);
        views.findViewById(R.id.tv_forget).setOnClickListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The built dialog is shown first and its window is then reconfigured: transparent
        // background behind the layout, full width, wrapped height, bottom gravity.
        AlertDialog show = builder.show();
        show.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        show.getWindow().setContentView(views);
        show.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        show.getWindow().setGravity(Gravity.BOTTOM);
        // The password field needs the soft keyboard.
        show.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        return show;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                // Trimming makes a password of only spaces count as blank, so it gets the prompt
                // toast instead of reaching the listener.
                String pwd = edit_pwd.getText().toString().trim();
                if (StringUtils.isBlank(pwd)) {
                    ToastUtils.showToast(getActivity().getApplicationContext(), "请输入支付密码");
                } else if (okOnclickListener != null) {
                    okOnclickListener.onOk(pwd);
                }
                break;
            case R.id.tv_cancel:
                // With a listener, the caller decides how to close the dialog; without one, the
                // dialog dismisses itself.
                if (okOnclickListener != null) {
                    okOnclickListener.cancel();
                } else {
                    dismiss();
                }
                break;
            case R.id.tv_forget:
                // 忘记支付密码 opens ForgetPayPwdFragment.
                Intent intent = new Intent(getActivity(), ContentActivity.class);
                intent.putExtra("key_fragment", 372);
                intent.putExtra("state", "");
                startActivity(intent);
                break;
        }
    }

    /**
     * onOk receives the non-blank, trimmed password; cancel takes the place of the default
     * dismiss.
     */
    public interface OKOnclickListener {
        void onOk(String payPassword);

        void cancel();
    }
}
