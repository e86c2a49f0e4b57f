/*
 * Lets the user pick a place by search. While typing, input tips fill a shared container.
 * Submitting a keyword shows paged place results, and empty input shows the search history. The
 * three child fragments share R.id.layout_result and are swapped by replace or remove, depending
 * on which one findFragmentById reports. lastKeyword stops the same keyword from being searched
 * twice in a row and is reset whenever the lists are hidden. A chosen place is either returned to
 * the caller in "edit" mode or handed to EditFrequentlyUsedFragment.
 */
package com.albera.xiaoyaRok.business.car.skill.map;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.business.car.model.SearchHistory;
import com.ximalaya.ting.android.xdeviceframework.manager.StatusBarManager;

public class SelectFrequentlyUsedFragment extends XYBaseActivityLikeFragment  {

    private TextView searchButton;
    private EditText searchInput;
    private View clearButton;
    private View backButton;

    private PoiListFragment poiListFragment;
    private TipListFragment tipListFragment;
    private MapSearchHistoryFragment historyFragment;
    private InputMethodManager inputMethodManager;

    /**
     * Holds the last keyword sent to the place list. performSearch skips a keyword equal to it,
     * and resetting it to "" allows that keyword to be searched again.
     */
    private String lastKeyword = "";
    /**
     * Filled from the "extra_from" argument. The value "edit" makes a chosen place, or a back
     * press, finish this screen directly.
     */
    private String fromSource = "";
    private PoiItem initialPoi;

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // When the input is emptied, the screen goes back to history and the button returns to
            // its idle label and grey colour.
            if (editable.toString().equals("")) {
                clearButton.setVisibility(View.INVISIBLE);
                hidePoiList();
                hideTipList();
                showHistoryFragment();
                lastKeyword = "";
                searchButton.setText("搜索");
                searchButton.setTextColor(Color.parseColor("#999999"));
            } else {
                clearButton.setVisibility(View.VISIBLE);
                searchButton.setTextColor(Color.parseColor("#333333"));

                // Resetting lastKeyword here means any edit lets the next performSearch run, even
                // for a keyword that was searched before.
                lastKeyword = "";
                searchTips(editable.toString());
            }
        }
    };

    @Override
    protected void initUi(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            fromSource = args.getString("extra_from");
            initialPoi = args.getParcelable("extra_poi");
        }

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener((v) -> {
            finishFragment();
        });
        clearButton = findViewById(R.id.iv_clear);
        clearButton.setOnClickListener((v) -> {
            hideTipList();
            hidePoiList();
            showHistoryFragment();

            lastKeyword = "";
            clearInput();
        });
        searchButton = (TextView) findViewById(R.id.tv_search);
        searchButton.setOnClickListener((v) -> {
            // One button serves as both search and cancel. Its label, set by showPoiList and
            // hidePoiList, decides which branch runs.
            if (searchButton.getText().equals("搜索")) {
                if (!searchInput.getText().toString().equals("")) {
                    hideTipList();
                    performSearch();
                }
            } else {
                // The cancel branch switches to history only when the place list was the current
                // child.
                if (hidePoiList()) {
                    hideTipList();
                    hidePoiList();
                    showHistoryFragment();
                }
            }
        });

        searchInput = (EditText) findViewById(R.id.et_search);
        searchInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                showClearButton();
            } else {
                onInputUnfocused();
            }
        });
        // Enter searches only on key release, so one press does not trigger two searches.
        searchInput.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_UP) {
                performSearch();
                return true;
            }
            return false;
        });
        searchInput.addTextChangedListener(searchTextWatcher);

        poiListFragment = PoiListFragment.newInstance();
        poiListFragment.setOnPoiSelectedListener(new OnPoiSelectedListener() {
            @Override
            public void onPoiSelected(PoiItem poiItem) {
                onPoiChosen(poiItem);
            }

            @Override
            public void onPoiCleared() {
                hidePoiList();
                showHistoryFragment();
                clearInput();
            }
        });

        tipListFragment = TipListFragment.newInstance();
        // setText fires the watcher, which shows the tip list and resets lastKeyword. 250 ms later
        // the tip list is removed and the tip's name is searched.
        tipListFragment.setOnTipSelectedListener((tip) -> {
            searchInput.setText(tip.getName());
            searchInput.postDelayed(() -> {
                hideTipList();
                performSearch();
            }, 250);
        });

        historyFragment = MapSearchHistoryFragment.newInstance();
        historyFragment.setListener(new OnHistorySelectedListener() {
            @Override
            public void onHistorySelected(SearchHistory history) {
                // setInputText bypasses the watcher, so no tip request starts before the place
                // search.
                setInputText(history.name);
                performSearch();
                inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            @Override
            public void onPoiSelected(PoiItem poiItem) {
                onPoiChosen(poiItem);
            }
        });

        FragmentManager fm = getChildFragmentManager();
        // All three children are added to one container at start. Later calls use replace or
        // remove to change which one is current.
        fm.beginTransaction().add(R.id.layout_result, poiListFragment).commit();
        fm.beginTransaction().add(R.id.layout_result, tipListFragment).commit();
        fm.beginTransaction().add(R.id.layout_result, historyFragment).commit();

        // A place passed in fills the input while the watcher is detached, so no tip search runs.
        // Its title is then searched after 250 ms.
        if (initialPoi != null) {
            searchInput.removeTextChangedListener(searchTextWatcher);
            searchInput.setText(initialPoi.getTitle());
            searchInput.postDelayed(() -> {
                performSearch();
            }, 250);
            searchInput.addTextChangedListener(searchTextWatcher);
        }
    }

    private void showHistoryFragment() {
        FragmentManager fm = getChildFragmentManager();
        // Replaces the current child only when history is not already current, which avoids an
        // extra transaction.
        if (!(fm.findFragmentById(R.id.layout_result) instanceof MapSearchHistoryFragment))
            fm.beginTransaction().replace(R.id.layout_result, historyFragment).commit();
    }

    private void showClearButton() {
        clearButton.setVisibility(View.VISIBLE);
    }

    /**
     * Losing focus hides the place list, and hidePoiList also clears the input and lastKeyword.
     */
    private void onInputUnfocused() {
        searchInput.clearFocus();
        clearButton.setVisibility(View.VISIBLE);
        hidePoiList();
        inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void searchTips(String keyword) {
        FragmentManager fm = getChildFragmentManager();
        if (!(fm.findFragmentById(R.id.layout_result) instanceof TipListFragment))
            fm.beginTransaction().replace(R.id.layout_result, tipListFragment).commit();

        // Each text change sends a new tip request, even when the tip list was already showing.
        tipListFragment.search(keyword.toString());
    }

    private boolean hideTipList() {
        FragmentManager fm = getChildFragmentManager();
        // The return value tells whether tips were showing; onBackPressed uses it to decide
        // whether back was handled.
        boolean ret = fm.findFragmentById(R.id.layout_result) instanceof TipListFragment;
        if (ret) {
            tipListFragment.clearList();
            fm.beginTransaction().remove(tipListFragment).commit();
        }
        return ret;
    }

    private void showPoiList() {
        searchButton.setText("取消");
        searchButton.setTextColor(Color.parseColor("#333333"));

        FragmentManager fm = getChildFragmentManager();
        if (!(fm.findFragmentById(R.id.layout_result) instanceof PoiListFragment))
            fm.beginTransaction().replace(R.id.layout_result, poiListFragment).commit();

        inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The button, lastKeyword and input are reset every time, whether or not the place list was
     * showing. The return value tells whether it was.
     */
    private boolean hidePoiList() {
        searchButton.setText("搜索");
        lastKeyword = "";
        clearInput();
        searchButton.setTextColor(Color.parseColor("#999999"));
        FragmentManager fm = getChildFragmentManager();
        boolean ret = fm.findFragmentById(R.id.layout_result) instanceof PoiListFragment;
        if (ret) {
            clearInput();
            poiListFragment.clearList();
            // commitAllowingStateLoss does not throw if the fragment state was already saved,
            // unlike commit.
            fm.beginTransaction().remove(poiListFragment).commitAllowingStateLoss();
        }
        return ret;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_select_poi;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored here because several handlers use it to hide the soft keyboard.
        inputMethodManager = (InputMethodManager) getActivity().
                getSystemService(Context.INPUT_METHOD_SERVICE);

        StatusBarManager.setStatusBarColor(getWindow(), true);
    }

    @Override
    public boolean onBackPressed() {
        // When opened from edit, back leaves at once and does not close the lists first.
        if (fromSource.equals("edit")) {
            return super.onBackPressed();
        }
        // Otherwise back closes the place list first, then the tip list, and leaves only when
        // neither was showing.
        if (hidePoiList()) {
            showHistoryFragment();
            return true;
        } else if (hideTipList()) {
            showHistoryFragment();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    protected void performSearch() {
        String keyword = searchInput.getText().toString().trim();
        // For example, "cafe " trims to "cafe". If lastKeyword is already "cafe", nothing happens,
        // and empty input is ignored as well.
        if (!keyword.equals("") && !keyword.equals(lastKeyword)) {
            showPoiList();
            lastKeyword = searchInput.getText().toString().trim();
            poiListFragment.search(lastKeyword);
            // Each keyword that passes the check is also saved to the search history.
            historyFragment.saveHistory(lastKeyword);
        }
    }

    private void setInputText(String text) {
        searchInput.removeTextChangedListener(searchTextWatcher);
        searchInput.setText(text);
        searchInput.addTextChangedListener(searchTextWatcher);
    }

    /**
     * The watcher is detached so the empty text does not run the history swap a second time.
     */
    private void clearInput() {
        searchInput.removeTextChangedListener(searchTextWatcher);
        searchInput.setText("");
        clearButton.setVisibility(View.INVISIBLE);
        searchInput.addTextChangedListener(searchTextWatcher);
    }

    private void onPoiChosen(PoiItem poiItem) {
        // In edit mode the place becomes the finish result. Otherwise the edit screen opens with
        // the place and the source passed along.
        if (fromSource.equals("edit")) {
            setFinishArgs(poiItem);
            finishFragment();
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_poi", poiItem);
            bundle.putString("extra_from", fromSource);
            startFragmentWithArgs(EditFrequentlyUsedFragment.class, bundle);
        }
    }
}
