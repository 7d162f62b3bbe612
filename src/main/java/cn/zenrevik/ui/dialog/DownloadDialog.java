/*
 * Offers the qualities one song can be downloaded in and starts the download through
 * DownloadPayPresenter. init must run first: it stores the song and charge data, builds the rows
 * (lossless, perfect, high, fluent, each only when the song has a resource with a format), wraps
 * them in the adapter, then asks the presenter for the song's pay status. The presenter answers
 * through a refreshViewFor* callback. That callback either clears dialogHolder, so a row tap
 * downloads at once, or fills it with a prompt that is shown on tap. mCheckId, dialogHolder and
 * takeCost are the state these callbacks share with the two listeners.
 */
package cn.zenrevik.ui.dialog;

import com.prisanor.R;
import android.content.Context;
import android.content.DialogInterface;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.NetResource;
import cn.zenrevik.base.bean.vipnew.DownloadChargeData;
import cn.zenrevik.base.bean.vipnew.MusicAuthResult;
import cn.zenrevik.base.bean.vipnew.VipUserInfo;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.userinfo.UserInfoHelper;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;
import cn.zenrevik.mod.vipnew.VipEncryptUtil;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.mine.vipnew.DownLoadChoiceAdapter;
import cn.zenrevik.ui.mine.vipnew.QualityCheckItem;
import cn.zenrevik.ui.presenter.DownloadPayPresenter;
import cn.zenrevik.ui.view.IDownloadPayView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import cn.zenrevik.mod.vipnew.MusicChargeDialogUtils;

public class DownloadDialog extends ListDialog implements IDownloadPayView {
   private static final int QUALITY_FF = 4;
   private static final int QUALITY_H = 2;
   private static final int QUALITY_P = 3;
   private static final int QUALITY_S = 1;
   private DownloadPayPresenter downloadPayPresenter;
   DownLoadChoiceAdapter mAdapter;
   /**
    * Index into QUALITYS of the chosen row. It stays 0 (auto) when no row was prechecked or
    * tapped.
    */
   int mCheckId = 0;
   /**
    * Charge data given to init, possibly null. Its selectedQuality mirrors mCheckId once rows
    * exist, and again on each tap.
    */
   DownloadChargeData mData = null;
   /**
    * Rows in display order, filled by refreshView during init. QualityClickListener walks this
    * same list to move the check mark.
    */
   List qualityItems = new ArrayList();
   private BaseKuwoAdapter.OnItemClickListener onItemClickListener = new QualityClickListener(this);
   // Indexed by quality id: 0 auto, 1 fluent, 2 high, 3 perfect, 4 lossless
   private static final DownloadProxy.Quality[] QUALITYS = new DownloadProxy.Quality[]{DownloadProxy.Quality.Q_AUTO, DownloadProxy.Quality.Q_LOW, DownloadProxy.Quality.Q_HIGH, DownloadProxy.Quality.Q_PERFECT, DownloadProxy.Quality.Q_LOSSLESS};
   private DialogInterface.OnClickListener onDownloadClick = new PayPromptDownloadListener(this);
   /**
    * Set true only by refreshViewForVipHasOpenVip, and false by the free, bought and
    * membership-covered callbacks. PayPromptDownloadListener passes it on as the boolean argument
    * of downloadSingMusic.
    */
   boolean takeCost;
   /**
    * Prompt built by the latest presenter callback, or null. It is also null before any callback
    * arrives, so a tap made before the presenter answers downloads directly.
    */
   DialogHolder dialogHolder;
   private Music curMusic;

   /**
    * Shows a toast and returns false when no network is available. Both listeners call it before
    * any download step.
    */
   final boolean checkNetWork() {
      if(!NetworkStateUtil.isAvaliable()) {
         ToastUtil.showDefault("没有联网，暂时不能使用哦");
         return false;
      } else {
         return true;
      }
   }

   private void createAdapter() {
      mAdapter = new DownLoadChoiceAdapter(this.getContext());
      mAdapter.setList(qualityItems);
      mAdapter.setOnItemClickListener(onItemClickListener);
      this.setBaseKuwoAdapter(mAdapter);
   }

