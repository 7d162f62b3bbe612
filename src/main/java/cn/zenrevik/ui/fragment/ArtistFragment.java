/*
 * Shows online artists in a grid filtered by a category list, with a letter sidebar that jumps to
 * and follows the grid's sections. onViewCreated wires the three lists and calls load(0).
 * onSuccess then flattens the returned sections into Item rows, marking the first row of each name
 * as a section head, and restores any letter saved across recreation. Sidebar and grid stay in
 * step two ways: tapping a letter scrolls the grid through chooseLetter, and user scrolling of the
 * grid highlights the letter of the visible row, gated by isScroll. setLetterPostion also flashes
 * the chosen letter in a fading bubble.
 */
package cn.zenrevik.ui.fragment;

import com.prisanor.R;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.image.Utils;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.skin.SkinHighColorUtil;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.adapter.ArtistAdapter;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtistFragment extends BaseSecondOnlineFragment {

    ArtistAdapter artistAdapter;

    ConditionAdapter conditionAdapter;
    protected RecyclerView rvContent;
    IndexAdapter indexAdapter;
    protected RecyclerView rvCondition;
    //tv_sidebar_dialog
    TextView sideBarDialog;
    //recycler_sidebar
    private RecyclerView sideBar;
    // recycler_quku
    GridLayoutManager linearLayoutManager;

    LinearLayoutManager mSideBarLayoutManager;
    private LinearLayoutManager mConditionLayoutManager;
    private final static String KEY_ONLINE_ID = "key_online_id";
    private final static String KEY_LETTER_POSITION = "key_letter_position";

    /**
     * Only section-head Items, in load order; getExactPositionForSectionLetter searches these.
     * mIndexNameSection holds the group names already seen in the current load.
     */
    private List mSections = new ArrayList();
    private List mIndexNameSection = new ArrayList();

    private ObjectAnimator sideBarDialogAnimator;

    /**
     * Condition row to scroll to after a restore, or -1 once used; it is only read when a letter
     * restore is also pending.
     */
    int mConditionPendingScrollPosition;
    /**
     * Sidebar index to reapply after the next successful load; -1 means nothing to restore.
     */
    private int mLetterPendingScrollPosition = -1;


    /**
     * Flat row list backing artistAdapter; the same list object is handed to the adapter, so it is
     * cleared and refilled rather than replaced.
     */
    List mItems = new ArrayList();

    int id = 0;
    /**
     * Maps a condition row to the online id passed to setOnlineId. Each value equals its position,
     * which is why getOnlineId is also used as the condition row index on save and restore.
     */
    int[] ids = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
    /**
     * Titles of the category rows; their order must match ids.
     */
    private String[] conditions = new String[]{"全部", "华语男", "华语女", "华语组合", "日韩男", "日韩女", "日韩组合", "欧美男", "欧美女", "欧美组合"};
    /**
     * Sidebar entries. The first one reaches the hot section because setChoose compares a row's
     * first character and getExactPositionForSectionLetter also accepts a name that contains the
     * letter.
     */
    public String mIndex[] = new String[]{"热", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public ArtistFragment() {
        super();
        setLayoutTopId(R.layout.fragment_extrac_top,R.dimen.x100);
        setLayoutContentId(R.layout.fragment_artist);
    }

    /**
     * False right after a programmatic jump so onScrolled does not override the letter just
     * chosen; it turns true again on the next scroll state change.
     */
    boolean isScroll;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as a long and read back as an int in onViewCreated.
        outState.putLong(KEY_ONLINE_ID, getOnlineId());
        if (indexAdapter != null)
            outState.putInt(KEY_LETTER_POSITION, indexAdapter.getCurrentIndex());
    }

    @Override
    protected void onSuccess(OnlineRootInfo mOnlineRootInfo) {
        super.onSuccess(mOnlineRootInfo);

        Map<String, Integer> nameSectionPosition = new HashMap<>();
        mSections.clear();
        mIndexNameSection.clear();
        mItems.clear();

        int itemPos = 0;
        int sectionCounter = 0;
        Item listItem;
        // Example: a section "@" with artists a and b, then "A" with c, gives a (SECTION, index
        // "热门", sectionPosition 0, listPosition 0), b (ITEM, 0, 1) and c (SECTION, "A", 1, 2).
        for (BaseOnlineSection sectionInfo : (List<BaseOnlineSection>) mOnlineRootInfo.getSections()) {
            String indexName = sectionInfo.getName();
            if ("@".equalsIgnoreCase(indexName)) indexName = "热门";
            for (BaseQukuItem qukuItem : (List<BaseQukuItem>) sectionInfo.getItems()) {
                // Non-artist items are skipped without using up a listPosition, so listPosition is
                // always the row's index in mItems.
                if (qukuItem instanceof ArtistInfo) {
                    ArtistInfo artistInfo = (ArtistInfo) qukuItem;

                    // The first artist under a new name becomes the section head. A later section
                    // with the same name joins that group, and a section with no artists gets no
                    // head.
                    if (!mIndexNameSection.contains(indexName)) {
                        nameSectionPosition.put(indexName, sectionCounter);
                        listItem = new Item((Item.SECTION), artistInfo);
                        listItem.sectionPosition = nameSectionPosition.get(indexName);
                        listItem.listPosition = itemPos++;
                        mSections.add(listItem);

                        sectionCounter++;
                        mIndexNameSection.add(indexName);
                        listItem.index = indexName;
                    } else {
                        listItem = new Item((Item.ITEM), artistInfo);
                        listItem.sectionPosition = nameSectionPosition.get(indexName);
                        listItem.listPosition = itemPos++;
                        listItem.index = indexName;
                    }
                    mItems.add(listItem);
                }
            }

        }

        artistAdapter.setBaseQukuItems(mItems);

        // setLetterPostion resets the pending field, so keep the value here
        int letterPosition = mLetterPendingScrollPosition;
        // A letter saved before recreation: highlight it, scroll the grid to its section and bring
        // it into view in the sidebar.
        if (letterPosition != -1) {
            isScroll = false;
            setLetterPostion(letterPosition);
            chooseLetter(indexAdapter.getItem(letterPosition));
            mSideBarLayoutManager.scrollToPositionWithOffset(letterPosition, 0);

            // The saved condition row is scrolled into view only here, once, and then cleared.
            if (mConditionPendingScrollPosition != -1) {
                mConditionLayoutManager.scrollToPositionWithOffset(mConditionPendingScrollPosition, 0);
            }
            mConditionPendingScrollPosition = -1;
        } else {
            // Fresh load: show the top of the grid and highlight the first letter.
            rvContent.scrollToPosition(0);
            setLetterPostion(0);
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The online id doubles as the selected condition row; a saved value overrides it.
        int conditionPosition = (int) getOnlineId();
        if (savedInstanceState != null) {
            mLetterPendingScrollPosition = savedInstanceState.getInt(KEY_LETTER_POSITION, -1);
            mConditionPendingScrollPosition = (int) savedInstanceState.getLong(KEY_ONLINE_ID, -1);
            if (mConditionPendingScrollPosition != -1) conditionPosition = mConditionPendingScrollPosition;
        }
        setOnlineId(conditionPosition);

        rvContent = (RecyclerView) view.findViewById(R.id.recycler_quku);
        rvCondition = (RecyclerView) view.findViewById(R.id.recycler_condition);

        //设置recycler_condition
        mConditionLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvCondition.setLayoutManager(mConditionLayoutManager);
        conditionAdapter = new ConditionAdapter(this, getContext(), conditions);
        conditionAdapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter adapter, int position) {
                // Choosing a condition cancels any restore and starts again from the first letter.
                mConditionPendingScrollPosition = -1;
                setLetterPostion(0);
                conditionAdapter.setCurrentIndex(position);
                id = ids[position];
                setOnlineId(id);
                load(0);
            }
        });
        // Set directly before setAdapter, so the first bind highlights it without a notify.
        conditionAdapter.currentIndex = conditionPosition;
        rvCondition.setAdapter(conditionAdapter);
        mConditionLayoutManager.scrollToPositionWithOffset(conditionPosition, 0);


        //设置recycler_sidebar
        sideBar = (RecyclerView) view.findViewById(R.id.recycler_sidebar);
        mSideBarLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        sideBar.setLayoutManager(mSideBarLayoutManager);
        indexAdapter = new IndexAdapter(this, getContext(), mIndex);
        indexAdapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter adapter, final int newPosition) {
                // Suppress scroll syncing so the grid jump in chooseLetter does not move the
                // highlight away from the tapped letter.
                isScroll = false;

                setLetterPostion(newPosition);
                chooseLetter(indexAdapter.getItem(newPosition));
            }
        });
        sideBar.setAdapter(indexAdapter);
        sideBarDialog = (TextView) view.findViewById(R.id.tv_sidebar_dialog);


        // Three columns in portrait, four in landscape.
        if (isPortrait()) {
            linearLayoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        } else {
            linearLayoutManager = new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false);
        }

        rvContent.setLayoutManager(linearLayoutManager);


        artistAdapter = new ArtistAdapter(getContext());
        artistAdapter.setBaseQukuItems(mItems);
        rvContent.setAdapter(artistAdapter);
        // 设置内容点击事件
        artistAdapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter adapter, int position) {
                SourceType sourceType = new SourceType(getSourceType());
                // 记录item点击的来源
                if (conditionAdapter.getCurrentIndex() < conditionAdapter.getItemCount()) {
                    sourceType.append(conditionAdapter.getItem(conditionAdapter.getCurrentIndex()));
                    sourceType.append(((Item) mItems.get(position)).artist.getName());
                }
                JumpUtils.jumpToArtistResult(((Item) mItems.get(position)).artist.getName(), ((Item) mItems.get(position)).artist.getId(), sourceType);
            }
        });
        // Pass false so a letter restored from saved state stays pending until onSuccess.
        setLetterPostion(0, false);
        load(0);


        rvContent.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any change of state counts, so syncing resumes once the user drags or a fling
                // settles.
                isScroll = true;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!isScroll) return;

                int i;
                // Scrolling down follows the last fully visible row and scrolling up follows the
                // first visible one, so the highlight tracks the edge in the direction of travel.
                if (dy > 0) i = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                else i = linearLayoutManager.findFirstVisibleItemPosition();

                if (i < 0 || i >= artistAdapter.getItemCount()) return;
                final Item item = artistAdapter.getItem(i);
                if (item != null) {
                    // Example: a row in the "热门" group gives '热', which selects sidebar row 0. The
                    // result is -1 when the character is not in mIndex, and the sidebar is then
                    // left alone.
                    int newPosition = indexAdapter.setChoose(item.index.charAt(0));
                    if (newPosition >= 0)
                        mSideBarLayoutManager.scrollToPositionWithOffset(newPosition, 0);
                }

            }
        });
        ISkinManagerOb_ChangeSkin();
    }


    /**
     * Scrolls the grid so the matching section head is at the top; a letter with no section, such
     * as one with no artists, does nothing.
     */
    final void chooseLetter(String s) {
        int position = getExactPositionForSectionLetter(s);
        if (position != -1) {
            linearLayoutManager.scrollToPositionWithOffset(position, 0);
        }
    }


    final void setLetterPostion(int position) {
        setLetterPostion(position, true);
    }

    private void setLetterPostion(int position, boolean pending) {
        // Only the public overload clears the pending letter; the initial setup passes false to
        // keep it.
        if (pending) mLetterPendingScrollPosition = -1;

        indexAdapter.setCurrentIndex(position);
        String s = indexAdapter.getItem(position);
        sideBarDialog.setText(s);

        // A still-running fade is cancelled so only one animator drives the bubble.
        if (sideBarDialogAnimator != null && (sideBarDialogAnimator.isStarted() || sideBarDialogAnimator.isRunning())) {
            sideBarDialogAnimator.cancel();
        }

        // Fades the bubble from fully opaque to invisible over 3000 ms, then hides it.
        sideBarDialogAnimator = ObjectAnimator.ofFloat(sideBarDialog, "alpha", 1, 0);
        sideBarDialogAnimator.setDuration(3000).addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                sideBarDialog.setAlpha(1F);
                Utils.showView(sideBarDialog);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Utils.hideView(sideBarDialog);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // On cancel the bubble is made opaque and visible again, like at the start.
                onAnimationStart(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        sideBarDialogAnimator.start();
    }


    /**
     * Returns the listPosition of the first section whose name equals the letter ignoring case or
     * contains it, or -1. Example: "热" matches "热门"; "#" gives -1 if no group has that name.
     */
    public int getExactPositionForSectionLetter(String letter) {
        for (Object object : mSections) {
            Item tmpItem = (Item) object;
            if (tmpItem.index.equalsIgnoreCase(letter) || tmpItem.index.contains(letter)) {
                return tmpItem.listPosition;
            }
        }
        return -1;
    }

    @Override
    protected void useDayMode() {
        super.useDayMode();
        if (conditionAdapter != null) conditionAdapter.notifyDataSetChanged();
        if (indexAdapter != null) indexAdapter.notifyDataSetChanged();
        if (artistAdapter != null) artistAdapter.notifyDataSetChanged();
        if (sideBarDialog != null) {
            sideBarDialog.setBackgroundResource(R.drawable.bg_sidebar_dialog);
            sideBarDialog.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.lib_white));
        }

        int color = SkinMgr.getInstance().getSkinColor(R.color.lib_gray7);
        SkinHighColorUtil.getInstance().applyVerticalScrollBarColor(rvContent, color);
    }

    @Override
    protected void useDefaultMode() {
        super.useDefaultMode();
        if (conditionAdapter != null) conditionAdapter.notifyDataSetChanged();
        if (indexAdapter != null) indexAdapter.notifyDataSetChanged();
        if (artistAdapter != null) artistAdapter.notifyDataSetChanged();
        if (sideBarDialog != null) {
            Drawable skinDrawable = SkinMgr.getInstance().getSkinDrawable(R.drawable.bg_sidebar_dialog_night);
            SkinHighColorUtil.getInstance().applyColorFilter(skinDrawable, SkinMgr.getInstance().getSkinColor(R.color.lib_red));

            sideBarDialog.setBackground(skinDrawable);
            sideBarDialog.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.lib_white1));
        }

        int color = SkinMgr.getInstance().getSkinColor(R.color.lib_red);
        SkinHighColorUtil.getInstance().applyVerticalScrollBarColor(rvContent, color);
    }

    /**
     * One grid row: type says whether it heads its group, sectionPosition is the group's order,
     * listPosition its index in mItems and index the group name.
     */
    public static class Item {
        public static final int SECTION = 0x00000001;
        public static final int ITEM = 0x00000000;

        public final int type;
        public int sectionPosition;
        public int listPosition;

        public String index;

        public final ArtistInfo artist;

        public Item(int type, ArtistInfo artist) {
            this.type = type;
            this.artist = artist;
        }
    }
}
