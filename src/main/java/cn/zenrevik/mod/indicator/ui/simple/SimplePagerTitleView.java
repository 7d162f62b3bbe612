/*
 * Keeps colour resource ids, not colours, and resolves them through the skin manager at each state
 * change, so a skin switch shows at the next selection.
 */
package cn.zenrevik.mod.indicator.ui.simple;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import cn.zenrevik.mod.indicator.base.IPagerTitle;
import cn.zenrevik.mod.skin.SkinMgr;

/** A text title in the colour resource given for its state (normal or selected), as the skin has it. */
public class SimplePagerTitleView extends TextView implements IPagerTitle {
    private int normalColor;
    private int selectedColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setNormalColor(int colorResId) {
        normalColor = colorResId;
        // The normal colour shows at once; the selected colour, set on its own, waits for
        // onSelected.
        setTextColor(SkinMgr.getInstance().getSkinColor(colorResId));
    }

    public void setSelectedColor(int colorResId) {
        selectedColor = colorResId;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(SkinMgr.getInstance().getSkinColor(selectedColor));
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(SkinMgr.getInstance().getSkinColor(normalColor));
    }
}
