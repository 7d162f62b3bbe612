/*
 * Lists MV downloads in a RecyclerView, running tasks first and finished files after them, and
 * passes delete taps to a listener by row position. The rows are a snapshot built from the MV
 * download manager. Only update fills or refreshes it, so the list stays empty until update is
 * first called. update either redraws one running row, when the snapshot still holds that task at
 * the manager's index, or rebuilds the whole snapshot. getDatas turns the same snapshot into
 * DownloadMV records, and binding recolours each row for day or night mode.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zenrevik.base.bean.DownloadMV;
import cn.zenrevik.base.bean.DownloadMusicBean;
import cn.zenrevik.base.bean.DownloadTask;
import cn.zenrevik.base.bean.MV;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.imageloader.GlideUtils;
import cn.zenrevik.base.util.GlideRoundTransform;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.scene.SceneMgr;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.service.DownloadProxy;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import com.prisanor.R;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MvDownloadingAdapter extends BaseKuwoAdapter {

    private int dayArtistColor;
    private int dayTextColor;
    private Context context;
    OnItemDeleteClickListener onItemDeleteClickListener;
    private int textColor;
    /**
     * Holds DownloadMusicBean items: a task when downloading is true, otherwise a finished Music.
     */
    private List downloadMusicBeans = new ArrayList();

    /**
     * Shared by every row's delete control; the row position comes back from the view tag set
     * during binding.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (MvDownloadingAdapter.this.onItemDeleteClickListener != null) {
                // the clicked view's tag holds the item position
                int tag = -1;
                try {
                    // "" + getTag() turns a null tag into "null", which fails to parse, so tag
                    // stays -1 and no callback fires; an Integer tag of 3 gives "3" and calls
                    // onItemDelete(this, 3).
                    tag = Integer.parseInt("" + v.getTag());
                } catch (NumberFormatException e) {
                }
                if (tag > -1) {
                    MvDownloadingAdapter.this.onItemDeleteClickListener.onItemDelete(MvDownloadingAdapter.this, tag);
                }
            }
        }
    };
    private RequestOptions options;

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener listener) {
        this.onItemDeleteClickListener = listener;
    }

    public MvDownloadingAdapter(Context context) {
        this.context = context;
        // One RequestOptions is reused for every cover: the loading drawable serves as placeholder
        // and on error, and corners are rounded by the x6 dimension in pixels.
        this.options = GlideUtils.createOptions().placeholder(R.drawable.lyric_cover_loading).error(R.drawable.lyric_cover_loading).transform(new GlideRoundTransform(context, context.getResources().getDimensionPixelOffset(R.dimen.x6)));
        this.textColor = SkinMgr.getInstance().getSkinColor(R.color.text_color);
        this.dayTextColor = SkinMgr.getInstance().getSkinColor(R.color.day_list_text_color);
        this.dayArtistColor = SkinMgr.getInstance().getSkinColor(R.color.day_artist_color);
    }

    // running download tasks come first, finished downloads after them
    private void initData() {
        // Cleared first so each rebuild replaces the snapshot instead of appending to it.
        this.downloadMusicBeans.clear();
        // Running tasks keep the manager's order at positions 0 to n-1, which update relies on to
        // map a task's index in this list straight to an adapter position.
        List<DownloadTask> downloadTasks = ModMgr.getMVDownloadMgr().getDownloadingTasks();
        for (int i = 0; i < downloadTasks.size(); i++) {
            DownloadMusicBean bean = new DownloadMusicBean();
            bean.setTask((DownloadTask) downloadTasks.get(i));
            bean.setDownloading(true);
            this.downloadMusicBeans.add(bean);
        }
        MusicList musicList = ModMgr.getMVDownloadMgr().getFinishedMusics();
        for (int i2 = 0; i2 < musicList.size(); i2++) {
            DownloadMusicBean bean2 = new DownloadMusicBean();
            bean2.setMusic(musicList.get(i2));
            bean2.setDownloading(false);
            this.downloadMusicBeans.add(bean2);
        }
    }

    public DownloadMusicBean getItem(int position) {
        return (DownloadMusicBean) this.downloadMusicBeans.get(position);
    }

    public int getItemCount() {
        if (this.downloadMusicBeans == null) {
            return 0;
        }
        return this.downloadMusicBeans.size();
    }

    public BaseKuwoAdapter.BaseKuwoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(this.context, R.layout.item_mv_downloading, null);
        return new MvDownloadingViewHolder(view);
    }

    public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        boolean isDay = SceneMgr.isDayMode();
        DownloadMusicBean bean = getItem(position);
        MvDownloadingViewHolder itemHolder = (MvDownloadingViewHolder) holder;
        ImageView iv = itemHolder.ivCover;
        // Max is 100, so progress is set in whole percent.
        itemHolder.pbDownloading.setMax(100);
        if (bean.isDownloading()) {
            DownloadTask task = bean.getTask();
            itemHolder.tvArtist.setText(task.music.artist);
            itemHolder.tvName.setText(task.music.name);
            // task.progress is read as a fraction: 0.4567 sets the bar to 45, because the cast
            // truncates, and the Downloading label to "45.67%".
            itemHolder.pbDownloading.setProgress((int) (task.progress * 100.0f));
            itemHolder.ivDelete.setTag(Integer.valueOf(position));
            itemHolder.ivDelete.setOnClickListener(this.onClickListener);
            // Hidden but still taking space (4 is View.INVISIBLE) unless the switch below matches
            // one of its four states, each of which sets its own label and shows it.
            itemHolder.tvState.setVisibility(4);
            switch (task.state) {
                case Waiting:
                    itemHolder.tvState.setText("等待中");
                    itemHolder.tvState.setVisibility(0);
                    break;
                case Downloading:
                    itemHolder.tvState.setText(String.format("%.2f", new Object[]{Float.valueOf(100.0f * task.progress)}) + "%");
                    itemHolder.tvState.setVisibility(0);
                    break;
                case Paused:
                    itemHolder.tvState.setText("暂停中");
                    itemHolder.tvState.setVisibility(0);
                    break;
                case Failed:
                    itemHolder.tvState.setText("下载失败");
                    itemHolder.tvState.setVisibility(0);
                    break;
            }
            // The Music's remark field is what Glide loads as the cover.
            Glide.with(this.context).load(task.music.remark).apply(this.options).into(iv);
        } else {
            Music music = bean.getMusic();
            itemHolder.tvArtist.setText(music.artist);
            // Finished rows always show a full bar and a fixed label.
            itemHolder.pbDownloading.setProgress(100);
            itemHolder.tvName.setText(music.name);
            itemHolder.ivDelete.setTag(Integer.valueOf(position));
            itemHolder.ivDelete.setOnClickListener(this.onClickListener);
            Glide.with(this.context).load(music.remark).apply(this.options).into(iv);
            itemHolder.tvState.setText("下载完成");
            itemHolder.tvState.setVisibility(0);
        }
        // Both branches set every text colour and the progress drawable, so a recycled row takes
        // the current mode; the drawable is fetched from SkinMgr on each bind, while the colours
        // are the ones read in the constructor.
        if (isDay) {
            itemHolder.tvArtist.setTextColor(this.dayArtistColor);
            itemHolder.tvName.setTextColor(this.dayTextColor);
            itemHolder.pbDownloading.setProgressDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.day_player_progressbar_style));
            itemHolder.ivDelete.setTextColor(this.dayTextColor);
            itemHolder.tvState.setTextColor(this.dayTextColor);
            return;
        }
        itemHolder.tvArtist.setTextColor(this.textColor);
        itemHolder.tvName.setTextColor(this.textColor);
        itemHolder.pbDownloading.setProgressDrawable(SkinMgr.getInstance().getSkinDrawable(R.drawable.player_progressbar_style));
        itemHolder.ivDelete.setTextColor(this.textColor);
        itemHolder.tvState.setTextColor(this.textColor);
    }

    /**
     * The rows as the download page acts on them: the MV, its quality name ("MP4"/"MP4L") and its
     * file (null while it downloads).
     */
    public List<DownloadMV> getDatas() {
        List<DownloadMV> datas = new ArrayList<DownloadMV>();
        for (Object o : this.downloadMusicBeans) {
            DownloadMusicBean bean = (DownloadMusicBean) o;
            // Running rows take the Music and quality from their task, finished rows from the
            // stored Music and its downQuality.
            Music m = bean.isDownloading() ? bean.getTask().music : bean.getMusic();
            DownloadProxy.Quality q = bean.isDownloading() ? bean.getTask().quality : m.downQuality;
            // A Music that is not an MV gives a null MV; every quality other than Q_MV_LOW, null
            // included, maps to "MP4".
            datas.add(new DownloadMV(m instanceof MV ? (MV) m : null, q == DownloadProxy.Quality.Q_MV_LOW ? "MP4L" : "MP4",
                    bean.isDownloading() ? null : m.filePath));
        }
        return datas;
    }

    /**
     * A tap on a row's delete control, by position.
     */
    public interface OnItemDeleteClickListener {
        void onItemDelete(BaseKuwoAdapter adapter, int position);
    }

    /**
     * Example: tasks [A, B] and one finished file give rows [A, B, file]; update(B) finds index 1,
     * row 1 still holds B, so only row 1 is redrawn. If A has since left the manager's list, B is
     * at index 0 while row 0 still holds A, so the check fails and everything is rebuilt.
     */
    public void update(DownloadTask task) {
        if (task != null) {
            int pos = ModMgr.getMVDownloadMgr().getDownloadingTasks().indexOf(task);
            // Bounds alone are not enough: once tasks are added or removed, the manager's index
            // can point at a different row, so that row must hold this same task object.
            if (pos > -1 && pos < getItemCount() && getItem(pos).getTask() == task) {
                notifyItemChanged(pos);
                return;
            }
        }
        // A null task, a task the manager no longer lists, or a mismatched row all end in a full
        // rebuild and a full redraw.
        initData();
        notifyDataSetChanged();
    }

    public static class MvDownloadingViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
        ImageView ivCover;
        /**
         * The delete control is a TextView, which is why binding gives it a text colour.
         */
        TextView ivDelete;
        ProgressBar pbDownloading;
        TextView tvArtist;
        TextView tvName;
        TextView tvState;

        public MvDownloadingViewHolder(View itemView) {
            super(itemView);
            this.tvName = (TextView) itemView.findViewById(R.id.title_text);
            this.tvArtist = (TextView) itemView.findViewById(R.id.artist_text);
            this.pbDownloading = (ProgressBar) itemView.findViewById(R.id.progressBar);
            this.ivDelete = (TextView) itemView.findViewById(R.id.delete_btn);
            this.ivCover = (ImageView) itemView.findViewById(R.id.music_image);
            this.tvState = (TextView) itemView.findViewById(R.id.state_text);
        }
    }
}
