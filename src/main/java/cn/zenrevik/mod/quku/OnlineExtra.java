/*
 * Mutable request context that travels with fetched content, for example through
 * OnRequestListener.onRequest. Instances come only from create, which fixes id, source and type;
 * these three have no setters. All other fields are filled in later through setters and keep Java
 * defaults until then, except page.
 */
package cn.zenrevik.mod.quku;

public class OnlineExtra {
	private long	id;
	private String title;
	private String subtitle;
	private String imageUrl;
	private String	source;
	private OnlineType type;
	private int		flags;
	/**
	 * Starts at 1, not 0, until setPage changes it.
	 */
	private int		page=1;
	private int		total;
	private int count;
	private String tag;

	/**
	 * Private, so create is the only way to build an instance.
	 */
	private OnlineExtra(long i, String s, OnlineType t) {
		id = i;
		source = s;
		type = t;
	}

	public static OnlineExtra create(long i, String s, OnlineType t) {
		return new OnlineExtra(i, s, t);
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public OnlineType getType() {
		return type;
	}

	/**
	 * Stored as given. This class reads no meaning into the bits.
	 */
	public void setFlags(int flags) {
		this.flags = flags;
	}

	public String getSource() {
		return source;
	}

	public String getTag() {
		return tag;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public long getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public int getFlags() {
		return flags;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
