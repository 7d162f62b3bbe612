/*
 * Lets the user pick one target playlist for a song and reports the pick through OnAddListener.
 * Every constructor ends in setView, which inflates the layout, then runs initData to build mLists
 * and initList to bind them to the adapter, so music and listName must be assigned before setView.
 * An item click marks one MusicList selected and stores it in selectMusicList. The confirm button
 * passes that choice to addToList and then always dismisses. When the user is not logged in,
 * choosing the fixed `name` entry opens the login dialog instead of calling the listener.
 */
package cn.zenrevik.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IDayNightSwitchObserver;
import cn.zenrevik.mod.list.MusicListInner;
import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.ui.adapter.AddToMusicListDialogAdapter1;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;

import java.util.ArrayList;
import java.util.List;
import com.prisanor.R;

public class FavoriteListSelectDialog extends BaseKuwoSceneDialog {
    private TextView btnAdd;
    private RecyclerView listView;
    private OnAddListener onAddListener;
    /**
     * Name of the entry that needs a login: initData adds a placeholder with this name for
     * logged-out users, and addToList checks the selection against it.
     */
    private final String name = "我的歌单";
    private Music music;
    private String listName;

    public FavoriteListSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        setView();
    }

    protected FavoriteListSelectDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setView();
    }

    /** For any song; the listener is set afterwards. */
    public FavoriteListSelectDialog(Context context) {
        // With null music and listName, initData lists every playlist except the PC default type.
        this(context, null, null, null);
    }

    public void setOnAddListener(OnAddListener onAddListener) {
        this.onAddListener = onAddListener;
    }

    public FavoriteListSelectDialog(Context context, String listName, Music music, OnAddListener onAddListener) {
        super(context);
        // Assigned before setView because initData reads music and listName while setView runs.
        this.music = music;
        this.listName = listName;
        this.onAddListener = onAddListener;
        setView();
    }

    /**
     * Entry chosen by the last item click; it stays null until a click happens, and while it is
     * null addToList does nothing.
     */
    MusicList selectMusicList;


    final void addToList() {
        if(selectMusicList == null) {
            return;
        }
        // Picking the `name` entry counts only in the login or pending state; anyone else gets the
        // login dialog and no callback.
        if(name.equals(selectMusicList.getName())) {
            int type = ModMgr.getUserInfoMgr().getLoginStatus();
            if (type == UserInfo.LOGIN_STATE_LOGIN || type == UserInfo.LOGIN_STATE_PENDING) {
                if(onAddListener == null) {
                    return;
                }
            } else {
                DialogUtils.showLoginDialog(getContext());
                return;
            }
        } else {
            if(onAddListener == null) {
                return;
            }
        }
        onAddListener.onAdd(selectMusicList.getType(), selectMusicList.getName());
    }

    private void initData() {
        mLists = new ArrayList();
        // For a song whose isVellaRen() is true the dialog lists nothing, so no choice and no
        // callback are possible.
        if(music != null && music.isVellaRen()) {
            return;
        }
        int type = ModMgr.getUserInfoMgr().getLoginStatus();
        // Logged-out users get an in-memory MusicListInner with the fixed name at the top, which
        // sends them to login on confirm.
        if (type != UserInfo.LOGIN_STATE_LOGIN && type != UserInfo.LOGIN_STATE_PENDING) {
            MusicListInner listInner = new MusicListInner(ListType.LIST_ORDER, name);
            mLists.add(listInner);
        }


        List<MusicList> list = ModMgr.getListMgr().getAllLists();
        for (MusicList musicList : list) {
            // The list named listName is left out; equals(null) is false, so a null listName
            // filters nothing.
            if(musicList.getName().equals(listName)) {
                //过滤当前歌单
                continue;
            }
            if (musicList.getType() == ListType.LIST_PC_DEFAULT) {
                // 过滤PC默认歌单
                continue;
            }
            mLists.add(musicList);
        }
    }

    List mLists;
    AddToMusicListDialogAdapter1 mAdapter;
    private void initList() {
        listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new AddToMusicListDialogAdapter1(getContext());
        mAdapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter adapter, int position) {
                // Single choice: every flag is cleared before the clicked item is set, and then
                // the whole list redraws.
                MusicList item = (MusicList) mLists.get(position);
                for (Object object: mLists) {
                    ((MusicList)object).setSelected(false);
                }
                item.setSelected(true);
                mAdapter.notifyDataSetChanged();
                selectMusicList = item;
            }
        });
        listView.setAdapter(mAdapter);
        if(mLists != null) {
            mAdapter.update(mLists);
        }
    }

    private void setView() {
        // 获得上下文
        Context context = getContext();
        // 初始化View
        // 加载自定义View
        View view = View.inflate(context, R.layout.dialog_select_list, null);
        // 初始化window参数
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        int width = context.getResources().getDimensionPixelSize(R.dimen.x520);
        int height = context.getResources().getDimensionPixelSize(R.dimen.x500);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        setContentView(view, layoutParams);

        btnAdd = (TextView) view.findViewById(R.id.btn_add);
        btnAdd.setSelected(true);
        listView = (RecyclerView) view.findViewById(R.id.addList);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss follows even when addToList returned early, so confirming without a
                // choice just closes the dialog.
                addToList();
                dismiss();
            }
        });
        initData();
        initList();
        // Applies the current day or night styling once at build time; mAdapter already exists at
        // this point.
        IDayNightSwitchOb_Switch(SceneMgr.getInstance().getDayNight());
    }

    @Override
    public void IDayNightSwitchOb_Switch(IDayNightSwitchObserver.DayNight dayNight) {
        // The branch follows SceneMgr.isNightMode(), not the dayNight argument.
        if (SceneMgr.isNightMode()) {
            btnAdd.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.day_text_color_add_list));
            btnAdd.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.day_btn_operation_selector));
        } else {
            btnAdd.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_add_list));
            btnAdd.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.bg_simple_white_button));
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Gets the chosen list's type and name on confirm.
     */
    public interface OnAddListener {
        void onAdd(ListType type, String listName);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the selected flags set by item clicks on every listed MusicList when the dialog
        // leaves the window.
        for (Object object: mLists) {
            ((MusicList)object).setSelected(false);
        }
    }
}
