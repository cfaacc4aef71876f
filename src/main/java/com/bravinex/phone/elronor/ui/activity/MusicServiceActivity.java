/*
 * Plays audio and tracks its position. One button stores a fixed stream in PlayerManager and
 * starts MusicService, and a seek bar both shows and changes the playback position. The position
 * comes in through ProgressReceiver, which listens for "musicreceiver" broadcasts carrying
 * Duration and CurrentPosition and updates the seek bar and the two time labels. The position goes
 * out when a drag ends, as a seek request sent to MusicService2. The receiver is registered in
 * initView and unregistered in onDestroy.
 */
package com.bravinex.phone.elronor.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravinex.phone.audioplay.service.MusicService;
import com.bravinex.phone.elronor.R;

import app.manager.PlayerManager;
import app.model.SongInfo;
import app.ui.base.BaseActivity;
import app.music.service.MusicService2;

import java.text.DecimalFormat;

public class MusicServiceActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener{

    private Button playButton;
    private Button pauseButton;
    private Button startButton;
    private SeekBar progressBar;
    private TextView currentTimeText;
    private TextView durationText;

    private ProgressReceiver progressReceiver;
    /**
     * Last value reported to onProgressChanged; it is sent to the service when a drag ends.
     */
    private int progress=0;
    @Override
    public int getLayoutId() {
        return R.layout.music_service_activity;
    }

    @Override
    public void initView() {
        playButton = findViewById(R.id.button);
        pauseButton = findViewById(R.id.button2);
        startButton = findViewById(R.id.button3);
        progressBar = findViewById(R.id.seekBar);

        currentTimeText = findViewById(R.id.textView);
        durationText = findViewById(R.id.textView2);
        progressReceiver=new ProgressReceiver();
        IntentFilter filter=new IntentFilter("musicreceiver");
        // From API 33 the flag form is used, and RECEIVER_NOT_EXPORTED keeps out broadcasts from
        // other apps; older releases only have the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(progressReceiver,filter,RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(progressReceiver,filter);
        }





        //开始播放
        playButton.setOnClickListener(v -> {
            System.out.println("点击了Button");
            SongInfo songInfo=new SongInfo();

            songInfo.setArtist("FM100.8 AM1116");//名字
            songInfo.setAlbum("https://shdplay.am1116.com/fm1008aac/fm1008aac_fm1008.m3u8");//播放地址
            // The song is stored on the PlayerManager singleton before startService, so it is
            // already set when the start request goes out.
            PlayerManager.getInstance().setSongInfo(songInfo);
            startService(new Intent(getContext(),MusicService.class));
        });//点击

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("点击了button2","音乐暂停了");
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("点击了Button3","音乐开启了");
            }
        });
        progressBar.setOnSeekBarChangeListener(this);//滚动条的拖动事件
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initView; without it the receiver would outlive the
        // activity.
        unregisterReceiver(progressReceiver);
        super.onDestroy();
    }

    public class ProgressReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras default to 0, so a broadcast without them resets the bar and shows
            // 00:00 on both labels. The values are milliseconds, which is what formatTime expects.
            int duration=intent.getIntExtra("Duration",0);
            int currentPosition=intent.getIntExtra("CurrentPosition",0);
            progressBar.setMax(duration);
            progressBar.setProgress(currentPosition);
            currentTimeText.setText(formatTime(currentPosition));
            durationText.setText(formatTime(duration));
        }
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so broadcast updates also overwrite this field; after a drag it
        // holds the dragged position until the next broadcast arrives.
        this.progress=progress;

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        Log.d("seekBar","拖动开始！");

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.d("seekBar","拖动结束！");
        // The seek target travels as an extra alongside the MusicService2.CODE_SEEK_PLAY command.
        Intent intent=new Intent(getContext(),MusicService2.class);
        intent.putExtra("TUNDONG_NAME",MusicService2.CODE_SEEK_PLAY);
        intent.putExtra(MusicService2.TUNDONG_EXTRA,progress);
        startService(intent);

    }

    /**
     * A "00" pattern pads to at least two digits without truncating, so 5 becomes 05 and 123 stays
     * 123.
     */
    private static String formatNumber(String format, long number) {
        DecimalFormat formatter = new DecimalFormat(format);
        return formatter.format(number);
    }

    /**
     * 将毫秒格式化为 分:秒
     */
    private static String formatTime(long time) {
        // Times are floored to whole seconds. Under a minute, 45000 ms gives 00:45. Otherwise the
        // result is minutes and remaining seconds, so 125000 ms is 125 s, which gives 02:05, and
        // 6000000 ms gives 100:00.
        if (time / 1000 < 60) {
            return "00:" + formatNumber("00", time / 1000);
        } else {
            return formatNumber("00", time / 1000 / 60) + ":" + formatNumber("00", time / 1000 % 60);
        }
    }
    /**
     * Static accessors that expose the time labels and the seek bar of a given activity.
     */
    public static TextView getCurrentTimeText(MusicServiceActivity activity) {
        return activity.currentTimeText;
    }

    public static TextView getDurationText(MusicServiceActivity activity) {
        return activity.durationText;
    }
    public static SeekBar getProgressBar(MusicServiceActivity activity) {
        return activity.progressBar;
    }
}
