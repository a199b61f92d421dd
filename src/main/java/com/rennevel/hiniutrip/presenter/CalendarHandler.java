/*
 * Fetches tour calendar data and hands it to a CalendarView2, with at most one request in flight
 * at a time. requestCalendar closes the canRequest gate and sends through an AuthRequest that
 * takes its path and parameters from this presenter; onSuccess or onError opens the gate again. A
 * reply is handled only when getPath() is "lx/tour-calendar-info". It is parsed into a Calendar
 * and then either shown or reported with a toast.
 */
package com.rennevel.hiniutrip.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.bean.Calendar;
import com.rennevel.hiniutrip.callback.CalendarView2;
import com.rennevel.hiniutrip.net.HttpHelper;
import com.rennevel.hiniutrip.util.LogUtils;
import com.rennevel.hiniutrip.util.ToastUtil;

import java.io.InputStream;
import java.util.Map;

public class CalendarHandler extends BasePresenter implements HttpHelper.ResponseCallback {

    private AuthRequest api;
    private Context context;
    private CalendarView2 view;
    /**
     * Gate against overlapping requests. It is cleared when a request is sent and set back when
     * the reply or error arrives.
     */
    private boolean canRequest=true;

    public CalendarHandler(Context context, CalendarView2 view) {
        this.context=context;
        this.view=view;
        // The anonymous request hands path and parameter lookups back to this presenter. Whatever
        // getPath and getParams return when the request asks for them is what gets sent.
        api=new AuthRequest() {
            @Override
            public String getPath() {
                return CalendarHandler.this.getPath();
            }

            @Override
            public Map<String, String> getParams() {
                return CalendarHandler.this.getParams();
            }
        };
    }

    /**
     * Calls are dropped while the gate is closed, that is while an earlier request is pending.
     */
    public void requestCalendar(boolean showDialog){
        if(canRequest){
            canRequest=false;
            api.sendWithParams(showDialog,context,this);
        }
    }

    @Override
    public void onSuccess(String path, String result) {
        // The gate opens before parsing, so a reply that carries an error code still lets the next
        // requestCalendar through.
        canRequest=true;
        LogUtils.log("hiniutrip",result);
        // This matches on getPath(), not on the path argument, so the check compares the
        // presenter's path at the moment the reply arrives.
        if(getPath().equals("lx/tour-calendar-info")){
            Calendar calendar= JSON.parseObject(result,Calendar.class);
            handleCalendar(calendar);
        }
    }

    /**
     * A null parse does nothing and code 0 shows the calendar. Any other code toasts the first
     * message, but only when the message list is non-empty; otherwise it stays silent.
     */
    private void handleCalendar(Calendar calendar) {
        if(calendar!=null){
            if(calendar.getCode()==0){
                view.showCalendar(calendar);
                canRequest=true;
            }else if(calendar.getMessage()!=null&&
                    calendar.getMessage().size()>0){
                ToastUtil
                        .showWrongToast((String) calendar.getMessage().get(0))
                        .show();
            }
        }
    }

    @Override
    public void onStream(String path, InputStream stream) {

    }

    @Override
    public void onError(String path, String error) {
        // On failure the gate opens again and nothing is shown to the user.
        canRequest=true;
    }
}
