/*
 * Static helpers over the shared lists and arrays in GameConfig: playlist holds the active
 * players, rankList holds those moved out, and seatUserIds names the three fixed seats. A round
 * typically assigns scores with assignRandomStats, orders and groups players into triples for
 * ranks and table numbers, and halves the playlist with moveExcessToReserve. findUnit and
 * findUnitIndex then locate a seat's player across both lists. Every method mutates that shared
 * state in place, and the triple-based methods expect counts that divide into threes. Unrelated
 * helpers size the screen, capture or save bitmaps, read the device id, and produce random display
 * names and masked phone numbers.
 */
package com.platform.happylordqh.settings;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;

import com.platform.happylordqh.data.GameConfig;
import com.platform.happylordqh.data.PlayerRecord;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 游戏辅助类
 */
public final class GameHelper {

    /**
     * Pool of display names drawn by nextRandomName, returned exactly as stored, including any
     * trailing spaces. Some strings appear more than once, so two draws can return equal names.
     */
    private static String [] nameList= new String[]  {
        "\u3041\u671b\u591c\u7684\u661f\u661f " ,
        "\u5929\u4e4b\u5929\u5a01 " ,
        "\u042d\u6c38\u6052\u306e\u7ffc\u3065" ,
        "\u6211\u6700\u7f8e\u662f\u5417" ,
        "\u84dd\u8272\u6c14\u6ce1" ,
        "\u534a\u305b\u652f\u70df" ,
        "\u3084\u4e18\u4ef3\u5065\ufe4f\u4e36" ,
        "\u51b0\u84dd\u8272\u5fe7\u90c1" ,
        "\u5e7b\u60f3\u6708\u5149" ,
        "\u5e05\u6c14\u0416\u6f47\u6f47" ,
        "\u4e50\u946b " ,
        "\u5fc3\u4e4b\u900d\u9065\u5929\u4e0b" ,
        "\u9ed1\u72d7\u961f\u957f" ,
        "\u96fe\u591c\u98de\u866b" ,
        "\u5c0f\u3041\u5154\u3041\u5b50" ,
        "\u6c34\u6676\u306e\u6749" ,
        "\u5782\u76f4\u9650\u6b62" ,
        "\u97cc\u305c\u5152" ,
        "\u5c01\u53f7\u8fd8\u6765" ,
        "\u4ffa\u5c31\u662f\u725bX" ,
        "\u72c2\u91ce\u730e\u4eba" ,
        "\u9b54\u5e7b\u754c\u306e\u7d2b" ,
        "\u6e29\u99a8\u306e\u5c0f\u9738\u738b" ,
        "\u9057\u5fd8\u30e4\u6587\u4ed4" ,
        "\u82e6\u6da9VS\u751c\u871c" ,
        "\u6211\u7231\u6768\u606d\u5982" ,
        "\u6211\u2544\u4e0d\u8bc6\u5b57 " ,
        "\u5feb\u4e50IV\u4e3a\u7231\u75af" ,
        "\u60c5\u5814\u5814" ,
        "\u5b64\u72ecOoO\u5b9d\u5b9d" ,
        "\u66ff\u8eab\u5929\u4f7f\u3054\u9f8d" ,
        "\u8f89\u4e4b\u6b4c\u661f " ,
        "\u8a3b\u9320o\u566f\u4f31o" ,
        "\u3083\u9806\u501b\u54b1\u7e4e" ,
        "\u5730\u72f1\u3079\u7537\u7235" ,
        "\u61a8\u61a8\u9e4f25" ,
        "\u30e6\u3057\u3072\u3069" ,
        "\u5feb\u4e50\u98d9\u98ce" ,
        "\u4e00\u5251\u8ffd\u661f" ,
        "\u3057\u8863\u9177\u306e\u5230\u5e95" ,
        "\u8d64\u811a\u5c0f\u5b50" ,
        "\u30e1\u7121\u8a2b\u2546\u6200" ,
        "\u5192\u9669\u306f\u963f\u8f89" ,
        "\u900d\u9065\u6d6a\u75af" ,
        "\u5931\u604b\u7684\u5973\u4eba" ,
        "\u6d41\u661fV\u9ed1\u6c34\u6676" ,
        "S\u98de\u5929\u821e" ,
        "\u706b\u5f71\u3050\u5361\u5361\u897f" ,
        "\u6d41\u6c13\u306e\u6d41\u6c13" ,
        "\u8774\u8776\u59738" ,
        "\u5c01\u53f7\u8fd8\u6765" ,
        "\u7368\u2460\u7121\u2461\ufe4e\u541b" ,
        "\u67f3\u5dde\u6cd5\u8001" ,
        "\u65e0\u8bfa" ,
        "kiss\u98ce\u4e91\u79d2\u6740" ,
        "\u591c\u5df2\u9189\u4e86" ,
        "\u304b\u84dd\u8272\u7684\u4e91\u3047" ,
        "\u6797\u5b50\u5a46Y" ,
        "\u80a5\u5934\u592a\u90ce" ,
        "\u6536\u70b9\u7684\u5546\u4eba" ,
        "\u534d\u9f99\u9f99\u534d" ,
        "\u5c0f\u81ed\u86cb\u5d3d\u5d3d" ,
        "\u968f\u98ce\u821e\u67f3" ,
        "\u6700\u7231\u5c0f\u62fd\u62fd" ,
        "\u5927\u5c06\u519b\u5723" ,
        "赵一鸣" ,
        "\u6708\u8840\u7fbd" ,
        "\u30a1\u5c10\u6557\u985e" ,
        "\u5c0f\u5446\u554a\u662f" ,
        "\u3056\u7e3c\u306e\u8014\u306e" ,
        "\u9b54\u6cd5\u5e08\u3050\u9753\u4ed4" ,
        "\u84dd\u8272\u638c\u5fc3" ,
        "\u5861\u8a2b\u8f38\u7d66\u4f31" ,
        "\u609f\u5929\u683c\u65afTG" ,
        "\u732a\u5495\u5456" ,
        "\u6cb3\u6984\u9f20" ,
        "\u6cd5\u53f7\u3077\u68a6\u9057" ,
        "\u597d\u9b3c\u51e1\u554a" ,
        "\u920a\u9748\ufe4f\u611f\u89bao" ,
        "\u4e2a\u5ce8\u5ce8" ,
        "\u66b4\u9f20\u513f" ,
        "\u795e\u5947\u4e00\u53f7" ,
        "\u8c6c\u8c6cDi\u8a93\u8a00" ,
        "\u65cb\u98ces\u4e4b\u5b50" ,
        "\u62532\u6b22" ,
        "\u5c0f\u5f3aai\u6538" ,
        "\u6b7bB\u4e0b\u8d31" ,
        "\u5e05\u5e05\u306e\u624b\u30b7" ,
        "\u987d\u547d\u641e\u8036\u7a23" ,
        "\u5c0f\u3043\u9c7c" ,
        "\u5c0f\u6cd5\u5e08\u306e\u5b88\u671b" ,
        "ddqwwe" ,
        "\u98ce\u8d77\u4e91\u6d8c\u4e91\u53f7" ,
        "PK\u03be\u53d1\u578b\u4e0d\u4e71" ,
        "\u8fd0\u52a8\u5458\u4e00\u53f7" ,
        "\u70ed\u8840\u72c2\u5251\u58eb" ,
        "\u51b0\u971c\u8f7b\u821e" ,
        "\u30ae\u7231\u30ae\u30a6" ,
        "\u963f\u7238\u51c9\u51c9" ,
        "\u5e7b\u5f71\u8272\u4ed9" ,
        "\u5947\u7c73\u7ae5\u4e09" ,
        "\u5c31\u4e1a\u6076\u5316" ,
        "\u8096\u8001\u864e" ,
        "\u5854\u86d9\u58f9 " ,
        "\u68a6\u5e7b\u6c34\u5fc3" ,
        "\u7cbe\u7075\u9b54\u6cd5" ,
        "\u8349\u8393\u5473\u7684\u51b0\u82b1" ,
        "\u5fd8\u3064\u4e86\u306e\u54ed" ,
        "\u2508\u5f9e\u982d\u958b\u59cb" ,
        "\u5929\u4f7f\u7fc5\u818099" ,
        "\u4e3a\u7231\u3078\u75af\u72c2" ,
        "林涛帅哥" ,
        "\u6200\u611bof" ,
        "\u9f99\u884c\u7ea2\u513f" ,
        "\u4eba\u95f4\u5355\u5c31\u597d" ,
        "\u6253\u6b7b\u5c0f\u5f3a" ,
        "\u5c0f\u73a9\u5b50812" ,
        "\u63a7\u72d9\u4e13\u5bb6" ,
        "陈立新" ,
        "\u6d41\u6cea\u7684\u6ce1\u6cab\u96e8" ,
        "\u9f8d\u57ce\u3079\u2461\u5c10" ,
        "\u5929\u9b54\u6708" ,
        "\u5c0f\u305c\u6cd5\u306e\u795e " ,
        "\u4f60\u30be\u5988" ,
        "\u9f991\u5fcd" ,
        "o\u5929\u547d\u6700\u9ad8o" ,
        "\u6ce2\u4e4b\u7ba9" ,
        "\u9ed1\u8272\u7231" ,
        "\u5c0f\u53f7\u88c5\u5907" ,
        "\u795e\u79d8\u6740\u624b" ,
        "\u9b54\u87f9\u5ea7\u6740" ,
        "\u75af\u72c2\u3065\u5192\u9669\u5973" ,
        "\u3128\u5b9d\u3054\u5b9d\u3128" ,
        "\u53cc\u6960\u83e9\u8428" ,
        "\u51b0\u96e8\u7231\u6bdb\u6bdb" ,
        "\u6740\u4eba\u4f1a\u5410\u8840" ,
        "\u51f8\u73b0\u4e2a\u6027\u522b" ,
        "\u6d77\u0416\u5f71" ,
        "\u75be\u98ceVS\u72c2\u5954" ,
        "\u5c10\u6a23\u30e4\u8d3c\u56c2\u5f35" ,
        "\u0416\u93ad\u920a\u611b" ,
        "\u30e1\u59b3" ,
        "\u65f6\u5c1ade\u571f\u532a" ,
        "\u66ae\u304e\u73c8\u5948\u5ddd\u5fb7" ,
        "SCUF\u5929\u957f\u5730\u4e45" ,
        "\u98ce\u73ab\u7470\u82b1" ,
        "\u662f\u662f\u6bcf\u4e2a" ,
        "\u5200\u5fcd\u5f71" ,
        "\u7edd\u8272\u5e7b\u60f3II" ,
        "\u9b54\u5b99\u6cd5\u5c0a" ,
        "MagicalWind" ,
        "\u5929\u5802\u3065\u6b7b\u795e" ,
        "\u523a\u3043\u58f3" ,
        "\u6211\u7231\u5a77\u5a77" ,
        "\u5929\u4f7f\u30e1\u96f7\u795e" ,
        "\u6f47\u6d12\u5929\u4eae" ,
        "\u30df\ufe4fsiming" ,
        "\u5feb\u6765\u554a\u5c0f\u59b9\u59b9" ,
        "周雨桐" ,
        "\u65e0\u654c\u306e\u5c0f\u9a9a" ,
        "\u30ae\u4e56\u4e56\u5973\u30b6" ,
        "OS\u3050\u5192\u9669\u9b54\u5973" ,
        "\u6708\u4e4b\u519b\u56e2" ,
        "\u9f99\u708e\u98ce" ,
        "\u53cc\u6960\u83e9\u8428" ,
        "\u68a6\u5e7b\u5723\u6597\u4e4b\u660e" ,
        "\u6e05\u95f2\u306e\u7537\u98de\u4fa0" ,
        "孙晓露" ,
        "\u7aef\u6d32\u901a\u0416" ,
        "\u5815\u843d\u306e\u767d\u732a" ,
        "\u9177\u4e50KULE" ,
        "何明远" ,
        "\u5929\u5929\u53bb\u6211\u5bb6" ,
        "\u9b54\u4f20Z\u4f7f\u8005" ,
        "GG\u8718\u86dbMM" ,
        "\u3041\u97f5\u4f73\u3041" ,
        "Comrade" ,
        "\u55f2\u306eP\u98de" ,
        "c\u8fbe\u4eba" ,
        "wqyshhq" ,
        "\u66b4\u9a91\u9a81\u9a81" ,
        "\u6bdb\u6bdbyw" ,
        "\u84dd\u3041\u6218\u58eb" ,
        "\u3042\u4f20\u8bf4\u4e2d\u7684\u52c7" ,
        "\u5468\u5468\u7684\u5b88\u671b" ,
        "\u9e3f\u9510VS\u968f\u7f18" ,
        "\u7231\u6211\u4e0d520" ,
        "\u60a0\u60a0\u7403Online" ,
        "\u65e0\u540d\u4e8c\u9505\u5934" ,
        "\u5f02\u5f69\u4e91" ,
        "\u51b0\u73b2shiwei" ,
        "\u6c99\u9f99\u51b0\u6dc7\u6dcb" ,
        "\u4e16\u754c\u8bed\u6797" ,
        "\u6d77\u3006\u76d7\ufe4f" ,
        "QQ\u8981\u5192\u9669" ,
        "\u7231\u6211\u597d\u4e00\u70b9" ,
        "\u5927\u9e4f8578" ,
        "FibreFB" ,
        "\u8c46\u8150\u53cd\u6297" ,
        "\u9177\u54ed\u30e1\u3128W\u01d2" ,
        "\u5b64\u661f\u9082\u6708" ,
        "\u7231\u65b0\u89c9\u7f57" ,
        "\u5bc2\u5bde8\u6cd5\u5e08" ,
        "秦川之江南" ,
        "\u6211\u7684\u5c0f\u718a\u5c3c" ,
        "\u6cd5\u5e08\u5c0f\u6d0b" ,
        "\u50bb\u74dc\u4ed4BB" ,
        "\u6211\u7684\u4ed6\u7684" ,
        "w\u01d2\u9738\u6c14\u2469\u8db3" ,
        "\u5929\u7a7a\u63a2\u9669" ,
        "\u5fc3\u65cf" ,
        "\u9b54\u4eba\u963f\u5e03" ,
        "\u5b9d\u5b9d\u604b\u723101" ,
        "\u7fa9\u6c23\u76df\u3093\u4e56\u9b54" ,
        "\u897f\u90e8\u6d77\u76d7" ,
        "\u65ad\u7fce\u7389\u98ce" ,
        "Sky\u59b9\u59b9kaika" ,
        "\u69a7\u57fa\u672c\u529f" ,
        "\u5c0f\u91ce\u75af\u4e86" ,
        "\u4e16\u754c\u3041\u9b54\u795e" ,
        "\u806a\u660e\u7684\u4f60" ,
        "\u4f60\u7684\u50bb\u903c" ,
        "\u6211\u7231\u7684\u4f60" ,
        "\u4f60\u600e\u4e48\u8fd9\u6837" ,
        "\u5176\u5b9e\u4e0d\u662f\u6211" ,
        "\u6211\u771f\u7684\u7231\u4f60" ,
        "\u4e16\u754c\u4e4b\u5854" ,
        "\u5f88\u725b\u903c\u7684\u4eba" ,
        "\u52c7\u6562\u5411\u524d" ,
        "\u65e0\u6cd5\u539f\u8c05" ,
        "\u6c38\u8fdc\u7231\u4f60" ,
        "\u770b\u6765\u9519\u4e0d\u4e86" ,
        "\u6df1\u5733\u4eba" ,
        "\u8fc5\u96f7\u53f7\u7801" ,
        "\u522b\u602a\u6211" ,
        "\u5218\u5fb7\u534e\u4e0d\u662f\u6211" ,
        "\u6211\u4eec\u90fd\u7231\u94b1" ,
        "\u8fd9\u4e0d\u662f\u771f\u7684" ,
        "\u597d\u76c6\u53cb" ,
        "\u59d1\u59d1" ,
        "\u597d\u4e50\u8fea" ,
        "\u672a\u5f00\u5c01" ,
        "\u594b\u6597\u4e0a\u8bfe" ,
        "\u4e24\u9053\u4e09\u79d1" ,
        "\u95e8\u69db\u4f4e\u98de" ,
        "\u5c0f\u8111\u888b" ,
        "\u4e24\u6b3e\u53d1\u52a8\u673a" ,
        "\u514d\u8d39\u7684\u5c11\u5e74" ,
        "\u54e6\u65e5\u665a\u4e0a" ,
        "\u65e0\u8bed\u7684\u4eba" ,
        "\u9876\u4f60\u554a" ,
        "\u6211\u4e0d\u662f\u4f20\u8bf4" ,
        "\u6211\u7231\u4f60" ,
        "\u6c38\u8fdc\u7684\u597d" ,
        "\u518d\u4e5f\u4e0d\u662f\u4f60" ,
        "\u53ef\u60dc\u4e0d\u662f\u4f60" ,
        "\u521d\u543b" ,
        "\u4eb2\u7231\u7684\u4eba" ,
        "\u6211\u60f3\u4f60\u4e86" ,
        "\u518d\u4e5f\u4e0d\u8fd9\u6837" ,
        "\u8bf4\u9519\u4e86\u5427" ,
        "\u6545\u4e8b\u7684\u7ed3\u5c3e" ,
        "\u6211\u4eec\u90fd\u5584\u826f" ,
        "\u53ef\u6068\u53ef\u7231" ,
        "\u806a\u660e\u7684\u963f\u51e1\u8fbe" ,
        "\u5f00\u73a9\u7b11\u7684\u5427" ,
        "\u4e00\u70b9\u4e5f\u4e0d\u8981" ,
        "\u4ec0\u4e48\u90fd\u4e0d\u8981" ,
        "\u6211\u5fc3\u788e\u4e86" ,
        "\u7b49\u4f60\u5230\u5929\u4eae" ,
        "\u7edd\u5bf9\u9519\u8bef"};

