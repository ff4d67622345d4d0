package com.UCMobile.Apollo;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Apollo video view (closed, not served): a surface that draws nothing, playing
 * its source through the stand-in SmartMediaPlayer and passing that player's reports to the
 * listeners set here. Apollo settings change nothing here; the statistics helper gets the session's
 * source and play time when playback stops.
 */
public class VideoView extends SurfaceView {
    private final SmartMediaPlayer player = new SmartMediaPlayer();
    private SmartMediaPlayer.PlayerType playerType;
    private IVideoStatistic statistic;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayerType(SmartMediaPlayer.PlayerType type) {
        playerType = type;
    }

    public void setApolloSetting(String key, String value) {
    }

    public void setStatisticHelper(IVideoStatistic statistic) {
        this.statistic = statistic;
    }

    public void setOnPreparedListener(SmartMediaPlayer.OnPreparedListener l) {
        player.onPrepared = l;
    }

    public void setOnCompletionListener(SmartMediaPlayer.OnCompletionListener l) {
        player.onCompletion = l;
    }

    public void setOnErrorListener(SmartMediaPlayer.OnErrorListener l) {
        player.onError = l;
    }

    public void setOnInfoListener(SmartMediaPlayer.OnInfoListener l) {
        player.onInfo = l;
    }

    public void setOnBufferingUpdateListener(SmartMediaPlayer.OnBufferingUpdateListener l) {
        player.onBuffering = l;
    }

    public void setVideoURI(Uri uri, Map<String, String> headers) {
        player.setDataSource(uri, headers);
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void stopPlayback() {
        Uri source = player.getDataSource();
        long played = player.getPlayedMs();
        player.reset();
        if (statistic != null && source != null) {
            HashMap<String, String> stat = new HashMap<String, String>();
            stat.put("url", source.toString());
            stat.put("playTime", String.valueOf(played));
            stat.put("playerType", String.valueOf(playerType));
            statistic.upload(stat);
        }
    }

    /** The source's host and request headers once it is open; null before. */
    public ApolloMetaData getApolloMetaData() {
        if (!player.isPrepared()) {
            return null;
        }
        StringBuilder header = new StringBuilder();
        for (Map.Entry<String, String> e : player.getHeaders().entrySet()) {
            header.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
        }
        ApolloMetaData data = new ApolloMetaData();
        data.put("ip", player.getDataSource().getHost());
        data.put("header", header.toString());
        return data;
    }
}
