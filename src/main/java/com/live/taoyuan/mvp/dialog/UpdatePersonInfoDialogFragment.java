/*
 * Shows a bottom sheet with one text field for editing a single profile value, filled in with the
 * name argument. The type argument decides the keyboard, which is numeric for 年龄, and also the
 * code sent back. Submit sends the trimmed text with "1" when type is 昵称 and "2" otherwise.
 * ButterKnife binds the views and the click handler in onCreateView, and setLayout then stretches
 * the dialog window over the screen without dimming. setOkClickListener must be called before
 * submit is tapped.
 */
package com.live.taoyuan.mvp.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.live.taoyuan.R;

public class UpdatePersonInfoDialogFragment extends BottomSheetDialogFragment {

    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.img_del)
    ImageView imgDel;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    Context context;
    Unbinder unbinder;

    private String name;
    private String type;

    private OKOnclickListener onclickListener;


    public void setOkClickListener(OKOnclickListener onOnclickListener) {
        this.onclickListener = onOnclickListener;
    }

    /**
     * name and type go into the arguments and are read back in onCreateView; context is stored
     * only as a field.
     */
    public static UpdatePersonInfoDialogFragment newInstance(String name, String type, Context context) {

        Bundle args = new Bundle();
        UpdatePersonInfoDialogFragment fragment = new UpdatePersonInfoDialogFragment();
        args.putString("name", name);
        args.putString("type", type);
        fragment.context = context;
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_update_personinfo, container, false);
        // Binding comes before initViews because initViews writes to editContent.
        unbinder = ButterKnife.bind(this, view);
        // getArguments() is used without a null check, so the fragment has to be made through
        // newInstance.
        name = getArguments().getString("name");
        type = getArguments().getString("type");
        setLayout();
        initViews();
        return view;
    }

    /**
     * 设置布局，参数处理
     */
    private void setLayout() {
        // Runs from onCreateView, when the dialog already exists, so getDialog() returns it here.
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);//去掉window内边距
        window.setGravity(Gravity.BOTTOM);//设置window对齐方式
        window.setBackgroundDrawableResource(R.color.black_transparent);//覆盖原有背景色
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width and height both fill the screen, so the content sits at the bottom while the rest
        // of the window shows the black_transparent background.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0f;//背景不变暗
        window.setAttributes(lp);
    }

    private void initViews() {
        // type must not be null, or equals throws; any value other than 年龄 keeps the field's
        // default input type.
        if (type.equals("年龄"))
            editContent.setInputType(InputType.TYPE_CLASS_NUMBER);
        editContent.setText(name);
    }


    @OnClick({R.id.tv_submit, R.id.img_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // Any type other than 昵称, including 年龄, sends "2".
                if (type.equals("昵称")) {
                    onclickListener.onOk(editContent.getText().toString().trim(), "1");

                } else {
                    onclickListener.onOk(editContent.getText().toString().trim(), "2");
                }
                break;
            case R.id.img_del:
                // Closes without calling the listener.
                dismiss();
                break;
        }
    }

    /**
     * content is the trimmed text, and type is "1" or "2".
     */
    public interface OKOnclickListener {
        void onOk(String content, String type);
    }
}
