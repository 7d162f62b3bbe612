package cn.zenrevik.mod.quku;

/** Outcome of a catalogue request as OnlineTask reports it. */
public enum QukuRequestState {
    SUCCESS, FAILURE, NET_UNAVAILABLE, LOADING, ONLY_WIFI
}
