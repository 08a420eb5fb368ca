/*
 * Fetches remote feature settings and writes them into the SDK instance's properties.
 * updateFeature first requests a hash file, and FeatureMd5Callback then fetches the matching JSON
 * body. FeatureCallback checks that body's MD5 against the hash before applying each entry through
 * setPropStr or setPropInt. The cps flag chains two rounds: the first round ends by calling
 * getCpsFeature, whose file name adds the app channel and whose callbacks carry cps true, so the
 * chain stops there.
 */
package com.netease.ntunisdk.base;

import android.text.TextUtils;

import com.netease.ntunisdk.base.utils.NetUtil;
import com.netease.ntunisdk.base.utils.WgetDoneCallback;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;

import org.json.JSONObject;
import org.json.JSONTokener;

public class FeatureUpdate {
    private static final String TAG = "UniSDK FeatureUpdate";
    private static final String INNER_URL = "https://unisdk.update.netease.com/feature/";
    private static final String EB_URL = "https://unisdk.update.easebar.com/feature/";

    private static final String FEATURES = "features";
    private static final String FEATURE_TYPE = "type";
    private static final String FEATURE_VALUE = "value";

    /**
     * Handles the feature JSON body; featureMd5Result is the hash text fetched earlier, and cps
     * marks whether this is the app-channel round.
     */
    static class FeatureCallback implements WgetDoneCallback {
        private SdkBase inst;
        private String featureMd5Result;
        private boolean cps;

        public FeatureCallback(SdkBase inst, String featureMd5Result, boolean cps) {
            this.inst = inst;
            this.featureMd5Result = featureMd5Result;
            this.cps = cps;
        }

        @Override
        public void ProcessResult(String result) {
            UniSdkUtils.d(TAG, "features result:" + result);

            if (!TextUtils.isEmpty(result)) {
                String resultmd5 = stringMD5(result.getBytes());
                UniSdkUtils.d(TAG, "features content md5 result:" + resultmd5);
                // The comparison ignores case, so an uppercase hex hash still matches the
                // lowercase output of stringMD5; on a mismatch no property is written.
                if (featureMd5Result.equalsIgnoreCase(resultmd5)) {
                    JSONTokener jsonParser = new JSONTokener(result);
                    try {
                        JSONObject returnJson = (JSONObject) jsonParser.nextValue();
                        JSONObject featuresList = returnJson.optJSONObject(FEATURES);
                        // If the body has no features object, featuresList is null and keys()
                        // throws, which the catch below logs before any property is written.
                        Iterator<String> features = featuresList.keys();
                        while (features.hasNext()) {
                            String next = features.next();
                            JSONObject feature = featuresList.optJSONObject(next);
                            if (null != feature) {
                                UniSdkUtils.d(TAG, next + " feature:" + feature.toString());
                                String type = feature.optString(FEATURE_TYPE);
                                // Only "String" is stored as text; "int" and every other type,
                                // including a missing one, go through optInt, so
                                // {"type":"bool","value":1} is stored as int 1 and a non-numeric
                                // value becomes 0.
                                if ("String".equals(type)) {
                                    String value = feature.optString(FEATURE_VALUE);
                                    inst.setPropStr(next, value);
                                } else if ("int".equals(type)) {
                                    int value = feature.optInt(FEATURE_VALUE);
                                    inst.setPropInt(next, value);
                                } else {
                                    int value = feature.optInt(FEATURE_VALUE);
                                    inst.setPropInt(next, value);
                                }
                            } else {
                                UniSdkUtils.d(TAG, "feature " + next + " null");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        UniSdkUtils.d(TAG, "feature result json exception");
                    }
                } else {
                    UniSdkUtils.d(TAG, "features md5 is difference");
                }
            }

            // This runs after success, a hash mismatch and a parse failure alike, so the second
            // round is always attempted once the first round's body callback fires.
            if (!cps) {
                getCpsFeature(inst);
            }
        }
    }

    static class FeatureMd5Callback implements WgetDoneCallback {
        private SdkBase inst;
        private String featureUrl;
        private boolean cps;

        public FeatureMd5Callback(SdkBase inst, String featureUrl, boolean cps) {
            this.inst = inst;
            this.featureUrl = featureUrl;
            this.cps = cps;
        }

        @Override
        public void ProcessResult(String result) {
            UniSdkUtils.d(TAG, "features md5 api result:" + result);
            // An empty hash response skips the body download and goes straight to the chaining
            // check.
            if (!TextUtils.isEmpty(result)) {
                UniSdkUtils.d(TAG, "feature url:" + featureUrl);
                NetUtil.wgetIncludeNewLine(featureUrl, new FeatureCallback(inst, result, cps));

            } else {
                if (!cps) {
                    getCpsFeature(inst);
                }
            }

        }
    }

    /**
     * Each byte becomes two lowercase hex digits, high nibble first. For byte 0xAB (-85), b >>> 4
     * works on the sign-extended int 0xFFFFFFAB and gives 0x0FFFFFFA, and the 0xf mask leaves 0xA,
     * so the output is 'a'; b & 0xf then gives 'b'. Without the mask, the sign bits would index
     * past the table.
     */
    private static String byteArrayToHex(byte[] byteArray) {
        // 首先初始化一个字符数组，用来存放每个16进制字符
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        // new一个字符数组，这个就是用来组成结果字符串的（解释一下：一个byte是八位二进制，也就是2位十六进制字符（2的8次方等于16的2次方））
        char[] resultCharArray = new char[byteArray.length * 2];
        // 遍历字节数组，通过位运算，转换成字符放到字符数组中去
        int index = 0;
        for (byte b : byteArray) {
            resultCharArray[index++] = hexDigits[b >>> 4 & 0xf];
            resultCharArray[index++] = hexDigits[b & 0xf];
        }
        // 字符数组组合成字符串返回
        return new String(resultCharArray);
    }

    /**
     * Returns the 32-character lowercase hex MD5 of msg, or the initial empty string if MD5 is
     * unavailable.
     */
    private static String stringMD5(byte[] msg) {
        String ret = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(msg);
            ret = byteArrayToHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
        }
        return ret;
    }

