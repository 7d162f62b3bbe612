package cn.zenrevik.mvp.iview;

import java.util.List;

/**
 * The main screen, as MainPresenter sees it.
 */
public interface IMainView extends IView {

    /** Days left of the trial; negative when it has ended. */
    void onProbation(long dayRemain);

    /** Paths of the local songs whose files were gone and that were taken out of the lists. */
    void onCheckLocalMusicExist(List delMusicPathList);
}
