/*
 * Turns JSON text into Java objects with Gson and holds one fixed JSON sample of goods categories.
 * GsonToList reads a top-level JSON array into a list, and GsonToBean reads a single JSON object
 * into one instance. The data constant is a top-level array, so it fits GsonToList with an array
 * class of category records. Each call builds its own Gson instance, and the only shared state is
 * the data field, so the methods can be called in any order.
 */
package com.live.taoyuan.mvp.fragment.food;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

/**
 * Has only static members and no instance state, so callers use it through the class name. The
 * data field is public and not final, so any code in the program can read it or replace it.
 */
public class DataUtilss {
    /**
     * Reads a JSON array into a List whose element type comes from cls, which must be an array
     * class such as Foo[].class. The array class is passed because generics are erased at runtime:
     * a Class<T> alone cannot tell Gson what element type a List should hold, but an array class
     * carries it. Malformed text, or a top-level JSON object instead of an array, makes Gson throw
     * JsonSyntaxException.
     */
    public static <T> List<T> GsonToList(String gsonString, Class<T[]> cls) {
        // Uses a fresh default Gson, with no naming policy, so JSON keys such as class_id or
        // goods_id are matched to fields of exactly that name unless a field carries
        // @SerializedName. Keys with no matching field are skipped, and fields with no matching
        // key keep their default value. A null gsonString makes Gson return null, and that null
        // then reaches the next line.
        T[] arr = new Gson().fromJson(gsonString, cls);
        // Arrays.asList gives a fixed-size list backed by arr. set writes through to the array,
        // but add or remove throws UnsupportedOperationException, so callers that need to grow or
        // shrink the list must copy it into a new ArrayList first. If arr is null, Arrays.asList
        // throws NullPointerException, so a null input string fails here rather than returning an
        // empty list.
        return Arrays.asList(arr);
    }

