/*
 * Fixed library categories, each carrying a numeric id, a category key, a display name and a
 * one-line description.
 */
package cn.zenrevik.mod.quku;

/** The built-in library categories QukuUtils offers as lists. */
public enum QukuItem {
    /**
     * Ids run 1 to 7 in declaration order, so for every constant ordinal() + 1 equals getId().
     */
    ARTIST(1, "artist", "歌手", "按歌手找歌"),
    HOT(2, "hot", "热门", "大家都在听"),
    MOOD(3, "mood", "心情", "按心情找歌"),
    LANGUAGE(4, "language", "语种", "按语种找歌"),
    SENCE(5, "scene", "场景", "按场景找歌"),
    PEOPLE(6, "people", "人群", "按人群找歌"),
    STYLE(7, "style", "风格", "按风格找歌");

    private final int id;
    private final String category;
    private final String name;
    private final String description;

    QukuItem(int id, String category, String name, String description) {
        this.id = id;
        this.category = category;
        this.name = name;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