    /**
     * Stays null until the first nextRandomName call fills it, and entries are removed as names
     * are handed out. Setting it back to null makes the next call refill and reshuffle the whole
     * pool.
     */
    public static ArrayList shuffledNames = null;

    /**
     * ＪＡＶＡ位数
     */
    public static int digitCount(int _number) {
        // Counts the characters of the decimal form, so 0 gives 1 and 12345 gives 5. Every
        // negative input gives -1 instead of a count.
        if (_number >= 0)
            return Integer.toString(_number).length();
        else
            return -1;
    }
    
    /**
     * 据位判断数字
     */
    public static int digitAt(int _number, int _position) {
        // Positions count from 0 at the leftmost digit, so digitAt(4071, 1) is 0. For a negative
        // number, position 0 is the minus sign and parseInt throws NumberFormatException. A
        // position past the last digit throws StringIndexOutOfBoundsException.
        String digits = Integer.toString(_number);
        return Integer.parseInt(digits.substring(_position, _position+1));
    }

    public static int bytesToInt(byte[] src) {
        int value=0;
        int n = src.length;
        for (int i=0;i<n;i++) {
              // Bytes are read least significant first, and the 0xff mask stops negative bytes
              // from sign-extending. For example, {0x01, 0x02} gives 0x0201 = 513, and a single
              // byte -1 gives 255.
              value += (src[i] & 0xff) <<8*i;
        }
        return value;
    }