   /**
    * The flag is handed unchanged to the presenter. A non-VIP user who chose perfect or lossless
    * (ids 3 and 4) gets the VIP quality dialog instead, and this dialog stays open. Any other
    * choice is passed on and this dialog closes. Does nothing without a song.
    */
   final void downloadSingMusic(boolean isMainThread) {
      if(curMusic == null) {
         return;
      }

      if(!MusicChargeUtils.isVipUser() && (QUALITYS[this.mCheckId] == DownloadProxy.Quality.Q_PERFECT || QUALITYS[this.mCheckId] == DownloadProxy.Quality.Q_LOSSLESS)) {
         DialogUtils.showVipDownQualityDialog(this.curMusic);
      } else {
         if(this.downloadPayPresenter != null) {
            this.downloadPayPresenter.downloadSingMusic(isMainThread, this.curMusic, QUALITYS[this.mCheckId]);
         }

         this.dismiss();
      }
   }

   /**
    * Builds one row for a quality, or returns null when there is no song, no quality, a negative
    * mCheckId, or no resource with a format. When id equals a positive defaultId, the row is
    * checked and mCheckId takes that id.
    */
   private QualityCheckItem getSingDownItem(MusicQuality musicQuality, int id, int defaultId) {
      if(this.curMusic != null && musicQuality != null && this.mCheckId >= 0) {
         DecimalFormat decimalFormat = new DecimalFormat("0.00");
         String resName = musicQuality.getName();
         NetResource netRes = this.curMusic.getResourceByQuality(musicQuality);
         if(netRes != null && netRes.format != null) {
            QualityCheckItem item = new QualityCheckItem();
            item.mName = resName;
            // Converts bytes to megabytes with two decimals: 5242880 bytes gives 5.00. A high row
            // for a 320 kbps resource then reads (5.00Mb/320kbps), while a lossless row shows the
            // format name in place of the bitrate.
            String size = decimalFormat.format(netRes.size / 1048576.0F);
            StringBuilder builder = new StringBuilder();
            if(musicQuality == MusicQuality.LOSSLESS) {
               builder.append("(");
               builder.append(size);
               builder.append("Mb");
               builder.append("/");
               builder.append(netRes.format.name());
               builder.append(")");
            } else {
               builder.append("(");
               builder.append(size);
               builder.append("Mb");
               builder.append("/");
               builder.append(netRes.bitrate);
               builder.append("kbps)");
            }

            item.mSize = builder.toString();
            item.mId = id;
            // Only a matching positive default marks the row. With no stored default, refreshView
            // picks the checked row itself.
            if(defaultId > 0 && id == defaultId) {
               int mCheckId = this.mCheckId;
               switch (defaultId) {
                  case 1:
                     item.isChecked = true;
                     mCheckId = 1;
                     break;
                  case 2:
                     item.isChecked = true;
                     mCheckId = 2;
                     break;
                  case 3:
                     item.isChecked = true;
                     mCheckId = 3;
                     break;
                  case 4:
                     item.isChecked = true;
                     mCheckId = 4;
                     break;
                  default:
                     return null;
               }

               this.mCheckId = mCheckId;
            }

            return item;
         } else {
            return null;
         }
      } else {
         return null;
      }
   }

   /**
    * Adds rows from best to worst and chooses the checked one. With a stored default, only that
    * quality is checked, and only if the song has it. For example, defaultId 4 on a song without
    * lossless leaves nothing checked and mCheckId at 0. With no default (0 or below), high is
    * checked, or fluent when high is missing.
    */
   private void refreshView() {
      boolean isXqFirst = false;
      // Same key that DownloadQualitySelectDialog writes; 0 when unset.
      int defaultId = (int)ConfMgr.getValue("", "new_music_quality_when_download", 0L);
      if(this.curMusic == null) {
         return;
      } else {
         QualityCheckItem msgItem = this.getSingDownItem(MusicQuality.LOSSLESS, 4, defaultId);
         if(msgItem != null) {
            this.qualityItems.add(msgItem);
         }

         msgItem = this.getSingDownItem(MusicQuality.PERFECT, 3, defaultId);
         if(msgItem != null) {
            this.qualityItems.add(msgItem);
         }

         msgItem = this.getSingDownItem(MusicQuality.HIGHQUALITY, 2, defaultId);
         if(msgItem != null) {
            this.qualityItems.add(msgItem);
            // Records that high exists, so fluent is not checked as well.
            isXqFirst = true;
            if(defaultId <= 0) {
               msgItem.isChecked = true;
               this.mCheckId = 2;
            }
         }

         msgItem = this.getSingDownItem(MusicQuality.FLUENT, 1, defaultId);
         if(msgItem != null) {
            this.qualityItems.add(msgItem);
            if(!isXqFirst && defaultId <= 0) {
               msgItem.isChecked = true;
               this.mCheckId = 1;
            }
         }

         // With no rows, mData keeps its own selectedQuality.
         if(this.qualityItems.size() <= 0) {
            return;
         } else {
            if(this.mData != null) {
               this.mData.selectedQuality = this.mCheckId;
            }

         }
      }
   }

