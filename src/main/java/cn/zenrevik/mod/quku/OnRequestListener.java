package cn.zenrevik.mod.quku;

public interface OnRequestListener {
	/**
	 * 
	 * @param content 数据源
	 * @param extra 额外数据,包含了所需要的信息
	 */
	public void onRequest(QukuRequestState r, byte[] content,OnlineExtra extra,String url);
}
