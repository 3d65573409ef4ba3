/*
 * Declares the app's whole HTTP surface as a Retrofit interface: Retrofit builds the
 * implementation, each method maps to one relative endpoint, and calling a method yields an RxJava
 * Observable that the caller subscribes to. Paths are relative, so they resolve against the base
 * URL set on the Retrofit builder, and the server-side operation is named by a bare query key such
 * as getOrders after the ".api?" part. Most methods send their arguments as a form-encoded body
 * built from a map the caller fills. Every method but getAppStartInfo expects its response wrapped
 * in HttpResult, with the payload type as the generic argument, and no state is kept between
 * calls.
 */
package com.live.taoyuan.http;

import com.live.taoyuan.bean.Activitys;
import com.live.taoyuan.bean.AddressBean;
import com.live.taoyuan.bean.AppStart;
import com.live.taoyuan.bean.AssessmentBean;
import com.live.taoyuan.bean.BannerBean;
import com.live.taoyuan.bean.CartBean;
import com.live.taoyuan.bean.CollectionBean;
import com.live.taoyuan.bean.FindBean;
import com.live.taoyuan.bean.GoodsBean;
import com.live.taoyuan.bean.GoodsClass;
import com.live.taoyuan.bean.HomeButton;
import com.live.taoyuan.bean.Hotwords;
import com.live.taoyuan.bean.HtmlBean;
import com.live.taoyuan.bean.LogisticsCompany;
import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.bean.MessageBean;
import com.live.taoyuan.bean.MoneyBean;
import com.live.taoyuan.bean.OrderBean;
import com.live.taoyuan.bean.OrderCount;
import com.live.taoyuan.bean.QuantumBean;
import com.live.taoyuan.bean.RebateBean;
import com.live.taoyuan.bean.RechargeBean;
import com.live.taoyuan.bean.RefundBean;
import com.live.taoyuan.bean.RefundsReasons;
import com.live.taoyuan.bean.ShopCarBean;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.bean.VersionBean;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Returning rx.Observable needs an RxJava 1 call adapter registered on the Retrofit instance. The
 * HttpResult payloads need a converter that can build each bean type. Without either, Retrofit
 * rejects the method instead of issuing the request.
 */
public interface APIService {
    /**
     * A method with no parameters and no form encoding, like this banner call, still sends a POST,
     * with an empty body; the same holds for the other parameterless calls below.
     */
    @POST("settingInterfaces.api?getAllBanners")
    Observable<HttpResult<List<BannerBean>>> Banners();

    @POST("homeInterfaces.api?getHomeActivitys")
    Observable<HttpResult<List<Activitys>>> getActivitys();

    @POST("goodsInterfaces.api?getRecommendGoods")
    Observable<HttpResult<List<GoodsBean>>> getTuijianGood();

    @FormUrlEncoded
    @POST("memberInterfaces.api?loginMember")
    Observable<HttpResult<UserBean>> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("settingInterfaces.api?sendCode")
    Observable<HttpResult<String>> getSMS(@Field("mobile") String mobile, @Field("code_type") String code_type);