   @Override
   public void downloadResult(Music music, DownloadProxy.Quality quality, int result) {
      String tip = "";
      if(0 == result) {
         tip = "开始下载";
      } else if(-2 == result) {
         tip = "歌曲文件已下载";
      } else {
         tip = "下载任务已存在";
      }
      ToastUtil.showDefault(tip);
   }

   public DownloadDialog(Context context) {
      super(context, "下载选择");
   }

   /**
    * Order matters here. The rows must exist before createAdapter hands the list to the adapter.
    * The presenter is created and asked last, after curMusic is already set.
    */
   public void init(Music music, DownloadChargeData downloadChargeData) {
      this.curMusic = music;
      this.mData = downloadChargeData;
      this.refreshView();
      this.createAdapter();
      this.downloadPayPresenter = new DownloadPayPresenter();
      this.downloadPayPresenter.setDownloadPayView(this);
      this.downloadPayPresenter.getDownloadPayMsg(this.curMusic);
   }

   @Override
   public void refreshViewForAlbumHasPay(MusicAuthResult musicAuthResult) {
      this.takeCost = false;
      if(this.dialogHolder != null) {
         this.dialogHolder = null;
      }

   }

   @Override
   public void refreshViewForFree() {
      if(this.dialogHolder != null) {
         this.dialogHolder = null;
      }

      this.takeCost = false;
   }

   @Override
   public void refreshViewForHasPayByVip(final MusicAuthResult musicAuthResult) {
      int remain = 0;
      VipUserInfo vipUserInfo = ModMgr.getUserInfoMgr().getVipUserInfo();
      if(vipUserInfo != null) {
         remain = vipUserInfo.totalDownloadCount - vipUserInfo.usedDownloadCount;
      }

      if(remain < 0) {
         remain = 0;
      }

      VipEncryptUtil.encrypt(this.curMusic);
      this.takeCost = false;
      this.dialogHolder = new DialogHolder();

      this.dialogHolder.msg = MusicChargeUtils.getRemainDownloadTip(remain);
      this.dialogHolder.okText = "下载";
      this.dialogHolder.cancleText = "取消";
      this.dialogHolder.onClickListener = this.onDownloadClick;
   }

   @Override
   public void refreshViewForOpenVip(MusicAuthResult musicAuthResult) {
      this.dialogHolder = new DialogHolder();

      this.dialogHolder.msg = this.getContext().getResources().getString(R.string.str_down_auth_vip);
      this.dialogHolder.okText = "我知道了";
   }

   @Override
   public void refreshViewForPayAlbum(MusicAuthResult musicAuthResult) {
      String msg = this.getContext().getResources().getString(R.string.str_down_auth_no_album_pay);
      this.dialogHolder = new DialogHolder();

      this.dialogHolder.msg = msg;
      if(UserInfoHelper.isLoggedIn()) {
         this.dialogHolder.okText = "确定";
      } else {
         this.dialogHolder.cancleText = "确定";
         this.dialogHolder.okText = "已购买，登录";
         this.dialogHolder.onClickListener = new DialogHolder.ShowLoginDlgInterface(this.getContext());
      }

   }

   @Override
   public void refreshViewForPayAlbumOrVip(MusicAuthResult musicAuthResult) {
      String msg = "此歌曲需付费，请到手机版酷我音乐购买";
      this.dialogHolder = new DialogHolder();

      this.dialogHolder.msg = msg;
      if(UserInfoHelper.isLoggedIn()) {
         this.dialogHolder.okText = "我知道了";
      } else {
         this.dialogHolder.cancleText = "我知道了";
         this.dialogHolder.okText = "已购买，登录";
         this.dialogHolder.onClickListener = new DialogHolder.ShowLoginDlgInterface(this.getContext());
      }

   }

