/*
 * Everything is wired in onViewCreated: one click listener dispatches back, clear-keyword, search
 * and clear-history by view id, while the keyboard's action and taps on history rows feed the same
 * search method. The history list is reloaded from SearchHistoryUtils when the view is built, when
 * the page resumes and after it is cleared, so a keyword stored by a search appears on return.
 * useDayMode and useDefaultMode share applyColors, which picks its colours from SceneMgr itself.
 */
package cn.zenrevik.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.zenrevik.base.util.SearchHistoryUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.SearchTextAdapter;

import com.prisanor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The search page: a keyword box (the keyboard opens with it; search by the button or the
 * keyboard's search key) and the search history, newest first, whose entries search again. A blank
 * keyword is refused with a tip. JumpUtils.jumpToSearchResult stores each search in the history.
 */
public class SearchFragment extends BaseKuwoFragment {
    /**
     * View fields are null before onViewCreated; showHistory, hideKeyboard and applyColors return
     * early in that case.
     */
    private EditText etKeywords;
    private View clearKeywords;
    private View historyLayout;
    private SearchTextAdapter historyAdapter;

    public SearchFragment() {
        setLayoutTopId(R.layout.layout_search_top);
        setLayoutContentId(R.layout.layout_search_content);
    }

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_back:
                    // Hidden before leaving so the keyboard does not stay up over the previous
                    // page.
                    hideKeyboard();
                    KwFragmentController.getInstance().back();
                    break;
                case R.id.iv_clear_keywords:
                    // Clearing the text runs afterTextChanged, which hides the clear button.
                    etKeywords.setText("");
                    break;
                case R.id.tv_search:
                    search(etKeywords.getText().toString());
                    break;
                case R.id.tv_clear_history:
                    SearchHistoryUtils.clean();
                    // Reloads at once so the emptied list and the hidden history block show
                    // without leaving the page.
                    showHistory();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etKeywords = (EditText) view.findViewById(R.id.et_keywords);
        clearKeywords = view.findViewById(R.id.iv_clear_keywords);
        historyLayout = view.findViewById(R.id.layout_history);
        // All four ids must exist in the top or content layout, or findViewById returns null here.
        for (int id : new int[]{R.id.tv_back, R.id.iv_clear_keywords, R.id.tv_search, R.id.tv_clear_history}) {
            view.findViewById(id).setOnClickListener(onClickListener);
        }
        etKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Covers keyboards that send the search action and those that send a raw Enter;
                // the event can be null, and only the key-down counts, so one press searches once.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        etKeywords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs only after an edit; until then the clear button's visibility comes from the
                // layout.
                clearKeywords.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        RecyclerView rvHistory = (RecyclerView) view.findViewById(R.id.hsv_search_history);
        rvHistory.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        historyAdapter = new SearchTextAdapter(getContext());
        historyAdapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter adapter, int position) {
                String keyword = historyAdapter.getItem(position);
                etKeywords.setText(keyword);
                // Moves the cursor to the end of the filled-in keyword, so the box shows exactly
                // what is being searched.
                etKeywords.setSelection(keyword.length());
                search(keyword);
            }
        });
        rvHistory.setAdapter(historyAdapter);
        showHistory();

        // Focus comes first because showSoftInput works on the focused box; SHOW_IMPLICIT marks
        // the request as not made by the user.
        etKeywords.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etKeywords, InputMethodManager.SHOW_IMPLICIT);
        // Called last, after the views and adapter it may use are assigned.
        ISkinManagerOb_ChangeSkin();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Brings in keywords stored while a result page was on top.
        showHistory();
    }

    /** Searches keyword (trimmed); a blank one only shows a tip. */
    void search(String keyword) {
        // Example: "  jazz " becomes "jazz"; "   " or null become empty and only show the tip.
        String key = keyword == null ? "" : keyword.trim();
        if (key.length() == 0) {
            ToastUtil.showDefault("请输入要搜索的内容");
            return;
        }
        hideKeyboard();
        JumpUtils.jumpToSearchResult(key);
    }

    private void showHistory() {
        if (historyAdapter == null) {
            return;
        }
        List history = SearchHistoryUtils.getHistoryList();
        // A null history is replaced by an empty list, so the adapter is never handed null.
        historyAdapter.setTexts(history == null ? new ArrayList() : history);
        // The history block is hidden for a null or empty history.
        historyLayout.setVisibility(history == null || history.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void hideKeyboard() {
        // getContext is null once the fragment is detached, so the call is skipped then.
        if (etKeywords != null && getContext() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etKeywords.getWindowToken(), 0);
        }
    }

    @Override
    protected void useDayMode() {
        applyColors();
    }

    @Override
    protected void useDefaultMode() {
        applyColors();
    }

    /** Box and history rows follow the scene, as SearchTextAdapter's rows do. */
    private void applyColors() {
        if (etKeywords == null) {
            return;
        }
        // Each colour pair is chosen from the current scene at the moment of the call.
        boolean day = SceneMgr.isDayMode();
        etKeywords.setTextColor(SkinMgr.getInstance().getSkinColor(day ? R.color.day_search_item_text_color : R.color.search_item_text_color));
        getView().findViewById(R.id.top_module_search).setBackground(SkinMgr.getInstance()
                .getSkinDrawable(day ? R.drawable.day_text_search_shape : R.drawable.text_search_shape));
        // Rebinds every history row after the scene change.
        historyAdapter.notifyDataSetChanged();
    }
}
