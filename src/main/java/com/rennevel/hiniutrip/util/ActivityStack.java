/*
 * Tracks live activities in one shared list so they can all be closed together: callers push when
 * an activity starts and remove when it ends, and finishAll finishes every tracked entry.
 */
package com.rennevel.hiniutrip.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    private static ActivityStack instance = new ActivityStack();

    private static List<Activity> activities = new ArrayList<>();

    private ActivityStack(){};

    public static ActivityStack getInstance(){
        return instance;
    }

    public void push(Activity activity){
        activities.add(activity);
    }

    public void remove(Activity activity){
        activities.remove(activity);
    }

    public void finishAll(){
        int size = activities.size();
        for(int i=0;i<size;i++){
            if(activities.get(i)!=null){
                activities.get(i).finish();
            }
        }
        // The list is emptied only after the loop. Removals that arrive later, as the finished
        // activities are destroyed, find nothing and change nothing.
        activities.clear();
    }

}