   @Override
   public void refreshViewForPaySong(MusicAuthResult musicAuthResult) {
      this.dialogHolder = new DialogHolder();

      this.dialogHolder.msg = this.getContext().getResources().getString(R.string.str_down_auth_no_song_pay);
      if(UserInfoHelper.isLoggedIn()) {
         this.dialogHolder.okText = "确定";
      } else {
         this.dialogHolder.cancleText = "确定";
         this.dialogHolder.okText = "已购买，登录";
         this.dialogHolder.onClickListener = new DialogHolder.ShowLoginDlgInterface(this.getContext());
      }

   }

   @Override
   public void refreshViewForSongHasPay() {
      this.takeCost = false;
      if(this.dialogHolder != null) {
         this.dialogHolder = null;
      }

   }

   @Override
   public void refreshViewForSongOrVip(MusicAuthResult musicAuthResult) {
      String msg = "此歌曲需付费，请到手机版酷我音乐购买";
      this.dialogHolder = new DialogHolder();

      this.dialogHolder.msg = msg;
      if(UserInfoHelper.isLoggedIn()) {
         this.dialogHolder.okText = "我知道了";
      } else {
         this.dialogHolder.cancleText = "我知道了";
         this.dialogHolder.okText = "已购买，登录";
         this.dialogHolder.onClickListener = new DialogHolder.ShowLoginDlgInterface(this.getContext());
      }

   }

   /**
    * Like refreshViewForHasPayByVip, but the prompt states what this download costs and takeCost
    * is set.
    */
   @Override
   public void refreshViewForVipHasOpenVip(final MusicAuthResult musicAuthResult) {
      int remain = 0;
      VipUserInfo vipUserInfo = ModMgr.getUserInfoMgr().getVipUserInfo();
      if(vipUserInfo != null) {
         remain = vipUserInfo.totalDownloadCount - vipUserInfo.usedDownloadCount;
      }

      if(remain < 0) {
         remain = 0;
      }

      VipEncryptUtil.encrypt(this.curMusic);
      // Only callback that sets takeCost true.
      this.takeCost = true;
      this.dialogHolder = new DialogHolder();

      // Cost is truncated to a whole count and shown as 0 when not positive. For example, cost 1.9
      // with remain 5 gives 还可以下载5首付费歌曲，本次消耗1首.
      this.dialogHolder.msg = ("还可以下载" + remain + "首付费歌曲，本次消耗") + ((int)(musicAuthResult.cost > 0.0D?musicAuthResult.cost:0.0D)) + "首";
      this.dialogHolder.okText = "下载";
      this.dialogHolder.cancleText = "取消";
      this.dialogHolder.onClickListener = this.onDownloadClick;
   }

   /**
    * Both NoEnough callbacks give an acknowledge-only prompt with a fixed message and no listener.
    */
   @Override
   public void refreshViewForVipNoEnoughAndCanUpgrade(MusicAuthResult musicAuthResult) {
      this.dialogHolder = new DialogHolder();

      this.dialogHolder.msg = "版权方要求，下载本歌曲请到手机版酷我音乐升级音乐包";
      this.dialogHolder.okText = "我知道了";
   }

   @Override
   public void refreshViewForVipNoEnoughAndNoUpgrade(MusicAuthResult musicAuthResult) {
      this.dialogHolder = new DialogHolder();

      this.dialogHolder.msg = "版权方要求，请到手机版酷我音乐续费音乐包下月下载";
      this.dialogHolder.okText = "我知道了";
   }

   /**
    * The four VipOr…NoEnough callbacks below repeat the message and login split of
    * refreshViewForPayAlbumOrVip.
    */
   @Override
   public void refreshViewForVipOrAlbumNoEnoughAndCanUpgrade(MusicAuthResult musicAuthResult) {
      String msg = "此歌曲需付费，请到手机版酷我音乐购买";
      this.dialogHolder = new DialogHolder();

      this.dialogHolder.msg = msg;
      if(UserInfoHelper.isLoggedIn()) {
         this.dialogHolder.okText = "我知道了";
      } else {
         this.dialogHolder.cancleText = "我知道了";
         this.dialogHolder.okText = "已购买，登录";
         this.dialogHolder.onClickListener = new DialogHolder.ShowLoginDlgInterface(this.getContext());
      }

   }

