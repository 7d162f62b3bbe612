package cn.zenrevik.ui.fragment;

/**
 * Label of a listening quality (an AudioQuality value) on the now-playing quality button.
 */
final class QualityModuleAdapter {
    private static final String[] LABELS = {"自动", "流畅", "高品", "超品", "无损"};

    private QualityModuleAdapter() {
    }

    static String changeTextForQuality(int quality) {
        return quality >= 0 && quality < LABELS.length ? LABELS[quality] : LABELS[0];
    }
}
