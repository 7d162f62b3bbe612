package cn.zenrevik.mod.userinfo;

import java.util.List;

/**
 * Result of a pay-access check of a song list (MusicPayAccessorImpl.checkPayAccess): the three
 * song lists of the reply (al, sq, lz), or a failure.
 */
public interface AccessMusicPayListener {
    void onSuccess(List alList, List sqList, List lzList);

    void onFail();
}
