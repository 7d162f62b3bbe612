/*
 * Shows the listening-quality choices for the song now playing. show() builds the choices with
 * QualityUtils.initQualityData. When they look incomplete, it first fetches quality data through
 * MusicQualityUtils and shows the dialog only from the callback; otherwise it shows the dialog at
 * once. The dialog is returned right away, so it may not be showing yet, or ever.
 */
package cn.zenrevik.ui.dialog;

import android.content.Context;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.MusicQualityUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.QualityUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.ui.mine.vipnew.QualityChoiceAdapter;

import java.util.List;

public class ListeningQualitySelectDialog extends ListDialog {

    public ListeningQualitySelectDialog(Context context) {
        super(context, "试听音质");
    }

    public static ListeningQualitySelectDialog show(Context context) {
        final Music music = ModMgr.getPlayControl().getNowPlayingMusic();
        ListeningQualitySelectDialog listeningQualitySelectDialog = new ListeningQualitySelectDialog(context);
        List list = QualityUtils.initQualityData(music);

        final QualityChoiceAdapter adapter = new QualityChoiceAdapter(context);
        // The click handler gets the list built here, before any fetch.
        adapter.setOnItemClickListener(new QualityChoiceAdapter.OnQualityItemClick(list, listeningQualitySelectDialog, context));

        // Fetch first when music exists and one of these holds: a non-online song has exactly one
        // choice, an online song has none, or its max bitrate resource reports bitrate 0. The
        // bitrate is read only when the first two tests fail.
        if (music != null && ((!music.isFromOnlineSource() && list.size() == 1) || (music.isFromOnlineSource() && list.size() == 0) || music.getMaxBitrateResource().bitrate == 0)) {
            final ListeningQualitySelectDialog finalListeningQualitySelectDialog = listeningQualitySelectDialog;
            final List finalList = list;
            MusicQualityUtils musicQualityUtils = new MusicQualityUtils();
            musicQualityUtils.fetchMusicQuality(music, new MusicQualityUtils.CheckMusicQualityListener() {
                @Override
                public void onSuccess() {
                    if (music != null) {
                        List qualityDatas = QualityUtils.initQualityData(music);
                        // After a successful fetch, the dialog appears only if at least one choice
                        // now exists.
                        if (qualityDatas.size() > 0) {
                            adapter.setList(qualityDatas);
                            finalListeningQualitySelectDialog.setBaseKuwoAdapter(adapter);
                            finalListeningQualitySelectDialog.setCanceledOnTouchOutside(true);
                            finalListeningQualitySelectDialog.show();
                        }
                    }
                }

                @Override
                public void onFailed() {
                    // Without a network only a toast is shown; with a network, the dialog falls
                    // back to the first list and shows a quality-error toast.
                    if (!NetworkStateUtil.isAvaliable()) {
                        ToastUtil.showNorPlayNoNet();
                    } else {
                        adapter.setList(finalList);
                        finalListeningQualitySelectDialog.setBaseKuwoAdapter(adapter);
                        finalListeningQualitySelectDialog.setCanceledOnTouchOutside(true);
                        finalListeningQualitySelectDialog.show();
                        ToastUtil.showMusicQualityError();
                    }
                }
            });

        } else {
            adapter.setList(list);
            // The adapter is set before show() so that ListDialog.onCreate binds it.
            listeningQualitySelectDialog.setBaseKuwoAdapter(adapter);
            listeningQualitySelectDialog.setCanceledOnTouchOutside(true);
            listeningQualitySelectDialog.show();
        }
        return listeningQualitySelectDialog;
    }
}