    public static String getDeviceId(Context context) {
        // This preset value is returned only when the lookup below throws, for example a
        // SecurityException when phone-state permission is not granted.
        String result = "5762";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            result = tm.getDeviceId();
        } catch (Exception ex) {

        }
        return result;
    }

    /**
     * 每三人一组，排定组内名次
     */
    public static void assignGroupRanks() {
        // The comparator order set here also stays on the playlist afterwards, because the sort is
        // done in place.
        Collections.sort(GameConfig.playlist,new FlagComparator());
        // Consecutive entries 0-2, 3-5 and so on form the groups. The playlist size must be a
        // multiple of three, or get(i+1) or get(i+2) throws on the last partial group.
        for (int i=0; i<=GameConfig.playlist.size()-1; i++) {
            if (i % 3 == 0) {
                ArrayList<PlayerRecord> temp = new ArrayList<>();
                temp.add(GameConfig.playlist.get(i));
                temp.add(GameConfig.playlist.get(i+1));
                temp.add(GameConfig.playlist.get(i+2));
                // Within a group, groupRank follows ScoreComparator order: the first entry gets 1
                // and the last gets 3.
                Collections.sort(temp,new ScoreComparator());
                // The ranks are written onto the shared PlayerRecord objects, so they show through
                // the playlist too, although the temp list is discarded.
                temp.get(0).groupRank = 1;
                temp.get(1).groupRank = 2;
                temp.get(2).groupRank = 3;
            }
        }
    }

    /**
     * 屏幕计算
     */
    public static void initScreenMetrics(Activity _activity) {
        DisplayMetrics dm = new DisplayMetrics();
        _activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // The longer side is always treated as the width, so a portrait report of 1080x1920 is
        // stored as 1920x1080.
        if (screenWidth < screenHeight) {
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }
        GameConfig.screenWidth = screenWidth;
        GameConfig.screenHeight = screenHeight;
        // Scales are relative to an 800x480 layout. At 1920x1080, scaleX is 2.4 and scaleY is
        // 2.25.
        GameConfig.scaleX = GameConfig.screenWidth / 800f;
        GameConfig.scaleY = GameConfig.screenHeight / 480f;
        // Aspect ratio divided by 5:3, so an 800x480 screen gives 1.0. At 1920x1080, it gives
        // 1.7778 / 1.6667, about 1.067.
        GameConfig.scale = ((float)GameConfig.screenWidth*1.0f/(float)GameConfig.screenHeight)/(5f/3f);
        // The result of the package-name check is stored as a side effect of measuring the screen.
        GameConfig.autoStart = isPackageValid(_activity);
    }

    /** True once the picture is written. */
    public static boolean saveBitmap(Bitmap bm, String filePath, String picName) {
        File file = new File(filePath);
        if(!file.exists()) {
            // mkdir creates only the last directory level. If a parent is missing, it fails
            // quietly, and opening the stream below throws FileNotFoundException, so the method
            // returns false.
            file.mkdir();
        }
        // Try-with-resources closes the stream on every path, including the exception paths.
        try (FileOutputStream out = new FileOutputStream(filePath + File.separator + picName)) {
            // PNG is lossless, so the quality argument of 90 has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after one of the two exceptions is caught and printed.
        return false;
    }

    /**
     * 查位
     */
    public static int findUnitIndex(int _slot) {
        int ret = -1;
        // The slot must be a valid index into seatUserIds, or this line throws
        // ArrayIndexOutOfBoundsException.
        int targetUserId = GameConfig.seatUserIds[_slot];
        // The loop does not stop at a match, so if a user id appears twice, the last index wins.
        for (int i=0; i<=GameConfig.playlist.size()-1; i++) {
            if (GameConfig.playlist.get(i).userId == targetUserId) {
                ret = i;
            }
        }
        if (ret == -1) {
            // Reserve entries get indices past the end of the playlist. With 24 playlist entries
            // and a match at rankList index 5, the result is 29. Reaching this loop needs rankList
            // to be non-null.
            for (int i=0; i<=GameConfig.rankList.size()-1; i++) {
                if (GameConfig.rankList.get(i).userId == targetUserId) {
                    ret = GameConfig.playlist.size() + i;
                }
            }
        }
        // -1 means the seat's user is in neither list.
        return ret;
    }

    public static int computeBoardPosition(int gold, int championScore) {
        int excess=0;
        int ret=0;
        int rank = 0;
        int goldPerPlace=0;
        // The rank from computeRank must be at least 1 and fit both boardPositions and
        // goldThresholds, since both are indexed with rank-1.
        rank = GameConfig.computeRank(gold, championScore);
        ret = GameConfig.boardPositions[rank-1];
        // Gold per step grows with the rank band: ranks 1-3 use 100, 4-10 use 1000, 11-21 use
        // 10000, and above 21 use 20000.
        if (rank <= 3) {
            goldPerPlace=100;
        } else if (rank <= 10) {
            goldPerPlace=1000;
        } else if (rank <= 21) {
            goldPerPlace=10000;
        } else if (rank > 21) {
            goldPerPlace=20000;
        } 
        // Each full step above the rank's threshold lowers the position by one. At rank 5 with gold
        // 2500 over the threshold, the position drops by 2. Gold below the threshold gives a
        // negative value here, which raises the position.
        excess= gold - GameConfig.goldThresholds[rank-1];
        ret =ret - (excess/goldPerPlace);

        // The result is kept between 1 and 50000, so a computed -3 becomes 1 and 60000 becomes
        // 50000.
        if (ret > 50000) {
            ret = 50000;
        } else if (ret <= 0) {
            ret = 1;
        }

        return ret;
    }

    public static Bitmap captureScreen(Activity activity) {  
        View decorView = activity.getWindow().getDecorView();  
        decorView.setDrawingCacheEnabled(true);  
        // The decor view's drawing cache supplies the full-window bitmap that is cropped below.
        decorView.buildDrawingCache();  
        Bitmap bmp = decorView.getDrawingCache();  
        Rect frame = new Rect();  
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
        // The top of the visible display frame is taken as the status bar height, and that strip
        // is cut off.
        int statusBarHeight = frame.top;
        System.out.println(statusBarHeight);
        // The crop uses the display's width and height rather than the bitmap's own size. The
        // region must fit inside the cached bitmap, or createBitmap throws
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(bmp, 0, statusBarHeight, activity.getWindowManager().getDefaultDisplay().getWidth(), activity.getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight);  
        // This runs only after the crop, because the crop reads from the cached bitmap.
        decorView.destroyDrawingCache();  
        return bitmap;  
    }

    public static void sortRoster() {
        // Reorders the shared playlist in place, which changes the indices findUnitIndex returns
        // afterwards.
        Collections.sort(GameConfig.playlist,new SecondScoreComparator());
    }

    private static boolean isPackageValid(Context _context) {
        // Starts true, and each failed test clears it. The tests do not stop early, so one
        // mismatch is enough for false.
        boolean flag = true;
        try {
            String packageName = _context.getPackageName();
            // A name shorter than 19 characters fails this length test first, so the
            // StringIndexOutOfBoundsException that a later charAt throws is caught with the flag
            // already false.
            if (packageName.length() != 24) {
                flag = false;
            }
            if (packageName.charAt(0) != 'c') {
                flag = false;
            }
            if (packageName.charAt(4) != 'p') {
                flag = false;
            }

            if (packageName.charAt(8) != 'f') {
                flag = false;
            }
            if (packageName.charAt(9) != 'o') {
                flag = false;
            }
            if (packageName.charAt(10) != 'r') {
                flag = false;
            }
            if (packageName.charAt(11) != 'm') {
                flag = false;
            }
            if (packageName.charAt(17) != 'y') {
                flag = false;
            }
            if (packageName.charAt(18) != 'l') {
                flag = false;
            }
            if (packageName.charAt(13) != 'h') {
                flag = false;
            }
            if (packageName.charAt(14) != 'a') {
                flag = false;
            }
            if (packageName.charAt(15) != 'p') {
                flag = false;
            }
        } catch (Exception ex) {
            // Any exception leaves the flag as it stood when it was thrown.
            ex.printStackTrace();
        }
        return flag;
    }

    /**
     * 查人
     */
    public static PlayerRecord findUnit(int _slot) {
        // Unlike findUnitIndex, this returns the first match found, with the playlist searched
        // before rankList.
        int targetUserId = GameConfig.seatUserIds[_slot];
        for (int i=0; i<=GameConfig.playlist.size()-1; i++) {
            if (GameConfig.playlist.get(i).userId == targetUserId) {
                return GameConfig.playlist.get(i);
            }
        }
        // Reached only when the playlist has no match, and it needs rankList to be non-null.
        for (int i=0; i<=GameConfig.rankList.size()-1; i++) {
            if (GameConfig.rankList.get(i).userId == targetUserId) {
                return GameConfig.rankList.get(i);
            }
        }
        // null when the seat's user is in neither list, so callers must check before using the
        // result.
        return null;
    }


    /**
     * 为固定位置以外的单位随机生成分数
     */
    public static void assignRandomStats(int room, int round) {
        int fullSize = GameConfig.playlistSizes[room];
        // One value for everyone except the three fixed slots. For example, 48 entries at round 2
        // give 48/2 - 3 = 21. This must match the number of non-fixed players in the playlist, or
        // the assignment loop below indexes past the array.
        int numNewStats = fullSize / (int) Math.pow(2, round-1) - 3;
        int[] newStats = new int[numNewStats];
        int prevDelta;
        for (int i=0; i<=newStats.length-1; i++) {
            int maxIncrement = 1;
            // The doubling count depends on the room. Rooms 7 and up draw 1-9, then cap at 8.
            // Rooms 5-6 draw 1-7, rooms 3-4 draw 2-7, rooms 1-2 draw 2-6, and room 0 always uses
            // 1.
            if (room >= 7) {
                // Rounding makes the two end values half as likely as the inner ones.
                // Math.round(random * 8) gives 0 or 8 with about 1/16 chance each, and every value
                // between with about 1/8 each.
                maxIncrement = (int)Math.round(Math.random() * 8) + 1;
            } else if (room >= 5) {
                maxIncrement = (int)Math.round(Math.random() * 6) + 1;
            } else if (room >= 3) {
                maxIncrement = (int)Math.round(Math.random() * 5) + 2;
            } else if (room > 0) {
                maxIncrement = (int)Math.round(Math.random() * 4) + 2;
            } else {
                maxIncrement = 1;
            }
            if (maxIncrement > 8) {
                maxIncrement = 8;
            }
            // Math.round on a value in [0, 1) gives 0 or 1 with about equal chance, which picks
            // the sign below.
            prevDelta =  (int)Math.round(Math.random() * 1);
            // In each triple, the first two entries get random offsets from 600 and the third
            // cancels them, so every full triple sums to 1800.
            if (i % 3 != 2) {
                int direction;
                if (prevDelta == 0) {
                    direction = -1;
                } else if (prevDelta == 1) {
                    direction = 1;
                } else {
                    direction = 1;
                }

                // Doubling the room stake maxIncrement times gives stake * 2^maxIncrement. For
                // example, a stake of 10 with maxIncrement 3 gives 80.
                int personalStake = GameConfig.stakes[room];
                for (int j=0; j<maxIncrement; j++) {
                    personalStake = personalStake * 2;
                }

                // With the example above and direction -1, the entry becomes 600 - 80 = 520.
                newStats[i] = personalStake * direction + 600;
            } else {
                // Continuing the example with a second offset of +40, the third offset is -(-80 +
                // 40) = 40, giving 640. The triple is 520, 640 and 640, which sums to 1800.
                int newentry = ((newStats[i-1]-600) + (newStats[i-2] - 600)) * -1;
                newStats[i] = newentry + 600;
            }
        }
        // Stats go to the non-seat players in playlist order, and the three seat players keep
        // their existing scores.
        int statIndex = 0;
        for (int i=0; i<=GameConfig.playlist.size()-1; i++) {
            int currentUserId = GameConfig.playlist.get(i).userId;
            // A seat player found in the playlist is skipped without using up a generated stat.
            if (currentUserId == GameConfig.seatUserIds[0] || currentUserId == GameConfig.seatUserIds[1] || currentUserId == GameConfig.seatUserIds[2] ) {
                continue;
            }
            GameConfig.playlist.get(i).score = newStats[statIndex];
            statIndex += 1;
        }
    }

    public static boolean isLeaderInRearHalf() {
        for (int i=0; i<=GameConfig.playlist.size()-1; i++) {
            if (GameConfig.playlist.get(i).userId == 1) {
                // With 24 players, index 12 or later counts as the rear half. If user id 1 is
                // absent, the result is false.
                if (i >= GameConfig.playlist.size()/2) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void moveExcessToReserve() {
        // Captured before the loop, so the halving target does not shrink as entries are removed.
        int originalSize = GameConfig.playlist.size();
        // Created lazily here, so findUnit and findUnitIndex can search rankList once this method
        // has run.
        if (GameConfig.rankList == null) {
            GameConfig.rankList = new ArrayList();
        }
        // Stops at half the original size or at 3, whichever is reached first. 24 entries keep 12,
        // and 5 entries keep 3, not 2.
        while (GameConfig.playlist.size() > 3 && GameConfig.playlist.size() > originalSize / 2) {
            int indexToAdd = GameConfig.playlist.size() - 1;
            // Entries are taken from the tail, so they reach rankList in reverse order before the
            // sort below.
            GameConfig.rankList.add(GameConfig.playlist.get(indexToAdd));
            GameConfig.playlist.remove(indexToAdd);
        }
        // Sorts the whole reserve, including entries moved in by earlier calls.
        Collections.sort(GameConfig.rankList, new ThirdScoreComparator());
    }

    public static void scaleStats() {
       for (int i=0; i<=GameConfig.playlist.size()-1; i++) {
           PlayerRecord temp = GameConfig.playlist.get(i);
           // The int cast truncates toward zero. 1800 becomes 780, and -55 becomes -5 + 600 = 595.
           temp.score = ((int)(((double)(temp.score) * 0.1))) + 600;
       }
    }

    public static void assignTableNumbers() {
        ArrayList<PlayerRecord> others = new ArrayList<>();
        for (int i=0; i<=GameConfig.playlist.size()-1; i++) {
            // A seat player found only in rankList gets an index at or past the playlist size, so
            // it never matches i and excludes nobody here.
            if (i == findUnitIndex(0) || i == findUnitIndex(1) || i == findUnitIndex(2)) {
                continue;
            }
            others.add(GameConfig.playlist.get(i));
        }
        // The counter is raised before the first assignment, so the first triple gets table 2.
        // Seat players' table numbers are not changed here.
        int currentGroup = 1;
        for (int i=0; i<=others.size()-1; i++) {
            if (i % 3 == 0) {
                currentGroup += 1;
            }
            others.get(i).tableNumber = currentGroup;
        }
    }

    public static String nextRandomName() {
        // The pool is copied and shuffled only once. Later calls keep drawing from the same
        // shuffled order.
        if (shuffledNames == null) {
            shuffledNames = new ArrayList();
            for (int i=0; i<=nameList.length-1; i++) {
                shuffledNames.add(nameList[i]);
            }
            Collections.shuffle(shuffledNames);
        }
        String ret;
        // Each call takes and removes the head of the list. After every name has been drawn,
        // get(0) throws IndexOutOfBoundsException unless shuffledNames is reset to null.
        ret = (String)shuffledNames.get(0);
        shuffledNames.remove(0);
        return ret;
    }

    public static String randomMaskedPhone() {
        // This preset is kept only if building the random number throws.
        String ret = "135****4578";
        try {
            int[] singleDigits = {1,2,3,4,5,6,7,8,9};
            String mobile = "13";
            
            int[] secondDigits = {4,5,6,7};
            
            // Math.floor(random * 4) gives an index from 0 to 3, so the third digit is 4, 5, 6 or
            // 7.
            int secondDigit = secondDigits[(int)Math.floor(Math.random() * 4)];
            mobile = mobile + secondDigit + "****";
            // Each of the last four digits comes from 1 to 9, so 0 never appears there. The result
            // is always 11 characters, such as 136****2719.
            mobile = mobile + singleDigits[(int)Math.floor(Math.random() * 9)];
            mobile = mobile + singleDigits[(int)Math.floor(Math.random() * 9)];
            mobile = mobile + singleDigits[(int)Math.floor(Math.random() * 9)];
            mobile = mobile + singleDigits[(int)Math.floor(Math.random() * 9)];
            
            ret = mobile;
        } catch (Exception ex) {

        }
        return ret;
    }

    /**
     * prizeModes is changed in place, and applying the same settings again leaves it unchanged,
     * since every branch maps its own output to itself.
     */
    public static void applyPrizeSettings() {
        // Settings are compared after trimming and are case-sensitive. A null setting throws. With
        // both settings "false", positive modes become -1. With phone "false" and credit "true",
        // positive modes become 1. With phone "true" and credit "false", only modes equal to 1
        // become -1. Any other combination leaves the modes unchanged.
        if (GameConfig.phonePrizeSetting.trim().equals("false")) {
            if (GameConfig.creditPrizeSetting.trim().equals("false")) {
                for (int i=0; i<=GameConfig.prizeModes.length-1; i++) {
                    if (GameConfig.prizeModes[i] > 0) {
                        GameConfig.prizeModes[i] = -1;
                    }
                }
            } else if (GameConfig.creditPrizeSetting.trim().equals("true")) {
                for (int i=0; i<=GameConfig.prizeModes.length-1; i++) {
                    if (GameConfig.prizeModes[i] > 0) {
                        GameConfig.prizeModes[i] = 1;
                    }
                }
            }
        } else if (GameConfig.phonePrizeSetting.trim().equals("true") && GameConfig.creditPrizeSetting.trim().equals("false")) {
            for (int i=0; i<=GameConfig.prizeModes.length-1; i++) {
                if (GameConfig.prizeModes[i] == 1) {
                    GameConfig.prizeModes[i] = -1;
                }
            }
        }
    }
}
