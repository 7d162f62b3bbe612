/*
 * Previews one skin pack as a pager of its images and lets the user apply it. The pack arrives
 * through setSkinPack before the view is built, or from the saved state after re-creation.
 * onViewCreated lists every file in the pack's folder for the current activity and hands those
 * paths to SkinDetailAdapter. The use button applies the pack through SkinMgr, except that an
 * enabled pack offered to a non-VIP user brings up a prompt to open VIP instead. Day and default
 * modes recolour the header, bottom bar and cancel button.
 */
package cn.zenrevik.ui.fragment;

import com.prisanor.R;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.MultiOperationUtil;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.mod.skin.SkinPack;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.adapter.SkinDetailAdapter;
import cn.zenrevik.ui.dialog.DialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SkinDetailFragment extends BaseKuwoFragment implements FullScreenFragmentInterface {
    private ViewPager rvContent;
    private TextView back;
    private TextView cancle;
    private View bottomView;
    private View backGroundView;
    /**
     * Bundle key under which skinPack is saved and restored across re-creation.
     */
    private final static String SKIN_PACK_KEY = "skin_pack";

    /**
     * Must be non-null by the time onViewCreated builds the image path and whenever the use button
     * is tapped.
     */
    SkinPack skinPack = null;

    private SkinDetailAdapter adapter = null;
    ProgressBar progressBar;

    public SkinDetailFragment() {
        super();
        setLayoutContentId(R.layout.fragment_skin_detail);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every tap first goes through MultiOperationUtil.CanExcute with this fragment's key,
            // and the tap is dropped when it returns false.
            if (!MultiOperationUtil.CanExcute("SkinDetailFragment")) {
                return;
            }

            switch (v.getId()) {
                case R.id.tv_back:
                case R.id.tv_cancel:
                    KwFragmentController.getInstance().back();
                    break;
                case R.id.llyt_bottom:
                    // Registering a listener makes the bottom bar clickable, so taps on it stop
                    // here and do nothing further.
                    break;
                case R.id.tv_use:
                    // An enabled pack needs VIP. Non-VIP users get a dialog whose confirm button
                    // opens the VIP screen, and the skin is not applied; everyone else applies it
                    // at once.
                    if (skinPack.isEnabled() && !MusicChargeUtils.isVipUser()) {
                        DialogUtils.showSimpleWhiteDialog(getContext(),
                                "提 示", getContext().getResources().getString(R.string.vip_open_tips), "立即开通", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        JumpUtils.jump(JumpUtils.OPENVIP_FRAGMENT);
                                    }
                                });
                    } else {
                        useSkin();
                    }
                    break;
            }
        }
    };

    /**
     * Shows the progress bar, makes the pack current in SkinMgr and toasts its name. After 500 ms
     * it hides the bar and jumps back through KEY_FRAGMENT_NAME_BACK_2.
     */
    final void useSkin() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        SkinMgr.getInstance().setCurrentSkin(skinPack);
        ToastUtil.show("已设置皮肤<" + skinPack.getSkinName() + ">");
        MessageManager.getInstance().postDelayed(500, new Runnable() {
            @Override
            public void run() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                JumpUtils.jump(JumpUtils.KEY_FRAGMENT_NAME_BACK_2);
            }
        });

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // skinPack is stored as a Serializable so onViewCreated can restore it when the fragment
        // is re-created.
        outState.putSerializable(SKIN_PACK_KEY, skinPack);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A saved pack replaces whatever setSkinPack supplied.
        if (savedInstanceState != null) {
            this.skinPack = (SkinPack) savedInstanceState.getSerializable(SKIN_PACK_KEY);
        }

        this.back = (TextView) view.findViewById(R.id.tv_back);
        if (this.back != null) {
            this.back.setOnClickListener(onClickListener);
        }

        backGroundView = view.findViewById(R.id.fl_header);
        this.cancle = (TextView) view.findViewById(R.id.tv_cancel);
        this.cancle.setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_use).setOnClickListener(onClickListener);
        bottomView = view.findViewById(R.id.llyt_bottom);
        bottomView.setOnClickListener(onClickListener);

        progressBar = (ProgressBar) view.findViewById(R.id.pb_skin);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        this.rvContent = (ViewPager) view.findViewById(R.id.rv_content);
        // The preview folder is the skin directory, then the pack's folder name, then the
        // activity-specific subfolder from getDirForActivity.
        String filePath = DirUtils.getDirectory(13) + skinPack.getFolderName() + "/" + skinPack.getDirForActivity(getActivity());
        LogMgr.e("Skin", "filePath:" + filePath);
        List<String> paths = new ArrayList<>();


        File file = new File(filePath);
        // File.list returns null when the path is not a readable directory, which leaves paths
        // empty and the pager without pages; the order of the entries is not guaranteed.
        String[] names = file.list();
        if (names != null) {
            for (String s : names) {
                paths.add(filePath + "/" + s);
            }
        }

        adapter = new SkinDetailAdapter(getContext(), paths);
        adapter.setSkinPack(skinPack);
        // Keeps up to three pages on each side of the current one alive.
        this.rvContent.setOffscreenPageLimit(3);
        this.rvContent.setAdapter(adapter);
        rvContent.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.page_margin));
        this.ISkinManagerOb_ChangeSkin();
    }

    public void setSkinPack(SkinPack skinPack) {
        this.skinPack = skinPack;
    }

    /**
     * Neither mode method checks for null, so both assume onViewCreated has already found the back
     * view, the header, the bottom bar and the cancel view.
     */
    @Override
    protected void useDayMode() {
        back.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.textcolor_skin_white));
        backGroundView.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.use_day_default_bg));
        bottomView.setBackgroundColor(SkinMgr.getInstance().getSkinColor(R.color.bg_banner_ivbg));

        cancle.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.bg_btn_use_day));
        cancle.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.textcolor_cancel_day));
    }

    @Override
    protected void useDefaultMode() {
        back.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.textcolor_skin));
        // Only default mode picks the header background by orientation; day mode uses one drawable
        // for both.
        if (this.isPortrait()) {
            backGroundView.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.use_vertical_bg));
        } else {
            backGroundView.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.use_bg));
        }
        bottomView.setBackgroundColor(SkinMgr.getInstance().getSkinColor(R.color.bg_banner_ivbg_alpha));

        cancle.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.bg_btn_nocolor));
        cancle.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.blackcolor_skin));
    }
}
