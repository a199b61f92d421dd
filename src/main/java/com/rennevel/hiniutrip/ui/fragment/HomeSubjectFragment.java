/*
 * Fetches subject groups from the "lx/gate-subject-info-v02" endpoint and shows each group as a
 * titled three-column grid inside a scroll view. loadData posts a delayed runnable that builds a
 * CityHandler with this fragment as its view. The handler's result arrives in showAllSubjects,
 * which fills the container that createEmptyView set up. Of the view callbacks here, only
 * showAllSubjects has a body. Tapping a grid cell opens HomeTypeSubjectActivity with that
 * subject's id. Page start and end are recorded with MobclickAgent in onResume and onPause.
 */
package com.rennevel.hiniutrip.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.adapter.SubjectAdapter;
import com.rennevel.hiniutrip.base.BaseFragment;
import com.rennevel.hiniutrip.bean.AllSubject;
import com.rennevel.hiniutrip.bean.CityList;
import com.rennevel.hiniutrip.bean.CitySearch;
import com.rennevel.hiniutrip.bean.GetCity;
import com.rennevel.hiniutrip.bean.HomeAllPlace;
import com.rennevel.hiniutrip.bean.HomeIndexInfo;
import com.rennevel.hiniutrip.callback.CityView;
import com.rennevel.hiniutrip.presenter.CityHandler;
import com.rennevel.hiniutrip.ui.activity.HomeTypeSubjectActivity;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.widget.NoScrollGridView;
import com.rennevel.hiniutrip.widget.ObservableScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HomeSubjectFragment extends BaseFragment implements CityView {

    private CityHandler subjectRequest;
    private ObservableScrollView scrollView;

    private LinearLayout subjectContainer;
    private OnSubjectActionListener listener;

    /**
     * Callbacks a host can register through setListener.
     */
    public interface OnSubjectActionListener {
        void onRetry();

        void onComplete();
    }


    /**
     * Wraps loadSubjects so it can be posted to the shared handler from loadData.
     */
    Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            loadSubjects();
        }
    };

    @Override
    public void loadData() {
        // Delays the request by 500 ms on the handler from ResourceUtils. Each loadData call posts
        // the runnable again, so two calls within the delay send two requests.
        ResourceUtils.getHandler().postDelayed(loadRunnable, 500);
    }

    @Override
    protected void initListener() {

    }

    public void loadSubjects() {
        // A new CityHandler is built on every call and replaces the one held in subjectRequest.
        // The URL and the null params must be set before requestSubjects sends the request.
        subjectRequest = new CityHandler(getContext(), this);
        subjectRequest.setUrl("lx/gate-subject-info-v02");

        subjectRequest.setParams(null);
        subjectRequest.requestSubjects(false);
    }

    @Override
    public void showHomePlaces(List<HomeAllPlace.Data> list) {

    }

    @Override
    public void hideLoading() {

    }

    public void setListener(OnSubjectActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View createEmptyView() {
        // Both pull actions are turned off, so the scroll view only shows the content set below
        // and starts no load or refresh itself.
        View convertView = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.fragment_home_recommand, null, false);
        scrollView = (ObservableScrollView) convertView.findViewById(R.id.home_fragment_sv);
        scrollView.setPullLoadEnable(false);
        scrollView.setPullRefreshEnable(false);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View allSubjectView = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_all_subject, null, false);
        // The inflated subject layout becomes the scroll view's content, and the container found
        // inside it is the one showAllSubjects fills.
        scrollView.setView(allSubjectView);

        subjectContainer = (LinearLayout) allSubjectView.findViewById(R.id.home_all_subject_ll);

        return convertView;
    }

    @Override
    public void showHomeIndex(HomeIndexInfo.Data data) {

    }

    @Override
    public void showCityInfo(GetCity getCity) {

    }

    @Override
    public void showAllSubjects(AllSubject allSubject) {
        List<AllSubject.Data> allSubjects = allSubject.getData();
        // A null or empty list hides the container. Otherwise the groups replace the rows already
        // there.
        if (allSubjects != null && allSubjects.size() > 0) {
            // subjectContainer exists only after createEmptyView has run, hence the null checks on
            // every use.
            if (subjectContainer != null)
                subjectContainer.removeAllViews();
            for (AllSubject.Data subject : allSubjects) {
                String title = subject.getTitle();
                // Each group gets its own title row: the title text is set and the "more" arrow is
                // hidden.
                View titleSubjectView = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.fragment_home_recommand_middle_toptitle, null, false);
                TextView tvTitle = (TextView) titleSubjectView.findViewById(R.id.fragment_home_recommand_title_name);
                ImageView ivMore = (ImageView) titleSubjectView.findViewById(R.id.fragment_home_recommand_title_more);
                LinearLayout bottomLayout = (LinearLayout) titleSubjectView.findViewById(R.id.fragment_home_recommand_title_bottom);
                tvTitle.setText(title);
                // Kept final because the click listener below captures this list to look up the
                // tapped item.
                final List<AllSubject.Data.Subject> subjects = subject.getList();
                ivMore.setVisibility(View.GONE);

                NoScrollGridView noScrollGridView = new NoScrollGridView(RenneVelApplication.getInstance());
                // Each grid spans the full width with 13 dp side margins and 40 dp below, which
                // separates one group from the next. Cells get 7 dp horizontal and 20 dp vertical
                // spacing.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = ResourceUtils.dpToPx(13);
                layoutParams.leftMargin = ResourceUtils.dpToPx(13);
                layoutParams.bottomMargin = ResourceUtils.dpToPx(40);
                noScrollGridView.setLayoutParams(layoutParams);
                noScrollGridView.setNumColumns(3);
                noScrollGridView.setHorizontalSpacing(ResourceUtils.dpToPx(7));
                noScrollGridView.setVerticalSpacing(ResourceUtils.dpToPx(20));
                SubjectAdapter adapter = new SubjectAdapter(subjects, getContext());
                noScrollGridView.setAdapter(adapter);

                noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(RenneVelApplication.getInstance(), HomeTypeSubjectActivity.class);
                        // The adapter is built from the same list, so the position maps straight
                        // onto it; tapping the third cell sends subjects.get(2).getId().
                        intent.putExtra("id", subjects.get(position).getId());
                        startActivity(intent);
                    }
                });
                // The grid goes into the title row's bottom area, and that row is then appended,
                // so groups appear in the order the server returned.
                bottomLayout.addView(noScrollGridView);
                if (subjectContainer != null)
                    subjectContainer.addView(titleSubjectView);
            }

            if (subjectContainer != null)
                subjectContainer.setVisibility(View.VISIBLE);

        } else {
            if (subjectContainer != null)
                subjectContainer.setVisibility(View.GONE);

        }
    }


    @Override
    public void showCitySearch(List<CitySearch.Data> data) {

    }

    @Override
    public void showCityEmpty() {

    }

    @Override
    public void showCollectList(CityList.Data data) {

    }

    @Override
    public void showCityDetail(GetCity getCity) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is passed to onPageStart here and onPageEnd in onPause so the two
        // calls pair up.
        MobclickAgent.onPageStart("HomeSubjectFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeSubjectFragment");
    }
}
