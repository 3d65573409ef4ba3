/*
 * Shows a list of goods rows, each with name, monthly sales, price, bonus points, image and cart
 * quantity, and lets the user change that quantity with plus and minus buttons. The quantity lives
 * as a decimal string in each GoodsBean's good_count, so the click handlers write straight back
 * into the beans of dataList, refresh every row and then call updateOnclick.updateCart so the host
 * can recount the cart. The constructor also builds section data from the same lists: start
 * positions of runs of equal item id, a label per section taken from the category list, and
 * per-category buy counts. setUpdateOnclick has to be called before the user taps plus or minus,
 * because both handlers call updateCart on that field.
 */
package com.live.taoyuan.mvp.fragment.food;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.GoodsBean;
import com.live.taoyuan.bean.GoodsClass;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.activity.ContentActivity;
import com.live.taoyuan.mvp.fragment.image.ShowPictureActivity;
import com.live.taoyuan.util.SpSingleInstance;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.ViewHolder> {

    private OnShopCartGoodsChangeListener mOnGoodsNunChangeListener = null;

    /**
     * Rows bind from this list, and the plus and minus handlers change good_count on its beans in
     * place, so the caller's list is changed too.
     */
    private List<GoodsBean> dataList;

    private List<GoodsBean> selectGoods = new ArrayList<>();

    private int totalPrice;

    private updateOnclick updateOnclick;

    private UserbeanOnclick userbeanOnclick;

    /**
     * One slot per item, sized from dataList in the constructor; setDataList does not resize it.
     */
    private int[] goodsNum;

    private int buyNum;

    /**
     * Positions in dataList where a new run of equal item id begins; built by getSectionIndices.
     */
    private int[] mSectionIndices;//get the class position

    /**
     * Section labels, matched to mSectionIndices by index.
     */
    private String[] mSectionLetters;//get the letter which is used as index to fast locate


    /**
     * Copied once in the constructor from each category's getBugNum, in category-list order.
     */
    private int[] mGoodsCategoryBuyNums;//record the bugNums of the goods category

    private List<GoodsClass> goodscatrgoryEntities;

    private Context mContext;

    private TextView shopCart;

    private ImageView buyImg;

    /**
     * Called after every quantity change made by the plus or minus button.
     */
    interface updateOnclick{
        void updateCart();
    }

    interface UserbeanOnclick{
        void Userbeanclick();
    }

    public interface OnShopCartGoodsChangeListener {
        void onNumChange();
    }

    /**
     * Order matters here: getSectionLetters reads mSectionIndices, so getSectionIndices must run
     * first. Both lists are read for their sizes, so neither may be null.
     */
    public PersonAdapter(Context context, List<GoodsBean> dataList, List<GoodsClass> goodscatrgoryEntities) {
        this.mContext = context;
        this.dataList = dataList;
        this.goodscatrgoryEntities = goodscatrgoryEntities;
        initGoodsNum();
        mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();
        mGoodsCategoryBuyNums = getBuyNums();
        // Stable ids come from getItemId, which hashes each bean.
        setHasStableIds(true);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View root;
        public final ImageView ivGoodsImage;
        public final TextView goodsCategoryName;
        public final TextView tvGoodsDescription;
        public final LinearLayout goodsInfo;
        public final TextView tvGoodsPrice;
        public final TextView tv_fanli;
        public final ImageView ivGoodsMinus;
        public final TextView tvGoodsSelectNum;
        public final ImageView ivGoodsAdd;

        public ViewHolder(View view) {
            super(view);

            ivGoodsImage = view.findViewById(R.id.ivGoodsImage);
            goodsCategoryName = view.findViewById(R.id.goodsCategoryName);
            tvGoodsDescription = view.findViewById(R.id.tvGoodsDescription);
            goodsInfo = view.findViewById(R.id.goodsInfo);
            tvGoodsPrice = view.findViewById(R.id.tvGoodsPrice);
            tv_fanli = view.findViewById(R.id.tv_fanli);
            ivGoodsMinus = view.findViewById(R.id.ivGoodsMinus);
            tvGoodsSelectNum = view.findViewById(R.id.tvGoodsSelectNum);
            ivGoodsAdd = view.findViewById(R.id.ivGoodsAdd);
            root = view;
        }
    }

    public List<GoodsBean> getDataList() {
        return dataList;
    }

    /**
     * Only swaps the reference; goodsNum and the section arrays stay as built for the old list,
     * and no notify call is made here.
     */
    public void setDataList(List<GoodsBean> dataList) {
        this.dataList = dataList;
    }

    public PersonAdapter.updateOnclick getUpdateOnclick() {
        return updateOnclick;
    }

    public void setUpdateOnclick(PersonAdapter.updateOnclick updateOnclick){
        this.updateOnclick = updateOnclick;
    }

    private Activity mActivity;

    /**
     * Needed before startAnim runs, since the animated ImageView is built from this activity.
     */
    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    private void initGoodsNum() {
        int leng = dataList.size();
        goodsNum = new int[leng];
        for (int i = 0; i < leng; i++) {
            goodsNum[i] = 0;
        }
    }

    /**
     * add item
     *
     * @param v
     */
    private void startAnim(View v) {

        // Builds the flying add-item icon and reads the clicked view's window coordinates into two
        // arrays.
        buyImg = new ImageView(mActivity);
        buyImg.setBackgroundResource(R.mipmap.icon_goods_add_item);// 设置buyImg的图片

        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        int[] startLocation = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
        v.getLocationInWindow(startLocation);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）

    }


    /**
     * A count of 0 hides both the quantity text and the minus button; any nonzero count shows
     * both.
     */
    private void isSelected(int count, ViewHolder holder) {
        if (count == 0) {
            holder.tvGoodsSelectNum.setVisibility(View.GONE);
            holder.ivGoodsMinus.setVisibility(View.GONE);
        } else {
            holder.tvGoodsSelectNum.setVisibility(View.VISIBLE);
            holder.ivGoodsMinus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * get all bugNums of the section(category)
     *
     * @return the needed data array
     */
    public int[] getBuyNums() {
        // One entry per category, in the same order as goodscatrgoryEntities.
        int[] buyNums = new int[goodscatrgoryEntities.size()];
        for (int i = 0; i < goodscatrgoryEntities.size(); i++) {
            buyNums[i] = goodscatrgoryEntities.get(i).getBugNum();
        }
        return buyNums;
    }

    /**
     * get the position of the category the the specific item in the cur item position
     *
     * @return int[] array
     */
    private int[] getSectionIndices() {
        // Each change of id from the previous item starts a section: ids [5,5,7,5] give starts
        // [0,2,3], so a repeated id that is not adjacent opens a new section. The -1 start value
        // makes position 0 a start unless the first id is itself -1.
        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
        int lastCategoryId = -1;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getId() != lastCategoryId) {
                lastCategoryId = dataList.get(i).getId();
                sectionIndices.add(i);
            }
        }
        int[] sections = new int[sectionIndices.size()];
        for (int i = 0; i < sectionIndices.size(); i++) {
            sections[i] = sectionIndices.get(i);
        }
        return sections;
    }

    private String[] getSectionLetters() {
        // Pairs the i-th section with the i-th category by position, so the category list needs at
        // least as many entries as there are sections, or get(i) throws.
        String[] letters = new String[mSectionIndices.length];
        for (int i = 0; i < mSectionIndices.length; i++) {
            letters[i] = goodscatrgoryEntities.get(i).getClass_name();
        }
        return letters;
    }

    @Override
    public PersonAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_lists, parent, false);
        return new PersonAdapter.ViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // The bean's int hashCode widened to long serves as the stable id.
        return dataList.get(position).hashCode();
    }

    @Override
    public void onBindViewHolder(final PersonAdapter.ViewHolder holder, final int position) {
        Log.i("dfc","onBindViewHolder: "+ dataList.get(position).getGood_count());
        holder.goodsCategoryName.setText(dataList.get(position).getGoods_name());
        holder.tvGoodsDescription.setText("月售"+dataList.get(position).getTotal_sales()+"份");
        holder.tvGoodsPrice.setText("¥"+dataList.get(position).getGoods_now_price());
        holder.tv_fanli.setText("支付可获赠"+dataList.get(position).getGive_integral_value());
        // good_count is a String, so this uses the text overload of setText, not the resource-id
        // one.
        holder.tvGoodsSelectNum.setText(dataList.get(position).getGood_count());
        // The image path is appended to a fixed base address; the placeholder shows while loading.
        Glide.with(mContext)
                .load("http://shop.example/"+dataList.get(position).getGoods_img())
                .centerCrop()
                .placeholder(R.mipmap.live_default)
                .crossFade()
                .into(holder.ivGoodsImage);

        // parseInt throws NumberFormatException if good_count is null or not a whole number.
        int num = Integer.parseInt(dataList.get(position).getGood_count());

        isSelected(num, holder);

        //点击图片预览
        holder.ivGoodsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> stringList = new ArrayList<>();
                stringList.add("http://shop.example/"+dataList.get(position).getGoods_img());
                Intent intent = new Intent(mContext, ShowPictureActivity.class);
                intent.putExtra("imagelist", (Serializable) stringList);
                intent.putExtra("position",0);
                mContext.startActivity(intent);
            }
        });

        // 加号按钮
        holder.ivGoodsAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored user, the tap opens ContentActivity for sign-in and the count is
                // left unchanged.
                UserBean userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
                if (null == userBean){
                    Intent mainIntent = new Intent(mContext, ContentActivity.class);
                    mainIntent.putExtra("key_fragment", 265);
                    mainIntent.putExtra("state", "");
                    mContext.startActivity(mainIntent);
                }else {
                    String buy = dataList.get(position).getGood_count();//购物车中商品的数量
                    String good_num = dataList.get(position).getGoods_stock();//商品的最大数量
                    // The new count is checked against stock first: count "3" and stock "3" give 4
                    // > 3, so the toast shows and nothing changes; with stock "5" the count
                    // becomes "4".
                    int buyint = Integer.parseInt(buy)+1;
                    int good_num_int = Integer.parseInt(good_num);
                    if (buyint > good_num_int){
                        ToastUtils.showToast(mContext,"库存不足");
                    }else {
                        int num = Integer.parseInt(dataList.get(position).getGood_count());//购物车中商品的数量
                        num++;
                        dataList.get(position).setGood_count(""+num);
                        isSelected(num, holder);
                        // notifyDataSetChanged rebinds every row so they show the new string;
                        // updateCart comes after so the host reads the already updated bean.
                        notifyDataSetChanged();
                        updateOnclick.updateCart();
                    }
                }
            }
        });
        // 减号按钮
        holder.ivGoodsMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minus button is only visible while the bound count is nonzero (see
                // isSelected), so a click from 1 gives 0 and hides the button again.
                int num = Integer.parseInt(dataList.get(position).getGood_count());
                num--;
                isSelected(num, holder);
                dataList.get(position).setGood_count(""+num);
                notifyDataSetChanged();
                updateOnclick.updateCart();
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * 获取向上滚动的动画
     *
     * @return
     */
    private Animation getShowAnimation() {
        // 500 ms set with a shared interpolator: two full turns around the view's center, a slide
        // in from two view-widths to the right, and a fade in.
        AnimationSet set = new AnimationSet(true);
        RotateAnimation rotate = new RotateAnimation(0, 720,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        set.addAnimation(rotate);
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 2f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f);
        set.addAnimation(translate);
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        set.addAnimation(alpha);
        set.setDuration(500);
        return set;
    }

    /**
     * 获取向下滚动的动画
     *
     * @return
     */
    private Animation getHiddenAnimation() {
        // Mirror of getShowAnimation: two turns while sliding from its own spot to four
        // view-widths right and fading out.
        AnimationSet set = new AnimationSet(true);
        RotateAnimation rotate = new RotateAnimation(0, 720,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        set.addAnimation(rotate);
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                4f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f);
        set.addAnimation(translate);
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        set.addAnimation(alpha);
        set.setDuration(500);
        return set;
    }

    /**
     * 刷新底部购物车信息
     */
    private void changeShopCart() {
        // Does nothing until shopCart is set; a positive buyNum is shown as text, and zero or less
        // hides the badge.
        if (shopCart != null) {
            if (buyNum > 0) {
                shopCart.setVisibility(View.VISIBLE);
                shopCart.setText("" + buyNum);
            } else {
                shopCart.setVisibility(View.GONE);
            }
        }
    }

    public void setOnShopCartGoodsChangeListener(OnShopCartGoodsChangeListener onshopcartgoodschangelistener) {
        mOnGoodsNunChangeListener = onshopcartgoodschangelistener;
    }

}
