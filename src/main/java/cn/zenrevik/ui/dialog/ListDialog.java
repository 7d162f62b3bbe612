/*
 * Base dialog that shows a title over a vertical RecyclerView. The constructor inflates the layout
 * and sizes the window. onCreate, which runs on the first show(), binds the title and whichever
 * adapter the setter supplied, so the adapter must be set before showing. Subclasses build the
 * adapter, for instance with createListDialogAdapter, and find preselected rows with id2Postion.
 */
package cn.zenrevik.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter.OnItemClickListener;
import cn.zenrevik.ui.adapter.ListDialogAdapter;
import cn.zenrevik.ui.adapter.ListDialogAdapter.ListDialogItem;

import java.util.List;
import com.prisanor.R;

public class ListDialog extends Dialog {
    private BaseKuwoAdapter adapter;
    private View rootView;
    private TextView tvTitle;
    private String title;

    private RecyclerView recyclerView;

    public ListDialog(Context context, String title) {
        super(context);
        this.title = title;
        setView();
    }

    /**
     * Builds a ListDialogAdapter with the preselected index, the rows and the click listener in
     * one call.
     */
    public static ListDialogAdapter createListDialogAdapter(Context context, List list, int currentSelect, BaseKuwoAdapter.OnItemClickListener listener) {
        ListDialogAdapter adapter = new ListDialogAdapter(context);
        adapter.setSelected(currentSelect);
        adapter.setList(list);
        adapter.setOnItemClickListener(listener);
        return adapter;
    }


    private void setView() {
        int width = getContext().getResources().getDimensionPixelSize(R.dimen.x560);
        int height = getContext().getResources().getDimensionPixelSize(R.dimen.y500);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        rootView = View.inflate(getContext(), R.layout.dialog_list, null);
        setContentView(rootView, layoutParams);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Returns the index of the first ListDialogItem whose getId() equals id, or 0 for a null list
     * or no match; for ids [3, 7, 9], id 7 gives 1 and id 5 gives 0. Every element must be a
     * ListDialogItem.
     */
    protected int id2Postion(List modleList, int id) {
        if(modleList == null) return 0;
        for (int i = 0; i < modleList.size(); i++) {
            if (((ListDialogAdapter.ListDialogItem) modleList.get(i)).getId() == id) {
                return i;
            }
        }
        return 0;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        // With no adapter, or an adapter with zero items, the list is hidden and only the title
        // shows.
        if (adapter != null && adapter.getItemCount() > 0) {
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    public void setBaseKuwoAdapter(BaseKuwoAdapter adapter) {
        this.adapter = adapter;
    }

}
