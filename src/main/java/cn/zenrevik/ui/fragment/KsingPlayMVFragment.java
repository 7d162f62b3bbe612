package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.zenrevik.base.bean.MV;

import java.util.ArrayList;

/**
 * Plays one MV of the download page: the MV player with that MV as its list (it plays the
 * downloaded file when there is one, else the MV online).
 */
public class KsingPlayMVFragment extends MvFragment {
    /** path: where the download page has the file; the player finds the MV's file itself. */
    public static Bundle newArguments(MV mv, String path) {
        ArrayList<MV> list = new ArrayList<MV>();
        list.add(mv);
        Bundle args = new Bundle();
        args.putSerializable("mv_list", list);
        args.putInt("mv_list_index", 0);
        return args;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getKuwoBundle();
        if (args != null && args.getSerializable("mv_list") != null) {
            muscis = (ArrayList) args.getSerializable("mv_list");
            index = args.getInt("mv_list_index");
        }
    }
}
