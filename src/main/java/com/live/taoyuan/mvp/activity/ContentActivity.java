/*
 * Hosts one full-screen fragment, picked by an integer key_fragment extra on the launching intent.
 * onCreate inflates the content layout and, on a fresh start, passes the intent to swichFragment.
 * That method reads the screen's extras, builds the fragment through its newInstance factory and
 * hands it to replaceFragment to fill R.id.fragmentContent. Between onCreate and onDestroy the
 * activity is subscribed on the default EventBus, where FirstEvent messages 4 and 5 close it.
 * Permission results are passed to whichever fragment sits in that container, and the back key
 * goes to the video player manager before normal back handling.
 */
package com.live.taoyuan.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.king.base.util.LogUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.AddressBean;
import com.live.taoyuan.bean.CartBean;
import com.live.taoyuan.bean.FirstEvent;
import com.live.taoyuan.bean.GoodsBean;
import com.live.taoyuan.bean.GoodsClass;
import com.live.taoyuan.bean.OrderBean;
import com.live.taoyuan.bean.OrderGoodsBeans;
import com.live.taoyuan.mvp.fragment.WebFragment;
import com.live.taoyuan.mvp.fragment.WebNewFragment;
import com.live.taoyuan.mvp.fragment.food.NewFoodDetailFragment;
import com.live.taoyuan.mvp.fragment.good.AllAssessFragment;
import com.live.taoyuan.mvp.fragment.good.ChooseClass2Fragment;
import com.live.taoyuan.mvp.fragment.good.ChooseClassFragment;
import com.live.taoyuan.mvp.fragment.good.GoodDetailFragment;
import com.live.taoyuan.mvp.fragment.good.ShopDetailFragment;
import com.live.taoyuan.mvp.fragment.home.CarServiceFragment;
import com.live.taoyuan.mvp.fragment.home.FoodFragment;
import com.live.taoyuan.mvp.fragment.home.HotelFragment;
import com.live.taoyuan.mvp.fragment.home.HotelListDetailFragment;
import com.live.taoyuan.mvp.fragment.home.HotelSynopsisFragment;
import com.live.taoyuan.mvp.fragment.home.JubaoFragment;
import com.live.taoyuan.mvp.fragment.home.LifeServiceFragment;
import com.live.taoyuan.mvp.fragment.home.PlayFragment;
import com.live.taoyuan.mvp.fragment.home.PlayListDetailFragment;
import com.live.taoyuan.mvp.fragment.home.PropagateFragment;
import com.live.taoyuan.mvp.fragment.home.SearchCityFragment;
import com.live.taoyuan.mvp.fragment.home.SearchGoodFragment;
import com.live.taoyuan.mvp.fragment.home.SearchMerchantsFragment;
import com.live.taoyuan.mvp.fragment.home.TechanFragment;
import com.live.taoyuan.mvp.fragment.home.WangtaoFragment;
import com.live.taoyuan.mvp.fragment.home.WangtaoGoodFragment;
import com.live.taoyuan.mvp.fragment.login.ForgetPayPwdFragment;
import com.live.taoyuan.mvp.fragment.login.ForgetPwdFragment;
import com.live.taoyuan.mvp.fragment.login.ForgetPwdFragment2;
import com.live.taoyuan.mvp.fragment.login.LoginFragment;
import com.live.taoyuan.mvp.fragment.login.RegisterFragment;
import com.live.taoyuan.mvp.fragment.mine.AddAddressFragment;
import com.live.taoyuan.mvp.fragment.mine.ApplyRefundFragment;
import com.live.taoyuan.mvp.fragment.mine.AssessFragment;
import com.live.taoyuan.mvp.fragment.mine.ChongzhiFragment;
import com.live.taoyuan.mvp.fragment.mine.ChongzhiJlFragment;
import com.live.taoyuan.mvp.fragment.mine.CityListFragment;
import com.live.taoyuan.mvp.fragment.mine.ConfirmOrderFragment;
import com.live.taoyuan.mvp.fragment.mine.ErWeima_Fragment;
import com.live.taoyuan.mvp.fragment.mine.MessageFragment;
import com.live.taoyuan.mvp.fragment.mine.MyAccountFragment;
import com.live.taoyuan.mvp.fragment.mine.MyAddressFragment;
import com.live.taoyuan.mvp.fragment.mine.MyCollectFragment;
import com.live.taoyuan.mvp.fragment.mine.MyMemberFragment;
import com.live.taoyuan.mvp.fragment.mine.MyQianbaoFragment;
import com.live.taoyuan.mvp.fragment.mine.NewConfirmOrderFragment;
import com.live.taoyuan.mvp.fragment.mine.NewPayFragment;
import com.live.taoyuan.mvp.fragment.mine.OrderDetailFragment;
import com.live.taoyuan.mvp.fragment.mine.OrderDetailLineFragment;
import com.live.taoyuan.mvp.fragment.mine.OrderDetailMessageFragment;
import com.live.taoyuan.mvp.fragment.mine.OrderFragment;
import com.live.taoyuan.mvp.fragment.mine.OrderLineFragment;
import com.live.taoyuan.mvp.fragment.mine.PaySuccessFragment;
import com.live.taoyuan.mvp.fragment.mine.PersonalInfoFragment;
import com.live.taoyuan.mvp.fragment.mine.RefunfGoodFragment;
import com.live.taoyuan.mvp.fragment.mine.SalesOrderDetailFragment;
import com.live.taoyuan.mvp.fragment.mine.SalesOrderFragment;
import com.live.taoyuan.mvp.fragment.mine.SaoPayFragment;
import com.live.taoyuan.mvp.fragment.mine.SaoPayjlFragment;
import com.live.taoyuan.mvp.fragment.mine.SettingFragment;
import com.live.taoyuan.mvp.fragment.mine.ShopFourFragment;
import com.live.taoyuan.mvp.fragment.mine.ShopOneFragment;
import com.live.taoyuan.mvp.fragment.mine.ShopThreeFragment;
import com.live.taoyuan.mvp.fragment.mine.ShopTwoFragment;
import com.live.taoyuan.mvp.fragment.mine.TixianFragment;
import com.live.taoyuan.mvp.fragment.mine.TixianJlFragment;
import com.live.taoyuan.mvp.fragment.mine.WriteLogisticsFragment;
import com.live.taoyuan.mvp.fragment.mine.XfsFourFragment;
import com.live.taoyuan.mvp.fragment.mine.XfsOneFragment;
import com.live.taoyuan.mvp.fragment.mine.XfsThreeFragment;
import com.live.taoyuan.mvp.fragment.mine.XfsTwoFragment;
import com.live.taoyuan.mvp.fragment.mine.ZhuanZhangJlFragment;
import com.live.taoyuan.mvp.fragment.mine.ZhuanzhangFragment;
import com.live.taoyuan.mvp.fragment.mine.ZizhiFragment;
import com.live.taoyuan.mvp.fragment.nearby.AddMerchantsVipFragment;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps no fields of its own; everything a screen needs comes from the launching intent's extras
 * and then lives in the hosted fragment.
 */
