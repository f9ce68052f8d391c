/*
 * Plays one course video in an activity. onCreate wires the views and the back button, reads
 * courseId and either gives up at once or calls play; play builds an IjkMediaPlayer, hooks its
 * display to the SurfaceView's surface and prepares it asynchronously, starting playback on
 * prepare and switching to a failure text on error. onDestroy releases the player.
 */
package com.easefun.polyvsdk.demo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseActivity;
import com.cybevel.cloudinstitute.util.ToastUtils;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The course player: plays the video of the course given as "courseId" (the course's video id
 * at the video service) with the ijk player, and says so when it cannot be played.
 */
public class IjkVideoActicity extends BaseActivity {
    private IMediaPlayer player;
    private SurfaceView videoView;
    private View loadingView;
    private TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ijk_video);
        videoView = findViewById(R.id.video_view);
        loadingView = findViewById(R.id.pb_loading);
        statusText = findViewById(R.id.tv_video_status);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String courseId = getIntent().getStringExtra("courseId");
        // getStringExtra gives null when the extra is missing; isEmpty covers both null and an
        // empty string.
        if (TextUtils.isEmpty(courseId)) {
            ToastUtils.showCustomToast(this, getString(R.string.video_not_found));
            finish();
            // finish() does not end onCreate, so this return keeps play from running without an
            // id.
            return;
        }
        play(courseId);
    }

    private void play(String videoId) {
        player = new IjkMediaPlayer();
        // The surface may appear before or after preparing ends; the callback attaches it whenever
        // it exists and detaches it when it is destroyed.
        videoView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                loadingView.setVisibility(View.GONE);
                mp.start();
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                loadingView.setVisibility(View.GONE);
                videoView.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(R.string.video_play_failed);
                // True marks the error handled, so the player adds no completion callback.
                return true;
            }
        });
        // setDataSource failures arrive here at once; failures while preparing arrive later
        // through onError.
        try {
            // The course id is handed over as the data source unchanged.
            player.setDataSource(videoId);
            player.prepareAsync();
        } catch (IOException e) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(R.string.video_play_failed);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate gave up before play, since the player is only made there.
        if (player != null) {
            player.release();
        }
    }
}
