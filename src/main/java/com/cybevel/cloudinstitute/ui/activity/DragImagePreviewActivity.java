/*
 * Shows a full-screen, swipeable pager of zoomable images. A caller passes either one path or a
 * URL list with a start position through the static launch helpers. readIntentExtras builds one
 * ZoomImageView per image into pageViews: the single image comes first, then the list entries, and
 * relative paths get ApiUrls.BASE_URL prepended. It then attaches a pager adapter over those
 * prebuilt views. Tapping an image goes through onBackPressed, which picks an exit animation based
 * on whether the user moved away from the start page. finish hands the real finish to a swipe-back
 * callback.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.databinding.ActivityImageLayoutBinding;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.drag.DragAnimUtils;
import com.cybevel.cloudinstitute.util.swipeback.SwipeBackCallback;
import com.cybevel.cloudinstitute.util.swipeback.SwipeBackUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.cybevel.cloudinstitute.view.ZoomImageView;

import java.util.ArrayList;

/**
 * description 图片预览类
 */
public class DragImagePreviewActivity extends DataBindingBaseActivity<ActivityImageLayoutBinding> {

    /**
     * Static, so every instance shares it. A launch without "position", such as launchSingle,
     * keeps whatever value an earlier launch set.
     */
    private static int currentPosition;
    private String imagePath;
    private boolean dragEnabled = false;
    /**
     * The pager's page list, filled once during onCreate. The adapter uses each view both as the
     * page and as its key object.
     */
    private ArrayList<View> pageViews = new ArrayList<>();

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void enterImmersiveMode() {
        // Runs before super.onCreate because requestWindowFeature must be called before any
        // content is added to the window. The translucent status and navigation flags let the
        // images draw behind the system bars.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    /**
     * 传入图片列表和图片位置
     */
    public static void launchWithList(Context context, int position, ArrayList<String> urlList) {
        Intent intent = new Intent(context, DragImagePreviewActivity.class);
        // Read back with getStringArrayListExtra. The ArrayList goes in as a Serializable, which
        // the platform reads back as the same list type.
        intent.putExtra("urlList", urlList);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * 传入单张预览图片
     */
    public static void launchSingle(Context context, String path) {
        Intent intent = new Intent(context, DragImagePreviewActivity.class);
        intent.putExtra("img", path);
        context.startActivity(intent);
    }

    /**
     * 添加图片列表
     */
    private void addImageViews(ArrayList<String> urlList) {
        if (urlList != null) {
            int size = urlList.size();
            for (int i = 0; i < size; i++) {
                ZoomImageView imageView = new ZoomImageView(this);
                // Allows zoom up to 20 times. A tap anywhere on the photo closes the preview
                // through onBackPressed.
                imageView.setMaxScale(20);
                imageView.setOnPhotoTapListener(new ZoomImageView.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        onBackPressed();
                    }
                });
                String path = urlList.get(i);
                // An empty entry still adds a page, just without a loaded image, so page indexes
                // stay aligned with urlList indexes.
                if (!StringUtils.isEmpty(path)) {
                    if (StringUtils.isRelativePath(path)) {
                        // Example: a relative path "upload/a.jpg" becomes BASE_URL +
                        // "upload/a.jpg"; paths that are not relative are loaded as given.
                        path = ApiUrls.BASE_URL + path;
                    }
                    ImageLoader.load(this, path, imageView, R.drawable.img_bg);
                }
                pageViews.add(imageView);
            }
        }
    }

    /**
     * 添加单张预览图片
     */
    private void addSingleImageView() {
        // Adds nothing when the "img" extra is absent or empty, so list launches start directly
        // with their first list page.
        if(!StringUtils.isEmpty(imagePath)) {
            ZoomImageView imageView = new ZoomImageView(this);
            imageView.setOnPhotoTapListener(new ZoomImageView.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    onBackPressed();
                }
            });
            imageView.setMaxScale(20);
            if (!StringUtils.isEmpty(imagePath)) {
                if (StringUtils.isRelativePath(imagePath)) {
                    // Overwrites the field, so imagePath holds the absolute URL from here on.
                    imagePath = ApiUrls.BASE_URL + imagePath;
                }
                ImageLoader.load(this, imagePath, imageView, R.drawable.img_bg);
            }
            pageViews.add(imageView);
        }
    }

    /**
     * 设置图片列表
     */
    private void setupViewPager() {
        binding.viewPager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Views are only detached from the container, not discarded, because the same
                // instances are re-added by instantiateItem.
                container.removeView(pageViews.get(position));
            }

            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }

            @Override
            public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
                // Identity comparison works because instantiateItem returns the page view itself
                // as the key.
                return arg0 == arg1;
            }
        });

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Called on every page change; it sets drag scaling to true on the enclosing drag
                // layout.
                binding.dragLayout.setDragScale(true);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // With smoothScroll false, the pager jumps to the start page without animating. An index
        // beyond the last page is clamped by ViewPager.
        binding.viewPager.setCurrentItem(currentPosition, false);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            int position = intent.getIntExtra("position", -1);
            // Only a non-negative position replaces the shared currentPosition; a missing extra
            // gives -1 and leaves it as it was.
            if (position > -1) {
                currentPosition = position;
            }

            imagePath = intent.getStringExtra("img");
            ArrayList<String> list = intent.getStringArrayListExtra("urlList");
            // Pages must all be added before setupViewPager, because the adapter reports
            // pageViews.size() as its count.
            addSingleImageView();
            addImageViews(list);
            setupViewPager();
        }
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    @Override
    public void finish() {
        // Calling finish only attaches a swipe-back callback. The activity actually closes, with
        // the drag-preview enter and exit animations, when that callback fires.
        SwipeBackUtils.attach(this, new SwipeBackCallback() {
            @Override
            public void onSwipeBack() {
                DragImagePreviewActivity.super.finish();
                DragImagePreviewActivity.this.overridePendingTransition(R.anim.anim_drag_preview_enter,
                        R.anim.anim_drag_preview_out);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_layout;
    }

    @Override
    protected boolean useDataBinding() {
        return true;
    }

    @Override
    protected boolean needFullScreen() {
        return true;
    }

    @Override
    protected int setTranslucentColor() {
        return R.color.black;
    }

    @Override
    public void onBackPressed() {
        // If the user paged away from the start image, the window plays the drag exit animation
        // and then calls finish. If they did not, finishAfterTransition runs any shared-element
        // return transition back to the launching screen.
        if (binding.viewPager.getCurrentItem() != currentPosition) {
            DragAnimUtils.startExitAnim(getWindow().getDecorView(), new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animator) {
                    DragImagePreviewActivity.this.finish();
                }
            });

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Window.setStatusBarColor exists only from API 21, hence the version check.
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        enterImmersiveMode();
        super.onCreate(savedInstanceState);

        readIntentExtras();
        // The result of this call is not used; full-screen mode is already requested by the
        // override that returns true.
        needFullScreen();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Attaches swipe-back handling on every start, using the launching intent.
        SwipeBackUtils.attach(this, getIntent());
    }
}
