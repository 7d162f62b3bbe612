/*
 * Reads the shared AdapterDataManager text once, in onViewCreated, so it must be stored before
 * this page's view is built; the back button pops the fragment controller.
 */
package cn.zenrevik.ui.fragment;

import com.prisanor.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

/** The whole description of a vinyl album (as AdapterDataManager holds it), with a back button. */
public class AlbumMoreMsgFragment extends BaseKuwoFragment {

    public AlbumMoreMsgFragment() {
        // Layout id is set in the constructor, before the base fragment builds the view.
        setLayoutContentId(R.layout.fragment_album_more_msg);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_album_more_msg)).setText(AdapterDataManager.manager.getData());
        view.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KwFragmentController.getInstance().back();
            }
        });
    }
}