   @Override
   public void refreshViewForVipOrAlbumNoEnoughAndNoUpgrade(MusicAuthResult musicAuthResult) {
      String msg = "此歌曲需付费，请到手机版酷我音乐购买";
      this.dialogHolder = new DialogHolder();

      this.dialogHolder.msg = msg;
      if(UserInfoHelper.isLoggedIn()) {
         this.dialogHolder.okText = "我知道了";
      } else {
         this.dialogHolder.cancleText = "我知道了";
         this.dialogHolder.okText = "已购买，登录";
         this.dialogHolder.onClickListener = new DialogHolder.ShowLoginDlgInterface(this.getContext());
      }

   }

   @Override
   public void refreshViewForVipOrSongNoEnoughAndCanUpgrade(MusicAuthResult musicAuthResult) {
      String msg = "此歌曲需付费，请到手机版酷我音乐购买";
      this.dialogHolder = new DialogHolder();

      this.dialogHolder.msg = msg;

      if(UserInfoHelper.isLoggedIn()) {
         this.dialogHolder.okText = "我知道了";
      } else {
         this.dialogHolder.cancleText = "我知道了";
         this.dialogHolder.okText = "已购买，登录";
         this.dialogHolder.onClickListener = new DialogHolder.ShowLoginDlgInterface(this.getContext());
      }

   }

   @Override
   public void refreshViewForVipOrSongNoEnoughAndNoUpgrade(MusicAuthResult musicAuthResult) {
      String msg = "此歌曲需付费，请到手机版酷我音乐购买";
      this.dialogHolder = new DialogHolder();

      this.dialogHolder.msg = msg;

      if(UserInfoHelper.isLoggedIn()) {
         this.dialogHolder.okText = "我知道了";
      } else {
         this.dialogHolder.cancleText = "我知道了";
         this.dialogHolder.okText = "已购买，登录";
         this.dialogHolder.onClickListener = new DialogHolder.ShowLoginDlgInterface(this.getContext());
      }

   }

    /**
     * "下载" on the pay prompt of a download the membership covers: downloads the chosen quality,
     * taking the quota when the prompt said so (takeCost).
     */
    static final class PayPromptDownloadListener implements DialogInterface.OnClickListener {
        final DownloadDialog dialog;

        PayPromptDownloadListener(DownloadDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(DialogInterface prompt, int which) {
            // The prompt closes on any button. Only the positive one, with a network, goes on to
            // download.
            prompt.dismiss();
            if (which == DialogInterface.BUTTON_POSITIVE && dialog.checkNetWork()) {
                // takeCost fills the boolean argument. downloadSingMusic may still show the VIP
                // quality dialog instead of downloading.
                dialog.downloadSingMusic(dialog.takeCost);
            }
        }
    }

    /**
     * A tap on a quality row chooses it. With no pay prompt (a free or bought song) the download
     * starts; otherwise the prompt the presenter built is shown, and only its "下载" goes on.
     */
    static final class QualityClickListener implements BaseKuwoAdapter.OnItemClickListener {
        final DownloadDialog dialog;

        QualityClickListener(DownloadDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onItemClick(BaseKuwoAdapter adapter, int position) {
            // A null item ends the tap with nothing changed.
            QualityCheckItem chosen = (QualityCheckItem) adapter.getItem(position);
            if (chosen == null) {
                return;
            }
            for (Object item : dialog.qualityItems) {
                ((QualityCheckItem) item).isChecked = item == chosen;
            }
            // The selection is stored before the network check, so it is kept even for a tap made
            // offline.
            dialog.mCheckId = chosen.mId;
            if (dialog.mData != null) {
                dialog.mData.selectedQuality = chosen.mId;
            }
            adapter.notifyDataSetChanged();
            if (!dialog.checkNetWork()) {
                return;
            }
            // No prompt means the song is free or already bought, or the presenter has not
            // answered yet.
            if (dialog.dialogHolder == null) {
                // Passes false here, whereas PayPromptDownloadListener passes takeCost.
                dialog.downloadSingMusic(false);
            } else {
                MusicChargeDialogUtils.showDialog(dialog.getContext(), dialog.dialogHolder);
            }
        }
    }
}
