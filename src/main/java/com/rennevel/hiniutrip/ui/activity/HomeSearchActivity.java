/*
 * Runs a search screen with two panes that swap as the user types. The home pane holds hot and
 * history chips built from the index data. The suggestion pane holds chip sections plus a tour
 * list built from suggestion data. Every request goes through the one searchPresenter, always set
 * in the order URL, then params, then request call. showSearchIndex, showSuggestions and
 * showSearchResult render the data for each kind of request. Chip taps, tour rows and the enter
 * key all end in startSearch, and the result's type chooses which activity opens next.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.bean.CollectItem;
import com.rennevel.hiniutrip.bean.HomeSearch;
import com.rennevel.hiniutrip.bean.KeySearch;
import com.rennevel.hiniutrip.bean.SearchResult;
import com.rennevel.hiniutrip.callback.SearchView;
import com.rennevel.hiniutrip.presenter.SearchHandler;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.widget.FlowLayoutBlank;
import com.rennevel.hiniutrip.widget.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HomeSearchActivity extends BaseActivity implements SearchView {

    private LinearLayout titleLayout;
    private LinearLayout homeContainer;
    private LinearLayout keySearchLayout;
    private LinearLayout suggestContainer;
    private NoScrollListView keySearchListView;
    private TextView cancelView;
    private KeySearchAdapter keySearchAdapter;

    private SearchHandler searchPresenter;
    private List<HomeSearch.Data.SearchItem> hotSearchItems;
    private ImageView deleteTextView;
    private EditText searchEditText;
    /**
     * Pane flag read and flipped only by the text watcher. It starts true, so the first time the
     * text becomes empty the home pane is shown.
     */
    private boolean indexShown = true;
    /**
     * Last search arguments, recorded by startSearch. searchPage is 1 after every search, because
     * every caller in this class passes 1.
     */
    private String searchType;
    private String searchParam;
    private String searchLabel;


    private int searchPage;
    /**
     * Sent as the "page_size" field of every result request, as the string "10".
     */
    private static final int PAGE_SIZE = 10;
    private KeySearch.Data.Subject selectedSubject;

    /**
     * Requests the home index with no params, in the same URL, params, request order used by
     * onSkip and the text watcher.
     */
    private void loadIndexInfo() {
        searchPresenter.setUrl("lx/search-index-info");
        searchPresenter.setParams(null);
        searchPresenter.requestSearchIndex(false);
    }

    @Override
    public void initListeners() {
        // The presenter is created here, and every request in this class goes through it, so it
        // must exist before loadIndexInfo or any listener fires.
        searchPresenter = new SearchHandler(this, this);
        cancelView.setOnClickListener(this);
        deleteTextView.setOnClickListener(this);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text while the flag is true shows the home pane, reloads the index and
                // clears the flag. Any other case shows the suggestion pane and sets the flag. For
                // example, typing "a" sends a suggestion request with key "a". An empty box while
                // the flag is already false also takes this branch, with key "".
                if (TextUtils.isEmpty(s.toString()) && indexShown) {
                    indexShown = false;

                    homeContainer.setVisibility(View.VISIBLE);
                    keySearchLayout.setVisibility(View.GONE);

                    searchPresenter.setUrl("lx/search-index-info");
                    searchPresenter.setParams(null);
                    searchPresenter.requestSearchIndex(false);
                } else {
                    indexShown = true;
                    // Dropped here and rebuilt by showTourSuggestions when the suggestion data is
                    // shown.
                    keySearchAdapter = null;
                    keySearchLayout.setVisibility(View.VISIBLE);
                    homeContainer.setVisibility(View.GONE);
                    searchPresenter.setUrl("lx/search-suggest-list");
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("key", s.toString());
                    searchPresenter.setParams(params);
                    searchPresenter.requestSuggest(false);
                }
            }
        });


        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // onKey runs for both the down and the up of a key. Only the enter up event is
                // acted on, so one press starts at most one search.
                boolean rst = false;
                // If the key event was an "enter" from the physical keyboard
                if (v == searchEditText
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && KeyEvent.ACTION_UP == event.getAction()) {
                    // Hide the keyboard
                    InputMethodManager imm = (InputMethodManager) searchEditText
                            .getContext().getSystemService(
                                    INPUT_METHOD_SERVICE);
                    // The keyboard is hidden even when the box is empty, but a search starts only
                    // for non-empty text.
                    imm.hideSoftInputFromWindow(
                            searchEditText.getWindowToken(), 0);
                    // Call the actual search action
                    if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
                        searchByWord();
                    }
                    // Consuming the enter up event stops it from being handled further. Other
                    // events return false and pass through.
                    rst = true;
                }
                return rst;
            }
        });


        // Show the keyboard after a short delay
        Timer timer = new Timer();
        // Shows the keyboard after a 1000 ms delay. Cancelling the timer inside run ends its
        // thread after this single run.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) searchEditText.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEditText, 0);
                timer.cancel();
            }
        }, 1000);
    }

    private void searchByWord() {
        // The typed text goes in as both label and param, with type "word", starting at page 1.
        startSearch("word", searchEditText.getText().toString(), searchEditText.getText().toString(), 1);
    }

    @Override
    protected void initViews() {
    }


    @Override
    protected void initData() {
        loadIndexInfo();
    }

    @Override
    public void initEvents() {
        // initListeners dereferences cancelView, deleteTextView and searchEditText, so these
        // lookups must run before it.
        titleLayout = (LinearLayout) findViewById(R.id.home_search_title_ll);
        homeContainer = (LinearLayout) findViewById(R.id.home_search_item);
        keySearchLayout = (LinearLayout) findViewById(R.id.key_search_item);
        keySearchListView = (NoScrollListView) findViewById(R.id.key_search_listview);
        suggestContainer = (LinearLayout) findViewById(R.id.key_search_ll);
        // The home pane is visible from the start, before any index data arrives.
        homeContainer.setVisibility(View.VISIBLE);
        cancelView = (TextView) findViewById(R.id.home_search_cancel);
        deleteTextView = (ImageView) findViewById(R.id.home_search_delete_text);
        searchEditText = (EditText) findViewById(R.id.home_search_edit);
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_search;
    }

    @Override
    protected void onRetryLoad() {

    }

    @Override
    public void setTitleView(TextView title) {

    }


    @Override
    public void handleClick(View view) {
        // Cancel closes the screen. Delete empties the box, which runs the text watcher and may
        // swap the panes.
        switch (view.getId()) {
            case R.id.home_search_cancel: {
                finish();
            }
            break;
            case R.id.home_search_delete_text:
                searchEditText.setText("");
                break;
        }
    }

    @Override
    public void showSearchIndex(HomeSearch.Data data) {

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        if (data != null) {
            List<HomeSearch.Data.SearchItem> historyList = data.getHistory_search();
            List<HomeSearch.Data.SearchItem> hotList = data.getHot_search();
            // Cleared first so that repeated index data replaces the sections instead of stacking
            // them. Hot is added above history.
            homeContainer.removeAllViews();
            addHotSection(hotList);
            addHistorySection(historyList);
        }
    }

    @Override
    public void onSkip() {
        // Reloads the index with no params, exactly as loadIndexInfo does.
        searchPresenter.setUrl("lx/search-index-info");
        searchPresenter.setParams(null);
        searchPresenter.requestSearchIndex(false);

    }

    @Override
    public void showSuggestions(KeySearch.Data data) {
        if (data != null) {
            // Rebuilt from scratch on every suggestion response. Chip sections are added in the
            // order toy, subject, place, word, and tours fill the list view.
            suggestContainer.removeAllViews();
            final List<KeySearch.Data.Subject> suggestPlaces = data.getSuggest_place_to();
            final List<KeySearch.Data.Subject> suggestSubjects = data.getSuggest_subject();
            final List<KeySearch.Data.Subject> suggestTours = data.getSuggest_tour();
            final List<KeySearch.Data.Subject> toySuggestions = data.getSuggest_toy();
            final List<KeySearch.Data.Subject> wordSuggestions = data.getSuggest_word();
            showToySuggestions(toySuggestions);
            showSubjectSuggestions(suggestSubjects);
            showPlaceSuggestions(suggestPlaces);
            // Called even for a null or empty tour list, so the list view always gets a fresh
            // adapter and older tour rows are replaced.
            showTourSuggestions(suggestTours);
            addSection(wordSuggestions);
        }
    }


    /**
     * Word suggestions are shown as a chip section under a fixed title literal.
     */
    private void addSection(final List<KeySearch.Data.Subject> subjects) {
        addSuggestSection(subjects, "\u76f8\u5173\u641c\u7d22");
    }

    private void showTourSuggestions(final List<KeySearch.Data.Subject> subjects) {

        // A non-empty list gets an adapter and a row click handler. The handler reads from the
        // same list the adapter shows, so the tapped position maps to the right subject.
        if (subjects != null && subjects.size() > 0) {
            keySearchAdapter = new KeySearchAdapter(subjects);
            keySearchListView.setAdapter(keySearchAdapter);
            keySearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView,
                                        int position, long id) {
                    final InputMethodManager imm = (InputMethodManager) searchEditText.getContext()
                            .getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            searchEditText.getWindowToken(), 0);
                    KeySearch.Data.Subject subject = subjects.get(position);
                    String type = subject.getType();
                    String param = subject.getParam();
                    String label = subject.getLabel();
                    // startSearch takes label before param, so the argument order here matches its
                    // signature and not the order of the getters above.
                    startSearch(type, label, param, 1);
                }
            });
        } else {
            // A null list is replaced by an empty one, because KeySearchAdapter.getCount calls
            // size() on whatever list it holds.
            keySearchAdapter = new KeySearchAdapter(subjects != null ? subjects : new ArrayList<KeySearch.Data.Subject>());
            keySearchListView.setAdapter(keySearchAdapter);
        }
    }

    /**
     * Records the arguments in fields, then sends a result request. For example, type "word",
     * label "beach", param "beach", page 1 sends page "1" and page_size "10".
     */
    private void startSearch(String type, String label, String param, int page) {
        searchType = type;
        searchParam = param;
        searchLabel = label;
        searchPage = page;
        searchPresenter.setUrl("lx/search-result-list");
        Map<String, String> mapper = new HashMap<String, String>();
        mapper.put("type", type);
        mapper.put("label", label);
        mapper.put("param", param);
        mapper.put("page", searchPage + "");
        mapper.put("page_size", PAGE_SIZE + "");
        searchPresenter.setParams(mapper);
        searchPresenter.requestSearchResult(false);
    }

    private void showPlaceSuggestions(final List<KeySearch.Data.Subject> suggest) {
        addSuggestSection(suggest, "\u76f8\u5173\u76ee\u7684\u5730");

    }

    /**
     * Adds nothing for a null or empty list. Otherwise it inflates one section, hides its clear
     * link, sets 13 dp spacing and adds one chip per subject. A chip tap hides the keyboard and
     * searches for that subject from page 1.
     */
    private void addSuggestSection(final List<KeySearch.Data.Subject> suggest, String label) {
        if (suggest != null && suggest.size() > 0) {
            LayoutInflater inflater = getLayoutInflater();
            // Inflated without a parent, so the section stays detached until it is added to
            // suggestContainer at the end.
            View view = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.layout_home_search_item, null, false);
            TextView titleTextView = (TextView) view.findViewById(R.id.home_search_item_title);
            TextView clearTextView = (TextView) view.findViewById(R.id.home_search_item_clear);
            FlowLayoutBlank flowLayoutBlank = (FlowLayoutBlank) view.findViewById(R.id.home_search_item_content);
            titleTextView.setText(label);
            clearTextView.setVisibility(View.GONE);
            flowLayoutBlank.setSpace(ResourceUtils.dpToPx(13), ResourceUtils.dpToPx(13));
            for (final KeySearch.Data.Subject item : suggest) {
                TextView text = new TextView(RenneVelApplication.getInstance());
                text.setText(item.getLabel());
                text.setTextColor(ResourceUtils.getColor2(R.color.color_333333));
                text.setTextSize(14f);
                // With one line and end ellipsis, a label wider than six ems is cut and ends in an
                // ellipsis.
                text.setMaxEms(6);
                text.setSingleLine(true);
                text.setEllipsize(TextUtils.TruncateAt.END);
                text.setBackgroundDrawable(ResourceUtils
                        .getDrawable2(R.drawable.city_text_shape_default));
                text.setPadding(ResourceUtils.dpToPx(10), ResourceUtils.dpToPx(10), ResourceUtils.dpToPx(10), ResourceUtils.dpToPx(10));
                // Each chip sizes to its own text, and FlowLayoutBlank places the chips with the
                // spacing set above.
                text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                text.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final InputMethodManager imm = (InputMethodManager) searchEditText.getContext()
                                .getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(
                                searchEditText.getWindowToken(), 0);
                        String type = item.getType();
                        String param = item.getParam();
                        String label = item.getLabel();
                        startSearch(type, label, param, 1);
                    }
                });
                flowLayoutBlank.addView(text);
            }
            // Sections are appended, so they appear in the order the callers run, below any
            // sections already added in this pass.
            suggestContainer.addView(view);
        }
    }

    private void showSubjectSuggestions(final List<KeySearch.Data.Subject> suggest) {
        addSuggestSection(suggest, "\u76f8\u5173\u4e3b\u9898");
    }

    private void showToySuggestions(final List<KeySearch.Data.Subject> suggest) {
        addSuggestSection(suggest, "\u76f8\u5173\u73a9\u6cd5");
    }

    /**
     * Builds the history section like the suggestion sections, but keeps the clear link and hides
     * the divider line.
     */
    private void addHistorySection(final List<HomeSearch.Data.SearchItem> historyList) {
        if (historyList != null && historyList.size() > 0) {
            LayoutInflater inflater = getLayoutInflater();
            View view = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.layout_home_search_item, null, false);
            TextView titleTextView = (TextView) view.findViewById(R.id.home_search_item_title);
            TextView clearTextView = (TextView) view.findViewById(R.id.home_search_item_clear);
            FlowLayoutBlank flowLayoutBlank = (FlowLayoutBlank) view.findViewById(R.id.home_search_item_content);
            View line = view.findViewById(R.id.search_line);
            titleTextView.setText("\u641c\u7d22\u5386\u53f2");
            clearTextView.setText("\u6e05\u9664\u5386\u53f2");
            // The divider is hidden only in the history section. The other sections leave it as
            // the layout defines it.
            line.setVisibility(View.GONE);
            clearTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping clear sends only a flush request. The history chips stay on screen
                    // until the index is loaded again.
                    searchPresenter.setUrl("lx/search-history-flush");
                    searchPresenter.setParams(null);
                    searchPresenter.requestHistoryFlush(false);
                }
            });
            flowLayoutBlank.setSpace(ResourceUtils.dpToPx(13), ResourceUtils.dpToPx(13));
            for (final HomeSearch.Data.SearchItem item : historyList) {
                TextView text = new TextView(RenneVelApplication.getInstance());
                text.setText(item.getLabel());
                text.setTextColor(ResourceUtils.getColor2(R.color.color_333333));
                text.setTextSize(14f);
                text.setMaxEms(6);
                text.setSingleLine(true);
                text.setEllipsize(TextUtils.TruncateAt.END);
                text.setBackgroundDrawable(ResourceUtils
                        .getDrawable2(R.drawable.city_text_shape_default));
                text.setPadding(ResourceUtils.dpToPx(10), ResourceUtils.dpToPx(10), ResourceUtils.dpToPx(10), ResourceUtils.dpToPx(10));
                text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                text.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final InputMethodManager imm = (InputMethodManager) searchEditText.getContext()
                                .getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(
                                searchEditText.getWindowToken(), 0);
                        // A history tap hides the keyboard, then searches with the stored type,
                        // label and param.
                        String type = item.getType();
                        String param = item.getParam();
                        String label = item.getLabel();
                        startSearch(type, label, param, 1);
                    }
                });
                flowLayoutBlank.addView(text);
            }
            homeContainer.addView(view);
        }
    }

    /**
     * Builds the hot section. Its list is also kept in hotSearchItems.
     */
    private void addHotSection(final List<HomeSearch.Data.SearchItem> hotList) {
        if (hotList != null && hotList.size() > 0) {
            hotSearchItems = hotList;
            LayoutInflater inflater = getLayoutInflater();
            View view = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.layout_home_search_item, null, false);
            TextView titleTextView = (TextView) view.findViewById(R.id.home_search_item_title);
            TextView clearTextView = (TextView) view.findViewById(R.id.home_search_item_clear);
            FlowLayoutBlank flowLayoutBlank = (FlowLayoutBlank) view.findViewById(R.id.home_search_item_content);
            titleTextView.setText("\u70ed\u95e8\u641c\u7d22");
            clearTextView.setVisibility(View.GONE);
            flowLayoutBlank.setSpace(ResourceUtils.dpToPx(13), ResourceUtils.dpToPx(13));
            for (final HomeSearch.Data.SearchItem item : hotList) {
                TextView text = new TextView(RenneVelApplication.getInstance());
                text.setText(item.getLabel());
                text.setTextColor(ResourceUtils.getColor2(R.color.color_333333));
                text.setTextSize(14f);
                text.setMaxEms(6);
                text.setSingleLine(true);
                text.setEllipsize(TextUtils.TruncateAt.END);
                text.setBackgroundDrawable(ResourceUtils
                        .getDrawable2(R.drawable.city_text_shape_default));
                text.setPadding(ResourceUtils.dpToPx(10), ResourceUtils.dpToPx(10), ResourceUtils.dpToPx(10), ResourceUtils.dpToPx(10));
                text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                text.setOnClickListener(new View.OnClickListener() {

                    // Unlike history and suggestion chips, a hot chip tap does not hide the
                    // keyboard before searching.
                    @Override
                    public void onClick(View v) {
                        String type = item.getType();
                        String param = item.getParam();
                        String label = item.getLabel();
                        startSearch(type, label, param, 1);
                    }
                });
                flowLayoutBlank.addView(text);
            }
            homeContainer.addView(view);
        }
    }

    /**
     * Backs the tour list. It holds the list it was given and reads it on every call, so the list
     * must not be null.
     */
    public class KeySearchAdapter extends BaseAdapter {

        private List<KeySearch.Data.Subject> subjects;

        public KeySearchAdapter(List<KeySearch.Data.Subject> subjectList) {
            subjects = subjectList;
        }

        @Override
        public int getCount() {
            return subjects.size();
        }

        @Override
        public Object getItem(int position) {
            return subjects.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just its position in the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            // Inflates a new row on every call without using convertView, and shows only the
            // subject's label.
            View view = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.layout_key_search_item, null, false);
            TextView textView = (TextView) view.findViewById(R.id.key_search_text);
            textView.setText(subjects.get(position).getLabel());
            return view;
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showSearchResult(SearchResult.Data data) {
        // Null data skips navigation, but the index is still reloaded at the end.
        if (data != null) {
            String label = data.getSearch_label();
            String param = data.getSearch_param();
            String type = data.getSearch_type();
            // The four types toy, tour, place_to and subject each open their own screen, passing
            // param as "id". "word" opens a result list. Any other type opens nothing.
            if ("toy".equals(type)) {
                Intent intent = new Intent(RenneVelApplication.getInstance(), HomeToyActivity.class);
                intent.putExtra("id", param);
                startActivity(intent);
            } else if ("tour".equals(type)) {
                Intent intent = new Intent(RenneVelApplication.getInstance(), TourDetailActivity.class);
                intent.putExtra("id", param);
                startActivity(intent);
            } else if ("place_to".equals(type)) {
                Intent intent = new Intent(RenneVelApplication.getInstance(), HomePlaceItemActivity.class);
                intent.putExtra("id", param);
                startActivity(intent);

            } else if ("subject".equals(type)) {
                Intent intent = new Intent(RenneVelApplication.getInstance(), HomeTypeSubjectActivity.class);
                intent.putExtra("id", param);
                startActivity(intent);
            } else if ("word".equals(type)) {
                boolean hasMore = false;
                // parseInt throws NumberFormatException if the page or page count is not a decimal
                // integer string.
                int page = Integer.parseInt(data.getPage());
                int pageCount = Integer.parseInt(data.getPage_count());
                List<CollectItem> list = data.getList();
                // More pages exist only when this page is not the last one and it returned items.
                // For example, page 2 of 5 with 10 items gives true. Page 5 of 5, or any page with
                // an empty list, gives false.
                if (page != pageCount && list != null && list.size() != 0) {
                    hasMore = true;
                }
                Intent intent = new Intent(RenneVelApplication.getInstance(), HomeSearchListActivity.class);
                intent.putExtra("id", param);
                intent.putExtra("type", type);
                intent.putExtra("label", label);
                // The first page of items travels in the intent, so the list activity can show it
                // without another request.
                intent.putExtra("list", (Serializable) list);
                intent.putExtra("hasMore", hasMore);
                // Request code 559 marks the list screen. The same number is checked below as a
                // result code.
                startActivityForResult(intent, 559);
            }
        }

        // Runs on every result, so the home sections are rebuilt after each search.
        loadIndexInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the returned result code is 559, the box is emptied, which runs the text watcher,
        // and focus goes back to it for a new search.
        if(resultCode == 559) {
            searchEditText.setText("");
            searchEditText.requestFocus();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause, so each visible stretch of this screen is
        // logged as one page view.
        MobclickAgent.onPageStart("HomeSearchActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume under the same page name, so the start and end calls
        // match.
        MobclickAgent.onPageEnd("HomeSearchActivity");
        MobclickAgent.onPause(this);
    }
}
