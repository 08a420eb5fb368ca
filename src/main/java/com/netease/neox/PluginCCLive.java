/*
 * Hands out CCPlayer instances tied to the Activity received in onCreate and tracks them so
 * activity pause and resume reach each tracked player. It also forwards control values and message
 * polling to the ZenviVex singleton. createCCPlayer should run only after onCreate, since before
 * that the players get a null context.
 */
package com.netease.neox;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ZenviVex.ZenviVex;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class PluginCCLive implements IPlugin
{
    private Activity m_context = null;
    /**
     * Holds players from createCCPlayer until destroyCCPlayer removes them; only players in this
     * list receive onPause and onResume.
     */
    private ArrayList<CCPlayer> m_players = new ArrayList<CCPlayer>();
    
    @Override
    public String getName() {
        return "cclive";
    }

    @Override
    public void onCreate(Activity context, Bundle savedInstanceState) {
        m_context = context;
    }

    @Override
    public void onStop(Activity context) {
    }

    @Override
    public void onBackPressed(Activity context) {
    }

    @Override
    public void onPause(Activity context) {
        for(CCPlayer player : m_players) {
            player.onPause();
        }
    }

    @Override
    public void onRestart(Activity context) {

    }

    @Override
    public void onResume(Activity context) {
        for(CCPlayer player : m_players) {
            player.onResume();
        }
    }

    @Override
    public void onNewIntent(Activity context, Intent intent) {

    }

    @Override
    public void onSaveInstanceState(Activity context, Bundle outState) {
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onWindowFocusChanged(Activity context, boolean hasFocus) {
    
    }

    @Override
    public void onConfigurationChanged(Activity context, Configuration configuration){
    
    }

    public int controlMsg(String key, int value)
    {
        return ZenviVex.shareInstance().control(key, value);
    }

    public String[] fetchMsg()
    {
        List<String> msgList = ZenviVex.shareInstance().fetchMessage();
        // Null and empty lists both map to null, so callers must test for null rather than for a
        // zero-length array.
        if (msgList == null || msgList.isEmpty())
        {
            return null;
        }
        return msgList.toArray(new String[msgList.size()]);
    }

    public CCPlayer createCCPlayer()
    {
        CCPlayer player = new CCPlayer(m_context);
        m_players.add(player);
        return player;
    }

    public void destroyCCPlayer(CCPlayer player)
    {
        // A null player is ignored; a player not in the list is still destroyed, and the remove is
        // a no-op.
        if(player != null)
        {
            player.destroy();
            m_players.remove(player);
        }
    }

    public boolean supportHardwareDecoder()
    {
        String preferDecoder = IjkMediaPlayer.getPreferH264Decoder();
        // Reports support when the ijk player names a non-empty preferred H.264 decoder.
        return preferDecoder != null && !preferDecoder.isEmpty();
    }
}
