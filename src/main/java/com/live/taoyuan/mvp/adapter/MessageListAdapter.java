/*
 * Binds each MessageBean to an item_message row. It shows the title, description and order number,
 * then trims the creation time for display and re-parses it to fill a separate month/day label.
 */
package com.live.taoyuan.mvp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.MessageBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class MessageListAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    public MessageListAdapter(List<MessageBean> data) {
        super(R.layout.item_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        helper.setText(R.id.tv_message, item.getMsg_title());
        helper.setText(R.id.tv_content, item.getMsg_desc());
        helper.setText(R.id.tv_order_on, "订单号：" + item.getOrder_no());
        String time = item.getCreate_time();
        // Drops the last two characters of the creation time. The shortened string is both
        // displayed and parsed below.
        time = time.substring(0, time.length() - 2);
        // The full trimmed time is set before parsing, so it still appears when parsing fails.
        helper.setText(R.id.tv_time, time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(time);
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            // Calendar.MONTH is zero-based and the additions run left to right before the string
            // concatenation, so month index 0 and day 5 produce "1月5日".
            helper.setText(R.id.tv_time_day, calendar.get(Calendar.MONTH) + 1 + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
        } catch (ParseException e) {
            // On a parse failure only the stack trace is printed and tv_time_day keeps whatever
            // text it had.
            e.printStackTrace();

        }
    }
}
