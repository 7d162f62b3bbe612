/*
 * Single-choice list of strings with a confirm button whose text is the dialog title. The
 * four-argument constructor stores the strings and the listener, then setView builds the views and
 * initList wraps each string in a SelectModle row. A row click records selectPos and marks only
 * that row. The confirm button passes the position and string to OnSelectConfirmListener and
 * closes the dialog, but the dialog stays open if nothing is picked or no listener is set.
 */
package cn.zenrevik.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.SelectListDialogAdapter;

import java.util.ArrayList;
import java.util.List;
import com.prisanor.R;

public class SelectListDialog extends Dialog {
    private TextView btnAdd;
    private RecyclerView listView;

    private List mListStr;
    /**
     * -1 means no row has been picked yet; otherwise it is an index into both mListStr and mLists,
     * which hold the rows in the same order.
     */
    int selectPos = -1;

    SelectListDialog.OnSelectConfirmListener onSelectConfirmListener;

    public SelectListDialog(Context context, int themeResId) {
        super(context, themeResId);
        // These constructors pass an empty title and leave mListStr and the listener null, so the
        // list stays empty and confirm does nothing.
        setView("");
    }

    protected SelectListDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setView("");
    }

    public SelectListDialog(Context context, String title, List mListStr, SelectListDialog.OnSelectConfirmListener onSelectConfirmListener) {
        super(context);
        // Both fields are assigned before setView because initList reads mListStr through
        // changeData.
        this.onSelectConfirmListener = onSelectConfirmListener;
        this.mListStr = mListStr;
        setView(title);

    }

    private void changeData() {
        // A null or empty source leaves mLists null; otherwise each element is cast to String and
        // wrapped in order.
        if(mListStr != null && mListStr.size() > 0) {
            mLists = new ArrayList();
            for(String item :(List<String>)mListStr) {
                SelectListDialog.SelectModle modle = new SelectListDialog.SelectModle(this, item);
                mLists.add(modle);
            }
        }
    }

    /**
     * Row models, one per string; null when there were no strings.
     */
    List mLists;
    SelectListDialogAdapter mAdapter;
    private void initList() {
        listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new SelectListDialogAdapter(getContext());
        mAdapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter adapter, int position) {
                // Clearing every row before marking the clicked one keeps at most one row
                // selected.
                selectPos = position;
                for (Object object: mLists) {
                    ((SelectListDialog.SelectModle)object).setStatus(false);
                }

                ((SelectListDialog.SelectModle)mLists.get(selectPos)).setStatus(true);

                mAdapter.notifyDataSetChanged();
            }
        });
        listView.setAdapter(mAdapter);
        // changeData runs after the adapter is attached; update is skipped when mLists is null.
        changeData();
        if(mLists != null) {
            mAdapter.update(mLists);
        }
    }

    private void setView(String title) {
        // 获得上下文
        Context context = getContext();
        // 初始化View
        // 加载自定义View
        View view = View.inflate(context, R.layout.dialog_select_list, null);
        // 初始化window参数
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        int width = context.getResources().getDimensionPixelSize(R.dimen.x500);
        int height = context.getResources().getDimensionPixelSize(R.dimen.y500);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        setContentView(view, layoutParams);

        btnAdd = (TextView) view.findViewById(R.id.btn_add);
        btnAdd.setText("" + title);
        btnAdd.setSelected(true);
        listView = (RecyclerView) view.findViewById(R.id.addList);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onSelectConfirmListener == null) {
                    return;
                }
                if(selectPos == -1) {
                    return;
                }
                // The item text is taken from mListStr rather than from the row model, turned into
                // a string with + "".
                onSelectConfirmListener.onSelect(selectPos, mListStr.get(selectPos) + "");
                dismiss();
            }
        });
        initList();
    }

    /** 选中确认 */
    public interface OnSelectConfirmListener {
        void onSelect(int position, String item);
    }

    /** 列表里的一行：标题和是否选中 */
    public static class SelectModle {
        private final String titleStr;
        private boolean selected;

        /**
         * Rows start unselected; only the title string is kept.
         */
        public SelectModle(SelectListDialog dialog, String titleStr) {
            this.titleStr = titleStr;
        }

        public String getTitleStr() {
            return titleStr;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setStatus(boolean selected) {
            this.selected = selected;
        }
    }
}