    /**
     * Reads one JSON object into an instance of cls using a new default Gson each time, with the
     * same exact-name field matching as GsonToList. A null string makes Gson return null, and bad
     * syntax throws JsonSyntaxException. Passing data with a non-array class fails, because data
     * starts with an array where Gson expects an object.
     */
    public static <T> T GsonToBean(String gsonString, Class<T> cls) {
        return new Gson().fromJson(gsonString, cls);
    }
    /**
     * Fixed JSON array of three category objects with class_id 105, 106 and 107. Their goodsBeans
     * arrays hold 2, 2 and 8 goods entries. Every goods entry has goods_id 99 or 100, so the same
     * ids repeat both inside one category and across categories, and code that keys goods by
     * goods_id will meet duplicates. Only class_id and goods_id are JSON numbers. Prices, stock,
     * sales and flags are quoted strings, and nested lists such as goodsImgBeans are empty. The
     * embedded newlines are whitespace between tokens, which Gson ignores, and the + joins only
     * literals, so the compiler folds them into one string.
     */
    public static String data="[{\"class_id\":105,\"class_name\":\"披萨\",\"class_desc\":\"美食\",\"class_state\":\"1\",\"class_img\":\"/images/goods//jiudian.png\",\"class_color\":\"\",\"class_url\":\"\",\"parent_id\":\"\",\"class_uuid\":\"4d2fa853-cf82-4e19-80ee-f8b45485b8cc\",\"class_parent_uuid\":\"4d2fa853-cf82-4e19-80ee-f8b45485b8cc\",\"sort\":\"1\",\"create_time\":\"\",\"update_time\":\"\",\"is_delete\":\"0\",\"is_recommend\":\"0\",\"goodsClassBeans\":[],\"goodsBeans\":[\n" +
            "\n" +
            " {\n" +
            "            \"goods_id\":99,\n" +
            "            \"goods_ids\":\"\",\n" +
            "            \"merchants_id\":\"3\",\n" +
            "            \"merchants_name\":\"\",\n" +
            "            \"distributor_id\":\"\",\n" +
            "            \"distributor_goods_id\":\"\",\n" +
            "            \"goods_num\":\"333\",\n" +
            "            \"goods_name\":\"披萨1\",\n" +
            "            \"goods_img\":\"/images/goods//jiudian.png\",\n" +
            "            \"goods_origin_price\":\"12.00\",\n" +
            "            \"goods_pc_price\":\"12\",\n" +
            "            \"goods_now_price\":\"12\",\n" +
            "            \"goods_desc\":\"\",\n" +
            "            \"goods_url\":\"\",\n" +
            "            \"goods_url_desc\":\"\",\n" +
            "            \"actual_sales\":\"9\",\n" +
            "            \"total_sales\":\"9\",\n" +
            "            \"month_sales\":\"0\",\n" +
            "            \"day_sales\":\"0\",\n" +
            "            \"goods_stock\":\"959\",\n" +
            "            \"goods_star1\":\"5\",\n" +
            "            \"goods_star2\":\"5\",\n" +
            "            \"goods_star3\":\"5\",\n" +
            "            \"assessment_count\":\"0\",\n" +
            "            \"goods_address\":\"\",\n" +
            "            \"production_start_time\":\"\",\n" +
            "            \"production_end_time\":\"\",\n" +
            "            \"goods_state\":\"1\",\n" +
            "            \"goods_state_show\":\"上架中\",\n" +
            "            \"goods_position\":\"\",\n" +
            "            \"express_way\":\"\",\n" +
            "            \"package_way\":\"\",\n" +
            "            \"send_range\":\"\",\n" +
            "            \"is_give_integral\":\"0\",\n" +
            "            \"give_integral_value\":\"0\",\n" +
            "            \"is_delete\":\"0\",\n" +
            "            \"create_time\":\"\",\n" +
            "            \"update_time\":\"\",\n" +
            "            \"goods_class_id\":\"\",\n" +
            "            \"class_id\":\"\",\n" +
            "            \"class_uuid\":\"\",\n" +
            "            \"goods_welfare_id\":\"\",\n" +
            "            \"collection_id\":\"\",\n" +
            "            \"member_group_count\":\"\",\n" +
            "            \"welfare_status\":\"\",\n" +
            "            \"temp_img\":\"\",\n" +
            "            \"region_id\":\"\",\n" +
            "            \"is_recommend\":\"1\",\n" +
            "            \"is_collection\":\"0\",\n" +
            "            \"is_online\":\"0\",\n" +
            "            \"starttime\":\"\",\n" +
            "            \"endtime\":\"\",\n" +
            "            \"goodsImgBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"goodsSpecificationBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"specificationBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"welfareBean\":{\n" +
            "\n" +
            "            },\n" +
            "            \"goodsGroupBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"memberGroupBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"goodsLabelBeans\":[\n" +
            "\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"goods_id\":100,\n" +
            "            \"goods_ids\":\"\",\n" +
            "            \"merchants_id\":\"3\",\n" +
            "            \"merchants_name\":\"\",\n" +
            "            \"distributor_id\":\"\",\n" +
            "            \"distributor_goods_id\":\"\",\n" +
            "            \"goods_num\":\"333\",\n" +
            "            \"goods_name\":\"披萨2\",\n" +
            "            \"goods_img\":\"/images/goods//jiudian.png\",\n" +
            "            \"goods_origin_price\":\"12.00\",\n" +
            "            \"goods_pc_price\":\"12\",\n" +
            "            \"goods_now_price\":\"12\",\n" +
            "            \"goods_desc\":\"\",\n" +
            "            \"goods_url\":\"\",\n" +
            "            \"goods_url_desc\":\"\",\n" +
            "            \"actual_sales\":\"3\",\n" +
            "            \"total_sales\":\"3\",\n" +
            "            \"month_sales\":\"0\",\n" +
            "            \"day_sales\":\"0\",\n" +
            "            \"goods_stock\":\"975\",\n" +
            "            \"goods_star1\":\"5\",\n" +
            "            \"goods_star2\":\"5\",\n" +
            "            \"goods_star3\":\"5\",\n" +
            "            \"assessment_count\":\"0\",\n" +
            "            \"goods_address\":\"\",\n" +
            "            \"production_start_time\":\"\",\n" +
            "            \"production_end_time\":\"\",\n" +
            "            \"goods_state\":\"1\",\n" +
            "            \"goods_state_show\":\"上架中\",\n" +
            "            \"goods_position\":\"\",\n" +
            "            \"express_way\":\"\",\n" +
            "            \"package_way\":\"\",\n" +
            "            \"send_range\":\"\",\n" +
            "            \"is_give_integral\":\"0\",\n" +
            "            \"give_integral_value\":\"0\",\n" +
            "            \"is_delete\":\"0\",\n" +
            "            \"create_time\":\"\",\n" +
            "            \"update_time\":\"\",\n" +
            "            \"goods_class_id\":\"\",\n" +
            "            \"class_id\":\"\",\n" +
            "            \"class_uuid\":\"\",\n" +
            "            \"goods_welfare_id\":\"\",\n" +
            "            \"collection_id\":\"\",\n" +
            "            \"member_group_count\":\"\",\n" +
            "            \"welfare_status\":\"\",\n" +
            "            \"temp_img\":\"\",\n" +
            "            \"region_id\":\"\",\n" +
            "            \"is_recommend\":\"1\",\n" +
            "            \"is_collection\":\"0\",\n" +
            "            \"is_online\":\"0\",\n" +
            "            \"starttime\":\"\",\n" +
            "            \"endtime\":\"\",\n" +
            "            \"goodsImgBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"goodsSpecificationBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"specificationBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"welfareBean\":{\n" +
            "\n" +
            "            },\n" +
            "            \"goodsGroupBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"memberGroupBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"goodsLabelBeans\":[\n" +
            "\n" +
            "            ]\n" +
            "        }\n" +
            "\n" +
            "],\"button_merchants_type\":\"meishi\"},{\"class_id\":106,\"class_name\":\"意大利面\",\"class_desc\":\"美食\",\"class_state\":\"1\",\"class_img\":\"/images/goods//jiudian.png\",\"class_color\":\"\",\"class_url\":\"\",\"parent_id\":\"\",\"class_uuid\":\"2d2fa853-cf82-4e19-80ee-f8b45485b8cc\",\"class_parent_uuid\":\"2d2fa853-cf82-4e19-80ee-f8b45485b8cc\",\"sort\":\"1\",\"create_time\":\"\",\"update_time\":\"\",\"is_delete\":\"0\",\"is_recommend\":\"0\",\"goodsClassBeans\":[],\"goodsBeans\":[ {\n" +
            "            \"goods_id\":99,\n" +
            "            \"goods_ids\":\"\",\n" +
            "            \"merchants_id\":\"3\",\n" +
            "            \"merchants_name\":\"\",\n" +
            "            \"distributor_id\":\"\",\n" +
            "            \"distributor_goods_id\":\"\",\n" +
            "            \"goods_num\":\"333\",\n" +
            "            \"goods_name\":\"披萨1\",\n" +
            "            \"goods_img\":\"/images/goods//jiudian.png\",\n" +
            "            \"goods_origin_price\":\"12.00\",\n" +
            "            \"goods_pc_price\":\"12\",\n" +
            "            \"goods_now_price\":\"12\",\n" +
            "            \"goods_desc\":\"\",\n" +
            "            \"goods_url\":\"\",\n" +
            "            \"goods_url_desc\":\"\",\n" +
            "            \"actual_sales\":\"9\",\n" +
            "            \"total_sales\":\"9\",\n" +
            "            \"month_sales\":\"0\",\n" +
            "            \"day_sales\":\"0\",\n" +
            "            \"goods_stock\":\"959\",\n" +
            "            \"goods_star1\":\"5\",\n" +
            "            \"goods_star2\":\"5\",\n" +
            "            \"goods_star3\":\"5\",\n" +
            "            \"assessment_count\":\"0\",\n" +
            "            \"goods_address\":\"\",\n" +
            "            \"production_start_time\":\"\",\n" +
            "            \"production_end_time\":\"\",\n" +
            "            \"goods_state\":\"1\",\n" +
            "            \"goods_state_show\":\"上架中\",\n" +
            "            \"goods_position\":\"\",\n" +
            "            \"express_way\":\"\",\n" +
            "            \"package_way\":\"\",\n" +
            "            \"send_range\":\"\",\n" +
            "            \"is_give_integral\":\"0\",\n" +
            "            \"give_integral_value\":\"0\",\n" +
            "            \"is_delete\":\"0\",\n" +
            "            \"create_time\":\"\",\n" +
            "            \"update_time\":\"\",\n" +
            "            \"goods_class_id\":\"\",\n" +
            "            \"class_id\":\"\",\n" +
            "            \"class_uuid\":\"\",\n" +
            "            \"goods_welfare_id\":\"\",\n" +
            "            \"collection_id\":\"\",\n" +
            "            \"member_group_count\":\"\",\n" +
            "            \"welfare_status\":\"\",\n" +
            "            \"temp_img\":\"\",\n" +
            "            \"region_id\":\"\",\n" +
            "            \"is_recommend\":\"1\",\n" +
            "            \"is_collection\":\"0\",\n" +
            "            \"is_online\":\"0\",\n" +
            "            \"starttime\":\"\",\n" +
            "            \"endtime\":\"\",\n" +
            "            \"goodsImgBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"goodsSpecificationBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"specificationBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"welfareBean\":{\n" +
            "\n" +
            "            },\n" +
            "            \"goodsGroupBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"memberGroupBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"goodsLabelBeans\":[\n" +
            "\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"goods_id\":100,\n" +
            "            \"goods_ids\":\"\",\n" +
            "            \"merchants_id\":\"3\",\n" +
            "            \"merchants_name\":\"\",\n" +
            "            \"distributor_id\":\"\",\n" +
            "            \"distributor_goods_id\":\"\",\n" +
            "            \"goods_num\":\"333\",\n" +
            "            \"goods_name\":\"披萨2\",\n" +
            "            \"goods_img\":\"/images/goods//jiudian.png\",\n" +
            "            \"goods_origin_price\":\"12.00\",\n" +
            "            \"goods_pc_price\":\"12\",\n" +
            "            \"goods_now_price\":\"12\",\n" +
            "            \"goods_desc\":\"\",\n" +
            "            \"goods_url\":\"\",\n" +
            "            \"goods_url_desc\":\"\",\n" +
            "            \"actual_sales\":\"3\",\n" +
            "            \"total_sales\":\"3\",\n" +
            "            \"month_sales\":\"0\",\n" +
            "            \"day_sales\":\"0\",\n" +
            "            \"goods_stock\":\"975\",\n" +
            "            \"goods_star1\":\"5\",\n" +
            "            \"goods_star2\":\"5\",\n" +
            "            \"goods_star3\":\"5\",\n" +
            "            \"assessment_count\":\"0\",\n" +
            "            \"goods_address\":\"\",\n" +
            "            \"production_start_time\":\"\",\n" +
            "            \"production_end_time\":\"\",\n" +
            "            \"goods_state\":\"1\",\n" +
            "            \"goods_state_show\":\"上架中\",\n" +
            "            \"goods_position\":\"\",\n" +
            "            \"express_way\":\"\",\n" +
            "            \"package_way\":\"\",\n" +
            "            \"send_range\":\"\",\n" +
            "            \"is_give_integral\":\"0\",\n" +
            "            \"give_integral_value\":\"0\",\n" +
            "            \"is_delete\":\"0\",\n" +
            "            \"create_time\":\"\",\n" +
            "            \"update_time\":\"\",\n" +
            "            \"goods_class_id\":\"\",\n" +
            "            \"class_id\":\"\",\n" +
            "            \"class_uuid\":\"\",\n" +
            "            \"goods_welfare_id\":\"\",\n" +
            "            \"collection_id\":\"\",\n" +
            "            \"member_group_count\":\"\",\n" +
            "            \"welfare_status\":\"\",\n" +
            "            \"temp_img\":\"\",\n" +
            "            \"region_id\":\"\",\n" +
            "            \"is_recommend\":\"1\",\n" +
            "            \"is_collection\":\"0\",\n" +
            "            \"is_online\":\"0\",\n" +
            "            \"starttime\":\"\",\n" +
            "            \"endtime\":\"\",\n" +
            "            \"goodsImgBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"goodsSpecificationBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"specificationBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"welfareBean\":{\n" +
            "\n" +
            "            },\n" +
            "            \"goodsGroupBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"memberGroupBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"goodsLabelBeans\":[\n" +
            "\n" +
            "            ]\n" +
            "        }],\"button_merchants_type\":\"meishi\"},{\"class_id\":107,\"class_name\":\"汉堡\",\"class_desc\":\"美食\",\"class_state\":\"1\",\"class_img\":\"/images/goods//jiudian.png\",\"class_color\":\"\",\"class_url\":\"\",\"parent_id\":\"\",\"class_uuid\":\"3d2fa853-cf82-4e19-80ee-f8b45485b8cc\",\"class_parent_uuid\":\"3d2fa853-cf82-4e19-80ee-f8b45485b8cc\",\"sort\":\"1\",\"create_time\":\"\",\"update_time\":\"\",\"is_delete\":\"0\",\"is_recommend\":\"0\",\"goodsClassBeans\":[],\"goodsBeans\":[ {\n" +
            "            \"goods_id\":99,\n" +
            "            \"goods_ids\":\"\",\n" +
            "            \"merchants_id\":\"3\",\n" +
            "            \"merchants_name\":\"\",\n" +
            "            \"distributor_id\":\"\",\n" +
            "            \"distributor_goods_id\":\"\",\n" +
            "            \"goods_num\":\"333\",\n" +
            "            \"goods_name\":\"披萨1\",\n" +
            "            \"goods_img\":\"/images/goods//jiudian.png\",\n" +
            "            \"goods_origin_price\":\"12.00\",\n" +
            "            \"goods_pc_price\":\"12\",\n" +
            "            \"goods_now_price\":\"12\",\n" +
            "            \"goods_desc\":\"\",\n" +
            "            \"goods_url\":\"\",\n" +
            "            \"goods_url_desc\":\"\",\n" +
            "            \"actual_sales\":\"9\",\n" +
            "            \"total_sales\":\"9\",\n" +
            "            \"month_sales\":\"0\",\n" +
            "            \"day_sales\":\"0\",\n" +
            "            \"goods_stock\":\"959\",\n" +
            "            \"goods_star1\":\"5\",\n" +
            "            \"goods_star2\":\"5\",\n" +
            "            \"goods_star3\":\"5\",\n" +
            "            \"assessment_count\":\"0\",\n" +
            "            \"goods_address\":\"\",\n" +
            "            \"production_start_time\":\"\",\n" +
            "            \"production_end_time\":\"\",\n" +
            "            \"goods_state\":\"1\",\n" +
            "            \"goods_state_show\":\"上架中\",\n" +
            "            \"goods_position\":\"\",\n" +
            "            \"express_way\":\"\",\n" +
            "            \"package_way\":\"\",\n" +
            "            \"send_range\":\"\",\n" +
            "            \"is_give_integral\":\"0\",\n" +
            "            \"give_integral_value\":\"0\",\n" +
            "            \"is_delete\":\"0\",\n" +
            "            \"create_time\":\"\",\n" +
            "            \"update_time\":\"\",\n" +
            "            \"goods_class_id\":\"\",\n" +
            "            \"class_id\":\"\",\n" +
            "            \"class_uuid\":\"\",\n" +
            "            \"goods_welfare_id\":\"\",\n" +
            "            \"collection_id\":\"\",\n" +
            "            \"member_group_count\":\"\",\n" +
            "            \"welfare_status\":\"\",\n" +
            "            \"temp_img\":\"\",\n" +
            "            \"region_id\":\"\",\n" +
            "            \"is_recommend\":\"1\",\n" +
            "            \"is_collection\":\"0\",\n" +
            "            \"is_online\":\"0\",\n" +
            "            \"starttime\":\"\",\n" +
            "            \"endtime\":\"\",\n" +
            "            \"goodsImgBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"goodsSpecificationBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"specificationBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"welfareBean\":{\n" +
            "\n" +
            "            },\n" +
            "            \"goodsGroupBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"memberGroupBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"goodsLabelBeans\":[\n" +
            "\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"goods_id\":100,\n" +
            "            \"goods_ids\":\"\",\n" +
            "            \"merchants_id\":\"3\",\n" +
            "            \"merchants_name\":\"\",\n" +
            "            \"distributor_id\":\"\",\n" +
            "            \"distributor_goods_id\":\"\",\n" +
            "            \"goods_num\":\"333\",\n" +
            "            \"goods_name\":\"披萨2\",\n" +
            "            \"goods_img\":\"/images/goods//jiudian.png\",\n" +
            "            \"goods_origin_price\":\"12.00\",\n" +
            "            \"goods_pc_price\":\"12\",\n" +
            "            \"goods_now_price\":\"12\",\n" +
            "            \"goods_desc\":\"\",\n" +
            "            \"goods_url\":\"\",\n" +
            "            \"goods_url_desc\":\"\",\n" +
            "            \"actual_sales\":\"3\",\n" +
            "            \"total_sales\":\"3\",\n" +
            "            \"month_sales\":\"0\",\n" +
            "            \"day_sales\":\"0\",\n" +
            "            \"goods_stock\":\"975\",\n" +
            "            \"goods_star1\":\"5\",\n" +
            "            \"goods_star2\":\"5\",\n" +
            "            \"goods_star3\":\"5\",\n" +
            "            \"assessment_count\":\"0\",\n" +
            "            \"goods_address\":\"\",\n" +
            "            \"production_start_time\":\"\",\n" +
            "            \"production_end_time\":\"\",\n" +
            "            \"goods_state\":\"1\",\n" +
            "            \"goods_state_show\":\"上架中\",\n" +
            "            \"goods_position\":\"\",\n" +
            "            \"express_way\":\"\",\n" +
            "            \"package_way\":\"\",\n" +
            "            \"send_range\":\"\",\n" +
            "            \"is_give_integral\":\"0\",\n" +
            "            \"give_integral_value\":\"0\",\n" +
            "            \"is_delete\":\"0\",\n" +
            "            \"create_time\":\"\",\n" +
            "            \"update_time\":\"\",\n" +
            "            \"goods_class_id\":\"\",\n" +
            "            \"class_id\":\"\",\n" +
            "            \"class_uuid\":\"\",\n" +
            "            \"goods_welfare_id\":\"\",\n" +
            "            \"collection_id\":\"\",\n" +
            "            \"member_group_count\":\"\",\n" +
            "            \"welfare_status\":\"\",\n" +
            "            \"temp_img\":\"\",\n" +
            "            \"region_id\":\"\",\n" +
            "            \"is_recommend\":\"1\",\n" +
            "            \"is_collection\":\"0\",\n" +
            "            \"is_online\":\"0\",\n" +
            "            \"starttime\":\"\",\n" +
            "            \"endtime\":\"\",\n" +
            "            \"goodsImgBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"goodsSpecificationBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"specificationBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"welfareBean\":{\n" +
            "\n" +
            "            },\n" +
            "            \"goodsGroupBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"memberGroupBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"goodsLabelBeans\":[\n" +
            "\n" +
            "            ]\n" +
            "        }, {\n" +
            "            \"goods_id\":99,\n" +
            "            \"goods_ids\":\"\",\n" +
            "            \"merchants_id\":\"3\",\n" +
            "            \"merchants_name\":\"\",\n" +
            "            \"distributor_id\":\"\",\n" +
            "            \"distributor_goods_id\":\"\",\n" +
            "            \"goods_num\":\"333\",\n" +
            "            \"goods_name\":\"披萨1\",\n" +
            "            \"goods_img\":\"/images/goods//jiudian.png\",\n" +
            "            \"goods_origin_price\":\"12.00\",\n" +
            "            \"goods_pc_price\":\"12\",\n" +
            "            \"goods_now_price\":\"12\",\n" +
            "            \"goods_desc\":\"\",\n" +
            "            \"goods_url\":\"\",\n" +
            "            \"goods_url_desc\":\"\",\n" +
            "            \"actual_sales\":\"9\",\n" +
            "            \"total_sales\":\"9\",\n" +
            "            \"month_sales\":\"0\",\n" +
            "            \"day_sales\":\"0\",\n" +
            "            \"goods_stock\":\"959\",\n" +
            "            \"goods_star1\":\"5\",\n" +
            "            \"goods_star2\":\"5\",\n" +
            "            \"goods_star3\":\"5\",\n" +
            "            \"assessment_count\":\"0\",\n" +
            "            \"goods_address\":\"\",\n" +
            "            \"production_start_time\":\"\",\n" +
            "            \"production_end_time\":\"\",\n" +
            "            \"goods_state\":\"1\",\n" +
            "            \"goods_state_show\":\"上架中\",\n" +
            "            \"goods_position\":\"\",\n" +
            "            \"express_way\":\"\",\n" +
            "            \"package_way\":\"\",\n" +
            "            \"send_range\":\"\",\n" +
            "            \"is_give_integral\":\"0\",\n" +
            "            \"give_integral_value\":\"0\",\n" +
            "            \"is_delete\":\"0\",\n" +
            "            \"create_time\":\"\",\n" +
            "            \"update_time\":\"\",\n" +
            "            \"goods_class_id\":\"\",\n" +
            "            \"class_id\":\"\",\n" +
            "            \"class_uuid\":\"\",\n" +
            "            \"goods_welfare_id\":\"\",\n" +
            "            \"collection_id\":\"\",\n" +
            "            \"member_group_count\":\"\",\n" +
            "            \"welfare_status\":\"\",\n" +
            "            \"temp_img\":\"\",\n" +
            "            \"region_id\":\"\",\n" +
            "            \"is_recommend\":\"1\",\n" +
            "            \"is_collection\":\"0\",\n" +
            "            \"is_online\":\"0\",\n" +
            "            \"starttime\":\"\",\n" +
            "            \"endtime\":\"\",\n" +
            "            \"goodsImgBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"goodsSpecificationBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"specificationBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"welfareBean\":{\n" +
            "\n" +
            "            },\n" +
            "            \"goodsGroupBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"memberGroupBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"goodsLabelBeans\":[\n" +
            "\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"goods_id\":100,\n" +
            "            \"goods_ids\":\"\",\n" +
            "            \"merchants_id\":\"3\",\n" +
            "            \"merchants_name\":\"\",\n" +
            "            \"distributor_id\":\"\",\n" +
            "            \"distributor_goods_id\":\"\",\n" +
            "            \"goods_num\":\"333\",\n" +
            "            \"goods_name\":\"披萨2\",\n" +
            "            \"goods_img\":\"/images/goods//jiudian.png\",\n" +
            "            \"goods_origin_price\":\"12.00\",\n" +
            "            \"goods_pc_price\":\"12\",\n" +
            "            \"goods_now_price\":\"12\",\n" +
            "            \"goods_desc\":\"\",\n" +
            "            \"goods_url\":\"\",\n" +
            "            \"goods_url_desc\":\"\",\n" +
            "            \"actual_sales\":\"3\",\n" +
            "            \"total_sales\":\"3\",\n" +
            "            \"month_sales\":\"0\",\n" +
            "            \"day_sales\":\"0\",\n" +
            "            \"goods_stock\":\"975\",\n" +
            "            \"goods_star1\":\"5\",\n" +
            "            \"goods_star2\":\"5\",\n" +
            "            \"goods_star3\":\"5\",\n" +
            "            \"assessment_count\":\"0\",\n" +
            "            \"goods_address\":\"\",\n" +
            "            \"production_start_time\":\"\",\n" +
            "            \"production_end_time\":\"\",\n" +
            "            \"goods_state\":\"1\",\n" +
            "            \"goods_state_show\":\"上架中\",\n" +
            "            \"goods_position\":\"\",\n" +
            "            \"express_way\":\"\",\n" +
            "            \"package_way\":\"\",\n" +
            "            \"send_range\":\"\",\n" +
            "            \"is_give_integral\":\"0\",\n" +
            "            \"give_integral_value\":\"0\",\n" +
            "            \"is_delete\":\"0\",\n" +
            "            \"create_time\":\"\",\n" +
            "            \"update_time\":\"\",\n" +
            "            \"goods_class_id\":\"\",\n" +
            "            \"class_id\":\"\",\n" +
            "            \"class_uuid\":\"\",\n" +
            "            \"goods_welfare_id\":\"\",\n" +
            "            \"collection_id\":\"\",\n" +
            "            \"member_group_count\":\"\",\n" +
            "            \"welfare_status\":\"\",\n" +
            "            \"temp_img\":\"\",\n" +
            "            \"region_id\":\"\",\n" +
            "            \"is_recommend\":\"1\",\n" +
            "            \"is_collection\":\"0\",\n" +
            "            \"is_online\":\"0\",\n" +
            "            \"starttime\":\"\",\n" +
            "            \"endtime\":\"\",\n" +
            "            \"goodsImgBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"goodsSpecificationBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"specificationBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"welfareBean\":{\n" +
            "\n" +
            "            },\n" +
            "            \"goodsGroupBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"memberGroupBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"goodsLabelBeans\":[\n" +
            "\n" +
            "            ]\n" +
            "        }, {\n" +
            "            \"goods_id\":99,\n" +
            "            \"goods_ids\":\"\",\n" +
            "            \"merchants_id\":\"3\",\n" +
            "            \"merchants_name\":\"\",\n" +
            "            \"distributor_id\":\"\",\n" +
            "            \"distributor_goods_id\":\"\",\n" +
            "            \"goods_num\":\"333\",\n" +
            "            \"goods_name\":\"披萨1\",\n" +
            "            \"goods_img\":\"/images/goods//jiudian.png\",\n" +
            "            \"goods_origin_price\":\"12.00\",\n" +
            "            \"goods_pc_price\":\"12\",\n" +
            "            \"goods_now_price\":\"12\",\n" +
            "            \"goods_desc\":\"\",\n" +
            "            \"goods_url\":\"\",\n" +
            "            \"goods_url_desc\":\"\",\n" +
            "            \"actual_sales\":\"9\",\n" +
            "            \"total_sales\":\"9\",\n" +
            "            \"month_sales\":\"0\",\n" +
            "            \"day_sales\":\"0\",\n" +
            "            \"goods_stock\":\"959\",\n" +
            "            \"goods_star1\":\"5\",\n" +
            "            \"goods_star2\":\"5\",\n" +
            "            \"goods_star3\":\"5\",\n" +
            "            \"assessment_count\":\"0\",\n" +
            "            \"goods_address\":\"\",\n" +
            "            \"production_start_time\":\"\",\n" +
            "            \"production_end_time\":\"\",\n" +
            "            \"goods_state\":\"1\",\n" +
            "            \"goods_state_show\":\"上架中\",\n" +
            "            \"goods_position\":\"\",\n" +
            "            \"express_way\":\"\",\n" +
            "            \"package_way\":\"\",\n" +
            "            \"send_range\":\"\",\n" +
            "            \"is_give_integral\":\"0\",\n" +
            "            \"give_integral_value\":\"0\",\n" +
            "            \"is_delete\":\"0\",\n" +
            "            \"create_time\":\"\",\n" +
            "            \"update_time\":\"\",\n" +
            "            \"goods_class_id\":\"\",\n" +
            "            \"class_id\":\"\",\n" +
            "            \"class_uuid\":\"\",\n" +
            "            \"goods_welfare_id\":\"\",\n" +
            "            \"collection_id\":\"\",\n" +
            "            \"member_group_count\":\"\",\n" +
            "            \"welfare_status\":\"\",\n" +
            "            \"temp_img\":\"\",\n" +
            "            \"region_id\":\"\",\n" +
            "            \"is_recommend\":\"1\",\n" +
            "            \"is_collection\":\"0\",\n" +
            "            \"is_online\":\"0\",\n" +
            "            \"starttime\":\"\",\n" +
            "            \"endtime\":\"\",\n" +
            "            \"goodsImgBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"goodsSpecificationBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"specificationBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"welfareBean\":{\n" +
            "\n" +
            "            },\n" +
            "            \"goodsGroupBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"memberGroupBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"goodsLabelBeans\":[\n" +
            "\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"goods_id\":100,\n" +
            "            \"goods_ids\":\"\",\n" +
            "            \"merchants_id\":\"3\",\n" +
            "            \"merchants_name\":\"\",\n" +
            "            \"distributor_id\":\"\",\n" +
            "            \"distributor_goods_id\":\"\",\n" +
            "            \"goods_num\":\"333\",\n" +
            "            \"goods_name\":\"披萨2\",\n" +
            "            \"goods_img\":\"/images/goods//jiudian.png\",\n" +
            "            \"goods_origin_price\":\"12.00\",\n" +
            "            \"goods_pc_price\":\"12\",\n" +
            "            \"goods_now_price\":\"12\",\n" +
            "            \"goods_desc\":\"\",\n" +
            "            \"goods_url\":\"\",\n" +
            "            \"goods_url_desc\":\"\",\n" +
            "            \"actual_sales\":\"3\",\n" +
            "            \"total_sales\":\"3\",\n" +
            "            \"month_sales\":\"0\",\n" +
            "            \"day_sales\":\"0\",\n" +
            "            \"goods_stock\":\"975\",\n" +
            "            \"goods_star1\":\"5\",\n" +
            "            \"goods_star2\":\"5\",\n" +
            "            \"goods_star3\":\"5\",\n" +
            "            \"assessment_count\":\"0\",\n" +
            "            \"goods_address\":\"\",\n" +
            "            \"production_start_time\":\"\",\n" +
            "            \"production_end_time\":\"\",\n" +
            "            \"goods_state\":\"1\",\n" +
            "            \"goods_state_show\":\"上架中\",\n" +
            "            \"goods_position\":\"\",\n" +
            "            \"express_way\":\"\",\n" +
            "            \"package_way\":\"\",\n" +
            "            \"send_range\":\"\",\n" +
            "            \"is_give_integral\":\"0\",\n" +
            "            \"give_integral_value\":\"0\",\n" +
            "            \"is_delete\":\"0\",\n" +
            "            \"create_time\":\"\",\n" +
            "            \"update_time\":\"\",\n" +
            "            \"goods_class_id\":\"\",\n" +
            "            \"class_id\":\"\",\n" +
            "            \"class_uuid\":\"\",\n" +
            "            \"goods_welfare_id\":\"\",\n" +
            "            \"collection_id\":\"\",\n" +
            "            \"member_group_count\":\"\",\n" +
            "            \"welfare_status\":\"\",\n" +
            "            \"temp_img\":\"\",\n" +
            "            \"region_id\":\"\",\n" +
            "            \"is_recommend\":\"1\",\n" +
            "            \"is_collection\":\"0\",\n" +
            "            \"is_online\":\"0\",\n" +
            "            \"starttime\":\"\",\n" +
            "            \"endtime\":\"\",\n" +
            "            \"goodsImgBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"goodsSpecificationBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"specificationBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"welfareBean\":{\n" +
            "\n" +
            "            },\n" +
            "            \"goodsGroupBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"memberGroupBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"goodsLabelBeans\":[\n" +
            "\n" +
            "            ]\n" +
            "        }, {\n" +
            "            \"goods_id\":99,\n" +
            "            \"goods_ids\":\"\",\n" +
            "            \"merchants_id\":\"3\",\n" +
            "            \"merchants_name\":\"\",\n" +
            "            \"distributor_id\":\"\",\n" +
            "            \"distributor_goods_id\":\"\",\n" +
            "            \"goods_num\":\"333\",\n" +
            "            \"goods_name\":\"披萨1\",\n" +
            "            \"goods_img\":\"/images/goods//jiudian.png\",\n" +
            "            \"goods_origin_price\":\"12.00\",\n" +
            "            \"goods_pc_price\":\"12\",\n" +
            "            \"goods_now_price\":\"12\",\n" +
            "            \"goods_desc\":\"\",\n" +
            "            \"goods_url\":\"\",\n" +
            "            \"goods_url_desc\":\"\",\n" +
            "            \"actual_sales\":\"9\",\n" +
            "            \"total_sales\":\"9\",\n" +
            "            \"month_sales\":\"0\",\n" +
            "            \"day_sales\":\"0\",\n" +
            "            \"goods_stock\":\"959\",\n" +
            "            \"goods_star1\":\"5\",\n" +
            "            \"goods_star2\":\"5\",\n" +
            "            \"goods_star3\":\"5\",\n" +
            "            \"assessment_count\":\"0\",\n" +
            "            \"goods_address\":\"\",\n" +
            "            \"production_start_time\":\"\",\n" +
            "            \"production_end_time\":\"\",\n" +
            "            \"goods_state\":\"1\",\n" +
            "            \"goods_state_show\":\"上架中\",\n" +
            "            \"goods_position\":\"\",\n" +
            "            \"express_way\":\"\",\n" +
            "            \"package_way\":\"\",\n" +
            "            \"send_range\":\"\",\n" +
            "            \"is_give_integral\":\"0\",\n" +
            "            \"give_integral_value\":\"0\",\n" +
            "            \"is_delete\":\"0\",\n" +
            "            \"create_time\":\"\",\n" +
            "            \"update_time\":\"\",\n" +
            "            \"goods_class_id\":\"\",\n" +
            "            \"class_id\":\"\",\n" +
            "            \"class_uuid\":\"\",\n" +
            "            \"goods_welfare_id\":\"\",\n" +
            "            \"collection_id\":\"\",\n" +
            "            \"member_group_count\":\"\",\n" +
            "            \"welfare_status\":\"\",\n" +
            "            \"temp_img\":\"\",\n" +
            "            \"region_id\":\"\",\n" +
            "            \"is_recommend\":\"1\",\n" +
            "            \"is_collection\":\"0\",\n" +
            "            \"is_online\":\"0\",\n" +
            "            \"starttime\":\"\",\n" +
            "            \"endtime\":\"\",\n" +
            "            \"goodsImgBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"goodsSpecificationBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"specificationBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"welfareBean\":{\n" +
            "\n" +
            "            },\n" +
            "            \"goodsGroupBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"memberGroupBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"goodsLabelBeans\":[\n" +
            "\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"goods_id\":100,\n" +
            "            \"goods_ids\":\"\",\n" +
            "            \"merchants_id\":\"3\",\n" +
            "            \"merchants_name\":\"\",\n" +
            "            \"distributor_id\":\"\",\n" +
            "            \"distributor_goods_id\":\"\",\n" +
            "            \"goods_num\":\"333\",\n" +
            "            \"goods_name\":\"披萨2\",\n" +
            "            \"goods_img\":\"/images/goods//jiudian.png\",\n" +
            "            \"goods_origin_price\":\"12.00\",\n" +
            "            \"goods_pc_price\":\"12\",\n" +
            "            \"goods_now_price\":\"12\",\n" +
            "            \"goods_desc\":\"\",\n" +
            "            \"goods_url\":\"\",\n" +
            "            \"goods_url_desc\":\"\",\n" +
            "            \"actual_sales\":\"3\",\n" +
            "            \"total_sales\":\"3\",\n" +
            "            \"month_sales\":\"0\",\n" +
            "            \"day_sales\":\"0\",\n" +
            "            \"goods_stock\":\"975\",\n" +
            "            \"goods_star1\":\"5\",\n" +
            "            \"goods_star2\":\"5\",\n" +
            "            \"goods_star3\":\"5\",\n" +
            "            \"assessment_count\":\"0\",\n" +
            "            \"goods_address\":\"\",\n" +
            "            \"production_start_time\":\"\",\n" +
            "            \"production_end_time\":\"\",\n" +
            "            \"goods_state\":\"1\",\n" +
            "            \"goods_state_show\":\"上架中\",\n" +
            "            \"goods_position\":\"\",\n" +
            "            \"express_way\":\"\",\n" +
            "            \"package_way\":\"\",\n" +
            "            \"send_range\":\"\",\n" +
            "            \"is_give_integral\":\"0\",\n" +
            "            \"give_integral_value\":\"0\",\n" +
            "            \"is_delete\":\"0\",\n" +
            "            \"create_time\":\"\",\n" +
            "            \"update_time\":\"\",\n" +
            "            \"goods_class_id\":\"\",\n" +
            "            \"class_id\":\"\",\n" +
            "            \"class_uuid\":\"\",\n" +
            "            \"goods_welfare_id\":\"\",\n" +
            "            \"collection_id\":\"\",\n" +
            "            \"member_group_count\":\"\",\n" +
            "            \"welfare_status\":\"\",\n" +
            "            \"temp_img\":\"\",\n" +
            "            \"region_id\":\"\",\n" +
            "            \"is_recommend\":\"1\",\n" +
            "            \"is_collection\":\"0\",\n" +
            "            \"is_online\":\"0\",\n" +
            "            \"starttime\":\"\",\n" +
            "            \"endtime\":\"\",\n" +
            "            \"goodsImgBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"goodsSpecificationBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"specificationBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"welfareBean\":{\n" +
            "\n" +
            "            },\n" +
            "            \"goodsGroupBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"memberGroupBeans\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"goodsLabelBeans\":[\n" +
            "\n" +
            "            ]\n" +
            "        }],\"button_merchants_type\":\"meishi\"}]";

}
