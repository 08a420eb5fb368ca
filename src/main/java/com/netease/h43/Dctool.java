/*
 * Configures and starts the unisdkdctool collection tool from a flat JSON object. startDctool
 * registers this instance as the listener, resets the tool's document and sends each known key to
 * its own setter. Every other key goes through ntSetProp, and ntStart is called last. onUploadID
 * only logs the id the tool reports back. A parse or type error ends the loop and skips ntStart,
 * but keys applied before the error stay set.
 */
package com.netease.h43;

import android.content.Context;
import android.util.Log;

import com.netease.unisdk.dctool.unisdkdctool;
import com.netease.unisdk.dctool.unisdkdctoolListener;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Dctool implements unisdkdctoolListener {
    /**
     * This context is passed to the tool's init call on every startDctool.
     */
    private Context m_context;
    public Dctool(Context context){
        this.m_context = context;
    }

    @Override
    public void onUploadID(String uploadId){
        // The id is only logged under the "DcTool" tag and is not stored.
        Log.i("DcTool",uploadId);
    }

    public void startDctool(String jsonString){
        // Init and reset sit outside the try, so they run even when the JSON later fails to parse,
        // and any exception they throw reaches the caller.
        unisdkdctool.ntInitConfigOfdctool(m_context, this);
        unisdkdctool.ntResetDocument();
        try{
            // Malformed text throws JSONException here and is caught below, so nothing is set and
            // ntStart is not called.
            JSONObject dctool_arg_json = new JSONObject(jsonString);
            // Keys are visited in the JSONObject's own iteration order, so the setters run in that
            // order rather than a fixed one.
            Iterator<String> dctool_arg_iter = dctool_arg_json.keys();

            while(dctool_arg_iter.hasNext()){
                String prop = dctool_arg_iter.next();
                // OpenLog is read as a string and only the exact text "true" turns logging on; a
                // JSON boolean true also reads as "true". ServerPort and Scene go through getInt,
                // which also accepts a numeric string such as "8080". The three ChannelSDK flags
                // are true only when the value equals 1, so 0 and 2 both give false.
                if(prop.equals("OpenLog"))
                    unisdkdctool.ntSetLogOpen("true".equals(dctool_arg_json.getString("OpenLog")));
                else if(prop.equals("ProductName"))
                    unisdkdctool.ntSetProduct(dctool_arg_json.getString("ProductName"));
                else if(prop.equals("ChannelName"))
                    unisdkdctool.ntSetChannelName(dctool_arg_json.getString("ChannelName"));
                else if(prop.equals("GroupId"))
                    unisdkdctool.ntSetGroupId(dctool_arg_json.getString("GroupId"));
                else if(prop.equals("UserName"))
                    unisdkdctool.ntSetUserName(dctool_arg_json.getString("UserName"));
                else if(prop.equals("UserId"))
                    unisdkdctool.ntSetUserId(dctool_arg_json.getString("UserId"));
                else if(prop.equals("ServerName"))
                    unisdkdctool.ntSetServerName(dctool_arg_json.getString("ServerName"));
                else if(prop.equals("ServerIP"))
                    unisdkdctool.ntSetServerIP(dctool_arg_json.getString("ServerIP"));
                else if(prop.equals("ServerPort"))
                    unisdkdctool.ntSetServerPort(dctool_arg_json.getInt("ServerPort"));
                else if(prop.equals("ServerListURL"))
                    unisdkdctool.ntSetServerListURL(dctool_arg_json.getString("ServerListURL"));
                else if(prop.equals("PatchListURL"))
                    unisdkdctool.ntSetPatchListURL(dctool_arg_json.getString("PatchListURL"));
                else if(prop.equals("PatchURL"))
                    unisdkdctool.ntSetPatchURL(dctool_arg_json.getString("PatchURL"));
                else if(prop.equals("StartType"))
                    unisdkdctool.ntSetStartType(dctool_arg_json.getString("StartType"));
                else if(prop.equals("ChannelSDKInitial"))
                    unisdkdctool.ntSetChannelSDKInitial(1 == dctool_arg_json.getInt("ChannelSDKInitial"));
                else if(prop.equals("ChannelSDKSignIn"))
                    unisdkdctool.ntSetChannelSDKSignIn(1 == dctool_arg_json.getInt("ChannelSDKSignIn"));
                else if(prop.equals("ChannelSDKPayment"))
                    unisdkdctool.ntSetChannelSDKPayment(1 == dctool_arg_json.getInt("ChannelSDKPayment"));

                else if(prop.equals("Scene"))
                    unisdkdctool.ntSetScene(dctool_arg_json.getInt("Scene"));
                else if(prop.equals("customize_host1"))
                    unisdkdctool.ntSetManualURL1(dctool_arg_json.getString("customize_host1"));
                else if(prop.equals("customize_host2"))
                    unisdkdctool.ntSetManualURL2(dctool_arg_json.getString("customize_host2"));
                else if(prop.equals("customize_host3"))
                    unisdkdctool.ntSetManualURL3(dctool_arg_json.getString("customize_host3"));



                else if(prop.equals("urs_result")){
                    // From here on, result and metric keys reach the generic ntSetProp under their
                    // own names as strings; getString turns a JSON number such as 200 into "200".
                    unisdkdctool.ntSetProp("urs_result",dctool_arg_json.getString("urs_result"));
                }
                else if(prop.equals("gas_result")){
                    unisdkdctool.ntSetProp("gas_result",dctool_arg_json.getString("gas_result"));
                }

                else if(prop.equals("loginserver_result")){
                    unisdkdctool.ntSetProp("loginserver_result",dctool_arg_json.getString("loginserver_result"));
                }

                else if(prop.equals("gameserver_result")){
                    unisdkdctool.ntSetProp("gameserver_result",dctool_arg_json.getString("gameserver_result"));
                }

                else if(prop.equals("time_cost")){
                    unisdkdctool.ntSetProp("time_cost",dctool_arg_json.getString("time_cost"));
                }

                else if(prop.equals("error_log")){
                    unisdkdctool.ntSetProp("error_log",dctool_arg_json.getString("error_log"));
                }

                else if(prop.equals("file_size")){
                    unisdkdctool.ntSetProp("file_size",dctool_arg_json.getString("file_size"));
                }

                else if(prop.equals("dl_speed")){
                    unisdkdctool.ntSetProp("dl_speed",dctool_arg_json.getString("dl_speed"));
                }

                else if(prop.equals("file_md5")){
                    unisdkdctool.ntSetProp("file_md5",dctool_arg_json.getString("file_md5"));
                }

                else if(prop.equals("patch_version")){
                    unisdkdctool.ntSetProp("patch_version",dctool_arg_json.getString("patch_version"));
                }

                else if(prop.equals("http_code")){
                    unisdkdctool.ntSetProp("http_code",dctool_arg_json.getString("http_code"));
                }

                else if(prop.equals("file_md5_result")){
                    unisdkdctool.ntSetProp("file_md5_result",dctool_arg_json.getString("file_md5_result"));
                }

                else if(prop.equals("scene_id")){
                    unisdkdctool.ntSetProp("scene_id",dctool_arg_json.getString("scene_id"));
                }

                else if(prop.equals("scene_location")){
                    unisdkdctool.ntSetProp("scene_location",dctool_arg_json.getString("scene_location"));
                }

                else if(prop.equals("lag_frame_rate")){
                    unisdkdctool.ntSetProp("lag_frame_rate",dctool_arg_json.getString("lag_frame_rate"));
                }
                else if(prop.equals("frame_rate_avg")){
                    unisdkdctool.ntSetProp("frame_rate_avg",dctool_arg_json.getString("frame_rate_avg"));
                }
                else if(prop.equals("play_stage")){
                    unisdkdctool.ntSetProp("play_stage",dctool_arg_json.getString("play_stage"));
                }
                else if(prop.equals("lag_time")){
                    unisdkdctool.ntSetProp("lag_time",dctool_arg_json.getString("lag_time"));
                }
                else if(prop.equals("url")){
                    unisdkdctool.ntSetProp("url",dctool_arg_json.getString("url"));
                }
                else if(prop.equals("file_num")){
                    unisdkdctool.ntSetProp("file_num",dctool_arg_json.getString("file_num"));
                }
                else {
                    // Any other key is forwarded under its own name, the same call the named
                    // ntSetProp branches above make.
                    unisdkdctool.ntSetProp(prop,dctool_arg_json.getString(prop));
                }
            }

            // Reached only when every key was applied without an exception.
            unisdkdctool.ntStart();
        }
        catch (JSONException e){
            // Failures are logged at info level and not rethrown, so the caller gets no signal
            // that the tool did not start.
            Log.i("DcTool", "DCTOOL call neox fail: " + e.getMessage());
        }
        catch (Exception e){
            // Catches anything else thrown by parsing or by the tool's setters, with the same log
            // text.
            Log.i("DcTool", "DCTOOL call neox fail: " + e.getMessage());
        }
    }
}