    @FormUrlEncoded
    @POST("memberInterfaces.api?registerMember")
    Observable<HttpResult<UserBean>> register(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("goodsInterfaces.api?getGoodsClass")
    Observable<HttpResult<List<GoodsClass>>> GoodClassList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("goodsInterfaces.api?searchGoodsList")
    Observable<HttpResult<List<GoodsBean>>> GetSearchGoodsListAPi(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("shopCarInterfaces.api?getShopCars")
    Observable<HttpResult<List<CartBean>>> GetCartListAPi(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("addressInterfaces.api?insertAddress")
    Observable<HttpResult<String>> AddAddress(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("addressInterfaces.api?getMemberAddress")
    Observable<HttpResult<List<AddressBean>>> AddressList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("addressInterfaces.api?updateAddress")
    Observable<HttpResult<String>> UpdateAddress(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("addressInterfaces.api?deleteAddress")
    Observable<HttpResult<String>> DelAddress(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("addressInterfaces.api?getDefaultAddress")
    Observable<HttpResult<AddressBean>> DefaultAddress(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("addressInterfaces.api?setDefaultAddress")
    Observable<HttpResult<String>> SetDefaultAddress(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("memberInterfaces.api?memberForgetPassword")
    Observable<HttpResult<String>> ForgetPassword(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("memberInterfaces.api?updateMemberPayPassword")
    Observable<HttpResult<String>> ForgetPayPassword(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("memberInterfaces.api?getMemberDetail")
    Observable<HttpResult<UserBean>> PersonalInfoDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("memberInterfaces.api?updateMemberDetail")
    Observable<HttpResult<String>> updatePersonalInfo(@FieldMap Map<String, String> params);

    /**
     * This call is not form-encoded: the caller-built RequestBody is sent as the whole POST body
     * with its own content type. Any multipart framing or file encoding must already be inside it,
     * and the reply is just a String payload.
     */
    @POST("settingInterfaces.api?uploadImg")
    Observable<HttpResult<String>> upLoad(@Body RequestBody image);

    @POST("settingInterfaces.api?getSystemVersion")
    Observable<HttpResult<VersionBean>> Getbanben();

    @FormUrlEncoded
    @POST("shopCarInterfaces.api?insertShopCar")
    Observable<HttpResult<String>> AddShopCar(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("shopCarInterfaces.api?deleteShopCar")
    Observable<HttpResult<String>> DelCartAPi(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("orderInterfaces.api?insertOrder")
    Observable<HttpResult<OrderBean>> InsertOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("goodsInterfaces.api?getGoodsDetail")
    Observable<HttpResult<GoodsBean>> GetGoodDetailAPi(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("shopCarInterfaces.api?updateShopCarsDetail")
    Observable<HttpResult<String>> UpdateCartAPi(@FieldMap Map<String, String> params);

    /**
     * getPPay and getYuePay below post to the same payRealCode operation with the same signature.
     * The server can only tell them apart by the fields each caller puts in the map.
     */
    @FormUrlEncoded
    @POST("orderInterfaces.api?payRealCode")
    Observable<HttpResult<String>> getPPay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("orderInterfaces.api?cancelOrder")
    Observable<HttpResult<String>> CancelOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("orderInterfaces.api?payRealCode")
    Observable<HttpResult<String>> getYuePay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("orderInterfaces.api?recharge")
    Observable<HttpResult<String>> getChongzhi(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("orderInterfaces.api?getRefundOrderDetail")
    Observable<HttpResult<RefundBean>> RefundOrderDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("orderInterfaces.api?getRefundOrders")
    Observable<HttpResult<List<RefundBean>>> RefundOrderList(@FieldMap Map<String, String> params);

    @POST("orderInterfaces.api?getRefundsReasons")
    Observable<HttpResult<List<RefundsReasons>>> RefundsReasonsList();

    @FormUrlEncoded
    @POST("orderInterfaces.api?refundOrder")
    Observable<HttpResult<String>> ApplyRefundOrder(@FieldMap Map<String, String> params);

    /**
     * OrderDetail and OrderMessageDetail differ only in the query key, getOrderDetail versus
     * getOrderDetails, and both decode into OrderBean. Picking the wrong one still compiles, so
     * the key is the only thing that selects the operation.
     */
    @FormUrlEncoded
    @POST("orderInterfaces.api?getOrderDetail")
    Observable<HttpResult<OrderBean>> OrderDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("orderInterfaces.api?getOrderDetails")
    Observable<HttpResult<OrderBean>> OrderMessageDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("orderInterfaces.api?getOrders")
    Observable<HttpResult<List<OrderBean>>> OrderList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("orderInterfaces.api?receiveOrder")
    Observable<HttpResult<String>> ReceiveOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("orderInterfaces.api?assessmentOrder")
    Observable<HttpResult<String>> AssessmentOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("memberInterfaces.api?getMemberMsgs")
    Observable<HttpResult<List<MessageBean>>> MemberMsgsList(@FieldMap Map<String, String> params);

    @POST("merchantsInterfaces.api?superMerchants")
    @FormUrlEncoded
    Observable<HttpResult<List<MerchantsBean>>> AddVipList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("memberInterfaces.api?becomeMember")
    Observable<HttpResult<String>> AddVip(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("goodsInterfaces.api?assessmentGoods")
    Observable<HttpResult<List<AssessmentBean>>> AllAssessment(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("collectionInterfaces.api?insertCollection")
    Observable<HttpResult<String>> AddCollection(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("collectionInterfaces.api?getCollections")
    Observable<HttpResult<List<CollectionBean>>> MyCollection(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("collectionInterfaces.api?cancelCollection")
    Observable<HttpResult<String>> CancelCollection(@FieldMap Map<String, String> params);

    /**
     * Payment goes through several distinct operations: payRealOrders here, payOrdersByBalance and
     * mixPayRealOrders below, and payRealCode above. Each returns only a String payload, so the
     * interface gives callers nothing typed beyond that string.
     */
    @FormUrlEncoded
    @POST("orderInterfaces.api?payRealOrders")
    Observable<HttpResult<String>> PayOrder(@FieldMap Map<String, String> params);

    /**
     * Both order-count calls decode into the same OrderCount type. They differ only in the server
     * operation, one key ending in Online and the other in NotOnline.
     */
    @FormUrlEncoded
    @POST("orderInterfaces.api?getOrderStateCountOnline")
    Observable<HttpResult<OrderCount>> OrderCount(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("orderInterfaces.api?getOrderStateCountNotOnline")
    Observable<HttpResult<OrderCount>> OrderCountLine(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("memberInterfaces.api?transferMoneyList")
    Observable<HttpResult<List<MoneyBean>>> getMoneyList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("memberInterfaces.api?&getRebateDetailList")
    Observable<HttpResult<List<RebateBean>>> getRebateList(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("orderInterfaces.api?cashWithdrawalRechargeList")
    Observable<HttpResult<List<RechargeBean>>> getRechargeList(@FieldMap Map<String, String> params);


    /**
     * getUseRebateList and getSaoPayJl decode their record lists into OrderBean, so those records
     * share OrderBean's shape rather than having a bean of their own.
     */
    @FormUrlEncoded
    @POST("memberInterfaces.api?userRecord")
    Observable<HttpResult<List<OrderBean>>> getUseRebateList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("orderInterfaces.api?cashWithdrawal")
    Observable<HttpResult<String>> getTixian(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("memberInterfaces.api?transferMoney")
    Observable<HttpResult<String>> getZhuanZhang(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("memberInterfaces.api?sweepCodePayList")
    Observable<HttpResult<List<OrderBean>>> getSaoPayJl(@FieldMap Map<String, String> params);

    /**
     * The relative path "." is the base URL itself, so the request goes to the base address.
     */
    @FormUrlEncoded
    @POST(".")
    Observable<HttpResult<String>> getErweima(@FieldMap Map<String, String> params);

    /**
     * This uses the same getMemberDetail operation and the same UserBean result as
     * PersonalInfoDetail above, so the two methods are interchangeable at the HTTP level.
     */
    @FormUrlEncoded
    @POST("memberInterfaces.api?getMemberDetail")
    Observable<HttpResult<UserBean>>getMyQianbao(@FieldMap Map<String, String> params);



    @POST("settingInterfaces.api?getHtmlUrlByTitle")
    @FormUrlEncoded
    Observable<HttpResult<HtmlBean>>getHtml(@FieldMap Map<String, String> params);

    /**
     * getMerchantsType, RecommendClass and getMerchantsClass all decode into List<HomeButton>,
     * although they call three different operations under two different .api paths. That one bean
     * type must therefore fit all three payloads.
     */
    @POST("merchantsInterfaces.api?getMerchantsType")
    Observable<HttpResult<List<HomeButton>>>getMerchantsType();

    @FormUrlEncoded
    @POST("merchantsInterfaces.api?getMerchantsList")
    Observable<HttpResult<List<MerchantsBean>>>MerchantsList(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("merchantsInterfaces.api?getMerchantsDetail")
    Observable<HttpResult<MerchantsBean>>MerchantsDetail(@FieldMap Map<String, String> params);


    /**
     * MerchantsClass and MerchantsClassGood go to goodsClassInterfaces.api rather than
     * merchantsInterfaces.api, which most merchant calls use. Both return GoodsClass lists.
     */
    @FormUrlEncoded
    @POST("goodsClassInterfaces.api?getMerchantsGoods")
    Observable<HttpResult<List<GoodsClass>>>MerchantsClass(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("goodsClassInterfaces.api?getMerchantsClassWithGoods")
    Observable<HttpResult<List<GoodsClass>>>MerchantsClassGood(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("goodsInterfaces.api?searchMerchantsGoodsList")
    Observable<HttpResult<List<GoodsBean>>>MerchantsGoodList(@FieldMap Map<String, String> params);

    @POST("homeButtonInterfaces.api?getHomeButton")
    Observable<HttpResult<List<HomeButton>>>RecommendClass();

    @FormUrlEncoded
    @POST("merchantsInterfaces.api?nearbyMerchantsList")
    Observable<HttpResult<List<MerchantsBean>>>NearyMerchantsList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("merchantsInterfaces.api?seekMerchants")
    Observable<HttpResult<List<MerchantsBean>>>getSearchMerchantsList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("memberInterfaces.api?membersList")
    Observable<HttpResult<List<UserBean>>>getMemberList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("memberInterfaces.api?getMerchantsByMember")
    Observable<HttpResult<MerchantsBean>>getMerchants(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("orderInterfaces.api?getOrderPrice")
    Observable<HttpResult<OrderBean>>getOrderPrice(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("merchantsInterfaces.api?tipoffMerchants")
    Observable<HttpResult<String>>JubaoMerchants(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("shopCarInterfaces.api?getFailureShopCars")
    Observable<HttpResult<List<ShopCarBean>>>getInvalidGood(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("goodsInterfaces.api?searchGoods")
    Observable<HttpResult<List<GoodsBean>>>GetNewSearchGoodsListAPi(@FieldMap Map<String, String> params);

    /**
     * handleApplysMerchants returns a list of merchants, while handleApplysQuantum below returns a
     * single QuantumBean. Callers of these two application lookups therefore handle different
     * shapes.
     */
    @FormUrlEncoded
    @POST("memberInterfaces.api?handleApplysMerchants")
    Observable<HttpResult<List<MerchantsBean>>>UserMerchantsDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("memberInterfaces.api?applysMerchants")
    Observable<HttpResult<String>>ApplyMerchants(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("memberInterfaces.api?handleApplysQuantum")
    Observable<HttpResult<QuantumBean>>UserXfsDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("memberInterfaces.api?applysQuantum")
    Observable<HttpResult<String>>ApplyXfs(@FieldMap Map<String, String> params);

    /**
     * AssessApi posts to the same assessmentOrder operation as AssessmentOrder, with an identical
     * signature and String result.
     */
    @FormUrlEncoded
    @POST("orderInterfaces.api?assessmentOrder")
    Observable<HttpResult<String>>AssessApi(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("merchantsInterfaces.api?getMerchantsClassList")
    Observable<HttpResult<List<GoodsClass>>>LifeSerciceMerchantsClass(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("merchantsInterfaces.api?serachLifeMerchantsList")
    Observable<HttpResult<List<MerchantsBean>>>LifeserviceMerchantsList(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("memberInterfaces.api?getFindList")
    Observable<HttpResult<List<FindBean>>>getFindList(@FieldMap Map<String, String> params);


    @POST("goodsInterfaces.api?hotSearchList")
    Observable<HttpResult<List<Hotwords>>>getHotWordsList();


    @FormUrlEncoded
    @POST("orderInterfaces.api?payOrdersByBalance")
    Observable<HttpResult<String>>getBalancePay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("orderInterfaces.api?mixPayRealOrders")
    Observable<HttpResult<String>>MixPayOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("orderInterfaces.api?logisticsList")
    Observable<HttpResult<List<LogisticsCompany>>>getLogiscsCompany(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("orderInterfaces.api?insertRefundLogistics")
    Observable<HttpResult<String>>getInsertRefundLogistics(@FieldMap Map<String, String> params);

    /**
     * CancelApplyRefundOrder and ApplyRefundOrder both post to refundOrder. Applying and
     * cancelling are told apart only by the fields the caller puts in the map.
     */
    @FormUrlEncoded
    @POST("orderInterfaces.api?refundOrder")
    Observable<HttpResult<String>>CancelApplyRefundOrder(@FieldMap Map<String, String> params);

    /**
     * This is the only GET and the only result not wrapped in HttpResult: the JSON is decoded
     * straight into AppStart. Its query values are fixed in the path, and that path still resolves
     * against the same base URL as every other method.
     */
    @GET("json/page/app-data/info.json?v=3.0.1&os=1&ver=4")
    Observable<AppStart> getAppStartInfo();

    /**
     * DelOrder and DelMessage are separate operations, deleteOrder and deleteOrderMsg, with the
     * same String result. Each deletes only what its own map fields identify.
     */
    @FormUrlEncoded
    @POST("orderInterfaces.api?deleteOrder")
    Observable<HttpResult<String>>DelOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("orderInterfaces.api?deleteOrderMsg")
    Observable<HttpResult<String>>DelMessage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("goodsClassInterfaces.api?getMerchantsGoodsClass")
    Observable<HttpResult<List<GoodsClass>>>getChooseClass(@FieldMap Map<String, String> params);

    @POST("homeButtonInterfaces.api?getMerchantsClass")
    Observable<HttpResult<List<HomeButton>>>getMerchantsClass();

}
