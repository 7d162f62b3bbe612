/*
 * Pop-up that shows one remote image with a close button. Each constructor inflates the layout and
 * sizes the window, swapping width and height when DeviceUtils.isVertical() is true. loadUrl then
 * fetches an image with Glide into the view while a loading indicator is visible. Only the close
 * button dismisses the dialog through onClick.
 */
package cn.zenrevik.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import cn.zenrevik.base.image.Utils;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.GlideRoundTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.prisanor.R;

public class TencentAdPropagationDialog extends Dialog implements View.OnClickListener {

    public TencentAdPropagationDialog(Context context) {
        super(context);
        setView();
    }

    public TencentAdPropagationDialog(Context context, int themeResId) {
        super(context, themeResId);
        setView();
    }

    protected TencentAdPropagationDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setView();
    }

    private void setView() {
        // 获得上下文
        Context context = getContext();
        // 初始化View
        // 加载自定义View
        View view = View.inflate(context, R.layout.dialog_tencent_ad_propagation, null);
        // 初始化window参数
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        int width = context.getResources().getDimensionPixelSize(R.dimen.x720);
        int height = context.getResources().getDimensionPixelSize(R.dimen.y460);
        ViewGroup.LayoutParams layoutParams;
        // In portrait the two dimensions trade places, so the x720 value becomes the height and
        // the y460 value becomes the width.
        if (DeviceUtils.isVertical()) {
            layoutParams = new ViewGroup.LayoutParams(height, width);
        } else {
            layoutParams = new ViewGroup.LayoutParams(width, height);
        }
        setContentView(view, layoutParams);
        // Looked up on the dialog after setContentView, once the inflated layout is attached.
        imageView = (ImageView) findViewById(R.id.iv_ad_propagation);
        loadingView = findViewById(R.id.layout_loading);
        findViewById(R.id.iv_ad_propagation_close).setOnClickListener(this);
    }

    private ImageView imageView;
    View loadingView;

    /**
     * Does nothing for a null url; the request is tied to the dialog's context.
     */
    public void loadUrl(String url) {
        if (imageView != null && url != null) {
            // The loading view is shown while the request runs. Both listener callbacks hide it
            // again, an image from the memory cache already inside into().
            Utils.showView(loadingView);
            GlideUrl glideUrl = Utils.getGlideUrl(url);
            // The same drawable serves as both placeholder and error image, and corners are
            // rounded with a radius of the x12 dimension.
            RequestOptions requestoptions = new RequestOptions().placeholder(R.drawable.lyric_cover_loading).error(R.drawable.lyric_cover_loading)
                    .transform(new GlideRoundTransform(getContext(), getContext().getResources().getDimensionPixelOffset(R.dimen.x12)));
            Glide.with(getContext()).load(glideUrl).apply(requestoptions).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    Utils.hideView(loadingView);
                    // Returning false lets Glide still put the error drawable into the view.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    Utils.hideView(loadingView);
                    // Returning false lets Glide set the loaded drawable into the view as usual.
                    return false;
                }
            }).into(imageView);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored.
        if (v.getId() == R.id.iv_ad_propagation_close) {
            dismiss();
        }
    }

}