    static void updateFeature(SdkBase inst) {
        // The FEATURE_URL prop replaces the host. The EB host is used only when the EB prop is
        // exactly 1. The -1 default selects the inner host.
        String url = SdkMgr.getInst().getPropStr("FEATURE_URL", SdkMgr.getInst().getPropInt("EB", -1) == 1 ? EB_URL : INNER_URL);
        // The file name joins game id, channel and SDK version with dots, so "g1", "c2" and "3.0"
        // give "g1.c2.3.0.json"; the hash is fetched from that URL plus ".md5".
        url = url + String.format("%s.%s.%s.json", SdkMgr.getInst().getPropStr("JF_GAMEID"), inst.getChannel(), inst.getSDKVersion());

        String md5Url = url + ".md5";
        UniSdkUtils.d(TAG, "feature md5 url:" + md5Url);
        NetUtil.wgetIncludeNewLine(md5Url, new FeatureMd5Callback(inst, url, false));

    }

    /**
     * Host selection matches updateFeature, but the file name also carries the app channel, for
     * example "g1.c2.3.0.a4.json"; passing cps true keeps this round from starting another.
     */
    private static void getCpsFeature(SdkBase inst) {
        String url = SdkMgr.getInst().getPropStr("FEATURE_URL", SdkMgr.getInst().getPropInt("EB", -1) == 1 ? EB_URL : INNER_URL);
        url = url + String.format("%s.%s.%s.%s.json", SdkMgr.getInst().getPropStr("JF_GAMEID"), inst.getChannel(), inst.getSDKVersion(), SdkMgr.getInst().getAppChannel());
        String md5Url = url + ".md5";
        UniSdkUtils.d(TAG, "feature md5 url:" + md5Url);
        NetUtil.wgetIncludeNewLine(md5Url, new FeatureMd5Callback(inst, url, true));
    }
}
