/*
 * Lets the user pick one option from each specification group of a GoodsBean and set a quantity.
 * Depending on mParam1, it then goes straight to checkout or posts the choice on the EventBus. The
 * goods, the mode and the pay type arrive through the argument Bundle and are read in onCreate.
 * onCreateDialog then finds the views and wires listeners in findAllView before bindData fills
 * them with goods-level values. Each time a specification is toggled, upPrice finds the stored
 * combination whose ids equal the checked ids and shows its price, stock and image. On submit the
 * same matching yields the combination id, which is checked for stock and state before it is used.
 */
package com.live.taoyuan.mvp.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.CartBean;
import com.live.taoyuan.bean.GoodsBean;
import com.live.taoyuan.bean.GoodsSpecificationBean;
import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.bean.ShopCarBean;
import com.live.taoyuan.bean.SpecificationBean;
import com.live.taoyuan.mvp.activity.ContentActivity;
import com.live.taoyuan.mvp.adapter.ParmeterDialogAdapter;
import com.live.taoyuan.util.StringUtils;
import com.live.taoyuan.util.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ParameterChooseDialogFragment extends DialogFragment implements View.OnClickListener {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    /**
     * Mode flag checked on submit: "1" opens checkout and "2" posts the choice on the EventBus;
     * any other value only closes the dialog.
     */
    private String mParam1;


    /**
     * The goods: its specification groups, each holding options with a checked flag, and its list
     * of stored combinations keyed by joined option ids.
     */
    private GoodsBean mParam2;

    private ImageView img_good;
    private TextView tv_name;
    private TextView tv_duihuan;
    private TextView tv_true_price;
    private TextView tv_stock;
    private TextView tv_total_cut;
    private EditText tv_good_total;
    private TextView tv_total_add;
    private ImageView img_close;
    private Button btn_submit;
    private RecyclerView mlist;
    private ParmeterDialogAdapter parmeterDialogAdapter;
    /**
     * Passed on unchanged to the checkout screen when mParam1 is "1".
     */
    private String pay_type;

    private boolean same_guige = false;
    private boolean same_guige2 = false;

    public ParameterChooseDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Unlike the other dialogs, the arguments go through a Bundle, so they survive recreation.
     */
    public static ParameterChooseDialogFragment newInstance(String param1, GoodsBean param2, String pay_type) {
        ParameterChooseDialogFragment fragment = new ParameterChooseDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM3, pay_type);
        args.putParcelable(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the fields stay null, yet bindData reads mParam2 right away, so the
        // Bundle must be present.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            pay_type = getArguments().getString(ARG_PARAM3);
            mParam2 = getArguments().getParcelable(ARG_PARAM2);
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View views = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choose_param, null, false);

        // findAllView must come first, because bindData writes into the views it finds and the
        // adapter it creates.
        findAllView(views);

        bindData();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        AlertDialog alertDialog = builder.show();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setContentView(views);
        int height = SystemUtils.getSystemHeight(getActivity());
        // Four fifths of the height from SystemUtils, rounded down at the division: 1920 gives 384
        // * 4 = 1536 pixels, taller than the three fifths used by the other dialogs.
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, (height / 5) * 4);
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        // Clearing this lets the soft keyboard open for the quantity field, which AlertDialog may
        // block when its own content had no text field.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        return alertDialog;

    }

    private void bindData() {
        // The stored image path is appended to a fixed base address; the same pattern is used for
        // combination images in upPrice.
        Glide.with(getActivity()).load("http://shop.example/" + mParam2.getGoods_img()).placeholder(R.mipmap.live_default).
                error(R.mipmap.live_default).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_good);
        tv_name.setText(mParam2.getGoods_name());
        tv_true_price.setText("¥" + mParam2.getGoods_now_price());
        tv_stock.setText("库存：" + mParam2.getGoods_stock());
        tv_duihuan.setText("支付可获赠" + mParam2.getGive_integral_value());

        // With no groups, the adapter keeps the empty list it was given in findAllView, so no
        // options are shown.
        if (mParam2.getSpecificationBeans() != null && mParam2.getSpecificationBeans().size() > 0) {
            parmeterDialogAdapter.setNewData(mParam2.getSpecificationBeans());
        }

    }

    private void findAllView(View views) {
        img_good = views.findViewById(R.id.img_good);
        tv_name = views.findViewById(R.id.tv_name);
        tv_duihuan = views.findViewById(R.id.tv_duihuan);
        tv_true_price = views.findViewById(R.id.tv_true_price);
        tv_stock = views.findViewById(R.id.tv_stock);
        tv_total_cut = views.findViewById(R.id.tv_total_cut);
        tv_good_total = views.findViewById(R.id.tv_good_total);
        tv_total_add = views.findViewById(R.id.tv_total_add);
        img_close = views.findViewById(R.id.img_close);
        btn_submit = views.findViewById(R.id.btn_submit);
        mlist = views.findViewById(R.id.mlist);

        img_close.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        tv_total_cut.setOnClickListener(this);
        tv_total_add.setOnClickListener(this);
        mlist.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts empty; bindData supplies the groups once the views exist.
        parmeterDialogAdapter = new ParmeterDialogAdapter(new ArrayList<SpecificationBean>(), getActivity());
        mlist.setAdapter(parmeterDialogAdapter);
        parmeterDialogAdapter.setParmeteronlick(new ParmeterDialogAdapter.parmeterOnclick() {
            @Override
            public void upPrice() {

                // Called when a specification is toggled. It joins the checked ids with commas and
                // looks for the combination with the same ids, so its price, stock and image can
                // be shown.
                String standardId_str = "";
                Log.i("dfc", "upPrice: ");
                if (mParam2.getSpecificationBeans() != null && mParam2.getSpecificationBeans().size() > 0) {

                    for (SpecificationBean specificationBean : mParam2.getSpecificationBeans()) {
                        for (SpecificationBean sp : specificationBean.getSpecificationBeans()) {
                            if (sp.isChecked()) {
                                Log.i("dfc", "onClick: " + sp.getSpecification_id());
                                // Example: checked ids 7 and 3 build "7,3,", and the trailing
                                // comma is cut below to give "7,3".
                                standardId_str += sp.getSpecification_id() + ",";

                            }
                        }
                    }
                }
                if (!standardId_str.equals("")) {
                    standardId_str = standardId_str.substring(0, standardId_str.length() - 1);
                    Log.i("dfc", "onClick:结果 " + standardId_str);
                    // Both id strings are compared in sorted order, so the order in which the
                    // groups come does not matter.
                    standardId_str = StringUtils.sortString(standardId_str);

                    // Every combination is tried. If several match, the last one's values stay
                    // shown; if none match, the display is left as it was.
                    for (GoodsSpecificationBean goodSpe : mParam2.getGoodsSpecificationBeans()) {
                        if (StringUtils.sortString(goodSpe.getSpecification_ids()).equals(standardId_str)) {

                            tv_true_price.setText("¥" + goodSpe.getSpecification_price());
                            tv_stock.setText("库存：" + goodSpe.getSpecification_stock());

                            Glide.with(getActivity()).load("http://shop.example/" + goodSpe.getSpecification_img()).placeholder(R.mipmap.live_default).
                                    error(R.mipmap.live_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_good);

                        }
                    }

                } else {
                    // With nothing checked, the goods-level price, stock and image are put back,
                    // undoing an earlier match.
                    tv_true_price.setText("¥" + mParam2.getGoods_now_price());
                    tv_stock.setText("库存：" + mParam2.getGoods_stock());
                    Glide.with(getActivity()).load("http://shop.example/" + mParam2.getGoods_img()).placeholder(R.mipmap.live_default).
                            error(R.mipmap.live_default).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_good);


                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            // Example: "3" becomes "2", while "1" is refused with a toast.
            case R.id.tv_total_cut:
                String count_str = tv_good_total.getText().toString();
                // The quantity is parsed from an editable field. Empty or non-numeric text is
                // refused like a quantity of 1.
                int count_good;
                try {
                    count_good = Integer.parseInt(count_str);
                } catch (NumberFormatException e) {
                    Toast.makeText(getActivity(), "数量不能为0", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (count_good == 1) {
                    Toast.makeText(getActivity(), "数量不能为0", Toast.LENGTH_SHORT).show();
                    return;
                }
                count_good = count_good - 1;
                Log.i("dfc", "onClick: " + count_good);
                tv_good_total.setText(String.valueOf(count_good));

                break;
            case R.id.tv_total_add:
                String count_str_add = tv_good_total.getText().toString();
                int count_good_add;
                try {
                    count_good_add = Integer.parseInt(count_str_add);
                } catch (NumberFormatException e) {
                    Toast.makeText(getActivity(), "数量不能为0", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Example: "5" becomes "6"; non-numeric text is refused before this step.
                count_good_add = count_good_add + 1;
                Log.i("dfc", "onClick: " + count_good_add);

                tv_good_total.setText(String.valueOf(count_good_add));
                break;
            case R.id.btn_submit:


                // standardId_str collects the checked option ids, correlation_id becomes the
                // matching combination's id, and choose_num counts the checked options.
                String standardId_str = "";
                String correlation_id = "";
                int choose_num = 0;
                List<CartBean> cartBeanlist = new ArrayList<>();
                List<ShopCarBean> shopCarlist = new ArrayList<>();

                ShopCarBean shopcarBean = new ShopCarBean();
                CartBean cartBean = new CartBean();
                MerchantsBean merchantsBean = new MerchantsBean();
                // Goods without specification groups go on with an empty id string, which matches
                // their one stored combination.
                if (mParam2.getSpecificationBeans() != null) {

                    for (SpecificationBean specificationBean : mParam2.getSpecificationBeans()) {
                        for (SpecificationBean sp : specificationBean.getSpecificationBeans()) {
                            if (sp.isChecked()) {
                                Log.i("dfc", "onClick: " + sp.getSpecification_id());
                                standardId_str += sp.getSpecification_id() + ",";
                                choose_num++;
                            }
                        }
                    }
                    // The number of checked options across all groups must equal the number of
                    // groups. With two groups and one checked option, 1 differs from 2 and submit
                    // is refused.
                    if (choose_num != mParam2.getSpecificationBeans().size()) {
                        Toast.makeText(getActivity(), "请选择规格", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!standardId_str.equals("") || choose_num == 0) {
                        // Removes the single trailing comma, as substring does in upPrice.
                        standardId_str = standardId_str.replaceAll(",$", "");
                        Log.i("dfc", "onClick:结果 " + standardId_str);
                        for (GoodsSpecificationBean goodSpe : mParam2.getGoodsSpecificationBeans()) {
                            String sortedIds = StringUtils.sortString(standardId_str);
                            Log.i("dfc", "onClick: " + sortedIds);
                            // Both id strings are compared in sorted order, as in upPrice.
                            if (StringUtils.sortString(goodSpe.getSpecification_ids()).equals(sortedIds)) {

                                // Set only on a match, so an empty correlation_id after the loop
                                // means no combination matched.
                                correlation_id = goodSpe.getSpecification_id();
                                // Stock and state are compared as text with "0"; either one stops
                                // the whole submit at the first matching combination that fails.
                                if (goodSpe.getSpecification_stock().equals("0")) {
                                    ToastUtils.showToast(getActivity(), "库存不足");
                                    return;
                                }
                                if (goodSpe.getSpecification_state().equals("0")) {
                                    ToastUtils.showToast(getActivity(), "此规格已下架");
                                    return;
                                }
                                // The cart line takes its price, names and image from the
                                // combination, but its name from the goods itself.
                                shopcarBean.setSpecification_id(goodSpe.getSpecification_id());
                                shopcarBean.setSpecification_price(goodSpe.getSpecification_price());
                                shopcarBean.setSpecification_names(goodSpe.getSpecification_names());
                                shopcarBean.setGoods_img(goodSpe.getSpecification_img());

                                shopcarBean.setGoods_name(mParam2.getGoods_name());
                                // The quantity is the field's text at submit time and is passed on
                                // as typed, without parsing.
                                shopcarBean.setGoods_num(tv_good_total.getText().toString());
                                shopcarBean.setGoods_id(goodSpe.getGoods_id());
                            }

                        }
                        Log.i("dfc", "correlation_id最后结果 " + correlation_id);
                        // A selection that no stored combination matches is not on sale.
                        if (correlation_id.equals("")) {
                            ToastUtils.showToast(getActivity(), "此规格已下架");
                            return;
                        }

                        // Mode "1": wraps the single line in a one-merchant cart list and opens
                        // ContentActivity with key_fragment 323, state "1" and the pay type.
                        if (mParam1.equals("1")) {

                            merchantsBean.setMerchants_name(mParam2.getMerchants_name());
                            merchantsBean.setMerchants_id(mParam2.getMerchants_id());
                            shopCarlist.add(shopcarBean);
                            cartBean.setMerchantsBean(merchantsBean);
                            cartBean.setMerchants_id(mParam2.getMerchants_id());
                            cartBean.setShopCarBeans(shopCarlist);
                            cartBeanlist.add(cartBean);
                            Intent intent = new Intent(getActivity(), ContentActivity.class);
                            intent.putExtra("key_fragment", 323);
                            // The list is created as an ArrayList above, which the extra's type
                            // requires.
                            intent.putParcelableArrayListExtra("cartbean_list", (ArrayList<? extends Parcelable>) cartBeanlist);
                            intent.putExtra("state", "1");
                            intent.putExtra("pay_type", pay_type);
                            startActivity(intent);
                        } else if (mParam1.equals("2")) {

                            // Mode "2": posts a map of goods id, combination id and quantity text
                            // on the default EventBus, for whichever subscriber takes a Map.
                            Map<String, String> map = new HashMap<>();
                            map.put("goods_id", mParam2.getGoods_id());
                            map.put("specification_id", correlation_id);
                            map.put("goods_num", tv_good_total.getText().toString());
                            EventBus.getDefault().post(map);


                        }
                        // Reached after either mode, and for any other mParam1 value, once a
                        // combination has matched and passed its checks.
                        dismiss();

                    } else {
                        Toast.makeText(getActivity(), "请选择规格", Toast.LENGTH_SHORT).show();
                    }

                }


                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog window is already closed in onDestroyView; this also removes the fragment.
        // When the host itself is being destroyed (a rotation, or the screen closing), the fragment
        // manager is already destroyed and any commit would throw, so nothing is removed then.
        if (!getFragmentManager().isDestroyed()) {
            dismissAllowingStateLoss();
        }
    }

}
