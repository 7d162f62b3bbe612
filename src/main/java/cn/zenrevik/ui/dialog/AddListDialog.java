/*
 * Shows a dialog that lets the user pick one music list as the target of an add, and reports the
 * pick through OnAddListener when the add button is pressed. Construction does all the setup:
 * setView inflates the layout and styles the button for day or night. Then initData builds mLists
 * from the list manager, and initList binds that list to a RecyclerView. A row tap marks one list
 * selected and stores it in selectMusicList. The add button passes that list's type and name to
 * the listener and closes the dialog, and selection flags on the shown lists are cleared when the
 * dialog leaves its window.
 */
package cn.zenrevik.ui.dialog;

import com.prisanor.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.ui.adapter.AddToMusicListDialogAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;

public class AddListDialog extends Dialog {

   private TextView btnAdd;
   /**
    * Name of the list left out of the choices; only the three-argument constructor sets it, so
    * with the others it stays null and no list is left out by name.
    */
   private String listName;
   AddToMusicListDialogAdapter mAdapter;
   /**
    * Choices in the order initData builds them; adapter row positions index straight into it.
    */
   List mLists;
   /**
    * Last row tapped; stays null until a tap, and while null the add button only closes the
    * dialog.
    */
   MusicList selectMusicList;
   private OnAddListener onAddListener;
   private RecyclerView listView;

   public AddListDialog(Context context, String listName, OnAddListener onAddListener) {
      super(context);
      this.listName = listName;
      this.onAddListener = onAddListener;
      // setView runs after the fields are assigned because initData filters by listName.
      this.setView();
   }

   public AddListDialog(Context context, int themeResId) {
      super(context, themeResId);
      this.setView();
   }

   protected AddListDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
      super(context, cancelable, cancelListener);
      this.setView();
   }

   /**
    * Returns quietly without a selection; otherwise passes the selected list's type and name to
    * the listener when one was given.
    */
   final void addToList() {
      if(this.selectMusicList == null) {
         return;
      }

      if(this.onAddListener != null) {
         this.onAddListener.onAdd(this.selectMusicList.getType(), this.selectMusicList.getName());
      }

   }

   /**
    * Builds mLists afresh in three steps: the temporary list, but only when it is the very object
    * now playing; then the favourite list when the user is logged in or pending; then each list
    * from getAllLists that is neither named listName nor of type LIST_PC_DEFAULT.
    */
   private void initData() {
      this.mLists = new ArrayList();
      MusicList temporaryList = ModMgr.getListMgr().getList("list.temporary");
      MusicList playingList = ModMgr.getPlayControl().getNowPlayingList();
      // the temporary list is only offered while it is the one being played
      if(playingList != null && playingList == temporaryList) {
         this.mLists.add(temporaryList);
      }

      int loginStatus = ModMgr.getUserInfoMgr().getLoginStatus();
      if(loginStatus == UserInfo.LOGIN_STATE_LOGIN || loginStatus == UserInfo.LOGIN_STATE_PENDING) {
         MusicList favoriteList = ModMgr.getListMgr().getList("我喜欢听");
         // Skipped when the dialog was opened for that same list.
         if(!"我喜欢听".equals(this.listName)) {
            this.mLists.add(favoriteList);
         }
      }

      Iterator iterator = ModMgr.getListMgr().getAllLists().iterator();

      while(iterator.hasNext()) {
         MusicList musicList = (MusicList)iterator.next();
         // For example, with listName "A", lists "A", "B" and a LIST_PC_DEFAULT list "C" leave
         // only "B" added here.
         if(!musicList.getName().equals(this.listName) && musicList.getType() != ListType.LIST_PC_DEFAULT) {
            this.mLists.add(musicList);
         }
      }

   }

   private void initList() {
      // Vertical orientation, not reversed.
      this.listView.setLayoutManager(new LinearLayoutManager(this.getContext(), 1, false));
      this.mAdapter = new AddToMusicListDialogAdapter(this.getContext());
      this.mAdapter.setOnItemClickListener(new RowClickListener(this));
      this.listView.setAdapter(this.mAdapter);
      // setView has already run initData, so mLists is set by this point.
      if(this.mLists != null) {
         this.mAdapter.update(this.mLists);
      }

   }

   private void setView() {
      Context context = this.getContext();
      View view = View.inflate(context, R.layout.kw_dialog_add_list, null);
      this.getWindow().setBackgroundDrawableResource(17170445);
      int width = context.getResources().getDimensionPixelSize(R.dimen.kw_common_dialog_width);
      int height = context.getResources().getDimensionPixelSize(R.dimen.kw_dialog_content_height);
      // The content gets a fixed width and height from dimension resources instead of wrapping its
      // views.
      this.setContentView(view, new ViewGroup.LayoutParams(width, height));
      this.btnAdd = (TextView)view.findViewById(R.id.btn_add_to_list);
      this.btnAdd.setSelected(true);
      // Colours are chosen once, at construction, from the night-mode flag; a later day/night
      // switch does not restyle the button.
      if(SceneMgr.isNightMode()) {
         this.btnAdd.setTextColor(ContextCompat.getColor(context, R.color.theme_center_color_night_item_title_normal));
         this.btnAdd.setBackgroundResource(R.drawable.theme_center_icon_btn_red_kwj_bg_selector_night);
      } else {
         this.btnAdd.setTextColor(ContextCompat.getColor(context, R.color.white));
         this.btnAdd.setBackgroundResource(R.drawable.kw_main_stroke_btn_bg_selector);
      }

      this.listView = (RecyclerView)view.findViewById(R.id.lv_media_list);
      this.btnAdd.setOnClickListener(new AddClickListener(this));
      // initData must come before initList, which hands mLists to the adapter.
      this.initData();
      this.initList();
   }

   /**
    * Gets the chosen list when the add button is pressed.
    */
   public interface OnAddListener {
      void onAdd(ListType type, String listName);
   }

   /**
    * Clears the selection flag on every shown list, since these MusicList objects come from the
    * list manager and can be shown again later; without this a later dialog could open with a row
    * already marked.
    */
   public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      Iterator iterator = this.mLists.iterator();

      while(iterator.hasNext()) {
         ((MusicList)iterator.next()).setSelected(false);
      }

   }

    /**
     * The add button: hands the chosen list on, then closes the dialog.
     */
    static final class AddClickListener implements View.OnClickListener {
        final AddListDialog dialog;

        AddClickListener(AddListDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // The listener gets the selection before dismiss, and dismiss runs even when nothing
            // was chosen.
            dialog.addToList();
            dialog.dismiss();
        }
    }

    /**
     * A row tap selects that list alone.
     */
    static final class RowClickListener implements BaseKuwoAdapter.OnItemClickListener {
        final AddListDialog dialog;

        RowClickListener(AddListDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onItemClick(BaseKuwoAdapter adapter, int position) {
            // Position is used as an index into mLists, so the adapter must hold the same items in
            // the same order.
            MusicList item = (MusicList) dialog.mLists.get(position);
            // All flags are cleared first so at most one row stays marked.
            for (Object o : dialog.mLists) {
                ((MusicList) o).setSelected(false);
            }
            item.setSelected(true);
            dialog.selectMusicList = item;
            // A full refresh is needed so the previously marked row is redrawn without its mark.
            dialog.mAdapter.notifyDataSetChanged();
        }
    }
}