public class ContentActivity extends AppCompatActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the R.id.fragmentContent container before swichFragment runs,
        // because the fragment transaction targets that id; without it the committed replace fails
        // when it executes.
        setContentView(R.layout.content);
        // The fragment is chosen before the EventBus registration, so the first screen is already
        // in place when events start arriving. A recreated activity keeps the screen it restored.
        if (savedInstanceState == null) {
            swichFragment(getIntent());
        }
        //注册事件
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with register in onCreate; EventBus keeps a reference to each
        // registered subscriber, so skipping it would keep a destroyed activity reachable and
        // still receiving FirstEvent posts. EventBus throws if the same instance registers twice,
        // so registration must stay only in onCreate.
        super.onDestroy();
        //注销事件
        EventBus.getDefault().unregister(this);
    }



    /**
     * 子线程执行
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventExit(Boolean isBool) {
    }

    /**
     * 接收事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        // Each message is compared by value with equals on getMsg(), so the message must not be
        // null. Messages 1, 2 and 3 match a branch but do nothing, any other string matches none,
        // and only 4 and 5 have an effect. The MAIN thread mode means these branches, including
        // finish, run on the UI thread even when the event is posted from a background thread.
        if (event.getMsg().equals("1")){

        }else if(event.getMsg().equals("2")){

        }  else if(event.getMsg().equals("3")){
        }
        else if(event.getMsg().equals("4")){
            // Message 4 finishes this activity whatever screen it hosts; because every live
            // ContentActivity is registered on the same default bus, one post closes all of them
            // at once.
            finish();
        }
        else if(event.getMsg().equals("5")){
            // Message 5 has the same effect as 4, closing every registered instance.
            finish();
        }
    }

    /**
     * Maps the key_fragment extra to exactly one screen and shows it. Most cases read a string
     * extra named state and give it to the fragment's newInstance; some also read further strings,
     * a Serializable map, Parcelable beans or Parcelable lists under their own keys. It is public,
     * so code holding this activity can call it with another intent later, and each call swaps out
     * the current screen rather than stacking on it.
     */
    public void swichFragment(Intent intent) {
        // A missing key_fragment gives 0, which no case matches, so such an intent falls to the
        // default branch and the container stays empty.
        int fragmentKey = intent.getIntExtra("key_fragment", 0);
        switch (fragmentKey) {
            // Keys 3 and 4 both show a web page from key_title and key_url and pass an empty third
            // argument; they differ only in the fragment class, WebFragment versus WebNewFragment.
            case 3:
                String title = intent.getStringExtra("key_title");
                String url = intent.getStringExtra("key_url");
                replaceFragment(WebFragment.newInstance(title, url, ""));
                break;
            case 4:
                String title_new = intent.getStringExtra("key_title");
                String url_new = intent.getStringExtra("key_url");
                replaceFragment(WebNewFragment.newInstance(title_new, url_new, ""));
                break;
            // From here the keys are written in decimal with gaps between groups, for example 263
            // and 265 but no 264; a key in a gap hits the default branch.
            case 256:

              // A state extra that the sender did not put reads as null and is handed to the
              // factory unchanged, here and in every case below that reads state.
              String state=  intent.getStringExtra("state");
                replaceFragment(OrderFragment.newInstance(state));
                break;
            case 257:
                String state2=  intent.getStringExtra("state");
                replaceFragment(SalesOrderFragment.newInstance(state2));
                break;
            case 258:
                String state3=  intent.getStringExtra("state");
                replaceFragment(MyAddressFragment.newInstance(state3));
                break;
            case 259:
                String state4=  intent.getStringExtra("state");
                replaceFragment(MyCollectFragment.newInstance(state4));
                break;
            case 260:
                String state5=  intent.getStringExtra("state");
                replaceFragment(MyQianbaoFragment.newInstance(state5));
                break;
            case 263:
                String state6=  intent.getStringExtra("state");
                replaceFragment(MessageFragment.newInstance(state6));
                break;
            case 273:
                String state7=  intent.getStringExtra("state");
                replaceFragment(SettingFragment.newInstance(state7));
                break;
            case 265:
                String state8=  intent.getStringExtra("state");
                replaceFragment(LoginFragment.newInstance(state8));
                break;
            case 280:
                String state9=  intent.getStringExtra("state");
                replaceFragment(MyAccountFragment.newInstance(state9));
                break;
            case 281:
                String state10=  intent.getStringExtra("state");
                replaceFragment(MyMemberFragment.newInstance(state10));
                break;
            // Keys 272, 275 and 278 build their screens with no arguments, so any extras sent with
            // them are ignored.
            case 272:
                replaceFragment(RegisterFragment.newInstance());
                break;
            case 275:
                replaceFragment(ForgetPwdFragment.newInstance());
                break;
            case 278:
                replaceFragment(ForgetPwdFragment2.newInstance());
                break;
            case 274:
                // Key 274 always passes an empty string instead of reading the state extra, so a
                // state sent with this key has no effect.
                replaceFragment(PersonalInfoFragment.newInstance(""));
                break;

            case 279:
                String state12=  intent.getStringExtra("state");
                replaceFragment(HotelFragment.newInstance(state12));
                break;
            case 288:
                String state13=  intent.getStringExtra("state");
                replaceFragment(XfsOneFragment.newInstance(state13));
                break;
            case 289:
                String state14=  intent.getStringExtra("state");
                replaceFragment(XfsTwoFragment.newInstance(state14));
                break;
            case 290:
                String state15=  intent.getStringExtra("state");
                // The xfs_map extra is cast unchecked to Map<String, String>: an extra that is not
                // a Map fails with ClassCastException at this line, a map holding other value
                // types fails only later when a value is used as a String, and an absent extra
                // passes null.
                Map<String, String> xfs_map = (Map<String, String>) intent.getSerializableExtra("xfs_map");
                replaceFragment(XfsThreeFragment.newInstance(state15,xfs_map));
                break;
            case 291:
                String state16=  intent.getStringExtra("state");
                replaceFragment(XfsFourFragment.newInstance(state16));
                break;

            case 292:
                String state17=  intent.getStringExtra("state");
                // Key 292 passes class_id after state; keys 340, 344 and 355 follow the same
                // pattern with keyword, with id, and with type, pay_type and merchants_id.
                String class_id=  intent.getStringExtra("class_id");
                replaceFragment(WangtaoFragment.newInstance(state17,class_id));
                break;
            case 293:
                String state18=  intent.getStringExtra("state");
                replaceFragment(SearchGoodFragment.newInstance(state18));
                break;
            case 294:
                String state19=  intent.getStringExtra("state");
                replaceFragment(TechanFragment.newInstance(state19));
                break;

            case 295:
                String state20=  intent.getStringExtra("state");
                replaceFragment(FoodFragment.newInstance(state20));
                break;
            case 296:
                String state21=  intent.getStringExtra("state");
                replaceFragment(PlayFragment.newInstance(state21));
                break;
            case 297:
                String state22=  intent.getStringExtra("state");
                replaceFragment(CarServiceFragment.newInstance(state22));
                break;
            case 304:
                String state23=  intent.getStringExtra("state");
                replaceFragment(LifeServiceFragment.newInstance(state23));
                break;
            case 305:
                String state24=  intent.getStringExtra("state");
                replaceFragment(PropagateFragment.newInstance(state24));
                break;

            case 306:
                String state25=  intent.getStringExtra("state");
                replaceFragment(OrderDetailFragment.newInstance(state25));
                break;
            case 307:
                String state26=  intent.getStringExtra("state");
                replaceFragment(CityListFragment.newInstance(state26));
                break;
            case 308:
                String state27=  intent.getStringExtra("state");
                replaceFragment(ShopOneFragment.newInstance(state27));
                break;
            case 309:
                String state28=  intent.getStringExtra("state");
                replaceFragment(ShopTwoFragment.newInstance(state28));
                break;
            case 310:
                String state29=  intent.getStringExtra("state");
                // Same unchecked Serializable cast and null handling as xfs_map in key 290, under
                // the key shop_map.
                Map<String, String> shop_map = (Map<String, String>) intent.getSerializableExtra("shop_map");
                replaceFragment(ShopThreeFragment.newInstance(state29,shop_map));
                break;
            case 311:
                String state30=  intent.getStringExtra("state");
                replaceFragment(ShopFourFragment.newInstance(state30));
                break;
            case 312:
                String state31=  intent.getStringExtra("state");
                replaceFragment(HotelSynopsisFragment.newInstance(state31));
                break;
            case 313:
                String state32=  intent.getStringExtra("state");
                // Key 313 opens the same food detail fragment as key 353 but passes empty strings
                // for type and pay type, ignoring any such extras on the intent.
                replaceFragment(NewFoodDetailFragment.newInstance(state32,"",""));
                break;
            case 321:
                String state34=  intent.getStringExtra("state");
                String good_pay_type=  intent.getStringExtra("pay_type");
                replaceFragment(GoodDetailFragment.newInstance(state34,good_pay_type));
                break;
            case 322:
                String state35=  intent.getStringExtra("state");
                // The bean key here is goodsBean with a capital B, while key 323 reads goodsbean
                // in lower case; extra keys are case-sensitive, so the sender must match each
                // spelling exactly or the fragment gets null.
                GoodsBean goodsBean_assess = intent.getParcelableExtra("goodsBean");
                replaceFragment(AllAssessFragment.newInstance(state35,goodsBean_assess));
                break;
            case 323:
                String state36=  intent.getStringExtra("state");
                // Key 323 reads both a CartBean list and a single GoodsBean plus pay_type; either
                // parcelable may be absent and then reaches the fragment as null.
                List<CartBean> cartBeanList  = intent.getParcelableArrayListExtra("cartbean_list");
                GoodsBean goodsBean = intent.getParcelableExtra("goodsbean");
                String pay_type_order=intent.getStringExtra("pay_type");
                replaceFragment(ConfirmOrderFragment.newInstance(state36,cartBeanList,goodsBean,pay_type_order));
                break;
            case 324:
                String state37=  intent.getStringExtra("state");
                AddressBean addressBean=  intent.getParcelableExtra("addressBean");
                replaceFragment(AddAddressFragment.newInstance(state37,addressBean));
                break;
            case 325:
                String state38=  intent.getStringExtra("state");
                replaceFragment(SalesOrderDetailFragment.newInstance(state38));
                break;
            case 326:
                String state39=  intent.getStringExtra("state");
                replaceFragment(PaySuccessFragment.newInstance(state39));
                break;
            case 327:
                String state40=  intent.getStringExtra("state");
                replaceFragment(RefunfGoodFragment.newInstance(state40));
                break;
            case 328:
                String state41=  intent.getStringExtra("state");
                // ApplyRefundFragment.newInstance takes the OrderGoodsBeans before order_state,
                // the reverse of the order they are read in.
                String order_state =  intent.getStringExtra("order_state");
                OrderGoodsBeans orderGoodsBeans =  intent.getParcelableExtra("orderGoodsBeans");
                replaceFragment(ApplyRefundFragment.newInstance(state41,orderGoodsBeans,order_state));
                break;
            case 329:
                String state42=  intent.getStringExtra("state");
                // Keys 329, 337, 353 and 358 share the generic extra names type and pay_type and
                // pass them after state in that order, so one sender fills the same keys for any
                // of these four detail screens.
                String hotel_type=  intent.getStringExtra("type");
                String hotel_pay_type=  intent.getStringExtra("pay_type");
                replaceFragment(HotelListDetailFragment.newInstance(state42,hotel_type,hotel_pay_type));
                break;

                case 336:
                String state43=  intent.getStringExtra("state");
                // The goodsClass extra must hold GoodsClass parcelables; the list element type is
                // not checked when read, so a mismatch surfaces only when the fragment uses an
                // element.
                List<GoodsClass> goodsClassList = intent.getParcelableArrayListExtra("goodsClass");
                replaceFragment(WangtaoGoodFragment.newInstance(state43,goodsClassList));
                break;
            case 337:
                String state44=  intent.getStringExtra("state");
                String play_type=  intent.getStringExtra("type");
                String play_pay_type=  intent.getStringExtra("pay_type");
                replaceFragment(PlayListDetailFragment.newInstance(state44,play_type,play_pay_type));
                break;
            case 338:
                String state45=  intent.getStringExtra("state");
                // An absent orderBean extra reaches AssessFragment as null.
                OrderBean orderBean=  intent.getParcelableExtra("orderBean");
                replaceFragment(AssessFragment.newInstance(state45,orderBean));
                break;
            case 339:
                // Key 339 takes no extras.
                replaceFragment(SearchCityFragment.newInstance());
                break;
            case 340:
                String state46=  intent.getStringExtra("state");
                String keyword=  intent.getStringExtra("keyword");
                replaceFragment(SearchMerchantsFragment.newInstance(state46,keyword));
                break;

            case 341:
                String state47=  intent.getStringExtra("state");
                replaceFragment(OrderLineFragment.newInstance(state47));
                break;

            case 342:
                String state48=  intent.getStringExtra("state");
                replaceFragment(OrderDetailLineFragment.newInstance(state48));
                break;

            case 343:
                String state49=  intent.getStringExtra("state");
                replaceFragment(WriteLogisticsFragment.newInstance(state49));
                break;

            case 344:
                String state50=  intent.getStringExtra("state");
                String id=  intent.getStringExtra("id");
                replaceFragment(SaoPayFragment.newInstance(state50,id));
                break;
            case 345:
                String state51=  intent.getStringExtra("state");
                replaceFragment(ErWeima_Fragment.newInstance(state51));
                break;
            case 352:
                String state52=  intent.getStringExtra("state");
                replaceFragment(SaoPayjlFragment.newInstance(state52));
                break;
            case 353:
                String state53=  intent.getStringExtra("state");
                String food_type=  intent.getStringExtra("type");
                String pay_type=  intent.getStringExtra("pay_type");
                replaceFragment(NewFoodDetailFragment.newInstance(state53,food_type,pay_type));
                break;
            case 354:
                String state54=  intent.getStringExtra("state");
                replaceFragment(ZizhiFragment.newInstance(state54));
                break;
            case 355:
                 String state55=  intent.getStringExtra("state");
                 String type=  intent.getStringExtra("type");
                 String pay_type1=  intent.getStringExtra("pay_type");
                 String merchants_id=  intent.getStringExtra("merchants_id");
                 replaceFragment(NewPayFragment.newInstance(state55,type,pay_type1,merchants_id));
                 break;
            case 356:
                 String state56=  intent.getStringExtra("state");
                 // Key 356 passes state and an empty second argument.
                 replaceFragment(AddMerchantsVipFragment.newInstance(state56,""));
                 break;
            case 357:
                 String state57=  intent.getStringExtra("state");
                 replaceFragment(JubaoFragment.newInstance(state57));
                break;
            case 358:
                String state58=  intent.getStringExtra("state");
                String shop_type=  intent.getStringExtra("type");
                String shop_pay_type=  intent.getStringExtra("pay_type");
                replaceFragment(ShopDetailFragment.newInstance(state58,shop_type,shop_pay_type));
                break;
            case 359:
                String state59=  intent.getStringExtra("state");
                replaceFragment(ChooseClassFragment.newInstance(state59));
                break;
            case 360:
                String state60=  intent.getStringExtra("state");
                replaceFragment(ChooseClass2Fragment.newInstance(state60));
                break;
            case 361:
                String state61=  intent.getStringExtra("state");
                replaceFragment(TixianFragment.newInstance(state61));
                break;
            case 368:
                String state62=  intent.getStringExtra("state");
                replaceFragment(ZhuanzhangFragment.newInstance(state62));
                break;
            case 369:
                String state63=  intent.getStringExtra("state");
                replaceFragment(ChongzhiFragment.newInstance(state63));
                break;
            case 370:
                String state64=  intent.getStringExtra("state");
                replaceFragment(ChongzhiJlFragment.newInstance(state64));
                break;
            case 371:
                String state65=  intent.getStringExtra("state");
                replaceFragment(ZhuanZhangJlFragment.newInstance(state65));
               break;
            case 372:
                String state66=  intent.getStringExtra("state");
                replaceFragment(ForgetPayPwdFragment.newInstance(state66));
                break;
            case 373:
                String state67=  intent.getStringExtra("state");
                replaceFragment(TixianJlFragment.newInstance(state67));
                break;
            case 374:
                String state68=  intent.getStringExtra("state");
                String send_type=intent.getStringExtra("send_type");
                // Key 374 reuses the cartbean_list key from key 323 but expects GoodsBean elements
                // there, not CartBean; the element type is not checked on read, so the sender must
                // put the type that matches the key number, and send_type is passed second.
                List<GoodsBean> GoodsBeanList  = intent.getParcelableArrayListExtra("cartbean_list");
                String pay_type_order1=intent.getStringExtra("pay_type");
                replaceFragment(NewConfirmOrderFragment.newInstance(state68,send_type,GoodsBeanList,pay_type_order1));
                break;
            case 375:
                String state69=  intent.getStringExtra("state");
                replaceFragment(OrderDetailMessageFragment.newInstance(state69));
                break;

            default:
                // An unmatched key only logs and shows nothing. The key is printed in hex, so the
                // decimal keys above look different in the log: an unknown key 262 logs as 106,
                // and 0 logs as 0.
                LogUtils.d("Not found fragment:" + Integer.toHexString(fragmentKey));
                break;
        }
    }


    /**
     * Every case in swichFragment goes through this overload, so all screens land in the single
     * R.id.fragmentContent container.
     */
    public void replaceFragment(Fragment fragmnet) {
        replaceFragment(R.id.fragmentContent, fragmnet);
    }

    public void replaceFragment(@IdRes int id, Fragment fragment) {
        // replace removes whatever fragment the container holds before adding the new one, and no
        // addToBackStack is called, so the previous screen is dropped rather than kept for the
        // back key. commit is asynchronous and throws IllegalStateException if it runs after the
        // activity's state has been saved, so screens cannot be switched that late in the
        // lifecycle.
        getSupportFragmentManager().beginTransaction().replace(id, fragment).commit();
    }

    /**
     * Screens ask for permissions through this activity, so the result is handed on to the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The lookup uses the same container id as replaceFragment, so only the screen on display
        // receives the result; with an empty container, as after an unmatched key, nothing is
        // forwarded.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContent);
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        //视频界面时，点返回键，退出全屏
        if (!NiceVideoPlayerManager.instance().onBackPressd()) {
            // onBackPressd reports whether the player manager used the key; only when it returns
            // false does normal back handling run, which pops a back stack entry if one exists and
            // otherwise finishes the activity.
            super.onBackPressed();
        }
    }
}
