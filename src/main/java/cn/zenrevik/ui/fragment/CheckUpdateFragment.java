package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.ui.JumpUtils;

import com.prisanor.MainActivity;
import com.prisanor.R;

/**
 * 关于我们
 */
public class CheckUpdateFragment extends BaseKuwoFragment  {
    private TextView back; //返回键
    private TextView tvTitle;//标题：关于我们
    private TextView tv_content;
    private TextView btnChekcUpdate; //检查新版本TV
    private TextView tvCurrentVersion;//当前版本
    private TextView tvBack;//返回键
    private TextView tvChannel;//渠道号
    public CheckUpdateFragment(){
        // Both layouts are handed to the base fragment before the view is built, and the top
        // layout is passed together with a dimension resource.
        setLayoutTopId(R.layout.layout_base_title_top,R.dimen.y100);
        setLayoutContentId(R.layout.fragment_check_update);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onViewCreated(View view,@Nullable Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        back = (TextView) view.findViewById(R.id.back);
        tvBack = (TextView) view.findViewById(R.id.tv_back);
        // Either back control may be missing from the inflated layout, so each listener is
        // attached only if the view was found; both pop this page.
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KwFragmentController.getInstance().back();
                }
            });
        }
        if (tvBack !=null){
            tvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KwFragmentController.getInstance().back();
                }
            });
        }
        btnChekcUpdate = (TextView)view.findViewById(R.id.btn_check_update);
        //是否显示推送更新按钮
        if (DeviceUtils.isPushUpdata()){
            btnChekcUpdate.setVisibility(View.VISIBLE);
            btnChekcUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the update detail page first, then shows a long toast.
                    JumpUtils.jumpToCheckUpdteFragmentDetail();
                    Toast.makeText(MainActivity.getInstance(),"检查更新",Toast.LENGTH_LONG).show();
                }
            });
        }else {
            btnChekcUpdate.setVisibility(View.GONE);
        }

        tv_content=(TextView)view.findViewById(R.id.txt_title_name);
        // Fixed text; each \n sequence starts a new line on screen.
        tv_content.setText("版权所有：\n示例集团\n\n问题和反馈：\nQQ: 100000000");

        //当前版本信息显示
        tvCurrentVersion = view.findViewById(R.id.txt_current_version);
        // A label followed by DeviceUtils.VERSION_CODE; the channel line below follows the same
        // pattern with UMENG_CHANNEL.
        tvCurrentVersion.setText("当前版本："+DeviceUtils.VERSION_CODE);

        tvChannel = view.findViewById(R.id.txt_channel);
        tvChannel.setText("渠 道 号："+DeviceUtils.UMENG_CHANNEL);

        tvTitle = view.findViewById(R.id.txt_title);
        tvTitle.setText("关于我们");
        // Runs after every field is assigned, since useDayMode and useDefaultMode dereference each
        // of them, checking only the two back controls for null.
        ISkinManagerOb_ChangeSkin();
    }

    @Override
    protected void useDayMode(){
        // Day palette: every text uses text_color_common, and the update button gets the day
        // selector background and the day list text colour.
        if (back != null) back.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_common));
        if (tvBack != null) tvBack.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_common));
        tvTitle.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_common));
        tv_content.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_common));
        tvCurrentVersion.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_common));
        tvChannel.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_common));
        btnChekcUpdate.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.day_btn_operation_selector));//皮肤更换
        btnChekcUpdate.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.day_text_color_add_list));
    }

    @Override
    protected void useDefaultMode(){
        // Default palette: every text uses text_color, and the update button gets the batch-add
        // selector background and text_color_add_list.
        if (back != null) back.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        if (tvBack != null) tvBack.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        tvTitle.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        tv_content.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        tvCurrentVersion.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        tvChannel.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        btnChekcUpdate.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.btn_batch_operation_add_selector));
        btnChekcUpdate.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_add_list));
    }
}
