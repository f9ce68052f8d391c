/*
 * start packs the cover url, the video url and a dynamic id into the intent. onCreate loads the
 * cover, then sets up an IjkMediaPlayer, attaching the prepared and error listeners before
 * setDataSource and prepareAsync so neither event can be missed. Preparation runs asynchronously;
 * when it finishes, the cover is hidden and playback begins. On an error a toast appears and the
 * cover stays. onDestroy releases the player.
 */
package com.cybevel.cloudinstitute.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseActivity;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays the video of a post: its cover is shown until the player has the video ready, and stays
 * when the video cannot be played. A tap closes the player.
 */
public class VideoPlayingActivity extends BaseActivity {
    private IjkMediaPlayer player;

    public static void start(Context context, String imgUrl, String url, int dynamicId) {
        Intent intent = new Intent(context, VideoPlayingActivity.class);
        intent.putExtra("imgUrl", imgUrl);
        intent.putExtra("url", url);
        intent.putExtra("dynamicId", dynamicId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_playing);
        final ImageView cover = (ImageView) findViewById(R.id.imgCover);
        ImageLoader.load(this, getIntent().getStringExtra("imgUrl"), cover);
        findViewById(R.id.videoRoot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        player = new IjkMediaPlayer();
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // cover is final so that this listener can reach it; hiding it only once the
                // player is prepared avoids a blank frame.
                cover.setVisibility(View.GONE);
                mp.start();
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                ToastUtils.showCustomToast(VideoPlayingActivity.this, getString(R.string.video_error_community));
                // Returning true tells the player that the error has been handled.
                return true;
            }
        });
        player.setDataSource(getIntent().getStringExtra("url"));
        player.prepareAsync();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's native resources; the screen keeps no other reference to the player.
        player.release();
    }
}
