/*
 * Wraps an activity's existing content in a vertical layout with a data-bound toolbar on top,
 * whose back image finishes the activity. Title and right-hand "more" settings live in a Builder,
 * and every setter pushes them to the views through resetView. Setters may run before
 * attachContentView: resetView returns early while there is no binding, and the stored values are
 * applied once attach inflates the toolbar.
 */
package com.calrobex.edangjian.view;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calrobex.edangjian.R;
import com.calrobex.edangjian.databinding.ViewToolbarBinding;

/**
 * the toolbar helper
 */
public class ToolbarHelper {

    /**
     * Keeps the current settings whether or not the toolbar views exist yet.
     */
    private Builder builder = new Builder();
    private ViewToolbarBinding binding;

    /**
     * attach a content view to the activity
     */
    public void attachContentView(final Activity activity) {
        // The first child of this container is the layout set through setContentView.
        ViewGroup androidContent = (ViewGroup) activity.findViewById(android.R.id.content);
        // get contentView
        ViewGroup contentView;
        // If no content was set yet, an empty FrameLayout fills the area under the toolbar.
        if (androidContent.getChildCount() == 0) {
            contentView = new FrameLayout(activity);
        } else {
            contentView = (ViewGroup) androidContent.getChildAt(0);
            // A view can have only one parent, so it is detached before being added to the new
            // layout.
            androidContent.removeView(contentView);
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // custom content
        LinearLayout customContentView = new LinearLayout(activity);
        customContentView.setOrientation(LinearLayout.VERTICAL);
        // It is inflated without attaching so that it can be added as the first child, above the
        // content.
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.view_toolbar, customContentView, false);
        binding.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // Applies any settings made before the binding existed.
        resetView();
        customContentView.addView(binding.getRoot());
        // set custom params
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        contentParams.weight = 1;
        customContentView.addView(contentView, contentParams);
        androidContent.addView(customContentView, params);
    }

    /**
     * The image wins over text. For example, with both moreImage and more set, only the image
     * shows. When neither is set, both are hidden and cleared.
     */
    private void resetView() {
        if (binding == null) return;
        binding.titleText.setText(builder.title);
        binding.titleText.setOnClickListener(builder.titleClickListener);
        if (builder.moreImage > 0) {
            binding.moreText.setVisibility(View.GONE);
            binding.moreImage.setVisibility(View.VISIBLE);
            binding.moreImage.setImageResource(builder.moreImage);
        } else if (!TextUtils.isEmpty(builder.more)) {
            binding.moreText.setVisibility(View.VISIBLE);
            binding.moreImage.setVisibility(View.GONE);
            binding.moreText.setText(builder.more);
        } else {
            binding.moreText.setVisibility(View.GONE);
            binding.moreImage.setVisibility(View.GONE);
            binding.moreImage.setImageResource(0);
            binding.moreText.setText("");
        }
        // The listener sits on the container, so it catches taps on either the text or the image.
        binding.homeMoreLayout.setOnClickListener(builder.moreClickListener);
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        builder.title = title;
        resetView();
    }

    /**
     * 设置标题点击回调
     */
    public void setTitleListener(View.OnClickListener listener) {
        builder.titleClickListener = listener;
        resetView();
    }

    /**
     * 设置右侧按钮文字
     */
    public void setMore(String more) {
        builder.more = more;
        resetView();
    }

    /**
     * 设置右侧按钮图标
     */
    public void setMoreImage(@DrawableRes int id) {
        builder.moreImage = id;
        resetView();
    }

    /**
     * 设置右侧按钮点击回调
     */
    public void setMoreListener(View.OnClickListener listener) {
        builder.moreClickListener = listener;
        resetView();
    }

    /**
     * 清除右侧按钮
     */
    public void clearMore() {
        // An empty text and a 0 image send resetView into its branch that hides both.
        builder.more = "";
        builder.moreImage = 0;
        builder.moreClickListener = null;
        resetView();
    }

    private static class Builder {
        private String title;
        private View.OnClickListener titleClickListener;
        private String more;
        @DrawableRes
        private int moreImage;
        private View.OnClickListener moreClickListener;
    }
}
