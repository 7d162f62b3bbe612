/*
 * Lets the user pick the default quality for future downloads. The constructor builds the rows
 * auto, fluent, high and perfect, plus lossless when the isLosslessDownload setting is on (default
 * true), and preselects the row for the stored id. A tap writes the row's id to the key
 * new_music_quality_when_download, which DownloadDialog reads to precheck its rows.
 */
package cn.zenrevik.ui.dialog;

import com.prisanor.R;
import android.content.Context;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.mod.settings.KwSettingMgr;
import cn.zenrevik.mod.settings.SettingsDefualtValueUtls;
import cn.zenrevik.ui.adapter.ListDialogAdapter;

import java.util.ArrayList;
import java.util.List;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;

public class DownloadQualitySelectDialog extends ListDialog {
   private static final int QUALITY_AUTO = 0;
   private static final int QUALITY_H = 2;
   private static final int QUALITY_P = 3;
   private static final int QUALITY_S = 1;
   private static final int QUALITY_FF = 4;

   /**
    * Row ids match the QUALITYS indexes in DownloadDialog, from 0 auto to 4 lossless. The perfect
    * and lossless names get the quality_null string as a prefix.
    */
   private void createAdapter(Context context) {
      List items = new ArrayList();
      String ITEM_AUTO = context.getString(R.string.quality_auto);
      ListDialogAdapter.ListDialogItem auto = new ListDialogAdapter.ListDialogItem();
      auto.setName(ITEM_AUTO + "");
      auto.setId(QUALITY_AUTO);
      items.add(auto);
      String ITEM_S = context.getString(R.string.quality_s);
      ListDialogAdapter.ListDialogItem sq = new ListDialogAdapter.ListDialogItem();
      sq.setName(ITEM_S + "(1-2M/首)");
      sq.setId(QUALITY_S);
      items.add(sq);
      String ITEM_H = context.getString(R.string.quality_h);
      ListDialogAdapter.ListDialogItem hq = new ListDialogAdapter.ListDialogItem();
      hq.setName(ITEM_H + "(4-5M/首)");
      hq.setId(QUALITY_H);
      items.add(hq);
      String palyNullName = context.getString(R.string.quality_null);
      String ITEM_P = context.getString(R.string.quality_p);
      ListDialogAdapter.ListDialogItem aac = new ListDialogAdapter.ListDialogItem();
      aac.setName(palyNullName + ITEM_P + "(7-10M/首)");
      aac.setId(QUALITY_P);
      items.add(aac);
      if (KwSettingMgr.getInstance().getBoolean("isLosslessDownload", true)) {
         String ITEM_ff = context.getString(R.string.quality_ff);
         ListDialogAdapter.ListDialogItem ape = new ListDialogAdapter.ListDialogItem();
         ape.setName(palyNullName + ITEM_ff + "(25-35M/首)");
         ape.setId(QUALITY_FF);
         items.add(ape);
      }
      // The stored id, or the settings default mode when unset, goes through id2Postion, and the
      // result marks the preselected row. With lossless hidden, a stored 4 has no row of its own.
      int id = id2Postion(items, ConfMgr.getValue("", "new_music_quality_when_download", SettingsDefualtValueUtls.getDownloadMode()));
      setBaseKuwoAdapter(createListDialogAdapter(context, items, id, new QualityClickListener(this)));
   }

   public DownloadQualitySelectDialog(Context context) {
      super(context, "下载音质");
      createAdapter(context);
   }

    /** A tap on a row stores its quality id as the default download quality and closes the dialog. */
    static final class QualityClickListener implements BaseKuwoAdapter.OnItemClickListener {
        final DownloadQualitySelectDialog dialog;

        QualityClickListener(DownloadQualitySelectDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onItemClick(BaseKuwoAdapter adapter, int position) {
            ListDialogAdapter.ListDialogItem item = (ListDialogAdapter.ListDialogItem) adapter.getItem(position);
            if (item != null) {
                // Writes the id, not the position, so hiding the lossless row does not shift the
                // stored values.
                ConfMgr.setIntValue("", "new_music_quality_when_download", item.getId(), true);
                ((ListDialogAdapter) adapter).setSelected(position);
            }
            // Dismisses even when the item is null, leaving the stored value untouched.
            dialog.dismiss();
        }
    }
}
