/*
 * Builds the personal-centre screen. createEmptyView inflates the layout and caches its views,
 * initData sets up the menu list and applies the login state, and initListener wires the clicks,
 * so they must run in that order because each uses what the one before it created.
 * updateLoginState and showLoggedOutState switch between the login/register prompt and the
 * logged-in name and interest row, while setUserInfo fills in the name, avatar and tags from user
 * data. Each order shortcut and menu row logs an analytics event, then opens its screen if logged
 * in, or opens the login screen for a result otherwise.
 */
package com.rennevel.hiniutrip.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.adapter.MineListAdapter;
import com.rennevel.hiniutrip.adapter.OnItemClickListener;
import com.rennevel.hiniutrip.base.BaseFragment;
import com.rennevel.hiniutrip.bean.UserInfo;
import com.rennevel.hiniutrip.presenter.MessageHandler;
import com.rennevel.hiniutrip.ui.activity.CommonPeopleActivity;
import com.rennevel.hiniutrip.ui.activity.LoginActivity;
import com.rennevel.hiniutrip.ui.activity.MyCollectActivity;
import com.rennevel.hiniutrip.ui.activity.MyFootActivity;
import com.rennevel.hiniutrip.ui.activity.OrderActivity;
import com.rennevel.hiniutrip.ui.activity.PersonalActivity;
import com.rennevel.hiniutrip.ui.activity.Register1Activity;
import com.rennevel.hiniutrip.ui.activity.SettingActivity;
import com.rennevel.hiniutrip.util.CircleTransform;
import com.rennevel.hiniutrip.util.LogUtils;
import com.rennevel.hiniutrip.util.NetworkUtils;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.util.SpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
* 个人中心
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, OnItemClickListener {

    /**
     * The four order shortcuts, all handled in onClick with the same log-then-open pattern.
     */
    private LinearLayout evaluationLayout;
    private LinearLayout orderLayout;
    private LinearLayout travelLayout;
    private LinearLayout paidLayout;
    private RecyclerView recyclerView;
    private ImageView photoImage;
    private TextView nameText;

    private LinearLayout bottomLayout;
    private LinearLayout loginRegisterLayout;
    private LinearLayout favoriteLayout;
    private TextView registerText;
    private TextView loginText;
    private RelativeLayout rootLayout;
    /**
     * Created in initData; initListener registers this fragment as its row listener, so initData
     * must run before initListener.
     */
    private MineListAdapter menuAdapter;
    private LinearLayout contentLayout;
    private ImageView photoBackground;
    private View divider;

    private MessageHandler userHelper;

    @Override
    public void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(RenneVelApplication.getInstance());
        recyclerView.setLayoutManager(manager);
        // Setting the orientation after attaching the manager still takes effect, and VERTICAL is
        // also the manager's default.
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        menuAdapter = new MineListAdapter();
        recyclerView.setAdapter(menuAdapter);
        // This runs last because it touches views found in createEmptyView. The logged-in branch only
        // toggles visibility; the name and avatar come from setUserInfo.
        updateLoginState();
    }

    @Override
    public void initListener() {
        loginText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        photoImage.setOnClickListener(this);
        // setOnClickListener on the line above makes the avatar clickable, so this call must come
        // after it to leave the avatar inert while logged out; updateLoginState and
        // showLoggedOutState change the flag again as the state changes.
        photoImage.setClickable(AuthRequest.isLoggedIn());
        menuAdapter.setListener(this);
        orderLayout.setOnClickListener(this);
        paidLayout.setOnClickListener(this);
        evaluationLayout.setOnClickListener(this);
        travelLayout.setOnClickListener(this);
    }

    @Override
    public View createEmptyView() {
        View view = View.inflate(RenneVelApplication.getInstance(), R.layout.fragment_mine, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.mine_rcyclerview);
        evaluationLayout = (LinearLayout) view.findViewById(R.id.mine_evaluation);
        orderLayout = (LinearLayout) view.findViewById(R.id.mine_order);
        paidLayout = (LinearLayout) view.findViewById(R.id.mine_paid);
        travelLayout = (LinearLayout) view.findViewById(R.id.mine_travel);
        photoImage = (ImageView) view.findViewById(R.id.mine_people_photo);
        favoriteLayout = (LinearLayout) view.findViewById(R.id.mine_ll_fav);
        loginText = (TextView) view.findViewById(R.id.mine_login);
        registerText = (TextView) view.findViewById(R.id.mine_register);
        nameText = (TextView) view.findViewById(R.id.mine_name);
        loginRegisterLayout = (LinearLayout) view.findViewById(R.id.mine_login_register);
        contentLayout = (LinearLayout) view.findViewById(R.id.mine_ll);
        // The cast needs mine_ll to sit directly inside a RelativeLayout in fragment_mine. The top
        // margin places the content below the status bar plus a 40dp band, e.g. a 72px status bar
        // and 40dp at 3x density (120px) give a 192px margin.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        params.topMargin = ResourceUtils.getStatusBarHeight() + ResourceUtils.dpToPx(40);
        contentLayout.setLayoutParams(params);
        return view;
    }

    //根据登录状态刷新界面
    public void updateLoginState() {
        //用户没授权则是未登录状态
        if (!AuthRequest.isLoggedIn()) {
            showLoggedOutState();
        } else {
            //登陆状态
            nameText.setVisibility(View.VISIBLE);
            // This branch leaves photoImage's visibility and image as they are, unlike
            // showLoggedOutState, which resets both.
            loginText.setVisibility(View.GONE);
            registerText.setVisibility(View.GONE);
            loginRegisterLayout.setVisibility(View.GONE);
            favoriteLayout.setVisibility(View.VISIBLE);
            //设置为可点击
            photoImage.setClickable(true);
        }
    }

    //未登录状态
    public void showLoggedOutState(){
        // Resetting the avatar to the default drawable replaces any picture setUserInfo loaded
        // earlier; favoriteLayout is only hidden, so its tag views stay until setInterests next
        // clears them.
        loginText.setVisibility(View.VISIBLE);
        registerText.setVisibility(View.VISIBLE);
        loginRegisterLayout.setVisibility(View.VISIBLE);
        nameText.setVisibility(View.GONE);
        favoriteLayout.setVisibility(View.GONE);
        photoImage.setVisibility(View.VISIBLE);
        photoImage.setImageResource(R.drawable.mine_default_photo);
        photoImage.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        // A new map is built for each click; only the login, register and four order cases put a
        // type label in it, and the avatar case logs its event without one.
        Map<String,String> map = new HashMap<String, String>();
        switch (v.getId()) {
            // Only reached while logged in, since photoImage is unclickable otherwise; request
            // code 400 marks a return from the personal-info screen.
            case R.id.mine_people_photo:
                MobclickAgent.onEvent(getContext(),"MinePersonalInfoClick");
                Intent intent = new Intent(RenneVelApplication.getInstance(), PersonalActivity.class);
                startActivityForResult(intent, 400);
                break;
            case R.id.mine_login:
                map.put("type","登录");
                MobclickAgent.onEvent(getContext(),"MineLoginRegisterClick",map);
                Intent intentLogin = new Intent(RenneVelApplication.getInstance(), LoginActivity.class);
                // Request code 3 is also used when onItemClick opens settings, so a result with
                // code 3 can come from either screen.
                startActivityForResult(intentLogin, 3);
                break;
            case R.id.mine_register://注册
                map.put("type","注册");
                MobclickAgent.onEvent(getContext(),"MineLoginRegisterClick",map);
                Intent intentRegister = new Intent(RenneVelApplication.getInstance(), Register1Activity.class);
                startActivityForResult(intentRegister, 31);
                break;
            // The four order cases share one pattern: log MineOrderClick with the tab name as
            // type, then open OrderActivity with that name as its title, or, when logged out, open
            // LoginActivity with a "page" extra equal to the request code (531 to 534) so each
            // shortcut can be told apart.
            case R.id.mine_order:
                map.put("type","我的订单");
                MobclickAgent.onEvent(getContext(),"MineOrderClick",map);
                if(AuthRequest.isLoggedIn()){
                    Intent intentOrder = new Intent(RenneVelApplication.getInstance(), OrderActivity.class);
                    intentOrder.putExtra("title", "我的订单");
                    startActivity(intentOrder);
                }else {
                    Intent intentLogin1 = new Intent(RenneVelApplication.getInstance(), LoginActivity.class);
                    intentLogin1.putExtra("page",531);
                    startActivityForResult(intentLogin1,531);
                }
                break;
            case R.id.mine_paid:
                map.put("type","待支付");
                MobclickAgent.onEvent(getContext(),"MineOrderClick",map);
                if(AuthRequest.isLoggedIn()){
                    Intent intentOrder1 = new Intent(RenneVelApplication.getInstance(), OrderActivity.class);
                    intentOrder1.putExtra("title", "待支付");
                    startActivity(intentOrder1);
                }else {
                    Intent intentLogin2 = new Intent(RenneVelApplication.getInstance(), LoginActivity.class);
                    intentLogin2.putExtra("page",532);
                    startActivityForResult(intentLogin2,532);
                }
                break;
            case R.id.mine_travel:
                map.put("type","待出行");
                MobclickAgent.onEvent(getContext(),"MineOrderClick",map);
                if(AuthRequest.isLoggedIn()){
                    Intent intentOrder2 = new Intent(RenneVelApplication.getInstance(), OrderActivity.class);
                    intentOrder2.putExtra("title", "待出行");
                    startActivity(intentOrder2);
                }else {
                    Intent intentLogin3 = new Intent(RenneVelApplication.getInstance(), LoginActivity.class);
                    intentLogin3.putExtra("page",533);
                    startActivityForResult(intentLogin3,533);
                }
                break;
            case R.id.mine_evaluation:
                map.put("type","待点评");
                MobclickAgent.onEvent(getContext(),"MineOrderClick",map);
                if(AuthRequest.isLoggedIn()){
                    Intent intentOrder3 = new Intent(RenneVelApplication.getInstance(), OrderActivity.class);
                    intentOrder3.putExtra("title", "待点评");
                    startActivity(intentOrder3);
                }else {
                    Intent intentLogin4 = new Intent(RenneVelApplication.getInstance(), LoginActivity.class);
                    intentLogin4.putExtra("page",534);
                    startActivityForResult(intentLogin4,534);
                }
                break;
        }
    }

    /**
     * Fills the logged-in header from the data object; when getData returns null no view changes.
     * userInfo itself must not be null. The user id is written under the "setting" store's
     * "user_id" key.
     */
    public void setUserInfo(UserInfo userInfo) {
        UserInfo.Data userBean = userInfo.getData();
        if (userBean != null) {
            nameText.setText(userBean.show_name);
            LogUtils.log("hiniutrip","user_id"+userBean.getId());
            SpUtils.put("setting","user_id",userBean.getId());
            if (TextUtils.isEmpty(userBean.avatar)) {
                photoImage.setImageResource(R.drawable.mine_default_photo);
                photoImage.setVisibility(View.VISIBLE);
            } else {
                // Offline, the default avatar is shown and the method returns here without
                // starting a Glide load.
                if(!NetworkUtils.isNetworkAvailable(RenneVelApplication.getInstance())){
                    photoImage.setImageResource(R.drawable.mine_default_photo);
                    return;
                }
                // Glide loads the URL asynchronously, applies CircleTransform and ties the request
                // to this fragment's lifecycle.
                Glide.with(this).load(userBean.avatar).bitmapTransform(new CircleTransform(getContext())).into(photoImage);
                photoImage.setVisibility(View.VISIBLE);
            }
            List<String> interest = userBean.interest;
            setInterests(interest);
        }
    }

    //每次用户成功获取到兴趣标签后设置兴趣标签
    private void setInterests(List<String> interest) {
        //避免重复添加
        favoriteLayout.removeAllViews();
        // An empty list leaves the row empty after the clear above.
        for (int i = 0; i < interest.size(); i++) {
            // Each tag inflates its own layout with no parent, and the whole inflated view, not
            // just the TextView inside it, is added to favoriteLayout.
            View view = View.inflate(RenneVelApplication.getInstance(), R.layout.interest_textview, null);
            TextView view1 = (TextView) view.findViewById(R.id.interest_tv);
            //设置背景
            view1.setBackgroundResource(R.drawable.interset_shape);
            // Gives every tag but the last a 10dp right margin: for three tags, indexes 0 and 1
            // get the margin and index 2 gets none; a single tag gets none.
            if(interest.size() != 1 && i != interest.size()-1){
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view1.getLayoutParams();
                params.rightMargin = ResourceUtils.dpToPx(10);
                view1.setLayoutParams(params);
            }
            //设置文字颜色
            view1.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
            //设置显示
            view1.setText(interest.get(i));
            //添加到父控件
            favoriteLayout.addView(view);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions must match the order of MineListAdapter's rows; any position other than 0 to 3
        // does nothing.
        switch (position){
            case 0:
                Map<String,String> map = new HashMap<String, String>();
                map.put("type","我的收藏");
                MobclickAgent.onEvent(getContext(),"MineCollectOrFootClick",map);
                //我的收藏
                if(AuthRequest.isLoggedIn()){
                    startActivity(new Intent(RenneVelApplication.getInstance(), MyCollectActivity.class));
                }else {
                    //未登录
                    Intent intentLogin = new Intent(RenneVelApplication.getInstance(), LoginActivity.class);
                    // As with the order shortcuts, the "page" extra and the request code share one
                    // value for each entry (539, 538, 523).
                    intentLogin.putExtra("page",539);
                    startActivityForResult(intentLogin,539);
                }
                break;
            case 1:
                Map<String,String> map1 = new HashMap<String, String>();
                map1.put("type","我的足迹");
                MobclickAgent.onEvent(getContext(),"MineCollectOrFootClick",map1);
                //我的足迹
                if(AuthRequest.isLoggedIn()){
                    startActivity(new Intent(RenneVelApplication.getInstance(), MyFootActivity.class));

                }else {
                    //未登录
                    Intent intentLogin = new Intent(RenneVelApplication.getInstance(), LoginActivity.class);
                    intentLogin.putExtra("page",538);
                    startActivityForResult(intentLogin,538);
                }
                break;
            case 2:
                MobclickAgent.onEvent(getContext(),"MineCommonPeopleClick");
                //常用出行人
                if(AuthRequest.isLoggedIn()){
                    Intent intentPeople = new Intent(RenneVelApplication.getInstance(), CommonPeopleActivity.class);
                    intentPeople.putExtra("title", "常用出行人");
                    startActivity(intentPeople);
                }else {
                    //未登录
                    Intent intentLogin = new Intent(RenneVelApplication.getInstance(), LoginActivity.class);
                    intentLogin.putExtra("page",523);
                    startActivityForResult(intentLogin,523);
                }
                break;
            case 3:
                MobclickAgent.onEvent(getContext(),"MineSettingClick");
                //设置
                startActivityForResult(new Intent(RenneVelApplication.getInstance(), SettingActivity.class), 3);
                break;
        }
    }

    //进入页面统计
    @Override
    public void onResume() {
        super.onResume();
        // The same page name is passed to onPageStart and onPageEnd so the two calls pair into one
        // visit.
        MobclickAgent.onPageStart("MineFragment");
    }

    //离开页面统计
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MineFragment");
    }
}
