/*
 * Takes the song from the fragment's arguments in onViewCreated, shows its name, artist, file path
 * and size, and binds play and delete to it. Back and title are wired before the song check, so a
 * page opened without a song still shows and can be left. Delete runs through MusicListUtils on
 * the "local.all" list and pops the page only when it completes; on cancel the page stays.
 */
package cn.zenrevik.ui.fragment;

import com.prisanor.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.MusicListUtils;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.core.modulemgr.ModMgr;

import java.util.Collections;
import java.util.Locale;

/**
 * A downloaded song (KEY_MUSIC): what and where it is, play it, or delete it with its file.
 */
public class MusicManagerFragment extends BaseKuwoFragment {
    public static final String KEY_MUSIC = "key_music";
    /**
     * Null when the arguments carry no song; the play and delete handlers are only set when it is
     * not.
     */
    private Music music;

    public MusicManagerFragment() {
        setLayoutTopId(R.layout.layout_base_title_top);
        setLayoutContentId(R.layout.fragment_music_manager);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getKuwoBundle();
        music = args == null ? null : (Music) args.getSerializable(KEY_MUSIC);
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KwFragmentController.getInstance().back();
            }
        };
        view.findViewById(R.id.tv_back).setOnClickListener(back);
        ((TextView) view.findViewById(R.id.tv_title)).setText("歌曲管理");
        if (music == null) {
            // Leaves the info fields as the layout has them and the two buttons without handlers.
            return;
        }
        ((TextView) view.findViewById(R.id.tv_manage_name)).setText(music.name);
        ((TextView) view.findViewById(R.id.tv_manage_artist)).setText(music.artist);
        ((TextView) view.findViewById(R.id.tv_manage_file)).setText(String.format(Locale.ROOT, "%s  %.1fM",
                music.filePath, music.fileSize / 1048576f));
        view.findViewById(R.id.btn_manage_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayMusicHelper.play(music, false);
            }
        });
        view.findViewById(R.id.btn_manage_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicListUtils.deleteMusics(getContext(), ModMgr.getListMgr().getList("local.all"),
                        Collections.singletonList(music), new MusicListUtils.OnOperationCompeleteListener() {
                            @Override
                            public void onOperationCompelete() {
                                KwFragmentController.getInstance().back();
                            }

                            @Override
                            public void onOperationCancel() {
                            }
                        });
            }
        });
    }
}
